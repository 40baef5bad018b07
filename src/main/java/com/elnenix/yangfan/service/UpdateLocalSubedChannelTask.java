/*
 * Refreshes the subscriptions kept for a user who is not logged in, checking them against the
 * server's handpicked channel list. A logged-in user is handled by delegating to
 * SyncSubScripteChannelTask.requestSubscribeChannel instead. Otherwise the handpicked list is
 * requested. An empty result clears the local subscriptions. A non-empty result updates the name
 * and icon of matching channels and drops channels the server no longer lists. Changes are written
 * back to the same "my_subscribe_data_un_login" preference that the batch step in
 * SyncSubScripteChannelTask reads, and a SubscribeUpdateEvent is posted.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.SubscribeUpdateEvent;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：更新本地订阅的频道数据<br/>
 * 主要进行name icon等数据的更新，订阅则只能保持现状，我的订阅频道如果在精选中不存在，则不能保持订阅<br/>
 */

public class UpdateLocalSubedChannelTask implements Runnable {

    public UpdateLocalSubedChannelTask() {

    }

    @Override
    public void run() {
        KLog.d();
        // The logged-in branch returns right after starting the download; the handpicked list is
        // used only for users who are not logged in.
        if (UserData.getInstance().isLogin()) {
            SyncSubScripteChannelTask.requestSubscribeChannel();
        } else {
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetHandPickedChannelListRequest();
            HttpRequestManager.addRequestParams(request, null);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
                @Override
                protected void onSuccess(int what, BaseRespBean respBean) {
                    super.onSuccess(what, respBean);
                    JSONObject jsonObject = JSON.parseObject(respBean.getData());
                    String dataStr = null;
                    if(jsonObject != null){
                        dataStr = jsonObject.getString("rows");
                    }
                    List<ChannelBean> request_list = null;
                    if (!TextUtils.isEmpty(dataStr)) {
                        request_list = JSON.parseArray(dataStr, ChannelBean.class);
                    }
                    String unLoginSubscribeDataStr = (String) SPUtil.get(AppApplication.getApp(), "my_subscribe_data_un_login", "");
                    //本地精选数据与接口返回精选数据有不同或者已订阅的频道不存在时，需要更新本地已订阅频道数据
                    if(request_list == null || request_list.size() == 0){
                        if(!TextUtils.isEmpty(unLoginSubscribeDataStr)){
                            KLog.i("接口返回精选频道为空，本地保存数据不为空，则清空本地数据并通知刷新");
                            SPUtil.put(AppApplication.getApp(), "my_subscribe_data_un_login", "");
                            EventBusHelper.postEvent(new SubscribeUpdateEvent());
                        }
                        return;
                    }
                    List<ChannelBean> localList = JSONArray.parseArray(unLoginSubscribeDataStr, ChannelBean.class);
                    // A null or empty local list leaves nothing to refresh, so nothing is written
                    // and no event is posted.
                    if (localList != null && localList.size() > 0) {
                        boolean needUpdate = false; //本地订阅频道有任何key中的数据需要更新则为true
                        // Indexing the server list by id gives direct lookups in the loop below.
                        // If an id appears twice, the later entry wins.
                        Map<String, ChannelBean> request_map = new HashMap<String, ChannelBean>();
                        for (ChannelBean channelBean : request_list) {
                            request_map.put(channelBean.getId(), channelBean);
                        }
                        // Walking from the end keeps remove(i) from shifting elements that are
                        // still to be visited. For example, in [A,B,C], removing B at i=1 leaves A
                        // at index 0 for the next step; a forward loop would skip the element
                        // after each removal.
                        for(int i = localList.size() - 1; i >= 0; i --){
                            ChannelBean localSubedChannel = localList.get(i);
                            ChannelBean requestChannel = request_map.get(localSubedChannel.getId());
                            if(requestChannel != null){
                                // Name and icon are checked separately, and either difference
                                // marks the list as changed.
                                if(!localSubedChannel.getName().equals(requestChannel.getName())){
                                    KLog.i("本地已订阅频道：" + localSubedChannel.getId() + " | " + localSubedChannel.getName() + "；接口返回的精选频道："+ requestChannel.getId() + " | " + requestChannel.getName() + "；频道名称发生变更，保存接口返回的精选频道名称");
                                    localSubedChannel.setName(requestChannel.getName());
                                    needUpdate = true;
                                }
                                if(!localSubedChannel.getChannelIcon().equals(requestChannel.getChannelIcon())){
                                    KLog.i("本地已订阅频道：" + localSubedChannel.getId() + " | " + localSubedChannel.getName() + "；接口返回的精选频道："+ requestChannel.getId() + " | " + requestChannel.getName() + "；频道icon发生变更，保存接口返回的精选频道icon");
                                    localSubedChannel.setChannelIcon(requestChannel.getChannelIcon());
                                    needUpdate = true;
                                }
                            }else{
                                KLog.i("本地已订阅，接口返回的精选频道已不存在该频道，则本地已订阅也删除此频道："+ localSubedChannel.getId() + " | " + localSubedChannel.getName());
                                localList.remove(i);
                                needUpdate = true;
                            }
                        }
                        if(needUpdate){
                            KLog.i("本地保存的已订阅数据有变更，则更新本地已订阅数据并通知刷新");
                            // The whole list is re-serialized in its current order, and one event
                            // is posted per run however many channels changed.
                            SPUtil.put(AppApplication.getApp(), "my_subscribe_data_un_login", JSON.toJSONString(localList));
                            EventBusHelper.postEvent(new SubscribeUpdateEvent());
                        }
                    }
                }
            });
        }
    }

}

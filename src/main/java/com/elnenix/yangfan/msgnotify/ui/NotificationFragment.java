/*
 * Pages the system push-message list from the server into NotificationAdapter through the
 * BaseEasyRecyclerFragment hooks. getHttpRequest and getHttpRequestParams build each request. The
 * first page goes through cacheAndRefreshFirstPageData and later pages through mergeNextPageData,
 * and each returns the number of rows it received. A first page with rows clears the
 * new-notification red dot and saves the push time of its first row. Tapping a row follows its
 * link action and marks it read, and notifyReadAll lets the host screen mark every row read.
 */
package com.elnenix.yangfan.msgnotify.ui;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PushMsgBean;
import com.elnenix.yangfan.http.bean.PushMsgListBean;
import com.elnenix.yangfan.msgnotify.adapter.NotificationAdapter;
import com.elnenix.yangfan.ui.activity.BaseEasyRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe：系统消息通知
 */

public class NotificationFragment extends BaseEasyRecyclerFragment {

    /**
     * This stays null until initadapter runs, which is why notifyReadAll checks it.
     */
    private NotificationAdapter adapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_notification_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The host activity can call this before the adapter exists; in that case nothing happens.
     */
    public void notifyReadAll(){
        if(null!=adapter){
            adapter.notifyReadAll();
        }
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetPushMessageListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // The same three parameters go with every page: the user's token, the page start index
        // that the base class supplies, and the page size.
        List<NameValuePair> requestParams=new ArrayList<>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("idx",getPageQueryStartIdx()));
        requestParams.add(new NameValuePair("size",getPageSize()));
        return requestParams;
    }

    @Override
    protected int getPageSize() {
        // This value is also sent to the server as the "size" parameter.
        return 20;
    }

    @Override
    protected void initView(View rootView) {
        // This layout is shown when the list has no rows.
        mRecyclerView.setEmptyView(R.layout.swipe_nodata_notify_notice_layout);
        WrapContentLinearLayoutManager layoutManager =new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // The item click listener is registered before the adapter is returned, so every row tap
        // is handled.
        adapter=new NotificationAdapter(getContext());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                PushMsgBean messageBean=adapter.getItem(position);
                if(null!=messageBean) {
                    // The link action is followed first, and only then is the row stored as read
                    // and redrawn.
                    GotoActivityHelper.doLinkActionRedirect(getContext(), messageBean.getActionInfo());
                    adapter.notifyRead(position);
                }
            }
        });
        return adapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean responseBean) {
        // A null row list leaves the adapter untouched and reports zero rows. For example, 20 rows
        // replace the list, clear the red dot, save the push time of row 0 and return 20. An empty
        // list still clears the adapter, but the red dot and the saved time stay as they were.
        PushMsgListBean resultsBean=responseBean.parseData(PushMsgListBean.class);
        List<PushMsgBean> messageBeanList=resultsBean.getRows();
        if(null!=messageBeanList){
            adapter.setData(messageBeanList);
            if(messageBeanList.size()>0){
                //当页面加载到后台加载数据回来之后，就清除红点
                NewMsgNotifyHelper.getInstance().clearNewNotifyTag();
                //保存当前最新的消息推送时间，是为了每次请求判断新的消息提醒
                NewMsgNotifyHelper.getInstance().saveLatestNotifyTimeStamp(messageBeanList.get(0).getPushTime());
            }
            return messageBeanList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean responseBean) {
        // Later pages are appended without touching the red dot or the saved push time. A null row
        // list adds nothing and reports zero.
        PushMsgListBean resultsBean=responseBean.parseData(PushMsgListBean.class);
        List<PushMsgBean> messageBeanList=resultsBean.getRows();
        if(null!=messageBeanList){
            adapter.appendData(messageBeanList);
            return messageBeanList.size();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return adapter.getCount();
    }
}

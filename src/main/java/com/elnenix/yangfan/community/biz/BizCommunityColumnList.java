/*
 * Loads one community list page by page, choosing the endpoint, parameters and request code from
 * mCommunityType. Type 0 is the user's own community content, 1 the community home, and any other
 * value a section's list filtered by block id and column type. Each success is parsed into a
 * subject list and handed to the screen. When the reported total changes, a DataChangeEvent may be
 * posted on EventBus.
 */
package com.elnenix.yangfan.community.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectListBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.DataChangeEvent;
import com.elnenix.yangfan.http.HttpRequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道页--列表页
 */
public class BizCommunityColumnList extends BizBaseList {
    private int mTotalCount;
    // 我的社区 视图区分id：0 我的社区，1 社区首页，其他为板块
    private int mCommunityType;
    // 当接口为 获取主题列表时，mColumnType记录了本次拉取哪个分块的数据
    private int mColumnType;
    private String mBlockId;
    /**
     * Leaves mColumnType at 0 and mBlockId null, so instances built this way never post a change
     * event.
     */
    public BizCommunityColumnList(BaseHandler base,int communityType) {
        super(base);
        this.mCommunityType = communityType;
    }

    public BizCommunityColumnList(BaseHandler base,int communityType,int type,String blockId) {
        super(base);
        this.mCommunityType = communityType;
        this.mColumnType = type;
        this.mBlockId = blockId;
    }

    /**
     * Must stay in step with getHttpRequestParams and getHttpRequestCode, which branch on the same
     * value.
     */
    @Override
    protected Request<BaseRespBean> getHttpRequest() {

        if(mCommunityType == 0){
            return HttpRequestManager.getInstance().createGetMyCommunityContentList();
        }else if(mCommunityType == 1){
            return HttpRequestManager.getInstance().createGetCommunityHomeContent();
        }else{
            return HttpRequestManager.getInstance().createGetCommunityBlockContentList();
        }

    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {

        if(mCommunityType == 0){
            return getHomeBlockParams();
        }else if(mCommunityType == 1){
            return getHomeBlockParams();
        }else{
            return getBlockParams();
        }

    }

    @Override
    protected int getHttpRequestCode() {
        if(mCommunityType == 0){
            return CODE_GET_MY_COMMUNITY_CONTENT_LIST;
        }else if(mCommunityType == 1){
            return CODE_GET_COMMUNITY_HOME_CONTENT;
        }else{
            return CODE_GET_COMMUNITY_BLOCKCONTENT_LIST;
        }
    }

    /**
     * Parses every response as a subject list, whatever its request code, then compares the total
     * with the last one seen. Starting from 0, a first reply of 35 records 35 and may post an
     * event, while a later page also reporting 35 does nothing. A first reply of 0 posts nothing.
     */
    @Override
    public void doSuccessOperate(int what, BaseRespBean respBean) {
        KLog.d("doSuccessOperate what is "+what+" respBean is "+ respBean.getData());
        BBSPersonalSubjectListBean bean = respBean.parseData(BBSPersonalSubjectListBean.class);
        int total = bean.getTotal();
        if(mResponseListener!=null){
            mResponseListener.onSuccessCallBack(total,bean.getRows());
        }
        if(mTotalCount!=total){
            mTotalCount = total;
            sendDataChangeEvent();
        }
    }

    private List<NameValuePair> getHomeBlockParams(){
        List<NameValuePair> params = new ArrayList<>();
        // params
        if(mCommunityType == 1){
            params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        }else{
            params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        }
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getListSize()));
        return params;
    }

    private List<NameValuePair> getBlockParams(){
        List<NameValuePair> params = new ArrayList<>();
        // params
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getListSize()));
        params.add(new NameValuePair("blockId", mBlockId));
        params.add(new NameValuePair("type", mColumnType));
        return params;
    }

    private void sendDataChangeEvent(){
        // Posts only for column type 1, carrying that type and the new total.
        if(mColumnType == 1){
            DataChangeEvent event = new DataChangeEvent();
            event.setmBlockType(mColumnType);
            event.setmTotal(mTotalCount);
            EventBus.getDefault().post(event);
        }
    }
}

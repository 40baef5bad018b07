/*
 * Lists the channels a user can pick, or post into, for one media group, filtered by publish type.
 * initView reads the arguments set by the host: group id, preselected channel, publish type, click
 * type and finish flag. getHttpRequest and getHttpRequestParams choose the endpoint and parameters
 * by publish type. Both page handlers keep only the channels allowed for that type and flag the
 * preselected one. When the finish flag is set, a tap either opens the publish editor or returns
 * the channel as the activity result, and then finishes the activity. resetRefresh lets the host
 * switch groupId and reload.
 */
package com.elnenix.yangfan.askhelp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.adapter.MediaSelectorAdapter;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.ui.activity.BaseEasyRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaSectorFragment extends BaseEasyRecyclerFragment implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Sent as categoryId for Publish_AskReply requests and returned with a selected channel.
     */
    private String groupId;
    //已选中的媒体频道数据
    public static final String MEDIA_SECTOR_DATE = "media_sector_date";
    //媒体板块类型 (发布类型)
    public static final String MEDIA_SECTOR_TYPE = "media_sector_type";
    //媒体分类点击类型 选择/发帖
    public static final String MEDIA_CLICK_TYPE = "media_click_type";
    //点选后结束当前页面
    public static final String CLICK_FINISH_FLAG = "click_finish_flag";
    //媒体分组的id
    public static final String CHANNEL_RESULT_GROUP_ID = "channel_result_group_id";
    //回调的对象
    public static final String CHANNEL_RESULT_DATA = "channel_result_data";
    //点击的类型 选择
    public static final int CLICK_TYPE_SELECT = 0;
    //点击的类型 发帖
    public static final int CLICK_TYPE_PUBLISH = 1;
    /**
     * Channel to show as already selected, matched by id in both page handlers.
     */
    private ChannelBean mChannelBean;
    private boolean mIsClickFinish = false;
    /**
     * When arguments exist, this default is replaced by the MEDIA_SECTOR_TYPE argument as given.
     */
    private String mPuplishType = "Publish_Normal";
    private int mClickType = CLICK_TYPE_SELECT;

    public void resetRefresh(String id) {
        // groupId is set before onRefresh, so the reload's categoryId uses the new group.
        groupId = id;
        onRefresh();
    }

    @Override
    protected void initView(View view) {
        Bundle mbundle = getArguments();
        if ( mbundle != null) {
            groupId = mbundle.getString(AskMediaSectorActivity.ASK_MEDIA_PAGE_SELECT_ID);
            mChannelBean = (ChannelBean) mbundle.getSerializable(MEDIA_SECTOR_DATE);
            mPuplishType = mbundle.getString(MEDIA_SECTOR_TYPE);
            // When these keys are absent, the defaults are selection mode and no finish on click.
            mClickType = mbundle.getInt(MEDIA_CLICK_TYPE, CLICK_TYPE_SELECT);
            mIsClickFinish = mbundle.getBoolean(CLICK_FINISH_FLAG, false);
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        mRecycleAdapter = new MediaSelectorAdapter(getActivity());
        mRecycleAdapter.setOnItemClickListener(this);
        return mRecycleAdapter;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean jsonObject) {
        PageChannelListBean pageChannelListBean = jsonObject.parseData(PageChannelListBean.class);
        if (pageChannelListBean != null) {
            List<ChannelBean> rows = pageChannelListBean.getRows();
            List<ChannelBean> outRowList = new ArrayList<>();
            if (rows != null && rows.size() > 0){
                for (ChannelBean channelBean : rows) {
                    // && binds tighter than ||, so a row is kept when the type is Publish_AskReply
                    // and the channel is politics, or when the type is Publish_SeekHype. For
                    // example, with type Publish_AskReply and rows A (politics) and B (not), only
                    // A is kept. Any other type keeps nothing and returns 0.
                    if (mPuplishType.equals("Publish_AskReply") && channelBean.isPolitics() || mPuplishType.equals("Publish_SeekHype") ){
                        // The preselected channel is matched by id equality, so the flag is set on
                        // the new row object from this response.
                        if (mChannelBean != null && channelBean.getId().equals(mChannelBean.getId())) {
                            channelBean.setSelect(true);
                        }
                        outRowList.add(channelBean);
                    }
                }
            }
            // setData runs even when the filtered list is empty, which clears rows from the
            // previous group.
            mRecycleAdapter.setData(outRowList);
            if (outRowList.size() > 0)
                return outRowList.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean jsonObject) {
        PageChannelListBean pageChannelListBean = jsonObject.parseData(PageChannelListBean.class);
        if (pageChannelListBean != null) {
            List<ChannelBean> rows = pageChannelListBean.getRows();
            List<ChannelBean> outRowList = new ArrayList<>();
            // Same filter as the first page. Null or empty rows append nothing and give 0.
            if (rows != null) {
                for (ChannelBean channelBean : rows) {
                    if (mPuplishType.equals("Publish_AskReply") && channelBean.isPolitics() || mPuplishType.equals("Publish_SeekHype") ){
                        if (mChannelBean != null && channelBean.getId().equals(mChannelBean.getId())) {
                            channelBean.setSelect(true);
                        }
                        outRowList.add(channelBean);
                    }
                }
            }
            mRecycleAdapter.addAll(outRowList);
            if (outRowList.size() > 0)
                return outRowList.size();
        }
        return 0;

    }

    @Override
    public Request<BaseRespBean> getHttpRequest() {
        // Every type except Publish_AskReply, including Publish_SeekHype, uses the question
        // department list request.
        switch (mPuplishType){
            case "Publish_AskReply":
                return HttpRequestManager.getInstance().createGetCategoryChannelList();
            case "Publish_SeekHype":
            default:
                return HttpRequestManager.getInstance().createGetQuestionDeptListRequest();
        }
    }

    @Override
    public List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        NameValuePair param_st;
        // Publish_SeekHype pages with queryType 2, the base start index and a size of 20.
        // Publish_AskReply fetches one large page (idx 0, size 5000) for the group, with the OAuth
        // token. Other types send no parameters.
        switch (mPuplishType){
            case "Publish_SeekHype":
                param_st = new NameValuePair("queryType",2);
                params.add(param_st);
                param_st = new NameValuePair("idx", getPageQueryStartIdx());
                params.add(param_st);
                param_st = new NameValuePair("size", getPageSize());
                params.add(param_st);
                break;
            case "Publish_AskReply":
                param_st = new NameValuePair("categoryId", groupId);
                params.add(param_st);
                param_st = new NameValuePair("idx", 0);
                params.add(param_st);
                param_st = new NameValuePair("size", 5000);
                params.add(param_st);
                param_st = new NameValuePair("token", UserData.getInstance().getOauthToken());
                params.add(param_st);
                break;
        }
        return params;
    }

    @Override
    protected int getAdapterDataCnt() {
        return 0;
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
    protected int getContentViewRes() {
        return R.layout.media_sector_fragment_list;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    public void onItemClick(int position) {
        // Ignores clicks whose position is beyond the adapter's data.
        if (mRecycleAdapter == null || mRecycleAdapter.getCount() <= position)
            return;

        ChannelBean bean = (ChannelBean) mRecycleAdapter.getItem(position);
        // Without the finish flag a tap has no effect.
        if (mIsClickFinish){
            switch (mClickType){
                case CLICK_TYPE_PUBLISH:
                    if (getActivity() == null)
                        return;
                    // Opens the editor with this publish type, the group and the tapped channel,
                    // then closes the hosting activity.
                    GotoActivityHelper.gotoPublishEditActivity(mContext, mPuplishType, groupId, bean, false);
                    getActivity().finish();
                    break;
                case CLICK_TYPE_SELECT:
                    if (getActivity() == null)
                        return;
                    // Returns the tapped channel and its group id to the caller under
                    // CHANNEL_RESULT_DATA and CHANNEL_RESULT_GROUP_ID, with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra(CHANNEL_RESULT_DATA, bean);
                    intent.putExtra(CHANNEL_RESULT_GROUP_ID, groupId);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
            }
        }
    }
}

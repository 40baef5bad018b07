/*
 * Shows a paged, pull-to-refresh list of help requests with a floating publish button. The base
 * fragment builds each request from getHttpRequest and getHttpRequestParams. It passes the
 * response to cacheAndRefreshFirstPageData for the first page, or to mergeNextPageData for later
 * pages. Both parse a SeekHelpListBean and feed its rows into the shared mRecycleAdapter,
 * returning how many rows arrived. Because the fragment registers on the event bus, a
 * PublishRefreshEvent tagged "Publish_SeekHype" puts the list back into its refreshing state.
 */
package com.elnenix.yangfan.askhelp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.adapter.SeekHelpAdapter;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpListBean;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.PublishRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.activity.BaseEasyRecyclerFragment;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;
import com.elnenix.yangfan.ui.module.OnModuleInitFinishCallBack;

import java.util.ArrayList;
import java.util.List;

public class SeekHelpFragment extends BaseEasyRecyclerFragment implements
        OnModuleInitFinishCallBack {

    private BImageView mBtn;

    @Override
    public Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().creategetSeekHelpListRequest();
    }

    @Override
    public List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        // The start index and the page size come from the paging methods, so each load asks for
        // the next window of rows.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        // The same flag is sent for every page, both on refresh and on load-more.
        params.add(new NameValuePair("useLastestReply", true));
        return params;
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
        return R.layout.seekhelp_fragment_list;
    }

    @Override
    protected int loadCacheData() {
        // Returns 0, so no cached rows are shown and the list stays empty until the first request
        // returns.
        return 0;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected boolean needRegistEventBus() {
        // Without this registration onEvent would never receive PublishRefreshEvent.
        return true;
    }

    @Override
    protected void initView(View v) {
        mBtn = (BImageView) v.findViewById(R.id.iv_publish_icon);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mBtn.getLayoutParams();
        // The button's bottom margin always starts at length_12dp.
        int btnMarginBottomray = getResources().getDimensionPixelOffset(R.dimen
                .length_12dp);
        // When nested in a scrolling parent, the margin becomes length_12dp plus
        // page_title_height_new, which lifts the button by one title height.
        if (mIsNestScroll) {
            btnMarginBottomray += getResources().getDimensionPixelOffset(R.dimen
                    .page_title_height_new);
        }
        // The margin is written into the existing layout params object, so it takes effect at the
        // button's next layout pass.
        param.bottomMargin = btnMarginBottomray;
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tag is the same string onEvent compares, so a publish started here is what
                // brings this list back into refresh.
                GotoActivityHelper.gotoPublishEditActivity(getActivity(),
                        "Publish_SeekHype",
                        false);
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, R.layout
                .divider_vertical_1px_view);
        // The layout manager and divider must be set before the base class fills the adapter.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void onEvent(PublishRefreshEvent event) {
        KLog.d("PublishRefreshEvent");
        String type = event.getEditType();
        // The string is compared first so that a null edit type yields false instead of throwing.
        if ("Publish_SeekHype".equals(type)) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        // The adapter is stored in the shared field that the merge, refresh and count methods all
        // read.
        mRecycleAdapter = new SeekHelpAdapter(this.mContext);
        final ColumnBean bean = new ColumnBean();
        return mRecycleAdapter;
    }

    @Override
    protected void refreshMoreData() {
        super.refreshMoreData();
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean data) {
        SeekHelpListBean pageInfo = data.parseData(SeekHelpListBean.class);
        if (null != pageInfo) {
            List<SeekHelpBean> list = pageInfo.getRows();
            // Replaces the whole adapter content with the first page. A null or empty rows list
            // returns 0, and so does a body that fails to parse, in which case the adapter is left
            // untouched.
            mRecycleAdapter.setData(list);
            if (list != null && list.size() > 0) {
                return list.size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean data) {
        SeekHelpListBean pageInfo = data.parseData(SeekHelpListBean.class);
        if (null != pageInfo) {
            List<SeekHelpBean> list = pageInfo.getRows();
            // Appends to the rows already shown. For example, a second page of 20 rows after a
            // first page of 20 makes getAdapterDataCnt return 40.
            mRecycleAdapter.addAll(list);
            if (list != null && list.size() > 0) {
                return list.size();
            }
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getCount();
    }

    @Override
    protected int getPageSize() {
        // This value is also sent as the size parameter of each request.
        return 20;
    }

    @Override
    public void onModuleShowCache(int moduleColumnId, BaseModuleViewHolder baseModuleViewHolder, boolean
            isShowCache) {

    }

    @Override
    public void onModuleRequestFinish(int moduleColumnId, BaseModuleViewHolder baseModuleViewHolder, boolean
            isLoadDataSuccess) {

    }
}

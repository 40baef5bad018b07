/*
 * Paged list of ask and reply posts, with a media sort header above the rows and a publish button,
 * built by filling in the hooks of BaseEasyRecyclerFragment. The hooks supply the request and its
 * paging parameters, parse a first page (replace) or a next page (append) into AskReplyAdapter and
 * return the row count, and name the layout and swipe view. The publish button opens the editor
 * with edit type "Publish_AskReply". A PublishRefreshEvent carrying that same type puts the swipe
 * layout back into its refreshing state.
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
import com.elnenix.yangfan.askhelp.adapter.AskReplyAdapter;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.AskReplyListBean;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.PublishRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.activity.BaseEasyRecyclerFragment;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;
import com.elnenix.yangfan.ui.module.MediaSortModuleViewHolder;
import com.elnenix.yangfan.ui.module.OnModuleInitFinishCallBack;

import java.util.ArrayList;
import java.util.List;

public class AskReplyFragment
        extends BaseEasyRecyclerFragment implements OnModuleInitFinishCallBack {

    private MediaSortModuleViewHolder mMediaHeaderItemView;
    private BImageView mBtn;

    @Override
    public Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createPoliticsListRequest();
    }

    @Override
    protected void refreshMoreData() {
        super.refreshMoreData();
        // The header module is refreshed together with the list. This relies on initadapter having
        // already created mMediaHeaderItemView.
        mMediaHeaderItemView.onRefresh();
    }

    @Override
    public List<NameValuePair> getHttpRequestParams() {
        // Sends the common token, the page start index from the base class, the page size of 20,
        // and the flag useLastestReply set to true.
        List<NameValuePair> params = new ArrayList<>();
        NameValuePair param_st = null;
        param_st = new NameValuePair("token", UserData.getInstance().getCommonToken());
        params.add(param_st);
        param_st = new NameValuePair("idx", getPageQueryStartIdx());
        params.add(param_st);
        param_st = new NameValuePair("size", getPageSize());
        params.add(param_st);
        param_st = new NameValuePair("useLastestReply", true);
        params.add(param_st);
        return params;
    }

    @Override
    protected int loadCacheData() {
        // Nothing is cached, so no items are reported from cache.
        return 0;
    }

    @Override
    protected void initView(View view) {
        mBtn = (BImageView) view.findViewById(R.id.iv_publish_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtn.getLayoutParams();
        // 嵌套滚动时底部边距需额外加上标题栏高度
        int margin = getResources().getDimensionPixelOffset(R.dimen.length_12dp);
        // With nested scrolling the margin is 12dp plus the page title height; otherwise it is
        // just 12dp.
        layoutParams.bottomMargin = mIsNestScroll ? margin + getResources().getDimensionPixelOffset(R.dimen.page_title_height_new) : margin;
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Publish_AskReply" is the same edit type that onEvent checks, which ties a
                // finished publish back to this list.
                GotoActivityHelper.gotoPublishEditActivity(getActivity(), "Publish_AskReply",false);
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, R.layout.divider_vertical_1px_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected RecyclerArrayAdapter initadapter() {
        mRecycleAdapter = new AskReplyAdapter(mContext);
        ColumnBean columnBean = new ColumnBean();
        // The header gets an empty ColumnBean and this fragment as its init callback. It is added
        // as an adapter header, so it sits above the reply rows.
        mMediaHeaderItemView = new MediaSortModuleViewHolder(mContext, columnBean,this);
        mRecycleAdapter.addHeader(mMediaHeaderItemView);
        return mRecycleAdapter;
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
        return R.layout.askreply_fragment_list;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean jsonObject) {
        // The first page replaces the adapter data. A bean that fails to parse leaves the adapter
        // unchanged. Null or empty rows are still passed to setData and give a count of 0.
        AskReplyListBean bean = jsonObject.parseData(AskReplyListBean.class);
        if (bean != null) {
            List<AskReplyBean> rows = bean.getRows();
            mRecycleAdapter.setData(rows);
            if (rows != null && rows.size() > 0)
                return rows.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean jsonObject) {
        AskReplyListBean bean = jsonObject.parseData(AskReplyListBean.class);
        if (bean != null) {
            List<AskReplyBean> rows = bean.getRows();
            // Later pages are appended. The count returned is the number of new rows, or 0 when
            // rows is null or empty.
            mRecycleAdapter.addAll(rows);
            if (rows != null && rows.size() > 0)
                return rows.size();
        }
        return 0;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected boolean needRegistEventBus(){
        return true;
    }

    public void onEvent(PublishRefreshEvent event) {
        KLog.d("PublishRefreshEvent");
        // Only publish events of this fragment's type are handled. Events from other editors are
        // logged and ignored.
        if ("Publish_AskReply".equals(event.getEditType())) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getCount();
    }

    @Override
    public void onModuleShowCache(int pos, BaseModuleViewHolder holder, boolean hasData) {

    }

    @Override
    public void onModuleRequestFinish(int pos, BaseModuleViewHolder holder, boolean hasData) {

    }
}

/*
 * Lists programs related to the current live program, with paged loading.
 * BizLiveDetailRelativedFragment does the requests and reports back through handler messages,
 * which handleFragmentMessage maps onto the EasyRecyclerView's progress, error and empty states
 * and onto the adapter's data and load-more footer. The first request fires from
 * onActivityCreated, after onViewCreated has built the views and configured the biz object from
 * the arguments; reset reconfigures it for another program and starts over. Swipe refresh and
 * swipe load-more are disabled, so paging runs only through the adapter footer.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.http.bean.RelatedProgramBean;
import com.elnenix.yangfan.ui.adapter.LiveDetailRelativedAdapter;
import com.elnenix.yangfan.ui.biz.BizLiveDetailRelativedFragment;

import java.util.ArrayList;

/**
 * 直播详情--专题Fragment
 */
public class LiveDetailRelativedFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private EasyRecyclerView contentRecyclerView;
    private LiveDetailRelativedAdapter mAdapter;
    /**
     * Last first-page error text, read by the error state's binder.
     */
    protected String mErrorMsg;
    // 是否设置了更多的监听。目的是不让进页面就自动进行加载更多。
    private boolean mHasSetLoadMore = false;
    private String programid;
    public boolean needRequestLayout = false;
    private View mView;
    private BizLiveDetailRelativedFragment mBiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_livedetailrelativedfragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData builds a new biz object on mHandler that replaces the one from initView, then
        // configures it from the arguments; the listeners read the mBiz field, so they use this
        // later instance.
        initView(mView);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so mBiz is configured before this first request.
        mBiz.requestChannelContentData();
    }

    private void initData() {
        String tagid = getArguments().getString("key_tagid");
        programid = getArguments().getString("key_id");
        int auto_relater_flag= getArguments().getInt("key_auto_relate_flag");
        int open_flag = getArguments().getInt("key_open_flag");

        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        mBiz.setTagId(tagid);
        mBiz.setProgramid(programid);
        mBiz.setAutoRelatedFlag(auto_relater_flag);
        mBiz.setOpenFlag(open_flag);
    }

    /**
     * Needs the view to exist, since it uses mAdapter and contentRecyclerView. Old rows are
     * cleared before the new request so the previous program's results are not shown while
     * progress is up.
     */
    public void reset(String programid, String tagid,int auto_relater_flag,int open_flag) {
        this.programid = programid;
        mBiz.setTagId(tagid);
        mBiz.setProgramid(programid);
        mBiz.setAutoRelatedFlag(auto_relater_flag);
        mBiz.setOpenFlag(open_flag);
        mAdapter.clear();
        mBiz.requestChannelContentData();
        contentRecyclerView.showProgress();
    }

    private void initView(View view) {
        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = (EasyRecyclerView) view.findViewById(R.id.swipe_target);
        mAdapter = new LiveDetailRelativedAdapter(getContext());
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapterWithProgress(mAdapter);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        contentRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // For state position 1002 the error view shows mErrorMsg, which the FAIL message
                // sets; an empty message keeps the layout's own text.
                if (position == 1002) {
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        TextView error = (TextView) holder.getView(R.id.error_msg);
                        error.setText(mErrorMsg);
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (position == 1002) {
                    // Tapping that state shows progress again and repeats the first-page request.
                    contentRecyclerView.showProgress();
                    mBiz.requestChannelContentData();
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
    }

    @Override
    public void onLoadMore() {
        KLog.d("mBiz.isLoadMore: " + mBiz.isLoadMore);
        // When the biz reports no further pages, no request is made; message 5 is posted to
        // mHandler after 100 ms instead.
        if (!mBiz.isLoadMore) {
            mHandler.sendEmptyMessageDelayed(5, 100);
        } else {
            mBiz.loadMoreChannelContentData();
        }
    }

    protected void setLoadMore() {
        // Footer views are attached at most once per fragment instance, no matter how many
        // first-page results arrive.
        if (!mHasSetLoadMore) {
            mHasSetLoadMore = true;
            mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
            mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE:
                swipeToLoadLayout.setLoadingMore(false);
                break;
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL: //处理异常情况
                // Stores the error text for the error view's binder; a null payload stores an
                // empty string, so an earlier message is not reused.
                if (msg.obj != null) {
                    mErrorMsg = msg.obj.toString();
                } else {
                    mErrorMsg = "";
                }
                contentRecyclerView.showError();
                break;
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_NOTAGID:
                contentRecyclerView.showEmpty();
                break;

            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT: //  专题分组下的节目数据。
                KLog.d("MSG_QUERY_CHANNEL_CONTENT");
                // The load-more footer is stopped or attached before the rows are set, based on
                // whether the biz has further pages; null or row-less results set null data.
                if (!mBiz.isLoadMore) {
                    mAdapter.stopMore();
                } else {
                    setLoadMore();
                }
                RelatedProgramBean programs = (RelatedProgramBean) msg.obj;
                if (programs != null && programs.getRows() != null) {
                    mAdapter.setData(programs.getRows());
                } else {
                    mAdapter.setData(null);
                }
                break;
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE: //  专题分组下的节目更多数据。
                RelatedProgramBean moreResult = (RelatedProgramBean) msg.obj;
                if (moreResult != null && moreResult.getRows() != null) {
                    mAdapter.addAll(moreResult.getRows());
                } else {
                    mAdapter.addAll(new ArrayList<>());
                }
                break;

            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL:
                //处理出现错误的情况。
                String error = "";
                // The footer is paused with the error text, or with an empty string when the
                // message carries none; onErrorClick resumes it.
                if (msg.obj != null) {
                    error = msg.obj.toString();
                }
                if (mAdapter != null) {
                    mAdapter.pauseMore(error);
                }
                break;


        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needRequestLayout is set from outside. The layout is requested once when the view
        // exists, and the flag is then cleared so later visibility changes skip it.
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Tapping the load-more error footer resumes paging.
        if (mAdapter != null) {
            mAdapter.resumeMore();
        }
    }
}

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
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.ui.adapter.BroadcastRelativedAdapter;
import com.elnenix.yangfan.ui.biz.BizBroadcastRelativedFragment;

/**
 * 直播详情--相关频道Fragment. Arguments: channelType, channelId; lists the channels related to it in
 * one request (no paging). Shares its layout with LiveDetailRelativedFragment.
 */
public class BroadcastRelativedFragment extends BaseFragment {
    private SwipeToLoadLayout swipeToLoadLayout;
    private EasyRecyclerView contentRecyclerView;
    private BroadcastRelativedAdapter mAdapter;
    private String mErrorMsg;
    /**
     * Set from outside. It is used once, on the next visibility change after the view exists, and
     * then cleared.
     */
    public boolean needRequestLayout = false;
    private BizBroadcastRelativedFragment mBiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_livedetailrelativedfragment, container, false);
        initView(view);
        mBiz = new BizBroadcastRelativedFragment(getContext(), mHandler);
        if (getArguments() != null) {
            mBiz.getBundleData(getArguments());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBiz.requestBroadcastContentData();
    }

    private void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = (EasyRecyclerView) view.findViewById(R.id.swipe_target);
        mAdapter = new BroadcastRelativedAdapter(getContext());
        contentRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        contentRecyclerView.setAdapterWithProgress(mAdapter);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        contentRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // 1002 is the error state: it shows the last error text when there is one.
                if (position == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                    TextView error = (TextView) holder.getView(R.id.error_msg);
                    error.setText(mErrorMsg);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                if (position == 1002) {
                    contentRecyclerView.showProgress();
                    mBiz.requestBroadcastContentData();
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizBroadcastRelativedFragment.MSG_QUERY_BROADCAST_NOCHANNELID:
                contentRecyclerView.showEmpty();
                break;
            case BizBroadcastRelativedFragment.MSG_QUERY_BROADCAST_REFRESH_SUCCESS:
                KLog.d("related channels: " + mBiz.getData().size());
                mAdapter.clear();
                if (mBiz.getData().isEmpty()) {
                    contentRecyclerView.showEmpty();
                } else {
                    mAdapter.addAll(mBiz.getData());
                }
                break;
            case BizBroadcastRelativedFragment.MSG_QUERY_BROADCAST_REFRESH_FAILED:
                mErrorMsg = msg.obj != null ? msg.obj.toString() : "";
                contentRecyclerView.showError();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }
}

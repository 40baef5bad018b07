/*
 * Lists the community sections the user follows, on DefaultLoadMoreListFragment with refresh and
 * load-more enabled, fed by BizPersonalFollowsList and PersonalFollowsListAdapter. A
 * SubscribeResultEvent does not reload the list at once: the handler only sets mIsNeedFresh, and
 * the next onResume clears the flag and starts a pull-to-refresh. Any number of events before that
 * resume lead to a single refresh. Tapping a row opens that section.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.BaseListAdapter;
import com.elnenix.yangfan.community.adapter.PersonalFollowsListAdapter;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockBean;
import com.elnenix.yangfan.community.biz.BizBaseList;
import com.elnenix.yangfan.community.biz.BizPersonalFollowsList;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.event.SubscribeResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

/**
 * 关注板块列表
 */
public class PersonalFollowsListFragment extends DefaultLoadMoreListFragment {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;

    Unbinder unbinder;


    /**
     * Set by the subscription event handler and cleared in onResume; it stays false until a
     * subscription change is seen.
     */
    private boolean mIsNeedFresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbs_list_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so a later resume without a new event does not
        // refresh again. setRefreshing(true) shows the refresh state, the same way
        // refreshCurrentPage(true) starts a refresh in the base class. mSwipeToLoadLayout is the
        // base-class copy of swipeToLoadLayout, taken in initView.
        if (mIsNeedFresh) {
            KLog.d("sub is change so refresh it");
            mIsNeedFresh = false;
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        if (mAdapter != null && mAdapter.getAllData() != null) {
            List list = mAdapter.getAllData();
            // Rows are BBSPersonalBlockBean items. Positions past the data and null items are
            // ignored, and the bean's id selects the section page to open.
            if (list.size() > position && list.get(position) != null) {
                GotoActivityHelper.gotoSectionMainActivity(getActivity(),
                        ((BBSPersonalBlockBean)list.get(position)).getId());
            }
        }
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    protected EasyRecyclerView getRecyclerView() {
        swipeTarget.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, R.layout.divider_vertical_view));
        return swipeTarget;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new PersonalFollowsListAdapter(getActivity());
    }

    @Override
    protected BizBaseList getBiz() {
        return new BizPersonalFollowsList(mHandler);
    }


    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    /// 订阅结果Event
    public void onEventMainThread(SubscribeResultEvent event) {
        KLog.d("Receive SubscribeResultEvent");
        // While there is no adapter the change is not recorded, so a fragment whose list has not
        // been set up schedules no refresh.
        if (mAdapter != null) {
            // 订阅关系变化
            mIsNeedFresh = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

/*
 * Lists the comments the user has posted, on top of DefaultLoadMoreListFragment with both
 * pull-to-refresh and load-more enabled. onCreateView inflates the shared list layout and binds
 * the swipe layout and the recycler view, which the base class then gets through
 * getSwipeToLoadLayout and getRecyclerView. Data comes from BizPersonalCommentsList through
 * mHandler and is shown by PersonalCommentsListAdapter. Tapping a comment opens its topic, and a
 * comment-deletion event removes the matching row.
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
import com.elnenix.yangfan.community.adapter.PersonalCommentsListAdapter;
import com.elnenix.yangfan.community.bean.BBSPersonalCommentBean;
import com.elnenix.yangfan.community.biz.BizBaseList;
import com.elnenix.yangfan.community.biz.BizPersonalCommentsList;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.event.CommentDeleteResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

/**
 * 个人评论列表
 */
public class PersonalCommentsListFragment extends DefaultLoadMoreListFragment {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbs_list_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        if (mAdapter != null && mAdapter.getAllData() != null) {
            List list = mAdapter.getAllData();
            // The size and null checks skip positions with no data item. Each item is cast to
            // BBSPersonalCommentBean, and getSubId, not the comment's own id, picks the topic to
            // open.
            if (list.size() > position && list.get(position) != null) {
                GotoActivityHelper.gotoBBSTopicDetailActivity(getActivity(),
                        ((BBSPersonalCommentBean)list.get(position)).getSubId());
            }
        }
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        // initView in DefaultLoadMoreListFragment reads this view and skips the setup when it is
        // null, so it only gets a layout after onCreateView has bound it.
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
        return new PersonalCommentsListAdapter(getActivity());
    }

    @Override
    protected BizBaseList getBiz() {
        return new BizPersonalCommentsList(mHandler);
    }

    @Override
    protected boolean supportLoadMore() {
        // Returning true lets setLoadMore in DefaultLoadMoreListFragment install the load-more
        // footers while the adapter holds fewer items than the reported total.
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }


    // 评论删除结果Event
    public void onEventMainThread(CommentDeleteResultEvent event) {
        // The event's id goes to doDeleteItem on the adapter; the cast holds only while getAdapter
        // returns a PersonalCommentsListAdapter.
        KLog.d("Receive CommentDeleteResultEvent");
        if (mAdapter != null) {
            ((PersonalCommentsListAdapter)mAdapter).doDeleteItem(event.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

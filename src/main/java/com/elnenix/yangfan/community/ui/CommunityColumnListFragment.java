/*
 * Lists the posts of one community column in a pull-to-refresh recycler view built on the shared
 * list base. The column type and block id are read from the fragment arguments and passed to
 * BizCommunityColumnList. Tapping an item opens that post's detail page by its id. Praise and
 * delete result events are forwarded to the adapter so the shown rows stay current.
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
import com.elnenix.yangfan.community.adapter.CommunitySubjectsListAdapter;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectBean;
import com.elnenix.yangfan.community.biz.BizBaseList;
import com.elnenix.yangfan.community.biz.BizCommunityColumnList;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.event.DeleteResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

public class CommunityColumnListFragment extends DefaultLoadMoreListFragment {


    public static final String KEY_COMMUNITY_COLUMN_TYPE = "CommunityColumnListFragment.key_community_column_type";

    public static final String KEY_COMMUNITY_BLOCK_ID = "CommunityColumnListFragment.key_community_block_id";
    private int mColumnType;
    private String mBlockId;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    Unbinder unbinder;

    /**
     * Returning true asks the base fragment to register for events, which the onEventMainThread
     * handlers below need.
     */
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        // Missing arguments are treated as empty, giving column type 1 and a null block id.
        if (null == bundle) {
            bundle = new Bundle();
        }
        mColumnType = bundle.getInt(KEY_COMMUNITY_COLUMN_TYPE, 1);
        mBlockId = bundle.getString(KEY_COMMUNITY_BLOCK_ID);
        // super.onCreate calls getBiz, so mColumnType and mBlockId must be read before this call.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbs_list_fragment_layout, container, false);
        // Binding here fills swipeTarget and swipeToLoadLayout, which getRecyclerView and
        // getSwipeToLoadLayout return later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // Clicks before any data exists are ignored.
        if (null == mAdapter || null == mAdapter.getAllData()) {
            return;
        }
        List allData = mAdapter.getAllData();
        // Positions outside the list and null entries are skipped; other entries are treated as
        // BBSPersonalSubjectBean and opened by their id.
        if (allData.size() > position && null != allData.get(position)) {
            GotoActivityHelper.gotoBBSTopicDetailActivity(getActivity(), ((BBSPersonalSubjectBean) allData.get(position)).getId());
        }
    }

    @Override
    protected EasyRecyclerView getRecyclerView() {
        // Each call adds one more divider decoration to swipeTarget.
        swipeTarget.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.layout.divider_vertical_view));
        return swipeTarget;
    }

    /**
     * 获取adapter
     *
     * @return
     */
    @Override
    protected BaseListAdapter getAdapter() {

        return new CommunitySubjectsListAdapter(getActivity());
    }

    /**
     * 获取biz
     *
     * @return
     */
    @Override
    protected BizBaseList getBiz() {
        KLog.d("mColumnType is " + mColumnType + " mBlockId is " + mBlockId);
        // The values read from the arguments in onCreate go to the biz object along with mHandler.
        return new BizCommunityColumnList(mHandler, 2, mColumnType, mBlockId);
    }

    public void onEventMainThread(PraiseResultEvent event) {
        KLog.d("Receive PraiseResultEvent");
        // The cast holds because getAdapter always creates a CommunitySubjectsListAdapter.
        if (null != mAdapter) {
            ((CommunitySubjectsListAdapter) mAdapter).doPraiseRefresh(event);
        }
    }

    public void onEventMainThread(DeleteResultEvent event) {
        KLog.d("Receive DeleteResultEvent");
        if (null != mAdapter) {
            ((CommunitySubjectsListAdapter) mAdapter).doSubjectDelete(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        // Gives the base list class the pull layout that wraps swipeTarget.
        return swipeToLoadLayout;
    }
    public void setCanRefresh(boolean enable){
        // Works only after onCreateView has bound swipeToLoadLayout.
        swipeToLoadLayout.setRefreshEnabled(enable);
    }
}

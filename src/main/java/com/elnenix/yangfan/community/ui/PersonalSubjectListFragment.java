/*
 * Lists community topics, paged and refreshed through DefaultLoadMoreListFragment.
 * BizCommunityColumnList supplies the data and CommunitySubjectsListAdapter draws the rows, and
 * both are keyed by a community type. Fragment arguments, read in onCreate, set that type, an
 * optional column id, whether a section-tag header shows, and whether pull-to-refresh is allowed.
 * When there is a column id, onCreateView adds a focus-picture header and, if asked, the
 * section-tag header, and refreshChildView reloads them. Praise and delete events update rows in
 * place, and tapping an item opens its topic unless a type-0 topic is not yet approved.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.BaseListAdapter;
import com.elnenix.yangfan.community.adapter.CommunitySubjectsListAdapter;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectBean;
import com.elnenix.yangfan.community.biz.BizBaseList;
import com.elnenix.yangfan.community.biz.BizCommunityColumnList;
import com.elnenix.yangfan.community.viewholder.SubjectListBlockHeaderView;
import com.elnenix.yangfan.community.viewholder.SubjectListFocusPicHeaderView;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.event.DeleteResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

/**
 * 我发表的话题
 */
public class PersonalSubjectListFragment extends DefaultLoadMoreListFragment {
    /**
     * Argument keys read in onCreate; a caller puts values under them in the Bundle it passes to
     * setArguments.
     */
    public static final String KEY_SHOW_HORIZONTAL_MENU_VIEW = "PersonalSubjectListFragment.key_show_horizonal_menu_view";
    public static final String KEY_SUPPORT_REFRESH = "PersonalSubjectListFragment.key_support_refresh";
    public static final String KEY_COMMUNITY_TYPE = "PersonalSubjectListFragment.key_community_type";
    public static final String KEY_COMMUNITY_COLUMN_ID =  "PersonalSubjectListFragment.key_community_column_id";

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;

    Unbinder unbinder;


    private String mColumnId;           // 栏目ID
    private int mCommunityType;         // 当前所属社区类型
    private boolean mShowMenuView;      // 是否显示板块标签头部
    private boolean mSupportRefresh;    // 是否支持刷新

    private SubjectListFocusPicHeaderView mFocusHeaderView; //  焦点图
    private SubjectListBlockHeaderView mBlockHeaderView;    // 板块标签


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing argument Bundle is replaced by an empty one, so every value takes its default:
        // no section-tag header, refresh allowed, type 0, and a null column id.
        // MyCommunityActivity creates this fragment without arguments, so it gets exactly these
        // defaults.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mShowMenuView = bundle.getBoolean(KEY_SHOW_HORIZONTAL_MENU_VIEW, false);
        mSupportRefresh = bundle.getBoolean(KEY_SUPPORT_REFRESH, true);
        mCommunityType = bundle.getInt(KEY_COMMUNITY_TYPE, 0);
        mColumnId = bundle.getString(KEY_COMMUNITY_COLUMN_ID);
        KLog.d("mShowMenuView : " + mShowMenuView + " mCommunityType : " + mCommunityType + " mColumnId : " + mColumnId);
        // The fields are filled before super.onCreate, so they already hold their values if the
        // base class calls getAdapter, getBiz or supportRefresh from there.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbs_list_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // mAdapter is used without a null check, so it must exist before onCreateView runs.
        // TextUtils.isEmpty treats null and "" the same, so without a column id no header is added
        // at all. The focus header is added first, so it sits above the section-tag header.
        if(!TextUtils.isEmpty(mColumnId)) {
            mFocusHeaderView = new SubjectListFocusPicHeaderView(getActivity(), mColumnId);
            mAdapter.addHeader(mFocusHeaderView);
        }

        // The section-tag header needs both the flag and a column id; the flag alone adds nothing.
        if(mShowMenuView && !TextUtils.isEmpty(mColumnId)) {
            mBlockHeaderView = new SubjectListBlockHeaderView(getActivity(), mColumnId);
            mAdapter.addHeader(mBlockHeaderView);
        }
        return view;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        if (mAdapter != null && mAdapter.getAllData() != null) {
            List list = mAdapter.getAllData();
            // For type 0, only a publish state of 1 opens the topic; any other state shows the
            // unchecked toast and returns. For example, an item with state 0 under type 0 shows
            // the toast, while the same item under type 1 opens its detail page.
            if (list.size() > position && list.get(position) != null) {
                // 社区类型为0时需判断话题发布状态，未通过审核则提示
                if(mCommunityType == 0 &&
                        ((BBSPersonalSubjectBean)list.get(position)).getPublishState() != 1) {
                    CommonUtil.showToast(getString(R.string.string_community_unchecked));
                    return;
                }
                GotoActivityHelper.gotoBBSTopicDetailActivity(getActivity(),
                        ((BBSPersonalSubjectBean)list.get(position)).getId());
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
        return new CommunitySubjectsListAdapter(getActivity(), mCommunityType);
    }

    @Override
    protected BizBaseList getBiz() {
        return new BizCommunityColumnList(mHandler, mCommunityType);
    }


    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        // Taken from the arguments, so initView in the base class enables pull-to-refresh unless
        // the caller turned it off.
        return mSupportRefresh;
    }


    @Override
    protected void refreshChildView() {
        // Each header reloads its own data. A header left null, because there was no column id or
        // no menu flag, is skipped.
        if (mFocusHeaderView != null) {
            mFocusHeaderView.doRefreshData();
        }
        if (mBlockHeaderView != null) {
            mBlockHeaderView.doRefreshData();
        }
    }
    // 点赞结果Event
    public void onEventMainThread(PraiseResultEvent event) {
        KLog.d("Receive PraiseResultEvent");
        // The casts in both event handlers hold because getAdapter returns a
        // CommunitySubjectsListAdapter. The whole event is passed on, and the adapter decides
        // which row it changes.
        if (mAdapter != null) {
            ((CommunitySubjectsListAdapter)mAdapter).doPraiseRefresh(event);
        }
    }

    // 删帖结果Event
    public void onEventMainThread(DeleteResultEvent event) {
        KLog.d("Receive DeleteResultEvent");
        if (mAdapter != null) {
            ((CommunitySubjectsListAdapter)mAdapter).doSubjectDelete(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

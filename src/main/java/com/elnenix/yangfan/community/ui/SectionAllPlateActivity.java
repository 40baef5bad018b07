/*
 * Shows every forum plate as an expandable list of groups with a pinned group header, and opens a
 * section page when a child row is tapped. onCreate binds the views, sets the title, builds the
 * BizSectionAllPlateAct with the activity handler, and then calls its init to start the query.
 * Results come back as handler messages to handleActMessage, which switches the loading, empty and
 * error views and hands the list to the adapter. onDestroy unbinds the views first and then
 * notifies the biz object.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.SectionAllPlateAdapter;
import com.elnenix.yangfan.community.biz.BizSectionAllPlateAct;
import com.elnenix.yangfan.community.view.PinnedHeaderExpandableListView;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.List;

public class SectionAllPlateActivity extends BaseActivity {

    @BindView(R.id.elv_listview)
    PinnedHeaderExpandableListView mElvListview;
    @BindView(R.id.loadView)
    View mLoadView;
    @BindView(R.id.errorView)
    View mErrorView;
    @BindView(R.id.noDataView)
    View mNoDataView;
    private Unbinder mUnbinder;
    private SkinSupportTitleBar mTitleBar;
    private BizSectionAllPlateAct mBizSectionAllPlateAct;
    private SectionAllPlateAdapter mExpandModuleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_all_plate_activity);
        // Binding has to follow setContentView, since the views are looked up in the layout it
        // inflates.
        mUnbinder = ButterKnife.bind(this);
        // The order matters: initView creates mBizSectionAllPlateAct, and initData calls init on
        // it, so swapping the two would throw a NullPointerException.
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizSectionAllPlateAct.MSG_QUERY_SECTION_ALL_PLATE_LOADING:
                mLoadView.setVisibility(View.VISIBLE);
                break;
            case BizSectionAllPlateAct.MSG_QUERY_SECTION_ALL_PLATE_SUCCESS:
                mLoadView.setVisibility(View.GONE);
                // msg.obj is used as a raw List and handed to the adapter unchanged; an empty list
                // shows the no-data view and leaves the list untouched.
                List moduleInfoList = (List) msg.obj;
                if (moduleInfoList.size() > 0) {
                    mExpandModuleAdapter.setData(moduleInfoList);
                    // Opening the first group also fires the expand listener, so any other open
                    // group is collapsed.
                    mElvListview.expandGroup(0);
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                break;
            case BizSectionAllPlateAct.MSG_QUERY_SECTION_ALL_PLATE_FAIL:
                // The error view is shown only when the loading view is still visible, so a
                // failure that arrives while the list is already showing leaves the screen as it
                // is.
                if (mLoadView.getVisibility() == View.VISIBLE) {
                    mLoadView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initTitle() {
        mTitleBar = getSkinTitleBar();
        mTitleBar.setTitle(getResources().getString(R.string.title_activity_all_plate));
        mTitleBar.enableBack();
        setImmersionTitle(mTitleBar.getTitle());

    }

    private void initData() {
        mBizSectionAllPlateAct.init();
    }

    private void initView() {
        mBizSectionAllPlateAct = new BizSectionAllPlateAct(mHandler);
        View headerView = getLayoutInflater().inflate(R.layout.bbs_item_group_header, mElvListview, false);
        mElvListview.setHeaderView(headerView);
        mExpandModuleAdapter = new SectionAllPlateAdapter(SectionAllPlateActivity.this, mElvListview);
        mElvListview.setAdapter(mExpandModuleAdapter);

        // keep only one group expanded at a time
        mElvListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every group except the one just expanded is collapsed. For example, with 4
                // groups and group 2 expanded, groups 0, 1 and 3 are collapsed.
                int count = mElvListview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i == groupPosition) {
                        continue;
                    }
                    mElvListview.collapseGroup(i);
                }
            }
        });

        mElvListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(mBizSectionAllPlateAct != null) {
                    // The biz object turns the group and child positions into the block id of the
                    // section to open.
                    GotoActivityHelper.gotoSectionMainActivity(SectionAllPlateActivity.this,
                            mBizSectionAllPlateAct.getBlockIdByPos(groupPosition, childPosition));
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // The biz object is notified after the view bindings have been cleared.
        mBizSectionAllPlateAct.onActivityDestory();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

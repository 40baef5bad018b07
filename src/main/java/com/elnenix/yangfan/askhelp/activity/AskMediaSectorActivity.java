/*
 * Shows the media groups loaded by BizAskMediaListAct in a list and hosts one MediaSectorFragment
 * that lists the channels of the selected group. onCreate reads the preselected group id from the
 * intent. It then builds the title, the views and the biz object, whose messages (loading, load,
 * success, fail) handleActMessage turns into view changes. On success one group is flagged as
 * selected and the fragment is created with its id. Later list clicks only move the selected flag
 * and ask that same fragment to reload with the new id. selectGroupId is the state shared by the
 * message switch, the click handler and the fragment.
 */
package com.elnenix.yangfan.askhelp.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.adapter.AskMediaGroupAdapter;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupBean;
import com.elnenix.yangfan.askhelp.biz.BizAskMediaListAct;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;

import java.util.List;

public class AskMediaSectorActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    private BizAskMediaListAct mBizAskMediaListAct;
    private AskMediaGroupAdapter mGroupAdapter;
    private EasyRecyclerView mGroupRecyclerview;
    /**
     * Intent extra key for the group to preselect. It is also the fragment argument key that
     * MediaSectorFragment reads in initView.
     */
    public static final String ASK_MEDIA_PAGE_SELECT_ID = "PAGE_SELECT_ID";
    private String selectGroupId;
    private MediaSectorFragment mFragment;
    private View errorLayout;
    private View loadingLayout;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ask_media);
        selectGroupId = getIntent().getStringExtra(ASK_MEDIA_PAGE_SELECT_ID);
        initTitle();
        initView();
        // initBiz runs last because the biz object starts loading at once, and its messages touch
        // loadingLayout, errorLayout and mGroupAdapter, which initView creates.
        initBiz();
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
        getSkinTitleBar().setTitle(getString(R.string.faq_ask_meida_section));
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Tapping the error view retries the load: show loading, hide the error, and run the same
        // biz start call again.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBizAskMediaListAct.onActivityCreate();
            }
        });

        mGroupRecyclerview = (EasyRecyclerView) findViewById(R.id.group_recyclerview);
        mGroupRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mGroupRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1, R.layout.divider_vertical_1dp_white_view));

        mGroupAdapter = new AskMediaGroupAdapter(this);
        mGroupAdapter.setOnItemClickListener(this);
        mGroupRecyclerview.setAdapter(mGroupAdapter);
    }

    private void initBiz() {
        // The biz object is given mHandler, and the cases in handleActMessage match its message
        // codes.
        mBizAskMediaListAct = new BizAskMediaListAct(mHandler, this);
        mBizAskMediaListAct.onActivityCreate();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizAskMediaListAct.ALLCIRCLE_MSG_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case BizAskMediaListAct.ALLCIRCLE_MSG_LOAD:
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case BizAskMediaListAct.ALLCIRCLE_MSG_SUCCESS:
                // msg.obj is cast without a check to the list of groups. The loop finds the group
                // whose id equals the preselected id; an empty or null selectGroupId matches
                // nothing.
                List<AskMediaGroupBean> lstGroups = (List<AskMediaGroupBean>) msg.obj;
                AskMediaGroupBean selectBean = null;
                for (AskMediaGroupBean bean : lstGroups) {
                    if (!TextUtils.isEmpty(selectGroupId) && selectGroupId.equals(bean.getId())) {
                        selectBean = bean;
                        break;
                    }
                }

                // 未找到指定分组时默认选中第一个
                if (selectBean == null){
                    selectBean = lstGroups.get(0);
                    // selectGroupId is overwritten so that onItemClick compares against the group
                    // actually shown. For example, if the intent asked for "7" and the groups are
                    // "3" and "5", group "3" is selected and the fragment gets "3".
                    selectGroupId = selectBean.getId();
                }

                // The flag is set before setData, so the adapter receives the list with the
                // selected group already marked.
                selectBean.setSelect(true);

                initPagerFragment(selectBean.getId());

                mGroupAdapter.setData(lstGroups);
                break;
            case BizAskMediaListAct.ALLCIRCLE_MSG_FAIL:
                // A failure only changes the views while the loading view is showing.
                if (loadingLayout.getVisibility() == View.VISIBLE){
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void initPagerFragment(String selectId) {
        // Each call replaces the container with a new fragment. Its arguments are the intent's
        // extras plus the chosen id, so keys such as MEDIA_SECTOR_TYPE reach the fragment.
        // commitAllowingStateLoss commits even after state is saved, and
        // executePendingTransactions applies the replace immediately.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFragment = new MediaSectorFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(ASK_MEDIA_PAGE_SELECT_ID, selectId);
        mFragment.setArguments(bundle);
        transaction.replace(R.id.view_container, mFragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onItemClick(int position) {
        if (mGroupAdapter == null || mGroupAdapter.getCount() <= 0)
            return;

        AskMediaGroupBean bean = mGroupAdapter.getItem(position);
        // Clicking the group that is already selected does nothing. Otherwise the old group's flag
        // is cleared and the new one is set and redrawn. The existing fragment is then told to
        // reload, not recreated.
        if (!selectGroupId.equals(bean.getId())){

            List<AskMediaGroupBean> lstGroups = mGroupAdapter.getAllData();
            for (AskMediaGroupBean mediaGroupBean : lstGroups){
                if (selectGroupId.equals(mediaGroupBean.getId())) {
                    mediaGroupBean.setSelect(false);
                }
            }

            selectGroupId = bean.getId();
            bean.setSelect(true);
            mGroupAdapter.notifyDataSetChanged();

            resetFragmentData(selectGroupId);
        }
    }

    private void resetFragmentData(String id) {
        // The fragment exists only after the first successful load, so earlier calls do nothing.
        if (mFragment != null){
            mFragment.resetRefresh(id);
        }
    }
}

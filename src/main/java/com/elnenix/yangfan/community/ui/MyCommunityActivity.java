/*
 * Shows the user's own community content as three swipeable tabs: a ViewPager filled by
 * MyCommunityAdapter and linked to a SlidingTabLayout. onCreate inflates the layout, binds both
 * views with ButterKnife, sets up the title bar, and then builds the pager. The binding has to
 * come before initContent because initContent uses both bound views, and onDestroy releases the
 * binding again.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.MyCommunityAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCommunityActivity extends BaseActivity {

    @BindView(R.id.community_tab_layout)
    SlidingTabLayout communityTabLayout;
    @BindView(R.id.community_view_pager)
    ViewPager communityViewPager;

    Unbinder unbinder;

    private MyCommunityAdapter mAdapter;
    private PersonalSubjectListFragment mSubjectListFragment;
    private PersonalCommentsListFragment mCommentListFragment;
    private PersonalFollowsListFragment mFollowListFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_community_layout);
        unbinder = ButterKnife.bind(this);
        initTitle();
        initContent();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.string_my_community));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initContent(){
        // Tab titles come from a string-array resource and the fragments from createFragments, so
        // the array's order must match the fragment order: subject, comments, follows.
        String[] tabTitles = getResources().getStringArray(R.array.my_community_tab);
        mAdapter = new MyCommunityAdapter(getSupportFragmentManager(), Arrays.asList(tabTitles), createFragments());
        // With three pages, a limit of 3 keeps every other page alive on either side of the
        // current one, so switching tabs never recreates a list fragment.
        communityViewPager.setOffscreenPageLimit(3);
        communityViewPager.setAdapter(mAdapter);
        communityTabLayout.setViewPager(communityViewPager);
    }

    /**
     * The fragments are created without arguments, so PersonalSubjectListFragment falls back to
     * its defaults: type 0, refresh allowed, and no headers.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        mSubjectListFragment = new PersonalSubjectListFragment();
        mCommentListFragment = new PersonalCommentsListFragment();
        mFollowListFragment = new PersonalFollowsListFragment();
        fragments.add(mSubjectListFragment);
        fragments.add(mCommentListFragment);
        fragments.add(mFollowListFragment);
        return fragments;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

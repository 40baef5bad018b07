/*
 * Builds the tabs of one section's page. Titles come from the section_main_tab string array, and
 * positions 0, 1 and 2 each get a new column list fragment whose arguments carry column type 1, 2
 * or 3 plus the section id given to the constructor. Any further position gets a bare
 * BaseFragment. The three fragment fields keep the most recently created instance of each tab so
 * that setCanRefresh can reach them.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.ui.CommunityColumnListFragment;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class SectionMainMenuPagerAdapter extends FragmentPagerAdapter {

    private CommunityColumnListFragment mFabuFragment;
    private CommunityColumnListFragment mReplyFragment;
    private CommunityColumnListFragment mRecommendFragment;

    private List<String> mTitleList;
    /**
     * Passed to every created fragment under the block id key.
     */
    private String mSectionId;
    public SectionMainMenuPagerAdapter(Context context, String sectionId, FragmentManager fm) {
        super(fm);
        mSectionId = sectionId;
        // The page count follows the length of this array, so any tabs beyond the third become
        // bare BaseFragment pages.
        mTitleList = Arrays.asList(context.getResources().getStringArray(R.array.section_main_tab));
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        KLog.d("position: "+position+"   tagName： "+tagName);
        if (position == 0) {
            return initFaBuFragment();
        } else if (position == 1) {
            return initReplyFragment();
        } else if (position == 2) {
            return initRecommendFragment();
        } else {
            return new BaseFragment();
        }
    }

    private CommunityColumnListFragment initFaBuFragment() {

        mFabuFragment = new CommunityColumnListFragment();
        Bundle data = new Bundle();
        // Same argument keys as the other two builders; only the type value differs, 1 here and 2
        // and 3 for the other tabs.
        data.putInt("CommunityColumnListFragment.key_community_column_type", 1);
        data.putString("CommunityColumnListFragment.key_community_block_id", mSectionId);
        mFabuFragment.setArguments(data);
        return mFabuFragment;
    }

    private CommunityColumnListFragment initReplyFragment() {
        mReplyFragment = new CommunityColumnListFragment();
        Bundle data = new Bundle();
        data.putInt("CommunityColumnListFragment.key_community_column_type", 2);
        data.putString("CommunityColumnListFragment.key_community_block_id", mSectionId);
        mReplyFragment.setArguments(data);
        return mReplyFragment;
    }

    private CommunityColumnListFragment initRecommendFragment() {
        mRecommendFragment = new CommunityColumnListFragment();
        Bundle data = new Bundle();
        data.putInt("CommunityColumnListFragment.key_community_column_type", 3);
        data.putString("CommunityColumnListFragment.key_community_block_id", mSectionId);
        mRecommendFragment.setArguments(data);
        return mRecommendFragment;
    }


    @Override
    public int getCount() {
        return mTitleList != null ? mTitleList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the position is past the end of the array.
        return mTitleList != null && mTitleList.size() > position ? mTitleList.get(position) : "";
    }

    /**
     * Expects all three pages to have been created through getItem first, since each field is
     * assigned only there; the flag goes to the latest instance of each.
     */
    public void setCanRefresh(boolean status){
        KLog.d("setCanRefresh "+status);
        mFabuFragment.setCanRefresh(status);
        mReplyFragment.setCanRefresh(status);
        mRecommendFragment.setCanRefresh(status);
    }

}

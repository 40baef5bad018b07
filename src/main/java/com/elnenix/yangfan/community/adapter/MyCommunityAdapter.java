/*
 * Feeds a pager with fragments and titles taken from two parallel lists given at construction; the
 * page count follows the fragment list alone.
 */
package com.elnenix.yangfan.community.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.List;

public class MyCommunityAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    public MyCommunityAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list give null, so 3 fragments with 2 titles leave
        // the third page without a title.
        if(mTitles != null && mTitles.size() > position){
            return mTitles.get(position);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position, String tag) {
        // A null list or an out-of-range position returns null instead of throwing.
        if(mFragments != null && mFragments.size() > position) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragments!=null?mFragments.size():0;
    }
}

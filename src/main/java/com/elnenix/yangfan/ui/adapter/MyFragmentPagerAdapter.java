/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, with page titles taken by
 * position from a two-entry title array.
 */
package com.elnenix.yangfan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 显示切换节目和资讯Fragment的FragmentPagerAdapter
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> listFragments;

    private String[] mTitles = new String[]{"节目", "资讯"};

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from position in the fixed two-entry array, so the fragment list must be
        // in the same order as the titles.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position, String str) {
        return listFragments.get(position);
    }
}

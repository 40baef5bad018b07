/*
 * Builds one SearchFragment per search-type tab and passes it the current search string. It
 * records every fragment it creates, and the tag it was created under, so they can be removed from
 * the FragmentManager later. setData sets the tab list, and getCount and getPageTitle read from
 * it. clearFragments removes fragments by object reference, while clearFragmentsByTags removes
 * them by looking up the saved tags.
 */
package com.elnenix.yangfan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryAdapter extends FragmentPagerAdapter {
    /**
     * Tab list, one entry per search type; getItem looks up the type at each position here.
     */
    private List<ChannelQueryResultActivity.SearchType> claifyNameList ;
    private ChannelQueryResultActivity.SearchType flag;
    private String serchStr;
    /**
     * Recomputed on every getCount call.
     */
    private int mCount;
    /**
     * Filled by getItem and emptied by clearFragments.
     */
    private List<Fragment> addedFragments = new ArrayList<>();
    /**
     * Filled by getItem with the tag each fragment was created under, and emptied by
     * clearFragmentsByTags.
     */
    private ArrayList<String> addedFragTags = new ArrayList();
    public ChannelQueryAdapter(FragmentManager fm, ChannelQueryResultActivity.SearchType flag,String serchStr) {
        super(fm);
        claifyNameList = new ArrayList<>();
        this.flag = flag;
        this.serchStr = serchStr;
    }

    /**
     * The string reaches a fragment only inside getItem, so only fragments built after this call
     * use the new value.
     */
    public void setSerchStr(String serchStr) {
        this.serchStr = serchStr;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, so later changes to that list change the tabs too.
     */
    public void setData(List<ChannelQueryResultActivity.SearchType> claifyNameList) {
        this.claifyNameList = claifyNameList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position,String tagName) {
        // Returns null when the position is beyond the list.
        if(claifyNameList == null || claifyNameList.size() <= position) {
            return null;
        }
        ChannelQueryResultActivity.SearchType type = claifyNameList.get(position);
        switch (type) {
            case SEARCH_ALL:
            case SEARCH_VOD:
            case SEARCH_INFOR:
            case SEARCH_PROGRAM:
            case SEARCH_ALBUM:
            case SEARCH_SUBJECT:
            case SEARCH_AUDIO:
            case SEARCH_ASK_REPLY:
            case SEARCH_SEEK_HELP:
                // Every listed search type uses the same fragment class; only the type passed to
                // setSearchType differs.
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setSearchType(claifyNameList.get(position));
                searchFragment.setData(serchStr);
                // Each call records a new fragment and tag, so building the same position twice
                // records it twice.
                addedFragments.add(searchFragment);
                addedFragTags.add(tagName);
                return searchFragment;
        }
        // Reached only for a type that is not listed in the switch.
        return null;
    }

    @Override
    public int getCount() {
        mCount = claifyNameList.size();
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The enum's toString value is used as the tab title.
        return claifyNameList.get(position).toString();
    }

    public void clearFragments() {
        if (addedFragments.size() > 0) {
            // All removals go into a single transaction.
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : addedFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Runs the removal at once, so the fragments are gone from the manager before the list
            // is cleared; addedFragTags is left as it is.
            mFragmentManager.executePendingTransactions();
            addedFragments.clear();
        }
    }

    /**
     * Replaces the tag list with the caller's list. clearFragmentsByTags later empties that list
     * in place, which also empties it for the caller.
     */
    public void setFragmentTags(ArrayList<String> tags) {
        this.addedFragTags = tags;
    }

    /**
     * 获取add Fragment 的tag
     * @return
     */
    public ArrayList<String> getFragmentTags() {
        // Returns the live list, not a copy.
        return addedFragTags;
    }

    /**
     * 根据tags 清除fragment
     */
    public void clearFragmentsByTags() {
        KLog.i("clearFragmentsByTags size:" + (addedFragTags == null ? 0 : addedFragTags.size()));
        if (addedFragTags != null && addedFragTags.size() > 0) {
            try {

                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (String tag : addedFragTags) {
                    // Tags with no matching fragment are skipped.
                    Fragment f = mFragmentManager.findFragmentByTag(tag);
                    if (f != null) {
                        ft.remove(f);
                    }
                }
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
                addedFragTags.clear();
            } catch (Exception e) {
                KLog.e("清除Fragments出错", e);
            }
        }
    }
}

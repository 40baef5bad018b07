/*
 * Hosts ViewPager pages as Fragments and batches every attach, add, detach and remove into one
 * shared transaction that finishUpdate commits and runs at once. instantiateItem looks up a
 * fragment by a tag built from the container id and item id and reattaches it; only when none
 * exists does it ask the subclass's getItem for a new one. destroyItem detaches rather than
 * removes, so fragments stay in the manager for reuse. Every tag is recorded in tagNameList so
 * clearAllFragmentByTagName can queue their removal. setPrimaryItem tracks the visible fragment
 * and moves the menu visibility and user-visible hint onto it.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.galnefen.android.log.KLog;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";
    private static final boolean DEBUG = true;

    protected final FragmentManager mFragmentManager;
    /**
     * Created lazily by getFragmentTransaction, then committed and cleared in finishUpdate, so all
     * operations between updates share one transaction.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    //记录已创建的 Fragment 的 Tag
    protected List<String> tagNameList = new ArrayList<>();


    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position, String tag);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    /**
     * 获取当前的 FragmentTransaction，不存在时新建
     */
    protected FragmentTransaction getFragmentTransaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The item id, by default the position, decides the tag and therefore which fragment is
        // reused.
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // A hit is a fragment detached earlier by destroyItem, or one the manager still holds
        // under the same tag.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            if (DEBUG) Log.v(TAG, "Attaching item #" + itemId + ": f=" + fragment);
            preAttachToPage(position, fragment, false);
            getFragmentTransaction().attach(fragment);
            // Reattached tags may already be listed, so this check keeps the list free of
            // duplicates.
            if (!tagNameList.contains(name)) {
                tagNameList.add(name);
            }
        } else {
            fragment = getItem(position, name);
            if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);
            preAttachToPage(position, fragment, true);
            getFragmentTransaction().add(container.getId(), fragment, name);
            //加入集合
            tagNameList.add(name);
        }
        // Pages other than the current primary start hidden; setPrimaryItem turns on the one
        // shown.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * Hook run before the fragment is queued; added is true only for a newly created fragment.
     */
    protected void preAttachToPage(int position, Fragment f, boolean added) {
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final long itemId = getItemId(position);
        String objStr = String.valueOf(object);

        if (DEBUG) Log.v(TAG, "Detaching item #" + itemId + ": f=" + objStr
                + " v=" + ((Fragment) object).getView());
        // Detaching keeps the fragment and its state in the manager, so instantiateItem can find
        // it again by tag.
        getFragmentTransaction().detach((Fragment) object);
    }


    /**
     * 根据 Tag 移除所有已创建的 Fragment
     */
    public void clearAllFragmentByTagName() {
        // Removals are only queued in the shared transaction and take effect when finishUpdate
        // next commits it.
        if (tagNameList.size() > 0) {
            for (String tagName : tagNameList) {
                Fragment fmt = mFragmentManager.findFragmentByTag(tagName);
                if (null != fmt) {
                    KLog.d("remove fragment:" + fmt.getClass().getSimpleName());
                    getFragmentTransaction().remove(fmt);
                }
            }
            tagNameList.clear();
        }
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls for the same fragment change nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing while allowing state loss avoids an exception after the host has saved
            // its state. Executing right away makes each fragment's view exist before
            // isViewFromObject compares it.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to a fragment only when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a tag such as "android:switcher:7:2" for container id 7 and item id 2.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}

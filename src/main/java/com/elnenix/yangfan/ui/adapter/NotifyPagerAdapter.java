/*
 * Runs the pages of a ViewPager as fragments, with the page count and titles taken from the array
 * given to setData. Position 0 holds user messages, 1 notifications, 2 chat, and any other
 * position a plain BaseFragment. instantiateItem and destroyItem add and remove fragments in one
 * shared transaction, which finishUpdate commits and runs at once. The state of a destroyed
 * fragment is saved by position and applied again when that page is recreated. saveState and
 * restoreState carry both per-position lists across a restart, and getItemPosition always returns
 * POSITION_NONE, so every page is rebuilt after notifyDataSetChanged.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.ui.TUIKitMessageFragment;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.msgnotify.ui.NotificationFragment;
import com.elnenix.yangfan.msgnotify.ui.UserMsgFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class NotifyPagerAdapter extends PagerAdapter {

    private static final String TAG = "NotifyPagerAdapter";

    /**
     * Page titles; the array length is the page count.
     */
    private String[] nofityList = null;

    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and cleared by finishUpdate after commit.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Both lists are indexed by pager position and padded with nulls where a page has no entry.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentPrimaryItem = null;

    public NotifyPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void setData(String[] tabTitles) {
        nofityList = tabTitles;
        notifyDataSetChanged();
    }

    /**
     * idx indexes the FragmentManager's own fragment list, not the pager position, and only a
     * NotificationFragment at that index is told.
     */
    public void notifyReadAll(int idx){
        KLog.d(idx);
        if (mFragmentManager.getFragments() != null && mFragmentManager.getFragments().size() > idx) {
            Fragment fragment = mFragmentManager.getFragments().get(idx);
            if (fragment instanceof NotificationFragment) {
                ((NotificationFragment) fragment).notifyReadAll();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A live fragment for this position is reused without opening a transaction.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getCurFragment(position);
        // Saved state has to be set before the fragment is added, otherwise it is not applied.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }

        // Pads with nulls so that set(position) is in range, for example growing size 1 to 3 for
        // position 2.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // The fragment starts hidden; setPrimaryItem makes the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    /**
     * Only position 0 gets an argument, the user-message type; the others get an empty bundle.
     */
    private Fragment getCurFragment(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (position) {
            default:
                fragment = new BaseFragment();
                break;
            case 2:
                fragment = new TUIKitMessageFragment();
                break;
            case 1:
                fragment = new NotificationFragment();
                break;
            case 0:
                fragment = new UserMsgFragment();
                bundle.putInt(UserMsgFragment.KEY_USER_MSG_TYPE, UserMsgFragment.USER_MSG_TYPE_MSG);
                break;

        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // State is saved before the removal is queued, so recreating this position restores it.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        mSavedState.set(position, mFragmentManager.saveFragmentInstanceState(f));
        mFragments.set(position, null);

        mCurTransaction.remove(f);
    }

    @Override
    public int getCount() {
        return nofityList == null ? 0 : nofityList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits even after the activity's state is saved. Executing the pending transaction
            // at once gives the fragments their views before isViewFromObject compares them.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nofityList == null ? "" : nofityList[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so the pager destroys and recreates all pages when the
        // data changes.
        return POSITION_NONE;
    }

    /**
     * Moves the menu and user-visible flags from the previous primary fragment to the new one, and
     * does nothing when the same fragment is passed again.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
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

    /**
     * Stores saved states under "states" and each added live fragment under "f" plus its position.
     * Returns null when there is nothing to save.
     */
    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (mSavedState.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            mSavedState.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    mSavedState.add((Fragment.SavedState) fss[i]);
                }
            }
            // Only keys starting with "f" are fragment entries, and their suffix is the position:
            // "f2" restores into index 2, while "states" is skipped.
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
}

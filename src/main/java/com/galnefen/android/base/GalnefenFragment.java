package com.galnefen.android.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the library. A subclass that returns true from immersionBarEnabled() sets the
 * status bar itself in initImmersionBar(), which runs whenever the fragment becomes visible.
 */
public class GalnefenFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionBarEnabled() && getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && immersionBarEnabled() && getActivity() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && immersionBarEnabled() && getActivity() != null && isAdded()) {
            initImmersionBar();
        }
    }

    /**
     * 子类需要重写此方法并 return true 之后才能设置 Fragment 的状态栏
     */
    public boolean immersionBarEnabled() {
        return false;
    }

    /**
     * 设置Fragment的状态栏，immersionBarEnabled()为true时调用
     */
    public void initImmersionBar() {
    }
}

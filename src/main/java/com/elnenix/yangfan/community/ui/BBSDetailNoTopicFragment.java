package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.elnenix.library.base.BaseFragment;

/**
 * Post detail for a post without discussion (isChat != 1): shows only the detail view handed in by
 * setContentView, scrollable, with no comment list or action menu.
 */
public class BBSDetailNoTopicFragment extends BaseFragment {

    private View mContentView;

    /** The view to show; call before the fragment creates its view. */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        if (mContentView != null) {
            // a recreated view takes the content over from the previous one
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            scrollView.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return scrollView;
    }
}

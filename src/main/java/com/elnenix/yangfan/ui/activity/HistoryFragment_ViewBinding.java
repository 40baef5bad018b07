/*
 * Does the ButterKnife view binding for HistoryFragment: the constructor finds the two required
 * views in source and assigns them to the fragment's fields. unbind nulls those fields and drops
 * the target, and a second call throws IllegalStateException.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        // The target is cleared on the first unbind, so a repeated call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;

    }
}

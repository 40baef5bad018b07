/*
 * Fills the fragment's recycler view and pull-to-load layout fields from the given root view, and
 * clears them again on unbind. Each lookup is by id and fails if the view is missing or has the
 * wrong type. Unbinding may happen only once.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class PersonalSubjectListFragment_ViewBinding implements Unbinder {
    private PersonalSubjectListFragment target;

    public PersonalSubjectListFragment_ViewBinding(PersonalSubjectListFragment target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    public void unbind() {
        PersonalSubjectListFragment target = this.target;
        // Because this.target is nulled right after this check, a second unbind call fails here
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
    }
}

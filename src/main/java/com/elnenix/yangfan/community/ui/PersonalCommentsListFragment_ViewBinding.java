/*
 * Assigns the fragment's swipe layout and recycler view from the given root view by id, and fails
 * if either view is missing or has the wrong type. unbind sets both fields to null and throws
 * IllegalStateException on a second call. PersonalCommentsListFragment keeps the Unbinder and
 * calls unbind in onDestroyView, after which getSwipeToLoadLayout returns null.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class PersonalCommentsListFragment_ViewBinding implements Unbinder {
  private PersonalCommentsListFragment target;

  public PersonalCommentsListFragment_ViewBinding(PersonalCommentsListFragment target,
      View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonalCommentsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.swipeTarget = null;
  }
}

/*
 * Assigns the fragment's recycler view and swipe layout from the root view passed in, by id, and
 * fails on a missing or wrongly typed view. unbind sets both fields to null and throws
 * IllegalStateException once the target has already been released. PersonalFollowsListFragment
 * keeps the Unbinder and releases it in its onDestroyView.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class PersonalFollowsListFragment_ViewBinding implements Unbinder {
  private PersonalFollowsListFragment target;

  public PersonalFollowsListFragment_ViewBinding(PersonalFollowsListFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    PersonalFollowsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

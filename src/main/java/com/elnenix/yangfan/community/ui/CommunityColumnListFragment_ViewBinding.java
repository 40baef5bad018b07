/*
 * Fills the two view fields of CommunityColumnListFragment from a layout and clears them again
 * when unbound.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class CommunityColumnListFragment_ViewBinding implements Unbinder {
  private CommunityColumnListFragment target;

  public CommunityColumnListFragment_ViewBinding(CommunityColumnListFragment target, View source) {
    this.target = target;

    // Each view must be present with the expected type, or the lookup fails naming the field.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    CommunityColumnListFragment target = this.target;
    // A second unbind call throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

/*
 * Binds the activity's two annotated view fields by looking up their ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. unbind may run only once: it nulls the stored target, so a second call throws
 * IllegalStateException.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class AnnouncementListActivity_ViewBinding implements Unbinder {
  private AnnouncementListActivity target;

  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

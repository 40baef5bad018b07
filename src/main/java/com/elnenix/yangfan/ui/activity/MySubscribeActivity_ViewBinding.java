/*
 * Butter Knife binding for MySubscribeActivity. It finds the swipe target list and the
 * swipe-to-load layout in the window's decor view and assigns them to the activity's fields, and
 * unbind clears both fields.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class MySubscribeActivity_ViewBinding implements Unbinder {
  private MySubscribeActivity target;

  public MySubscribeActivity_ViewBinding(MySubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySubscribeActivity_ViewBinding(MySubscribeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and its
    // message names the field.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", EasyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    MySubscribeActivity target = this.target;
    // A second unbind fails at once, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}

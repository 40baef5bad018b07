/*
 * Connects MyAttentActivity's subscripeList field to the subscripe_list view and clears it again.
 * The one-argument constructor looks the view up in the window's decor view. unbind works once
 * only: a second call finds target null and throws IllegalStateException.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class MyAttentActivity_ViewBinding implements Unbinder {
  private MyAttentActivity target;

  public MyAttentActivity_ViewBinding(MyAttentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAttentActivity_ViewBinding(MyAttentActivity target, View source) {
    this.target = target;

    target.subscripeList = Utils.findRequiredViewAsType(source, R.id.subscripe_list, "field 'subscripeList'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyAttentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscripeList = null;
  }
}

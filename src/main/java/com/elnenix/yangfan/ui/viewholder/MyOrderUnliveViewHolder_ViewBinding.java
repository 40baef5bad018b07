/*
 * Attaches MyOrderUnliveViewHolder's three text fields to the views in a row and routes clicks on
 * living_order to its onViewClicked method. The clicked view is kept in livingOrderView so that
 * unbind can remove its listener. unbind also nulls the fields and throws IllegalStateException if
 * called a second time.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class MyOrderUnliveViewHolder_ViewBinding implements Unbinder {
  private MyOrderUnliveViewHolder target;

  private View livingOrderView;

  public MyOrderUnliveViewHolder_ViewBinding(final MyOrderUnliveViewHolder target, View source) {
    this.target = target;

    target.livingTime = Utils.findRequiredViewAsType(source, R.id.living_time, "field 'livingTime'", TextView.class);
    target.livingDate = Utils.findRequiredViewAsType(source, R.id.living_date, "field 'livingDate'", TextView.class);
    target.livingTitle = Utils.findRequiredViewAsType(source, R.id.living_title, "field 'livingTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.living_order, "method 'onViewClicked'");
    livingOrderView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been
    // handled, so a rapid double tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderUnliveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.livingTime = null;
    target.livingDate = null;
    target.livingTitle = null;

    // The stored view is needed here because the holder's fields do not include living_order, so
    // its listener could not be removed otherwise.
    livingOrderView.setOnClickListener(null);
    livingOrderView = null;
  }
}

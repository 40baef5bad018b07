/*
 * Connects PrizeActivity's annotated view fields and its submit handler to the inflated layout,
 * and undoes that link on unbind. The constructor looks up each view by id in the given root and
 * fails when a required one is missing. It wires the submit button to onViewClicked through a
 * debouncing listener. unbind nulls every field and detaches that listener.
 */
package com.elnenix.yangfan.y1y.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class PrizeActivity_ViewBinding implements Unbinder {
  private PrizeActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's field has been
   * cleared.
   */
  private View prizeSubmitView;

  public PrizeActivity_ViewBinding(PrizeActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must have run
    // first, as PrizeActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public PrizeActivity_ViewBinding(final PrizeActivity target, View source) {
    this.target = target;

    View view;
    target.prizeList = Utils.findRequiredViewAsType(source, R.id.prize_list, "field 'prizeList'", EasyRecyclerView.class);
    target.prizeName = Utils.findRequiredViewAsType(source, R.id.prize_name, "field 'prizeName'", EditText.class);
    target.prizeId = Utils.findRequiredViewAsType(source, R.id.prize_id, "field 'prizeId'", EditText.class);
    target.prizeCheck = Utils.findRequiredViewAsType(source, R.id.prize_check, "field 'prizeCheck'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.prize_submit, "field 'prizeSubmit' and method 'onViewClicked'");
    target.prizeSubmit = Utils.castView(view, R.id.prize_submit, "field 'prizeSubmit'", Button.class);
    prizeSubmitView = view;
    // The debouncing listener drops clicks that come too close together, on top of the activity's
    // own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.prizeRootView = Utils.findRequiredViewAsType(source, R.id.prize_root_view, "field 'prizeRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PrizeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeList = null;
    target.prizeName = null;
    target.prizeId = null;
    target.prizeCheck = null;
    target.prizeSubmit = null;
    target.prizeRootView = null;

    prizeSubmitView.setOnClickListener(null);
    prizeSubmitView = null;
  }
}

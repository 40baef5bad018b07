/*
 * Looks up the four views of a MyOrderLivingViewHolder row by id and stores them in its fields,
 * throwing if any view is absent or of another type. unbind nulls those fields and drops the
 * holder reference, and a second call throws IllegalStateException.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class MyOrderLivingViewHolder_ViewBinding implements Unbinder {
  private MyOrderLivingViewHolder target;

  public MyOrderLivingViewHolder_ViewBinding(MyOrderLivingViewHolder target, View source) {
    this.target = target;

    target.livingCover = Utils.findRequiredViewAsType(source, R.id.living_cover, "field 'livingCover'", GlideImageView.class);
    target.livingState = Utils.findRequiredViewAsType(source, R.id.living_state, "field 'livingState'", ImageView.class);
    target.livingTitle = Utils.findRequiredViewAsType(source, R.id.living_title, "field 'livingTitle'", TextView.class);
    target.livingTime = Utils.findRequiredViewAsType(source, R.id.living_time, "field 'livingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOrderLivingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind is caught by the check above
    // instead of running again.
    this.target = null;

    target.livingCover = null;
    target.livingState = null;
    target.livingTitle = null;
    target.livingTime = null;
  }
}

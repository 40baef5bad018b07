/*
 * Fills the three annotated view fields of AlbumNoDataItemView from the inflated no-data layout
 * and nulls them again on unbind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class AlbumNoDataItemView_ViewBinding implements Unbinder {
  private AlbumNoDataItemView target;

  public AlbumNoDataItemView_ViewBinding(AlbumNoDataItemView target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has another type, so the layout must
    // contain all three views.
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.empty_msg, "field 'emptyMsg'", TextView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'imgEmpty'", ImageView.class);
    target.emptyParent = Utils.findRequiredViewAsType(source, R.id.empty_parent, "field 'emptyParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AlbumNoDataItemView target = this.target;
    // Unbind works once; the target is cleared first, so a repeated call throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyMsg = null;
    target.imgEmpty = null;
    target.emptyParent = null;
  }
}

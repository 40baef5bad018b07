/*
 * ButterKnife-style binding for BroadcastRelativedViewHolder. The constructor assigns the holder's
 * icon and name fields from the source view, and unbind sets them back to null. Each binding
 * instance can be unbound once; a second unbind throws.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class BroadcastRelativedViewHolder_ViewBinding implements Unbinder {
  private BroadcastRelativedViewHolder target;

  public BroadcastRelativedViewHolder_ViewBinding(BroadcastRelativedViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has a different type.
    target.broadcastIcon = Utils.findRequiredViewAsType(source, R.id.broadcast_icon, "field 'broadcastIcon'", RoundCornerImageView.class);
    target.broadcastName = Utils.findRequiredViewAsType(source, R.id.broadcast_name, "field 'broadcastName'", TextView.class);
  }

  @Override
  public void unbind() {
    BroadcastRelativedViewHolder target = this.target;
    // Because target is cleared right after this check, any repeated unbind call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broadcastIcon = null;
    target.broadcastName = null;
  }
}

/*
 * Connects BlockHeaderListViewHolder's annotated fields to views found by id inside the inflated
 * item. unbind clears them again, and it can succeed only once per binding.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class BlockHeaderListViewHolder_ViewBinding implements Unbinder {
  private BlockHeaderListViewHolder target;

  public BlockHeaderListViewHolder_ViewBinding(BlockHeaderListViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the exception raised when the id is absent or the view has
    // a different type.
    target.blockItemIcon = Utils.findRequiredViewAsType(source, R.id.block_item_icon, "field 'blockItemIcon'", RoundCornerImageView.class);
    target.blockItemName = Utils.findRequiredViewAsType(source, R.id.block_item_name, "field 'blockItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockHeaderListViewHolder target = this.target;
    // A second unbind call lands here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockItemIcon = null;
    target.blockItemName = null;
  }
}

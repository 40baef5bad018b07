/*
 * Finds the holder's two views by id in the inflated layout and assigns them to its fields. unbind
 * clears both fields and the target reference. Because the target is cleared, a second unbind
 * throws instead of silently succeeding.
 */
package com.elnenix.yangfan.ui.module;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.GovEntServiceView;

public class HotAppModuleViewHolder_ViewBinding implements Unbinder {
  private HotAppModuleViewHolder target;

  public HotAppModuleViewHolder_ViewBinding(HotAppModuleViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from the layout or the view is not of the expected
    // type.
    target.menuParent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menuParent'", RelativeLayout.class);
    target.menu_grid = Utils.findRequiredViewAsType(source, R.id.menu_grid, "field 'menu_grid'", GovEntServiceView.class);
  }

  @Override
  public void unbind() {
    HotAppModuleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuParent = null;
    target.menu_grid = null;
  }
}

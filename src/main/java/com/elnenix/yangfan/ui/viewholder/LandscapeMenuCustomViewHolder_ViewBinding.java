/*
 * Looks up three required child views of a source view by id, checks their types and stores them
 * in fields of a LandscapeMenuCustomViewHolder. unbind later sets those fields and the saved
 * holder reference to null.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class LandscapeMenuCustomViewHolder_ViewBinding implements Unbinder {
  private LandscapeMenuCustomViewHolder target;

  public LandscapeMenuCustomViewHolder_ViewBinding(LandscapeMenuCustomViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // that lacks any of these three ids fails here.
    target.menuParent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menuParent'", RelativeLayout.class);
    target.channelblockViewpager = Utils.findRequiredViewAsType(source, R.id.channelblock_viewpager, "field 'channelblockViewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LandscapeMenuCustomViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuParent = null;
    target.channelblockViewpager = null;
    target.indicator = null;
  }
}

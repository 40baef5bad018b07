package com.elnenix.yangfan.ui.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

/**
 * Binds the holder's container, pager and indicator views from the inflated layout. A missing view
 * or wrong type throws while binding, not later.
 */
public class LandscapeMenuModuleViewHolder_ViewBinding implements Unbinder {
  private LandscapeMenuModuleViewHolder target;

  public LandscapeMenuModuleViewHolder_ViewBinding(LandscapeMenuModuleViewHolder target,
      View source) {
    this.target = target;

    target.menuParent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menuParent'", RelativeLayout.class);
    target.channelblockViewpager = Utils.findRequiredViewAsType(source, R.id.channelblock_viewpager, "field 'channelblockViewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LandscapeMenuModuleViewHolder target = this.target;
    // Unbinding works once. A second call throws, and clearing target first stops the holder from
    // being reached through this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuParent = null;
    target.channelblockViewpager = null;
    target.indicator = null;
  }
}

/*
 * Connects MyCommunityActivity to its views: the constructor looks up the tab layout and the pager
 * by id and assigns them to the activity's fields, and unbind sets them back to null. The
 * one-argument constructor searches the window's decor view. unbind works once, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.yangfan.R;

public class MyCommunityActivity_ViewBinding implements Unbinder {
  private MyCommunityActivity target;

  public MyCommunityActivity_ViewBinding(MyCommunityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCommunityActivity_ViewBinding(MyCommunityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of assigning null when the id is missing or the view
    // has another type.
    target.communityTabLayout = Utils.findRequiredViewAsType(source, R.id.community_tab_layout, "field 'communityTabLayout'", SlidingTabLayout.class);
    target.communityViewPager = Utils.findRequiredViewAsType(source, R.id.community_view_pager, "field 'communityViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCommunityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communityTabLayout = null;
    target.communityViewPager = null;
  }
}

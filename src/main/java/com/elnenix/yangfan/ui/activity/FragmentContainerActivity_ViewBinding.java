package com.elnenix.yangfan.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

/**
 * Binds FragmentContainerActivity's three view fields by id and clears them again in unbind. The
 * one-argument constructor searches from the window's decor view, and each lookup throws if its
 * view is absent or of another type.
 */
public class FragmentContainerActivity_ViewBinding implements Unbinder {
  private FragmentContainerActivity target;

  public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FragmentContainerActivity_ViewBinding(FragmentContainerActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.sectionFragment = Utils.findRequiredViewAsType(source, R.id.section_fragment, "field 'sectionFragment'", RelativeLayout.class);
    target.completeBtn = Utils.findRequiredViewAsType(source, R.id.completeBtn, "field 'completeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentContainerActivity target = this.target;
    // unbind may run only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.sectionFragment = null;
    target.completeBtn = null;
  }
}

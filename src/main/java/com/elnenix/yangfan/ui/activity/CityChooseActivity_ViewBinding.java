/*
 * Binds three views of CityChooseActivity's layout into the activity's fields and clears them
 * again on unbind. The one-argument constructor looks the views up in the window's decor view,
 * while the two-argument one searches any given root view. A lookup that finds no view, or a view
 * of the wrong type, throws, so the layout must hold all three ids.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SideLetterBar;

public class CityChooseActivity_ViewBinding implements Unbinder {
  private CityChooseActivity target;

  public CityChooseActivity_ViewBinding(CityChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CityChooseActivity_ViewBinding(CityChooseActivity target, View source) {
    this.target = target;

    target.cityContains = Utils.findRequiredViewAsType(source, R.id.city_contains, "field 'cityContains'", EasyRecyclerView.class);
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tvLetterOverlay'", TextView.class);
  }

  @Override
  public void unbind() {
    CityChooseActivity target = this.target;
    // Unbinding a second time throws instead of passing quietly, because the target reference is
    // dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityContains = null;
    target.sideLetterBar = null;
    target.tvLetterOverlay = null;
  }
}

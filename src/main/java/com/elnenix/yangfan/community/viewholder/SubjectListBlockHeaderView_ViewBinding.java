/*
 * ButterKnife binder for SubjectListBlockHeaderView: the constructor finds the required
 * landscape_view and stores it in landscapeView, and unbind nulls both that field and the target
 * reference.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;

public class SubjectListBlockHeaderView_ViewBinding implements Unbinder {
  private SubjectListBlockHeaderView target;

  public SubjectListBlockHeaderView_ViewBinding(SubjectListBlockHeaderView target, View source) {
    this.target = target;

    // Throws if landscape_view is absent or not an EasyRecyclerView, naming the field in the
    // message.
    target.landscapeView = Utils.findRequiredViewAsType(source, R.id.landscape_view, "field 'landscapeView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectListBlockHeaderView target = this.target;
    // A second unbind fails because the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.landscapeView = null;
  }
}

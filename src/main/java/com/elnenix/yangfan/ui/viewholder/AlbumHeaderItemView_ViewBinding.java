/*
 * Fills the two annotated view fields of AlbumHeaderItemView from an inflated layout and nulls
 * them again on unbind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class AlbumHeaderItemView_ViewBinding implements Unbinder {
  private AlbumHeaderItemView target;

  public AlbumHeaderItemView_ViewBinding(AlbumHeaderItemView target, View source) {
    this.target = target;

    // Fails when the layout lacks the id or the view has another type, so the layout must provide
    // both views.
    target.coverBg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'coverBg'", GlideImageView.class);
    target.albumDesc = Utils.findRequiredViewAsType(source, R.id.album_desc, "field 'albumDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumHeaderItemView target = this.target;
    // Unbind works once; after the target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverBg = null;
    target.albumDesc = null;
  }
}

/*
 * Assigns MediaSectorViewHolder's three view fields from the item view by id and expected type,
 * and nulls them in unbind. It throws when an id is missing or a type does not match, and also
 * when unbind is called a second time.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class MediaSectorViewHolder_ViewBinding implements Unbinder {
  private MediaSectorViewHolder target;

  public MediaSectorViewHolder_ViewBinding(MediaSectorViewHolder target, View source) {
    this.target = target;

    target.mMediaIcon = Utils.findRequiredViewAsType(source, R.id.media_icon, "field 'mMediaIcon'", RoundCornerImageView.class);
    target.mMediaName = Utils.findRequiredViewAsType(source, R.id.media_name, "field 'mMediaName'", TextView.class);
    target.mMediaSelectIcon = Utils.findRequiredViewAsType(source, R.id.media_select_icon, "field 'mMediaSelectIcon'", BImageView.class);
  }

  @Override
  public void unbind() {
    // target acts as the "still bound" marker. It is cleared before the fields are nulled, so any
    // later call fails fast.
    MediaSectorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaIcon = null;
    target.mMediaName = null;
    target.mMediaSelectIcon = null;
  }
}

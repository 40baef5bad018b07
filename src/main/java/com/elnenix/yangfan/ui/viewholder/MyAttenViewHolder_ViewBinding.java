/*
 * Connects MyAttenViewHolder's five view fields to the views in a given row by id, and later
 * releases them. The constructor looks up each id in source and throws if a view is missing or of
 * the wrong type. unbind clears the fields and may run only once, since a second call throws
 * IllegalStateException.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class MyAttenViewHolder_ViewBinding implements Unbinder {
  private MyAttenViewHolder target;

  public MyAttenViewHolder_ViewBinding(MyAttenViewHolder target, View source) {
    this.target = target;

    target.channelIcon = Utils.findRequiredViewAsType(source, R.id.channel_icon, "field 'channelIcon'", RoundCornerImageView.class);
    target.channlName = Utils.findRequiredViewAsType(source, R.id.channl_name, "field 'channlName'", VariableSizeTextView.class);
    target.channlScripe = Utils.findRequiredViewAsType(source, R.id.channl_scripe, "field 'channlScripe'", TextView.class);
    target.hasSubscripe = Utils.findRequiredViewAsType(source, R.id.has_subscripe, "field 'hasSubscripe'", TextView.class);
    target.channel = Utils.findRequiredViewAsType(source, R.id.channel, "field 'channel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyAttenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind is stopped by the check above
    // instead of silently repeating.
    this.target = null;

    target.channelIcon = null;
    target.channlName = null;
    target.channlScripe = null;
    target.hasSubscripe = null;
    target.channel = null;
  }
}

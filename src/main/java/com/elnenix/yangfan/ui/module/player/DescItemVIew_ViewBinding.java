/*
 * Looks up the audio_desc view in the source view and stores it in the target's audioDesc field as
 * an AppWebLayout; unbind clears that field and the held target.
 */
package com.elnenix.yangfan.ui.module.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

public class DescItemVIew_ViewBinding implements Unbinder {
  private DescItemVIew target;

  public DescItemVIew_ViewBinding(DescItemVIew target, View source) {
    this.target = target;

    target.audioDesc = Utils.findRequiredViewAsType(source, R.id.audio_desc, "field 'audioDesc'", AppWebLayout.class);
  }

  @Override
  public void unbind() {
    DescItemVIew target = this.target;
    // A second unbind fails here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioDesc = null;
  }
}

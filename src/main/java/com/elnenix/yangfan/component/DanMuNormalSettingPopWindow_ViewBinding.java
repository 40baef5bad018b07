/*
 * Connects DanMuNormalSettingPopWindow to its inflated layout: the constructor looks up each
 * required view id in source, casts it and assigns it straight to the target's package-private
 * fields. It also attaches debounced click listeners to the three location rows, each forwarding
 * to onViewClicked. unbind reverses all of this: it nulls the fields, detaches the listeners and
 * forgets the target. Once unbound, the binding cannot be used again.
 */
package com.elnenix.yangfan.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class DanMuNormalSettingPopWindow_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; it doubles as the flag for whether the bindings are still active.
   */
  private DanMuNormalSettingPopWindow target;

  /**
   * The three clickable location rows are kept only so that unbind can remove their listeners.
   */
  private View view7f090589;
  private View view7f090585;
  private View view7f090582;

  public DanMuNormalSettingPopWindow_ViewBinding(final DanMuNormalSettingPopWindow target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field, rather than assigning null,
    // when an id is absent or has the wrong type.
    target.seekBarAlpha = Utils.findRequiredViewAsType(source, R.id.seekBar_alpha, "field 'seekBarAlpha'", SeekBar.class);
    target.alphaTxt = Utils.findRequiredViewAsType(source, R.id.alpha_txt, "field 'alphaTxt'", TextView.class);
    target.seekBarSize = Utils.findRequiredViewAsType(source, R.id.seekBar_size, "field 'seekBarSize'", SeekBar.class);
    target.sizeTxt = Utils.findRequiredViewAsType(source, R.id.size_txt, "field 'sizeTxt'", TextView.class);
    target.seekBarCol = Utils.findRequiredViewAsType(source, R.id.seekBar_col, "field 'seekBarCol'", SeekBar.class);
    target.colTxt = Utils.findRequiredViewAsType(source, R.id.col_txt, "field 'colTxt'", TextView.class);
    target.seekBarSpeed = Utils.findRequiredViewAsType(source, R.id.seekBar_speed, "field 'seekBarSpeed'", SeekBar.class);
    target.speedTxt = Utils.findRequiredViewAsType(source, R.id.speed_txt, "field 'speedTxt'", TextView.class);
    target.locationTopIcon = Utils.findRequiredViewAsType(source, R.id.location_top_icon, "field 'locationTopIcon'", ImageView.class);
    target.locationTopTxt = Utils.findRequiredViewAsType(source, R.id.location_top_txt, "field 'locationTopTxt'", TextView.class);
    target.locationBottomIcon = Utils.findRequiredViewAsType(source, R.id.location_bottom_icon, "field 'locationBottomIcon'", ImageView.class);
    target.locationBottomTxt = Utils.findRequiredViewAsType(source, R.id.location_bottom_txt, "field 'locationBottomTxt'", TextView.class);
    target.locationAllIcon = Utils.findRequiredViewAsType(source, R.id.location_all_icon, "field 'locationAllIcon'", ImageView.class);
    target.locationAllTxt = Utils.findRequiredViewAsType(source, R.id.location_all_txt, "field 'locationAllTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_top, "method 'onViewClicked'");
    view7f090589 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a row calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_bottom, "method 'onViewClicked'");
    view7f090585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_all, "method 'onViewClicked'");
    view7f090582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the fields can still be reset
    // through it below.
    DanMuNormalSettingPopWindow target = this.target;
    // A second unbind lands here, because the field was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarAlpha = null;
    target.alphaTxt = null;
    target.seekBarSize = null;
    target.sizeTxt = null;
    target.seekBarCol = null;
    target.colTxt = null;
    target.seekBarSpeed = null;
    target.speedTxt = null;
    target.locationTopIcon = null;
    target.locationTopTxt = null;
    target.locationBottomIcon = null;
    target.locationBottomTxt = null;
    target.locationAllIcon = null;
    target.locationAllTxt = null;

    // Removing the listeners drops their references to the target, so the layout no longer holds
    // the popup.
    view7f090589.setOnClickListener(null);
    view7f090589 = null;
    view7f090585.setOnClickListener(null);
    view7f090585 = null;
    view7f090582.setOnClickListener(null);
    view7f090582 = null;
  }
}

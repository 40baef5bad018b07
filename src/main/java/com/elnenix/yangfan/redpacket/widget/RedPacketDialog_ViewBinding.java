/*
 * Connects RedPacketDialog to its inflated layout. The constructor looks up six views by id,
 * stores them in the dialog's fields, and attaches debounced click listeners to the close, open
 * and look views, all routed to onViewClicked. It keeps its own references to those three
 * clickable views so unbind can detach their listeners. unbind then clears every field and the
 * target, which makes any second call fail.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class RedPacketDialog_ViewBinding implements Unbinder {
  private RedPacketDialog target;

  private View redpacketCloseIvView;

  private View redpacketOpenOnView;

  private View redpacketLookView;

  @UiThread
  public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the inflated layout, using the
    // description string to name the field and method in the message. castView then checks that
    // the view has the expected type.
    view = Utils.findRequiredView(source, R.id.redpacket_close_iv, "field 'redpacketCloseIv' and method 'onViewClicked'");
    target.redpacketCloseIv = Utils.castView(view, R.id.redpacket_close_iv, "field 'redpacketCloseIv'", ImageView.class);
    redpacketCloseIvView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap on open reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and type-checked in one call and get no listener.
    target.redpacketIcon = Utils.findRequiredViewAsType(source, R.id.redpacket_icon, "field 'redpacketIcon'", RoundCornerImageView.class);
    target.redpacketNickname = Utils.findRequiredViewAsType(source, R.id.redpacket_nickname, "field 'redpacketNickname'", TextView.class);
    target.redpacketBless = Utils.findRequiredViewAsType(source, R.id.redpacket_bless, "field 'redpacketBless'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redpacket_open_on, "field 'redpacketOpenOn' and method 'onViewClicked'");
    target.redpacketOpenOn = Utils.castView(view, R.id.redpacket_open_on, "field 'redpacketOpenOn'", OpenRedPacketView.class);
    redpacketOpenOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redpacket_look, "field 'redpacketLook' and method 'onViewClicked'");
    target.redpacketLook = Utils.castView(view, R.id.redpacket_look, "field 'redpacketLook'", TextView.class);
    redpacketLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDialog target = this.target;
    // Because target is nulled before the fields are cleared, unbind is single-use and a repeated
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redpacketCloseIv = null;
    target.redpacketIcon = null;
    target.redpacketNickname = null;
    target.redpacketBless = null;
    target.redpacketOpenOn = null;
    target.redpacketLook = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listeners, which capture target.
    redpacketCloseIvView.setOnClickListener(null);
    redpacketCloseIvView = null;
    redpacketOpenOnView.setOnClickListener(null);
    redpacketOpenOnView = null;
    redpacketLookView.setOnClickListener(null);
    redpacketLookView = null;
  }
}

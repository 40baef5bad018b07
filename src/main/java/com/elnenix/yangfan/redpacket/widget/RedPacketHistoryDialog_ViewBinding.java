/*
 * Binds RedPacketHistoryDialog to its layout. The back image gets a debounced click listener
 * routed to onViewClicked, and the RecyclerView is stored without a listener. unbind clears both
 * fields, removes the listener and drops the target, so any later unbind throws
 * IllegalStateException.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class RedPacketHistoryDialog_ViewBinding implements Unbinder {
  private RedPacketHistoryDialog target;

  private View getRedpacketBackView;

  @UiThread
  public RedPacketHistoryDialog_ViewBinding(final RedPacketHistoryDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws at bind time, with the quoted field name in the
    // message, rather than failing later on a null field.
    view = Utils.findRequiredView(source, R.id.get_redpacket_back, "field 'getRedpacketBack' and method 'onViewClicked'");
    target.getRedpacketBack = Utils.castView(view, R.id.get_redpacket_back, "field 'getRedpacketBack'", ImageView.class);
    getRedpacketBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.getRedpacketUserList = Utils.findRequiredViewAsType(source, R.id.get_redpacket_user_list, "field 'getRedpacketUserList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketHistoryDialog target = this.target;
    // Clearing target before the fields makes this single-use, matching the one bind per view
    // creation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getRedpacketBack = null;
    target.getRedpacketUserList = null;

    getRedpacketBackView.setOnClickListener(null);
    getRedpacketBackView = null;
  }
}

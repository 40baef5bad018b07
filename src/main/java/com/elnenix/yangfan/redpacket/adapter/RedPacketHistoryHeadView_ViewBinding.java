/*
 * Connects RedPacketHistoryHeadView's annotated fields to views in its inflated layout and wires
 * the account link's click to onViewClicked. The constructor looks up each view by id and throws
 * if a required view is missing or has the wrong type. It also keeps the clickable view so that
 * unbind can detach its listener. unbind clears every field and the listener, and can run only
 * once.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.component.CollapsibleTextView;
import com.elnenix.yangfan.R;

public class RedPacketHistoryHeadView_ViewBinding implements Unbinder {
  private RedPacketHistoryHeadView target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131297208;

  @UiThread
  public RedPacketHistoryHeadView_ViewBinding(final RedPacketHistoryHeadView target,
      View source) {
    this.target = target;

    View view;
    target.getRedpacketBless = Utils.findRequiredViewAsType(source, R.id.get_redpacket_bless, "field 'getRedpacketBless'", CollapsibleTextView.class);
    target.getRedpacketMoneyPrefix = Utils.findRequiredViewAsType(source, R.id.get_redpacket_money_prefix, "field 'getRedpacketMoneyPrefix'", TextView.class);
    target.getRedpacketMoneyNum = Utils.findRequiredViewAsType(source, R.id.get_redpacket_money_num, "field 'getRedpacketMoneyNum'", TextView.class);
    target.getRedpacketMoney = Utils.findRequiredViewAsType(source, R.id.get_redpacket_money, "field 'getRedpacketMoney'", LinearLayout.class);
    // Looked up once and then cast, because the same view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.get_redpacket_account, "field 'getRedpacketAccount' and method 'onViewClicked'");
    target.getRedpacketAccount = Utils.castView(view, R.id.get_redpacket_account, "field 'getRedpacketAccount'", TextView.class);
    view2131297208 = view;
    // DebouncingOnClickListener ignores a tap that follows too closely on the previous one, so a
    // double tap does not open the balance screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.getRedpacketIcon = Utils.findRequiredViewAsType(source, R.id.get_redpacket_icon, "field 'getRedpacketIcon'", RoundCornerImageView.class);
    target.getRedpacketNickname = Utils.findRequiredViewAsType(source, R.id.get_redpacket_nickname, "field 'getRedpacketNickname'", TextView.class);
    target.getRedpacketOpenNum = Utils.findRequiredViewAsType(source, R.id.get_redpacket_open_num, "field 'getRedpacketOpenNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketHistoryHeadView target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getRedpacketBless = null;
    target.getRedpacketMoneyPrefix = null;
    target.getRedpacketMoneyNum = null;
    target.getRedpacketMoney = null;
    target.getRedpacketAccount = null;
    target.getRedpacketIcon = null;
    target.getRedpacketNickname = null;
    target.getRedpacketOpenNum = null;

    // Removing the listener drops its reference to target.
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
  }
}

/*
 * Binds SendRedPacketDialog's layout views to its fields and its click handler. The constructor
 * looks up each view by id, casts it to the field's type and assigns it. The back and send views
 * also get a listener forwarding to onViewClicked and are kept, so that unbind can detach them.
 * unbind clears all of this and may run only once.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class SendRedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, so a null target means the bindings are already gone.
   */
  private SendRedPacketDialog target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View dialogBackView;

  private View dialogPacketSendMoneyView;

  public SendRedPacketDialog_ViewBinding(SendRedPacketDialog target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.dialog_back, "field 'dialogBack' and method 'onViewClicked'");
    target.dialogBack = Utils.castView(view, R.id.dialog_back, "field 'dialogBack'", ImageView.class);
    dialogBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, then calls
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click binding need only the lookup and cast, done in one step.
    target.dialogRuleToast = Utils.findRequiredViewAsType(source, R.id.dialog_rule_toast, "field 'dialogRuleToast'", TextView.class);
    target.dialogTotalMoney = Utils.findRequiredViewAsType(source, R.id.dialog_total_money, "field 'dialogTotalMoney'", TextView.class);
    target.dialogMoneyEt = Utils.findRequiredViewAsType(source, R.id.dialog_money_et, "field 'dialogMoneyEt'", EditText.class);
    target.dialogTotalMoneySuffix = Utils.findRequiredViewAsType(source, R.id.dialog_total_money_suffix, "field 'dialogTotalMoneySuffix'", TextView.class);
    target.dialogPacketNum = Utils.findRequiredViewAsType(source, R.id.dialog_packet_num, "field 'dialogPacketNum'", TextView.class);
    target.dialogPacketNumEt = Utils.findRequiredViewAsType(source, R.id.dialog_packet_num_et, "field 'dialogPacketNumEt'", EditText.class);
    target.dialogPacketNumSuffix = Utils.findRequiredViewAsType(source, R.id.dialog_packet_num_suffix, "field 'dialogPacketNumSuffix'", TextView.class);
    target.dialogPacketBless = Utils.findRequiredViewAsType(source, R.id.dialog_packet_bless, "field 'dialogPacketBless'", EditText.class);
    target.dialogPacketMoney = Utils.findRequiredViewAsType(source, R.id.dialog_packet_money, "field 'dialogPacketMoney'", TextView.class);
    // Setting the listener makes the send view clickable; SendRedPacketDialog.initView turns that
    // off afterwards.
    view = Utils.findRequiredView(source, R.id.dialog_packet_send_money, "field 'dialogPacketSendMoney' and method 'onViewClicked'");
    target.dialogPacketSendMoney = Utils.castView(view, R.id.dialog_packet_send_money, "field 'dialogPacketSendMoney'", TextView.class);
    dialogPacketSendMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedPacketDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the destroyed views.
    target.dialogBack = null;
    target.dialogRuleToast = null;
    target.dialogTotalMoney = null;
    target.dialogMoneyEt = null;
    target.dialogTotalMoneySuffix = null;
    target.dialogPacketNum = null;
    target.dialogPacketNumEt = null;
    target.dialogPacketNumSuffix = null;
    target.dialogPacketBless = null;
    target.dialogPacketMoney = null;
    target.dialogPacketSendMoney = null;

    // The listeners come off the stored views, which are still held here even though the fields
    // are null.
    dialogBackView.setOnClickListener(null);
    dialogBackView = null;
    dialogPacketSendMoneyView.setOnClickListener(null);
    dialogPacketSendMoneyView = null;
  }
}

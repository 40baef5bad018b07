/*
 * Looks up the five record-row views by id and assigns them to RedPacketHistoryItem's annotated
 * fields, throwing if any is missing or has the wrong type. unbind nulls those fields and the
 * stored target; no click handling is wired here.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class RedPacketHistoryItem_ViewBinding implements Unbinder {
  private RedPacketHistoryItem target;

  @UiThread
  public RedPacketHistoryItem_ViewBinding(RedPacketHistoryItem target, View source) {
    this.target = target;

    target.itemUserIcon = Utils.findRequiredViewAsType(source, R.id.item_user_icon, "field 'itemUserIcon'", RoundCornerImageView.class);
    target.itemUserNickname = Utils.findRequiredViewAsType(source, R.id.item_user_nickname, "field 'itemUserNickname'", TextView.class);
    target.itemUserTime = Utils.findRequiredViewAsType(source, R.id.item_user_time, "field 'itemUserTime'", TextView.class);
    target.itemUserMoney = Utils.findRequiredViewAsType(source, R.id.item_user_money, "field 'itemUserMoney'", TextView.class);
    target.itemUserGetMost = Utils.findRequiredViewAsType(source, R.id.item_user_get_most, "field 'itemUserGetMost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketHistoryItem target = this.target;
    // unbind works only once: a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemUserIcon = null;
    target.itemUserNickname = null;
    target.itemUserTime = null;
    target.itemUserMoney = null;
    target.itemUserGetMost = null;
  }
}

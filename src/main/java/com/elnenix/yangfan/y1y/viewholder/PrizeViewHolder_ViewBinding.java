/*
 * Connects PrizeViewHolder's annotated fields to the views in its inflated item layout and later
 * disconnects them. The constructor looks up each id under the given root and assigns it to the
 * matching field. unbind nulls the same fields. The target is held between the two calls, and
 * unbind may succeed only once.
 */
package com.elnenix.yangfan.y1y.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.elnenix.yangfan.R;

public class PrizeViewHolder_ViewBinding implements Unbinder {
  private PrizeViewHolder target;

  /**
   * Utils.findRequiredViewAsType fails if an id is absent or its view has another type, and names
   * the field in the message, so layout ids and field types must match. prizeTicketDash is a plain
   * View, so it uses findRequiredView with no cast.
   */
  public PrizeViewHolder_ViewBinding(PrizeViewHolder target, View source) {
    this.target = target;

    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", BImageView.class);
    target.prizePrefix = Utils.findRequiredViewAsType(source, R.id.prize_prefix, "field 'prizePrefix'", TextView.class);
    target.prizeMoney = Utils.findRequiredViewAsType(source, R.id.prize_money, "field 'prizeMoney'", TextView.class);
    target.prizeSuffix = Utils.findRequiredViewAsType(source, R.id.prize_suffix, "field 'prizeSuffix'", TextView.class);
    target.prizeTxt = Utils.findRequiredViewAsType(source, R.id.prize_txt, "field 'prizeTxt'", LinearLayout.class);
    target.prizePic = Utils.findRequiredViewAsType(source, R.id.prize_pic, "field 'prizePic'", ImageView.class);
    target.prizeTicketLeft = Utils.findRequiredViewAsType(source, R.id.prize_ticket_left, "field 'prizeTicketLeft'", RelativeLayout.class);
    target.prizeTicketDash = Utils.findRequiredView(source, R.id.prize_ticket_dash, "field 'prizeTicketDash'");
    target.prizeTicketTitle = Utils.findRequiredViewAsType(source, R.id.prize_ticket_title, "field 'prizeTicketTitle'", TextView.class);
    target.prizeTicketDesc = Utils.findRequiredViewAsType(source, R.id.prize_ticket_desc, "field 'prizeTicketDesc'", TextView.class);
    target.prizeTicketType = Utils.findRequiredViewAsType(source, R.id.prize_ticket_type, "field 'prizeTicketType'", TextView.class);
    target.prizeState = Utils.findRequiredViewAsType(source, R.id.prize_state, "field 'prizeState'", ImageView.class);
    target.prizeTime = Utils.findRequiredViewAsType(source, R.id.prize_time, "field 'prizeTime'", TextView.class);
    target.prizeTicket = Utils.findRequiredViewAsType(source, R.id.prize_ticket, "field 'prizeTicket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrizeViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so each binding
    // supports at most one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above fail on any later call. Afterwards,
    // PrizeViewHolder code meets null fields; only formatMoneyTextSize checks for that, on
    // prizeMoney.
    this.target = null;

    target.imgSelect = null;
    target.prizePrefix = null;
    target.prizeMoney = null;
    target.prizeSuffix = null;
    target.prizeTxt = null;
    target.prizePic = null;
    target.prizeTicketLeft = null;
    target.prizeTicketDash = null;
    target.prizeTicketTitle = null;
    target.prizeTicketDesc = null;
    target.prizeTicketType = null;
    target.prizeState = null;
    target.prizeTime = null;
    target.prizeTicket = null;
  }
}

/*
 * Binds one prize record to a ticket-shaped list row. The constructor inflates the item layout,
 * and ButterKnife fills the @BindView fields. setData then runs showPrizeByType, which resets the
 * optional parts and picks a background, type icon and label from the wares type. It also fills
 * the amount, picture and validity text through formatMoneyTextSize, formatExpiryDate and
 * formatDate. The selection icon is kept out of this path and changes only through
 * changeSelectState.
 */
package com.elnenix.yangfan.y1y.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.y1y.bean.PrizesBean;
import com.elnenix.yangfan.y1y.constant.ActionConstant;

/**
 * 票券ViewHolder
 *
 */

public class PrizeViewHolder extends BaseViewHolder<PrizesBean> {
    @BindView(R.id.img_select)
    BImageView imgSelect;
    @BindView(R.id.prize_prefix)
    TextView prizePrefix;
    @BindView(R.id.prize_money)
    TextView prizeMoney;
    @BindView(R.id.prize_suffix)
    TextView prizeSuffix;
    @BindView(R.id.prize_txt)
    LinearLayout prizeTxt;
    @BindView(R.id.prize_pic)
    ImageView prizePic;
    @BindView(R.id.prize_ticket_left)
    RelativeLayout prizeTicketLeft;
    @BindView(R.id.prize_ticket_dash)
    View prizeTicketDash;
    @BindView(R.id.prize_ticket_title)
    TextView prizeTicketTitle;
    @BindView(R.id.prize_ticket_desc)
    TextView prizeTicketDesc;
    @BindView(R.id.prize_ticket_type)
    TextView prizeTicketType;
    @BindView(R.id.prize_state)
    ImageView prizeState;
    @BindView(R.id.prize_time)
    TextView prizeTime;
    @BindView(R.id.prize_ticket)
    LinearLayout prizeTicket;

    /**
     * The base class inflates R.layout.view_prize_ticket_item into itemView, and ButterKnife.bind
     * then fills the fields from it. The fields are null until bind runs, so no view may be
     * touched before that line.
     */
    public PrizeViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_prize_ticket_item);
        ButterKnife.bind(this, itemView);
    }


    /**
     * Runs for each item the row shows, including when a recycled holder receives a new item. It
     * restyles only through showPrizeByType and leaves imgSelect as it was.
     */
    @Override
    public void setData(PrizesBean item) {
        super.setData(item);
        showPrizeByType(item);
    }

    /**
     * 根据奖品类型，更改票券显示样式
     * @param prizesBean 奖品信息
     */
    private void showPrizeByType(PrizesBean prizesBean) {
        // Every branch of the switch, default included, assigns res, so setBackgroundResource
        // after the switch always gets a drawable.
        int res;
        // Hide the prefix, suffix, text block, picture and expiry date first. The holder is recycled, so a part
        // shown for the previous item's type would otherwise stay visible.
        prizePrefix.setVisibility(View.GONE);
        prizeSuffix.setVisibility(View.GONE);
        prizeTxt.setVisibility(View.GONE);
        prizePic.setVisibility(View.GONE);
        prizeTime.setVisibility(View.GONE);
        // The wares type selects one of five styles, and any other value falls to default.
        switch (prizesBean.getWaresType()) {//商品类型：1-现金；2-实物；3-虚拟；4-优惠券；5-折扣
            // Cash shows the yuan prefix and the amount formatted by CommonUtil.formatFen2Yuan.
            // Unlike the virtual, coupon and discount branches, it never fills prizeTime, so the
            // validity line stays hidden from the reset above.
            case ActionConstant.PRIZE_TYPE_CASH://现金
                res = R.drawable.prize_cash;
                prizePrefix.setText(R.string.prize_yuan);
                prizePrefix.setVisibility(View.VISIBLE);
                prizeTxt.setVisibility(View.VISIBLE);
                String prizeMoneyTemp = CommonUtil.formatFen2Yuan(prizesBean.getMoney());
                prizeMoney.setText(prizeMoneyTemp);
                // The formatted string, not the raw number, is measured here, so the font size
                // follows the text that is actually displayed.
                formatMoneyTextSize(prizeMoneyTemp);
                prizeMoney.setVisibility(View.VISIBLE);
                prizeTicketType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.prize_icon_cash),null,null,null);
                prizeTicketType.setText(R.string.prize_type_cash);
                break;
            // Physical goods show a cover image and a validity period instead of an amount, so the
            // prefix and text block stay hidden.
            case ActionConstant.PRIZE_TYPE_ENTITY://实物
                res = R.drawable.prize_entity;
                prizePic.setVisibility(View.VISIBLE);
                // The same default icon is used as placeholder and error image, so a missing or
                // failed cover still shows a picture.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.entity_default_icon).error(R.drawable.entity_default_icon);
                // Loading into prizePic replaces any earlier Glide request for that ImageView, so
                // a slow load started for the holder's previous item does not land on this row.
                Glide.with(getContext()).asBitmap().load(prizesBean.getCover()).apply(options).into(prizePic);
                prizeTicketType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.prize_icon_entity),null,null,null);
                prizeTicketType.setText(R.string.prize_type_entity);
                prizeTime.setText(formatExpiryDate(prizesBean.getBeginTime(),prizesBean.getEndTime()));
                prizeTime.setVisibility(View.VISIBLE);
                break;
            // Virtual prizes use the same layout as coupons (yuan prefix, formatted amount,
            // validity period) and differ only in background, icon and label.
            case ActionConstant.PRIZE_TYPE_VIRTUAL://虚拟
                res = R.drawable.prize_virtual;
                prizePrefix.setText(R.string.prize_yuan);
                prizePrefix.setVisibility(View.VISIBLE);
                prizeTxt.setVisibility(View.VISIBLE);
                String prizeVirtualTemp = CommonUtil.formatFen2Yuan(prizesBean.getMoney());
                prizeMoney.setText(prizeVirtualTemp);
                formatMoneyTextSize(prizeVirtualTemp);
                prizeMoney.setVisibility(View.VISIBLE);
                prizeTicketType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.prize_icon_virtual),null,null,null);
                prizeTicketType.setText(R.string.prize_type_virtual);
                prizeTime.setText(formatExpiryDate(prizesBean.getBeginTime(),prizesBean.getEndTime()));
                prizeTime.setVisibility(View.VISIBLE);
                break;
            case ActionConstant.PRIZE_TYPE_COUPON://优惠券
                res = R.drawable.prize_coupon;
                prizePrefix.setText(R.string.prize_yuan);
                prizePrefix.setVisibility(View.VISIBLE);
                prizeTxt.setVisibility(View.VISIBLE);
                String prizeCouponTemp = CommonUtil.formatFen2Yuan(prizesBean.getMoney());
                prizeMoney.setText(prizeCouponTemp);
                formatMoneyTextSize(prizeCouponTemp);
                prizeMoney.setVisibility(View.VISIBLE);
                prizeTicketType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.prize_icon_coupon),null,null,null);
                prizeTicketType.setText(R.string.prize_type_coupon);
                prizeTime.setText(formatExpiryDate(prizesBean.getBeginTime(),prizesBean.getEndTime()));
                prizeTime.setVisibility(View.VISIBLE);
                break;
            // Discount puts its unit after the number through prizeSuffix instead of using the
            // yuan prefix. It formats money with CommonUtil.formatDiscount rather than
            // formatFen2Yuan.
            case ActionConstant.PRIZE_TYPE_DISCOUNT://折扣
                res = R.drawable.prize_discount;
                prizeSuffix.setText(R.string.prize_discount);
                prizeSuffix.setVisibility(View.VISIBLE);
                prizeTxt.setVisibility(View.VISIBLE);
                //折扣按专用格式显示
                String prizeDiscountTemp = CommonUtil.formatDiscount(prizesBean.getMoney());
                prizeMoney.setText(prizeDiscountTemp);
                formatMoneyTextSize(prizeDiscountTemp);
                prizeMoney.setVisibility(View.VISIBLE);
                prizeTicketType.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.prize_icon_discount),null,null,null);
                prizeTicketType.setText(R.string.prize_type_discount);
                prizeTime.setText(formatExpiryDate(prizesBean.getBeginTime(),prizesBean.getEndTime()));
                prizeTime.setVisibility(View.VISIBLE);
                break;
            // For an unknown type, the prefix, suffix, text block, picture and date all stay
            // hidden from the reset at the top.
            default:
                KLog.e("unkonwn type :" + prizesBean.getWaresType());
                res = R.drawable.prize_expire; //未知类型使用过期样式
                break;
        }
        // The background is applied once after the switch, so each branch only has to choose it.
        prizeTicket.setBackgroundResource(res);
        KLog.d("prizesBean.getWaresName() is " + prizesBean.getWaresName() + " prizesBean.getWaresInfo() is " + prizesBean.getWaresInfo() + " prizesBean.getNote() is " + prizesBean.getNote());
        // Title and description are set for every type, including unknown ones.
        prizeTicketTitle.setText(prizesBean.getWaresName());
        // TextUtils.isEmpty treats null and "" alike. The note is shown whenever specsValue is
        // missing or empty, and a non-empty specsValue takes precedence.
        if (TextUtils.isEmpty(prizesBean.getSpecsValue())) {
            prizeTicketDesc.setText(prizesBean.getNote());
        }else {
            prizeTicketDesc.setText(prizesBean.getSpecsValue());
        }
    }

    /**
     * 奖品有效期，时间格式为：yyyy-MM-dd HH:mm
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @return 时间段
     */
    private String formatExpiryDate(String beginTime,String endTime) {
        // Both bounds go through formatDate and are then passed, begin first, as the two arguments
        // of the prize_expiry_date format string.
        String befinDateStr = formatDate(beginTime);
        String endDateStr = formatDate(endTime);
        return String.format(getContext().getString(R.string.prize_expiry_date), befinDateStr, endDateStr);
    }

    /**
     * 格式化日期
     * @param date 输入格式为：yyyyMMddHHmmss
     * @return 输出格式为：yyyy-MM-dd HH:mm
     */
    private String formatDate(String date) {
        // Converts a 14-character yyyyMMddHHmmss stamp to yyyy-MM-dd HH:mm, dropping the seconds.
        // Parsing and its failure handling are left to DateUtil.
        return DateUtil.getNewFormatDateString(date,"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
    }

    /**
     * 格式化金额字号
     * @param money 票券金额
     */
    private void formatMoneyTextSize(String money) {
        // Returns without resizing for empty text. It also returns when prizeMoney is null, as it
        // is after PrizeViewHolder_ViewBinding.unbind clears the fields.
        if(TextUtils.isEmpty(money) || prizeMoney == null) {
            return;
        }

        int length = money.length();
        int size;
        // The thresholds count characters, decimal point included. For example, "9.9" (3) gets the
        // big size, "99.99" (5) the middle size, and "100.00" (6) or longer the small size.
        if(length < 4) {
            size = getContext().getResources().getDimensionPixelSize(R.dimen.woid_size_big);
        } else if(length < 6) {
            size = getContext().getResources().getDimensionPixelSize(R.dimen.woid_size_middle);
        } else {
            size = getContext().getResources().getDimensionPixelSize(R.dimen.woid_size_small);
        }

        // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels. The
        // one-argument setTextSize treats its value as sp and would scale it a second time.
        prizeMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 改变选择状态
     * @param isSelect true表示选中，false取消选中
     */
    public void changeSelectState(boolean isSelect) {
        // setData never touches imgSelect, so on a recycled holder the icon keeps its last state
        // until this method is called again.
        imgSelect.setImageResource(isSelect ? R.drawable.ic_select_on : R.drawable.ic_select_off);
    }
}

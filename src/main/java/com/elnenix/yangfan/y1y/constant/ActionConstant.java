/*
 * Holds plain int codes grouped by the Chinese comments above each block: notification action
 * types, prize types, activity status, goods status, an identity-auth flag and a phone-restriction
 * flag. PrizeViewHolder switches on the prize-type codes to pick a ticket style and sends any
 * other value to its expired-style default.
 */
package com.elnenix.yangfan.y1y.constant;

/**
 * Groups reuse small integers, so values overlap across groups; for example, 1 is both
 * ACTION_Y1Y_JOIN_TYPE and PRIZE_TYPE_CASH. Compare a value only against constants from its own
 * group.
 */
public class ActionConstant {

    /** 接口通知推送类型*/
    public static final int ACTION_Y1Y_JOIN_TYPE = 1;
    public static final int ACTION_Y1Y_OPEN_NEW_PAGE = 2;
    public static final int ACTION_Y1Y_SHARE_INFO = 3;
    public static final int ACTION_CREDITS_NOTIFY = 4;
    public static final int ACTION_TOKEN_INVALID_NOTIFY = 5;
    /** 通知关闭页面  */
    public static final int ACTION_CLOSE_PAGE_NOTIFY = 6;

    /** 商品类型：1-现金；2-实物；3-虚拟；4-优惠券；5-折扣*/
    public static final int PRIZE_TYPE_CASH = 1;
    public static final int PRIZE_TYPE_ENTITY = 2;
    public static final int PRIZE_TYPE_VIRTUAL = 3;
    public static final int PRIZE_TYPE_COUPON = 4;
    public static final int PRIZE_TYPE_DISCOUNT = 5;

    /**
     * 活动状态
     */
    public static final int ACTION_NOT_START = 0;
    public static final int ACTION_IS_BEGIN = 1;
    public static final int ACTION_HAS_OVER = 2;

    /**
     * 商品状态
     */
    public static final int GOOD_STATE_UNUSE = 0;
    public static final int GOOD_STATE_REFUNDING = 1;
    public static final int GOOD_STATE_REFUNDED = 2;
    public static final int GOOD_STATE_USED = 3;

    /**
     * 是否认证过
     */
    public static final int IDENTITY_DEFAULT = 0;
    public static final int IDENTITY_AUTH = 1;

    /**
     * 是否限制手机号
     */
    public static final int PHONE_NO_RESTRICT = 0;
    public static final int PHONE_RESTRICT = 1;
}

/*
 * Integer prize kind codes, from 0 for none up to 5, each kind named in its comment.
 */
package com.elnenix.yangfan.interactive.shakeLottery.constant;

public class PrizeType {
    public static final int NONE = 0;
    public static final int CASH = 1;//现金
    public static final int INKIND_GOODS = 2;//实物
    public static final int VIRTUAL_GOODS = 3;//虚拟奖品
    public static final int COUPON = 4;//优惠券
    public static final int DISCOUNT = 5;//优惠
}

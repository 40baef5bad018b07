/*
 * Holds -1, the remaining-shake count that means no limit.
 */
package com.elnenix.yangfan.interactive.shakeLottery.constant;

public class ShakeConstant {
    public static int SHAKE_TIME_NO_LIMIT=-1;
}

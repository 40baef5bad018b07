/*
 * Callback contract for user actions in the player: praise and subscribe take a set flag, while
 * reward, charge, the three share targets and opening the channel take none.
 */
package com.elnenix.yangfan.ui.module.player;

public interface OnUserOperateCallBack {

    /**点赞*/
    abstract void doPraise(boolean isSet);

    /**打赏*/
    abstract void doReward();

    /**充值*/
    abstract void doCharge();

    /**分享至微信*/
    abstract void shareToWC();
    /**分享至朋友圈*/
    abstract void shareToPYQ();
    /**分享至微博*/
    abstract void shareToWB();


    // 订阅
    abstract void doSubscribe(boolean isSet);

    // 打开频道详情页
    abstract void doOpenChannel();

}

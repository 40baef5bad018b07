/*
 * Button callbacks raised by the red envelope state views; RedEnvelopeDialog implements them to
 * grab, show prizes, close or retry.
 */
package com.elnenix.yangfan.interactive.redenvelope;

public interface OnRedEnvelopeClickListener
{
    /**
     * 抢红包按钮
     */
    void onGrabPrize();


    /**
     * 查看福利按钮
     */
    void onViewPrize(int prizeType);

    /**
     * 去绑定按钮
     */
    void onBindPrize();

    /**
     * 关闭图标
     */
    void onClose();

    /**
     * 再来一次
     */
    void onOnceMore();
}

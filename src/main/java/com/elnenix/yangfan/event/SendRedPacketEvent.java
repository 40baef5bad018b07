/*
 * Groups three values for one red-packet send: a psd string, a SendRedPacketBean and a
 * MyAccountBean. Each is stored as the reference given, with no null checks, and is exposed
 * through a getter and setter pair. A receiver therefore sees any later change made to those same
 * bean objects by whoever else holds them.
 */
package com.elnenix.yangfan.event;

import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;

public class SendRedPacketEvent {

    private String mPsd;
    private SendRedPacketBean mRedBean;
    private MyAccountBean mAccountBean;

    public SendRedPacketEvent(String psd, SendRedPacketBean bean, MyAccountBean accountBean) {
        mPsd = psd;
        mRedBean = bean;
        mAccountBean = accountBean;
    }

    public String getPsd() {
        return mPsd;
    }

    public void setPsd(String psd) {
        mPsd = psd;
    }

    public SendRedPacketBean getRedBean() {
        return mRedBean;
    }

    public void setRedBean(SendRedPacketBean redBean) {
        mRedBean = redBean;
    }

    public MyAccountBean getAccountBean() {
        return mAccountBean;
    }

    public void setAccountBean(MyAccountBean accountBean) {
        mAccountBean = accountBean;
    }
}

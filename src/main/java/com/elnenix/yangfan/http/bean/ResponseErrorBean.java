/*
 * Carries an error's message text and toast text as two plain strings. There are no JSON
 * annotations, so any binding uses the property names.
 */
package com.elnenix.yangfan.http.bean;

public class ResponseErrorBean {
    private String msgData;
    private String toastData;

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getToastData() {
        return toastData;
    }

    public void setToastData(String toastData) {
        this.toastData = toastData;
    }
}

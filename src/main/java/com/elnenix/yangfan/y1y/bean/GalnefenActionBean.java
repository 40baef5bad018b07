/*
 * Carries one action message read with fastjson, each field tied to a JSON key by its annotation.
 * It holds a numeric action code, a title and url, share and close flags, an error message and
 * three nested beans for activity detail, share data and a credits notice. Only the title setter
 * does work: it URL-decodes the text before storing it, so every reader of getTitle sees decoded
 * text. toString prints the scalar fields only.
 */
package com.elnenix.yangfan.y1y.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.js.H5CreditsAddNotifyBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GalnefenActionBean {
    /**
     * Keys are named explicitly, so renaming a Java field leaves the JSON format unchanged; note
     * shareDataBean is read from the key shareInfo.
     */
    @JSONField(name = "action")
    private int action;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "needShare")
    private boolean needShare;
    @JSONField(name = "activityInfo")
    private ActionDetailBean activityInfo;
    @JSONField(name = "shareInfo")
    private H5ShareBean shareDataBean;
    @JSONField(name = "addCreditsValueNotify")
    private H5CreditsAddNotifyBean addCreditsValueNotify;

    /**
     * Primitive flags keep their Java default false when the key is absent from the JSON.
     */
    @JSONField(name = "closePage")
    private boolean closePage;
    @JSONField(name = "errorMsg")
    private String errorMsg;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is URL-decoded as UTF-8 when set, so "a%20b" and "a+b" both become "a b". UTF-8 is
     * always supported; a null title stays null and a title that cannot be decoded keeps the raw text.
     */
    public void setTitle(String title) {
        // When fastjson fills the bean through this setter, the decoded text is what gets stored,
        // and a later getTitle never sees the raw escapes.
        try {
            this.title = title == null ? null : URLDecoder.decode(title, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Both caught exceptions write this same log line; the IllegalArgumentException case
            // comes from a malformed escape such as a trailing lone "%".
            KLog.e("setTitle get UnsupportedEncodingException "+title);
            this.title = title;
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike the title, the url is stored exactly as given, with no decoding.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public ActionDetailBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActionDetailBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    public H5ShareBean getShareDataBean() {
        return shareDataBean;
    }

    public void setShareDataBean(H5ShareBean shareDataBean) {
        this.shareDataBean = shareDataBean;
    }

    public H5CreditsAddNotifyBean getAddCreditsValueNotify() {
        return addCreditsValueNotify;
    }

    public void setAddCreditsValueNotify(H5CreditsAddNotifyBean addCreditsValueNotify) {
        this.addCreditsValueNotify = addCreditsValueNotify;
    }

    public boolean isClosePage() {
        return closePage;
    }

    public void setClosePage(boolean closePage) {
        this.closePage = closePage;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Leaves out activityInfo, shareDataBean and addCreditsValueNotify, so those nested beans
        // never appear in log output built from this string.
        return "GalnefenActionBean [ action :" + action + " ,title : " + title + " ,url :" + url
                + " ,needShare :" + needShare + " ,closePage :" + closePage + " ,errorMsg :"
                + errorMsg + "] ";
    }
}

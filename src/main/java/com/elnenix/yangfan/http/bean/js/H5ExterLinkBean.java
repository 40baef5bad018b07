/*
 * Holds a url, a title and an optional nested H5ShareBean parsed from JSON, and copies the nested
 * share fields into a new ShareDataBean on request.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.share.ShareDataBean;

public class H5ExterLinkBean {
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "msgtitle")
    private String msgTitle;
    @JSONField(name = "shareInfo")
    private H5ShareBean shareInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public H5ShareBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(H5ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * The share data of the linked page, or null when the message carries none.
     */
    public ShareDataBean getShareDataBean() {
        if (shareInfo == null) return null;
        // The five share fields are passed in the order title, content, url, image, big image, and
        // the two trailing arguments are always empty strings; each call builds a new object.
        return new ShareDataBean(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(),
                shareInfo.getShareImg(), shareInfo.getShareBigImg(), "", "");
    }
}

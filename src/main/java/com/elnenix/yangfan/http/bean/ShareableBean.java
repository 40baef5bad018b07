/*
 * Gives subclasses such as SubjectDataBean.DetailBean and XQInforBean five share String fields, so
 * fastjson reads them from the same JSON object as each subclass's own keys. Every field is null
 * until its key is present or its setter runs. Serializable is declared here and subclasses
 * inherit it. With no declared serialVersionUID, adding or removing a field in this class or a
 * subclass changes the derived one.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** Base of beans that carry the share fields the server sends with the content (link, title, text, image, big image). */
public class ShareableBean implements Serializable {
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }
}

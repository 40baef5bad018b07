/*
 * Holds one attachment from a post's attachment JSON array, mapping the keys vSubType and
 * attachUrl onto the differently named fields type and url.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BBSSubjectAttachBean {
    /**
     * vSubType：1为图片附件，2为视频附件（附件里面只能包含视频或图片的一种，不能是视频和图片混合）；
     */

    @JSONField(name = "vSubType")
    private int type;

    /** attachUrl为附件url地址 */
    @JSONField(name = "attachUrl")
    private String url;

    /**视频时长，单位秒s(如果附件类型是视频，）*/
    @JSONField(name = "vLength")
    private int vLength;

    /**封面*/
    @JSONField(name = "stills")
    private String stills;

    /**
     * Exposes the vSubType value under the name type.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Given in seconds and meaningful only for video attachments; it stays 0 when the key is
     * absent.
     */
    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }
}

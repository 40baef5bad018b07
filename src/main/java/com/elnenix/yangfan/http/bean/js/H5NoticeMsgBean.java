/*
 * Wraps one notice message whose msgbody is itself a JSON string, parsed lazily by fastjson into
 * one of three typed beans chosen by operatetype. The private type checks split operatetype into
 * inline-link, external-link and program-info groups that share no value, and each getter parses
 * only when its group matches, caching the result in its field. Values outside all groups, such as
 * 5, make all three getters return null.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * "id": "string",        //主键ID
 * "operatetype": int,    //消息操作类型，决定msgbody的解析方式
 * "msgbody": "string",   //消息体
 * "isactive": "string",  //是否启用 1：启用 0：不启用
 */

public class H5NoticeMsgBean implements Serializable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "operatetype")
    private int operatetype;
    @JSONField(name = "msgbody")
    private String msgbody;
    @JSONField(name = "isactive")
    private String isactive;

    //转化后的
    private H5InlineLinkBean inlineLinkBean;
    private H5ProgramInfoBean programInfoBean;
    private H5ExterLinkBean exterLinkBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    /**
     * Values 1, 2, 3, 6, 14, 15, 25 and 26 select the inline-link parse.
     */
    private boolean isInlinkType() {
        int operatetype = getOperatetype();
        return operatetype == 1
                || operatetype == 2
                || operatetype == 3
                || operatetype == 6
                || operatetype == 14   //14-个人中心-我的主播
                || operatetype == 15   //15-个人中心-主持人与发言
                || operatetype == 25   //25-热点视频页
                || operatetype == 26;  //26-热点视频播放页(直播回放)
    }

    /**
     * Values 4, 7, 22, 23 and 24 select the external-link parse.
     */
    private boolean isOutlinkType() {
        int operatetype = getOperatetype();
        return operatetype == 4
                || operatetype == 7
                || operatetype == 22
                || operatetype == 23
                || operatetype == 24;
    }

    /**
     * Values 8, 9 and 10 select the program-info parse.
     */
    private boolean isProgramInfoType() {
        int operatetype = getOperatetype();
        return operatetype == 8
                || operatetype == 9
                || operatetype == 10;
    }

    /**
     * Example: operatetype 14 with a valid msgbody yields an H5InlineLinkBean here while
     * getExterLinkBean returns null. A failed parse is logged and leaves the field null, so the
     * next call parses again; a cached bean is not refreshed if msgbody or operatetype later
     * change.
     */
    public H5InlineLinkBean getInlineLinkBean() {
        if (inlineLinkBean == null && isInlinkType()) {
            try {
                inlineLinkBean = JSON.parseObject(getMsgbody(), H5InlineLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                inlineLinkBean = null;
            }
        }
        return inlineLinkBean;
    }

    public H5ExterLinkBean getExterLinkBean() {
        if (exterLinkBean == null && isOutlinkType()) {
            try {
                exterLinkBean = JSON.parseObject(getMsgbody(), H5ExterLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                exterLinkBean = null;
            }
        }
        return exterLinkBean;
    }

    public H5ProgramInfoBean getProgramInfoBean() {
        if (programInfoBean == null && isProgramInfoType()) {
            try {
                programInfoBean = JSON.parseObject(getMsgbody(), H5ProgramInfoBean.class);
            } catch (Exception e) {
                KLog.e(e);
                programInfoBean = null;
            }
        }
        return programInfoBean;
    }

    /**
     * A bean set here is returned without parsing; setting null makes the next matching getter
     * call parse msgbody again.
     */
    public void setInlineLinkBean(H5InlineLinkBean inlineLinkBean) {
        this.inlineLinkBean = inlineLinkBean;
    }

    public void setProgramInfoBean(H5ProgramInfoBean programInfoBean) {
        this.programInfoBean = programInfoBean;
    }

    public void setExterLinkBean(H5ExterLinkBean exterLinkBean) {
        this.exterLinkBean = exterLinkBean;
    }
}

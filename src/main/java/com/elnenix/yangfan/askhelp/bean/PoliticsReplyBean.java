/*
 * One reply to a question or seek-help item, as sent by the server: who replied, when, the text,
 * any attachments, and an evaluation left on the reply. Fields are filled by fastjson through the
 * key names in the annotations.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PoliticsReplyBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "replyerName")
    private String replyerName;
    @JSONField(name = "replyerPic")
    private String replyerPic;
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "content")
    private String content;
    /**
     * The JSON key is all lowercase after "reply", unlike attachList in AskHelpBaseBean. It must
     * match the server's spelling exactly, or the list stays null.
     */
    @JSONField(name = "replyattachList")
    private List<AskHelpAttachBean> replyattachList;
    /**
     * A raw integer whose values are not interpreted here. It defaults to 0 when the key is
     * absent.
     */
    @JSONField(name = "evaluate")
    private int evaluate;
    /**
     * Free text that goes with evaluate. It is null when the JSON has none.
     */
    @JSONField(name = "evaluateContent")
    private String evaluateContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyerName() {
        return replyerName;
    }

    public void setReplyerName(String replyerName) {
        this.replyerName = replyerName;
    }

    public String getReplyerPic() {
        return replyerPic;
    }

    public void setReplyerPic(String replyerPic) {
        this.replyerPic = replyerPic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AskHelpAttachBean> getReplyattachList() {
        return replyattachList;
    }

    public void setReplyattachList(List<AskHelpAttachBean> replyattachList) {
        this.replyattachList = replyattachList;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }
}

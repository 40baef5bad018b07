/*
 * Maps one topic's detail response and extends ShareableBean so the topic can be shared. It
 * carries the topic text, its board and author, and the viewer's flags and counts as raw ints. No
 * getter turns the flags into booleans, so callers compare the values themselves.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareableBean;

/** A topic (main post) with its board and author. */
public class BBSTopicDetailBean extends ShareableBean {
    /**
     * This id and topicId below are separate JSON keys. The class does not relate the two.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "topicId")
    private String topicId;
    /**
     * Board id, name and logo are copied into the topic so the board can be shown without loading
     * its detail.
     */
    @JSONField(name = "blockId")
    private String blockId;
    @JSONField(name = "blockName")
    private String blockName;
    @JSONField(name = "blockLogo")
    private String blockLogo;
    @JSONField(name = "userPhoto")
    private String userPhoto;
    @JSONField(name = "nickName")
    private String nickName;
    /**
     * Kept as the server's string, not parsed.
     */
    @JSONField(name = "publishDate")
    private String publishDate;
    /** 1 replies allowed */
    @JSONField(name = "isChat")
    private int isChat;
    /**
     * A raw int flag with no meaning assigned in this class. It is 0 when the key is absent.
     */
    @JSONField(name = "isPraise")
    private int isPraise;
    /**
     * Treated like isPraise: a raw int that defaults to 0 when missing.
     */
    @JSONField(name = "isCollection")
    private int isCollection;
    /**
     * A count from the server. This class does not change it when isPraise changes.
     */
    @JSONField(name = "praiseTotal")
    private int praiseTotal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockLogo() {
        return blockLogo;
    }

    public void setBlockLogo(String blockLogo) {
        this.blockLogo = blockLogo;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Returns the raw value. Callers compare it with 1 themselves, since there is no boolean
     * helper like BBSSectionDetailBean.isFollowed.
     */
    public int getIsChat() {
        return isChat;
    }

    public void setIsChat(int isChat) {
        this.isChat = isChat;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }
}

/*
 * Holds one channel as fastjson reads it from and writes it to JSON, each annotated field bound to
 * the key named in its @JSONField. realtimeFlag, concernNum and viewCount start at -1, so an
 * object whose JSON lacked the key can be told apart from one where the server sent 0. The
 * isPolitics and isSeekHelp helpers turn 0/1 codes into booleans, while sort and isSelect carry no
 * @JSONField binding. ChannelDetailBean extends this class, so every field and helper here is
 * shared with it.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 频道基本信息
 */
public class ChannelBean extends ShareableBean implements Serializable {
    /**
     * 用来对频道进行排序的
     */
    private int sort;

    @JSONField(name = "id")
    private String id;

    /**
     * The -1 initializer survives deserialization when the key is absent, keeping "never sent"
     * distinct from a real 0 or 1.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "politicsFlg")
    private int politicsFlg;

    @JSONField(name = "seekHelpFlg")
    private int seekHelpFlg;

    @JSONField(name = "channelCover")
    private String channelCover;

    @JSONField(name = "channelIcon")
    private String channelIcon;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "channelType")
    private int channelType;

    /**
     * Same -1 sentinel as realtimeFlag, so a missing count reads back as -1, not as a real zero.
     */
    @JSONField(name = "concernNum")
    private int concernNum = -1;

    @JSONField(name = "concernFlag")
    private int concernFlag;

    @JSONField(name = "vFlag")
    private int vFlag;

    /**
     * Java serialization of this object follows this reference, so a non-null ProgramBean must
     * itself be serializable or writeObject throws NotSerializableException.
     */
    @JSONField(name = "currentProgram")
    private ProgramBean currentProgram;

    @JSONField(name = "viewCount")
    private int viewCount = -1;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "defaultSubscribeFlag")
    private int defaultSubscribeFlag;

    /**
     * Starts false on every new instance and is changed only through setSelect in this class.
     */
    private boolean isSelect = false;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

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

    /**
     * True only for exactly 1. Values of 0, 2 or -1 all give false, so any other code counts as
     * not set.
     */
    public boolean isPolitics() {
        return politicsFlg == 1;
    }

    public int getPoliticsFlg() {
        return politicsFlg;
    }

    public void setPoliticsFlg(int politicsFlg) {
        this.politicsFlg = politicsFlg;
    }

    /**
     * Uses the same exact-1 test as isPolitics. getSeekHelpFlg still returns the raw code when
     * more than two states matter.
     */
    public boolean isSeekHelp() {
        return seekHelpFlg == 1;
    }

    public int getSeekHelpFlg() {
        return seekHelpFlg;
    }

    public void setSeekHelpFlg(int seekHelpFlg) {
        this.seekHelpFlg = seekHelpFlg;
    }

    public String getChannelCover() {
        return channelCover;
    }

    public void setChannelCover(String channelCover) {
        this.channelCover = channelCover;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * This accessor keeps the field's lowercase v after "get", unlike the other getters, so search
     * for getvFlag rather than getVFlag.
     */
    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    /**
     * May return -1 when the server omitted viewCount, so a caller showing the count must handle
     * that value before display.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ProgramBean getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(ProgramBean currentProgram) {
        this.currentProgram = currentProgram;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getConcernFlag() {
        return concernFlag;
    }

    public void setConcernFlag(int concernFlag) {
        this.concernFlag = concernFlag;
    }

    public int getDefaultSubscribeFlag() {
        return defaultSubscribeFlag;
    }

    public void setDefaultSubscribeFlag(int defaultSubscribeFlag) {
        this.defaultSubscribeFlag = defaultSubscribeFlag;
    }

    /**
     * A value of -1 here means the JSON had no realtimeFlag key, which is different from an
     * explicit 0.
     */
    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * This is a plain assignment with no notification. Anything that shows the selection state
     * must be refreshed by the caller.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}

/*
 * Describes one column as fastjson binds it from JSON, from identity and hierarchy keys (id,
 * appParentId, plateId, level) through display, action and subscription settings. Most fields are
 * plain ints or strings that stay 0 or null when their key is absent; realtimeFlag alone starts at
 * -1. belong, modulesOfColumn and isnew carry no @JSONField binding, and modulesOfColumn nests
 * further ColumnBeans. Because the class is Serializable, Java serialization follows that nested
 * list into every child column, recursively.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ColumnBean implements Serializable {

    @JSONField(name = "id")
    private String id;
    /**
     * The JSON key is appParentId while the field and accessors use parentId, so a search by key
     * name will not find getParentId.
     */
    @JSONField(name = "appParentId")
    private String parentId;
    @JSONField(name = "plateId")
    private String plateId;
    /**
     * Stays 0 when the key is absent, which cannot be told apart from an explicit level 0.
     */
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "iconType")
    private int iconType;
    @JSONField(name = "sectionCategory")
    private int sectionCategory;
    @JSONField(name = "sectionType")
    private int sectionType;
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "topStyle")
    private int topStyle;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "iconPress")
    private String iconPress;
    @JSONField(name = "display")
    private int display;
    /**
     * Held as the raw string sent by the server; nothing in this class parses it into another
     * type.
     */
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "columnType")
    private int columnType;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "dataType")
    private int dataType;
    /**
     * This is a String, unlike the int-coded columnType, type and dataType, so comparisons need
     * equals rather than ==.
     */
    @JSONField(name = "columnCategory")
    private String columnCategory;
    @JSONField(name = "canSubscribeFlag")
    private int canSubscribeFlag;
    @JSONField(name = "defaultSubscribeFlag")
    private int defaultSubscribeFlag;
    @JSONField(name = "showCategoryFlag")
    private int showCategoryFlag;
    @JSONField(name = "displayColumnNum")
    private int displayColumnNum;
    @JSONField(name = "orderNo")
    private int orderNo;
    /**
     * Bound to the JSON key url, while the accessors are named getContentUrl and setContentUrl.
     */
    @JSONField(name = "url")
    private String contentUrl;
    @JSONField(name = "columnSpecialId")
    private String columnSpecialId;
    @JSONField(name = "actionContentId")
    private String actionContentId;
    /**
     * 实时数据展示标识
     * 0、隐藏，1、显示
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;

    @JSONField(name = "showTitleFlg")
    private int showTitleFlg;

    /**
     * Defaults to 0 and has no JSON binding; within this class only setBelong changes it.
     */
    private int belong = 0;
    /**
     * Null until setModulesOfColumn is called, so a column without this data returns null rather
     * than an empty list.
     */
    private List<ColumnBean> modulesOfColumn = null;//分站数据列表

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public List<ColumnBean> getModulesOfColumn() {
        return modulesOfColumn;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getModulesOfColumn.
     */
    public void setModulesOfColumn(List<ColumnBean> modulesOfColumn) {
        this.modulesOfColumn = modulesOfColumn;
    }

    /**
     * 是否是覅放效果，0，不是，1是
     */
    private int isnew = 0;

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getSectionCategory() {
        return sectionCategory;
    }

    public void setSectionCategory(int sectionCategory) {
        this.sectionCategory = sectionCategory;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getTopStyle() {
        return topStyle;
    }

    public void setTopStyle(int topStyle) {
        this.topStyle = topStyle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

    /**
     * Returns the raw int code with no boolean helper, so callers compare the value themselves.
     */
    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns -1 when the key was absent, which differs from the documented 0 and 1. A test
     * written as "!= 0" would therefore treat a missing key as shown.
     */
    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    public String getColumnCategory() {
        return columnCategory;
    }

    public void setColumnCategory(String columnCategory) {
        this.columnCategory = columnCategory;
    }

    public int getCanSubscribeFlag() {
        return canSubscribeFlag;
    }

    public void setCanSubscribeFlag(int canSubscribeFlag) {
        this.canSubscribeFlag = canSubscribeFlag;
    }

    public int getDefaultSubscribeFlag() {
        return defaultSubscribeFlag;
    }

    public void setDefaultSubscribeFlag(int defaultSubscribeFlag) {
        this.defaultSubscribeFlag = defaultSubscribeFlag;
    }

    public int getShowCategoryFlag() {
        return showCategoryFlag;
    }

    public void setShowCategoryFlag(int showCategoryFlag) {
        this.showCategoryFlag = showCategoryFlag;
    }

    public int getDisplayColumnNum() {
        return displayColumnNum;
    }

    public void setDisplayColumnNum(int displayColumnNum) {
        this.displayColumnNum = displayColumnNum;
    }

    /**
     * Holds the order number exactly as sent; nothing in this class sorts columns by it.
     */
    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getColumnSpecialId() {
        return columnSpecialId;
    }

    public void setColumnSpecialId(String columnSpecialId) {
        this.columnSpecialId = columnSpecialId;
    }

    public String getActionContentId() {
        return actionContentId;
    }

    public void setActionContentId(String actionContentId) {
        this.actionContentId = actionContentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stays 0 when the key is absent. The name is spelled Flg like ChannelBean's politicsFlg and
     * seekHelpFlg, while the other flags here end in Flag.
     */
    public int getShowTitleFlg() {
        return showTitleFlg;
    }

    public void setShowTitleFlg(int showTitleFlg) {
        this.showTitleFlg = showTitleFlg;
    }
}

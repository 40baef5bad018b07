/*
 * Holds one channel record and carries it among three forms: a database cursor row, ContentValues
 * for insertion, and the network ColumnBean. The cursor and bean constructors fill the fields, and
 * toContentValue and toColumnBean read them back out. Both exporters return null when id is empty.
 * The display order is stored in the database as text with 10000 added and is decoded on read, so
 * serversort in memory holds the plain order number.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ColumnBean;

public class ColumnEntity extends BaseEntity {
    /**
     * id is the only field isEmpty checks. It starts as an empty string, so a new entity is empty
     * until an id is set.
     */
    private String id = "";
    /**
     * These string fields have no initializer and stay null unless they are filled from a cursor
     * or a bean.
     */
    private String plateId;// 所属版式ID
    private String parentId;// 父频道Id
    private String name = "";
    private String description;// 频道描述

    private int iconType = 0;// 图标类型
    private String iconnormal;// 图标地址
    private String iconpress;// 选中图标

    private int sectionCategory = 0;// 版式分类
    private int sectionType = 0;// 版式类型

    /**
     * display and serversort start at -1, unlike the other int fields, which start at 0.
     */
    private int display = -1;// 频道是否显示
    private String serverstyle;// 返回样式编号
    private int columnType;
    private int moduleType;
    private int actionType = 0;// 跳转方式
    private String actionUrl;// 跳转地址
    private int dataType = 0;// 数据类型
    private int topStyle = 0;// 置顶频道样式
    private int realtimeFlag;// 是否实时调页面
    private String columnCategory;// 栏目终端分类类型

    private int canSubscribeFlag = 0;// 是否可订阅
    private int defaultSubscribeFlag = 0;// 默认是否订阅
    /**
     * Stored under the shorter column names govShowCategory and govDisplayNum, and mapped to the
     * bean's showCategoryFlag and displayColumnNum.
     */
    private int goventmentShowCategory = 0;// 是否按分类展示
    private int goventmentDisplayNum = 0;// 一行显示个数
    /**
     * Holds the plain order number; the +10000 offset exists only in the stored text. Example: 5
     * is written as "10005" and read back as 10005 - 10000 = 5.
     */
    private int serversort = -1;// 显示排序，存库时加 10000 以字符串保存
    private int isnew = 0;// 是否为新推荐模块

    private String contentUrl;
    private String columnSpecialId;
    private String actionContentId;

    private int level;
    private int showTitleFlg;
    /**
     * extinfo exists only on the database side: the bean constructor does not set it and
     * toColumnBean does not pass it on.
     */
    private String extinfo;

    public ColumnEntity() {
    }

    /**
     * Every column except serversort goes through the BaseEntity helpers, which catch their own
     * errors. A missing column therefore gives only that field its fallback (empty string or -1),
     * and the reads continue.
     */
    public ColumnEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        try {
            id = getString(cursor, "id");
            plateId = getString(cursor, "plateId");
            parentId = getString(cursor, "parentId");
            name = getString(cursor, "name");
            description = getString(cursor, "description");
            iconType = getInt(cursor, "iconType");
            sectionCategory = getInt(cursor, "sectionCategory");
            sectionType = getInt(cursor, "sectionType");
            actionType = getInt(cursor, "actionType");
            actionUrl = getString(cursor, "actionUrl");
            topStyle = getInt(cursor, "topStyle");
            iconnormal = getString(cursor, "iconnormal");
            iconpress = getString(cursor, "iconpress");
            display = getInt(cursor, "display");
            serverstyle = getString(cursor, "serverstyle");
            columnType = getInt(cursor, "columnType");
            moduleType = getInt(cursor, "moduleType");
            dataType = getInt(cursor, "dataType");
            realtimeFlag = getInt(cursor, "realtimeFlag");
            columnCategory = getString(cursor, "columnCategory");
            canSubscribeFlag = getInt(cursor, "canSubscribeFlag");
            defaultSubscribeFlag = getInt(cursor, "defaultSubscribeFlag");
            goventmentShowCategory = getInt(cursor, "govShowCategory");
            goventmentDisplayNum = getInt(cursor, "govDisplayNum");
            // If serversort is missing or not a number, getString yields empty text or the stored
            // text fails to parse, and parseInt throws NumberFormatException. The outer catch then
            // ends the constructor: serversort and every field read after it keep their defaults,
            // so contentUrl stays null and isnew stays 0.
            serversort = Integer.parseInt(getString(cursor, "serversort")) - 10000;
            contentUrl = getString(cursor, "contentUrl");
            columnSpecialId = getString(cursor, "columnSpecialId");
            actionContentId = getString(cursor, "actionContentId");
            level = getInt(cursor, "level");
            showTitleFlg = getInt(cursor, "showTitleFlg");
            isnew = getInt(cursor, "isnew");
            extinfo = getString(cursor, "extinfo");

        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * A null bean leaves every field at its default, so the entity is empty and both exporters
     * return null for it.
     */
    public ColumnEntity(ColumnBean bean) {
        if (bean == null)
            return;
        // If the bean's id is null or empty, the entity counts as empty even though the other
        // fields are copied.
        id = bean.getId();
        plateId = bean.getPlateId();
        parentId = bean.getParentId();
        name = bean.getName();
        description = bean.getDescription();
        iconType = bean.getIconType();
        sectionCategory = bean.getSectionCategory();
        sectionType = bean.getSectionType();
        actionType = bean.getActionType();
        actionUrl = bean.getActionUrl();
        topStyle = bean.getTopStyle();
        iconnormal = bean.getIcon();
        iconpress = bean.getIconPress();
        display = bean.getDisplay();
        serverstyle = bean.getStyle();
        columnType = bean.getColumnType();
        moduleType = bean.getType();
        dataType = bean.getDataType();
        realtimeFlag = bean.getRealtimeFlag();
        columnCategory = bean.getColumnCategory();
        canSubscribeFlag = bean.getCanSubscribeFlag();
        defaultSubscribeFlag = bean.getDefaultSubscribeFlag();
        goventmentShowCategory = bean.getShowCategoryFlag();
        goventmentDisplayNum = bean.getDisplayColumnNum();
        // The bean's order number is taken as is; the offset is added only when ContentValues are
        // written.
        serversort = bean.getOrderNo();
        contentUrl = bean.getContentUrl();
        columnSpecialId = bean.getColumnSpecialId();
        actionContentId = bean.getActionContentId();
        level = bean.getLevel();
        showTitleFlg = bean.getShowTitleFlg();
        // isnew is not read from the bean, so every entity built from a bean starts with 0.
        isnew = 0;
    }

    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for both null and an empty string, so either id value makes
        // the entity empty whatever the other fields hold.
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null without logging when id is empty, so callers must check for null.
        if (isEmpty()) {
            return null;
        }

        ContentValues values = new ContentValues();
        // Unlike the action and behavior entities, id is included here, so the inserted row
        // carries the entity's own id.
        values.put("id", id);
        values.put("plateId", plateId);
        values.put("parentId", parentId);
        values.put("name", name);
        values.put("description", description);
        values.put("iconType", iconType);
        values.put("sectionCategory", sectionCategory);
        values.put("sectionType", sectionType);
        values.put("actionType", actionType);
        values.put("actionUrl", actionUrl);
        values.put("topStyle", topStyle);
        values.put("iconnormal", iconnormal);
        values.put("iconpress", iconpress);
        values.put("display", display);
        values.put("serverstyle", serverstyle);
        values.put("columnType", columnType);
        values.put("moduleType", moduleType);
        values.put("dataType", dataType);
        values.put("realtimeFlag", realtimeFlag);
        values.put("columnCategory", columnCategory);
        values.put("canSubscribeFlag", canSubscribeFlag);
        values.put("defaultSubscribeFlag", defaultSubscribeFlag);
        values.put("govShowCategory", goventmentShowCategory);
        values.put("govDisplayNum", goventmentDisplayNum);
        // Adds 10000 and stores the sum as text. For orders 0 to 89999 every sum has five digits,
        // so comparing the column as text gives numeric order: 5 and 20 become "10005" and
        // "10020", which sort in the right order, whereas "5" would sort after "20". The default
        // -1 is written as "9999".
        values.put("serversort", serversort + 10000+"");
        values.put("contentUrl", contentUrl);
        values.put("columnSpecialId", columnSpecialId);
        values.put("actionContentId", actionContentId);
        values.put("level", level);
        values.put("showTitleFlg", showTitleFlg);
        values.put("isnew", isnew);
        values.put("extinfo", extinfo);
        return values;
    }

    /**
     * Builds a ColumnBean by reversing the name mapping of the bean constructor. It returns null
     * when id is empty, and extinfo is not passed on.
     */
    public ColumnBean toColumnBean() {
        if (isEmpty()) {
            return null;
        }
        ColumnBean bean = new ColumnBean();

        bean.setId(id);
        bean.setPlateId(plateId);
        bean.setParentId(parentId);
        bean.setName(name);
        bean.setDescription(description);
        bean.setIconType(iconType);
        bean.setSectionCategory(sectionCategory);
        bean.setSectionType(sectionType);
        bean.setActionType(actionType);
        bean.setActionUrl(actionUrl);
        bean.setTopStyle(topStyle);
        bean.setIcon(iconnormal);
        bean.setIconPress(iconpress);
        bean.setDisplay(display);
        bean.setStyle(serverstyle);
        bean.setColumnType(columnType);
        bean.setType(moduleType);
        bean.setDataType(dataType);
        bean.setRealtimeFlag(realtimeFlag);
        bean.setColumnCategory(columnCategory);
        bean.setCanSubscribeFlag(canSubscribeFlag);
        bean.setDefaultSubscribeFlag(defaultSubscribeFlag);
        bean.setShowCategoryFlag(goventmentShowCategory);
        bean.setDisplayColumnNum(goventmentDisplayNum);
        // serversort already holds the plain order, so no offset is removed here.
        bean.setOrderNo(serversort);
        bean.setContentUrl(contentUrl);
        bean.setColumnSpecialId(columnSpecialId);
        bean.setActionContentId(actionContentId);
        bean.setLevel(level);
        bean.setShowTitleFlg(showTitleFlg);
        // isnew is passed on here, but the bean constructor ignores the bean's value, so a round
        // trip through a bean resets it to 0.
        bean.setIsnew(isnew);

        return bean;
    }

    public String getId() {
        return id;
    }

    /**
     * Setting a null or empty id makes isEmpty true, so both exporters then return null.
     */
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

    public String getIconnormal() {
        return iconnormal;
    }

    public void setIconnormal(String iconnormal) {
        this.iconnormal = iconnormal;
    }

    public String getIconpress() {
        return iconpress;
    }

    public void setIconpress(String iconpress) {
        this.iconpress = iconpress;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getServerstyle() {
        return serverstyle;
    }

    public void setServerstyle(String serverstyle) {
        this.serverstyle = serverstyle;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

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

    public int getGoventmentShowCategory() {
        return goventmentShowCategory;
    }

    public void setGoventmentShowCategory(int goventmentShowCategory) {
        this.goventmentShowCategory = goventmentShowCategory;
    }

    public int getGoventmentDisplayNum() {
        return goventmentDisplayNum;
    }

    public void setGoventmentDisplayNum(int goventmentDisplayNum) {
        this.goventmentDisplayNum = goventmentDisplayNum;
    }

    /**
     * Returns the plain order number, not the offset value stored in the database.
     */
    public int getServersort() {
        return serversort;
    }

    /**
     * Expects the plain order number, because toContentValue adds the 10000 offset itself. Passing
     * 10005 would store "20005", which reads back as 10005.
     */
    public void setServersort(int serversort) {
        this.serversort = serversort;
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

    public int getShowTitleFlg() {
        return showTitleFlg;
    }

    public void setShowTitleFlg(int showTitleFlg) {
        this.showTitleFlg = showTitleFlg;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }
}

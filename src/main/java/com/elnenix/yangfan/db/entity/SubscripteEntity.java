/*
 * Maps a user's channel subscription between a database row, ContentValues and a ChannelBean. The
 * cursor reads and toContentValue use the same column names, so a row written by one is read back
 * field for field by the other. Only channelid decides emptiness, and both toContentValue and
 * toChannelBean return null for an empty entity. toChannelBean leaves out the user id.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ChannelBean;

/**
 * 用户订阅实体类
 */

public class SubscripteEntity extends BaseEntity {

    private String userid = "";   //用户ID
    private String channelid = ""; //频道ID
    private String channelname = ""; //频道名称
    private String channellogo = ""; //频道图标
    /**
     * -1 stays when the value was never set or the cursor has no data; the same holds for sort.
     */
    private int channeltype = -1; //频道类型
    private int sort = -1;   //排序
    private String hostUserIcon = "";    //用户头像
    private String summary = ""; //备注

    public SubscripteEntity() {
    }

    public SubscripteEntity(Cursor cursor) {
        super();
        // With no data the entity keeps its defaults, channelid stays empty and the entity counts
        // as empty.
        if (false == this.cursorHasData(cursor)) {
            return;
        }
        this.userid = super.getString(cursor, "userid");
        this.channelid = super.getString(cursor, "channelid");
        // The name field reads the column channelame, the same spelling toContentValue writes, so
        // the two must change together.
        this.channelname = super.getString(cursor, "channelame");
        this.channellogo = super.getString(cursor, "channellogo");
        this.channeltype = super.getInt(cursor, "channeltype");
        this.hostUserIcon = super.getString(cursor, "hostusericon");
        this.sort = super.getInt(cursor, "sort");
        this.summary = super.getString(cursor, "summary");
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getChannellogo() {
        return channellogo;
    }

    public void setChannellogo(String channellogo) {
        this.channellogo = channellogo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 判断该实体是否为空
     *
     * @return true :空  false: 非空
     */
    @Override
    public boolean isEmpty() {
        boolean emptyflag = true;

        // userid is not checked, so a subscription with a channel id but no user id is still
        // non-empty and produces values.
        if (false == TextUtils.isEmpty(this.channelid)) {
            emptyflag = false;
        }
        return emptyflag;
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues cv = null;
        if (this.isEmpty()) {
            KLog.d("是空数据");
            return cv;
        }
        cv = new ContentValues();
        cv.put("userid", this.userid);
        cv.put("channelid", this.channelid);
        // Must match the column name read in the cursor constructor.
        cv.put("channelame", this.channelname);
        cv.put("channellogo", this.channellogo);
        cv.put("channeltype", this.channeltype);
        cv.put("hostusericon", this.hostUserIcon);
        cv.put("sort", this.sort);
        cv.put("summary", this.summary);

        return cv;
    }

    public ChannelBean toChannelBean(){
        if (this.isEmpty()) {
            return null;
        }
        ChannelBean bean = new ChannelBean();
        // The user id has no counterpart set on the ChannelBean and is not carried over.
        bean.setId(this.channelid);
        bean.setName(this.channelname);
        // The logo goes to the bean's cover and the host user icon goes to its channel icon, so
        // the field names do not line up one to one.
        bean.setChannelCover(this.channellogo);
        bean.setChannelType(this.channeltype);
        bean.setSort(this.sort);
        bean.setChannelIcon(this.hostUserIcon);
        bean.setSummary(this.summary);
        return bean;
    }
}

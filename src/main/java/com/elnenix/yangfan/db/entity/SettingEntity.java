/*
 * Holds one settings entry, made up of a user id, key, value, type and extra info, read from a
 * cursor row and written back as ContentValues. Its emptiness rule differs from the other
 * entities. A record is empty only when the type is unset and the three text fields are all empty.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 基础设置实体类
 */

public class SettingEntity extends BaseEntity {

    private String userid = "";   //用户ID
    private String commonkey = ""; //关键词
    private String commonvalue = ""; //关键词值
    private int type = -1;    //设置类型
    private String extraInfo = ""; //额外信息

    public SettingEntity() {
    }

    public SettingEntity(Cursor cursor) {
        super();
        if (false == this.cursorHasData(cursor)) {
            return;
        }
        this.userid = super.getString(cursor, "userid");
        this.commonkey = super.getString(cursor, "commonkey");
        this.commonvalue = super.getString(cursor, "commonvalue");
        this.type = super.getInt(cursor, "type");
        // The extraInfo field maps to the column extinfo, the same name toContentValue writes.
        this.extraInfo = super.getString(cursor, "extinfo");
    }

    public String getUserID() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommonkey() {
        return commonkey;
    }

    public void setCommonkey(String commonkey) {
        this.commonkey = commonkey;
    }

    public String getCommonvalue() {
        return commonvalue;
    }

    public void setCommonvalue(String commonvalue) {
        this.commonvalue = commonvalue;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 判断该实体是否为空
     *
     * @return true :空  false: 非空
     */
    @Override
    public boolean isEmpty() {
        boolean emptyflag = false;
        // Concatenating the three strings tests them all at once. Type -1 with userid, commonkey
        // and commonvalue all "" is empty. Type 3 with all three empty, or type -1 with only
        // commonkey "lang", is not empty. extraInfo is never considered.
        if ((-1 == this.type) && TextUtils.isEmpty(this.userid + this.commonkey + this.commonvalue)) {
            emptyflag = true;
        }
        return emptyflag;
    }


    @Override
    public ContentValues toContentValue() {
        // An empty entity yields null instead of values.
        if (true == this.isEmpty()) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put("userid", this.userid);
        cv.put("commonkey", this.commonkey);
        cv.put("commonvalue", this.commonvalue);
        cv.put("type", this.type);
        cv.put("extinfo", this.extraInfo);
        return cv;
    }


}

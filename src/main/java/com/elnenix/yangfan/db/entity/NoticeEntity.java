/*
 * Carries a notice message taken from an H5NoticeMsgBean or from a database row and writes it back
 * as ContentValues. The string id is the only thing isEmpty checks, so a notice built from a null
 * bean or an empty cursor yields null from toContentValue. The closed flag is supplied by the
 * caller rather than read from the bean.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;

public class NoticeEntity extends BaseEntity{
    private String id;
    private int operateType;
    private String msgBody;
    private String isActive;
    private int closed;

    @Override
    public boolean isEmpty() {
        // Other fields such as msgBody or closed do not affect emptiness.
        if (TextUtils.isEmpty(id)){
            return true;
        }
        return false;
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues cv = null;
        if (this.isEmpty()) {
            return cv;
        }

        cv = new ContentValues();
        // The message's own id is written as a column, so it is part of every stored row.
        cv.put("id", this.id);
        cv.put("operatetype", this.operateType);
        cv.put("msgbody", this.msgBody);
        cv.put("isactive", this.isActive);
        cv.put("closed",this.closed);

        return cv;
    }

    public NoticeEntity(H5NoticeMsgBean noticeMsgBean, int closed){
        super();

        // With a null bean every field keeps its Java default, with id null, so isEmpty reports
        // true.
        if (null == noticeMsgBean) {
            return;
        }

        id = noticeMsgBean.getId();
        operateType = noticeMsgBean.getOperatetype();
        msgBody = noticeMsgBean.getMsgbody();
        isActive = noticeMsgBean.getIsactive();
        this.closed = closed;
    }

    public NoticeEntity(Cursor cursor) {
        super();
        // An empty cursor likewise leaves id null and the entity empty.
        if (false == this.cursorHasData(cursor)) {
            return;
        }

        this.id = super.getString(cursor, "id");
        this.operateType = super.getInt(cursor, "operatetype");
        this.msgBody = super.getString(cursor, "msgbody");
        this.isActive = super.getString(cursor, "isactive");
        this.closed = super.getInt(cursor, "closed");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }
}

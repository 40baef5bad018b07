/*
 * Stores a user's state for one red packet and maps it to and from the columns redpacket_id,
 * user_id and state. Both ids are needed for the entity to count as non-empty, and only a
 * non-empty entity produces ContentValues. toString gives a readable dump of all three fields for
 * logging.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class RedPacketEntity extends BaseEntity {
    private String redpacketId;
    private String userId;
    /**
     * This default stays when the no-arg constructor is used or the cursor has no data.
     */
    private int redpacketState = 8000;

    public RedPacketEntity() {
    }

    public RedPacketEntity(Cursor cursor) {
        super();

        if(!this.cursorHasData(cursor)) {
            return;
        }

        this.redpacketId = super.getString(cursor, "redpacket_id");
        this.userId = super.getString(cursor, "user_id");
        this.redpacketState = super.getInt(cursor, "state");
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRedpacketState() {
        return redpacketState;
    }

    public void setRedpacketState(int redpacketState) {
        this.redpacketState = redpacketState;
    }

    /**
     * 判断该实体是否为空
     *
     * @return true :空 false: 非空
     */
    @Override
    public boolean isEmpty() {
        // Either id missing makes the record empty; for example, a redpacketId with an empty
        // userId is not turned into values.
        if(TextUtils.isEmpty(this.redpacketId) || TextUtils.isEmpty(this.userId)) {
            return true;
        }

        return false;
    }

    @Override
    public ContentValues toContentValue() {

        ContentValues cv = null;

        if(this.isEmpty()) {
            KLog.d("是空数据");
            return cv;
        }

        cv = new ContentValues();
        cv.put("redpacket_id", this.getRedpacketId());
        cv.put("user_id", this.getUserId());
        cv.put("state", this.getRedpacketState());

        return cv;
    }

    @Override
    public String toString() {
        return "RedPacketEntity is [ redpacketId : " + redpacketId + " ,userId : " + userId + " ,redpacketState : " + redpacketState +" ]";
    }
}

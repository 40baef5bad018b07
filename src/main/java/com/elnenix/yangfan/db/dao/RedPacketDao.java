/*
 * Stores and reads a per-user state for each red packet in the table behind RedPacketTable.URI.
 * setState wraps its arguments in an entity and hands it to insertOrUpdate, which looks for a row
 * matching both the red packet id and the user id. It inserts a new row when none is found and
 * rewrites the matching row otherwise. getState runs the same two-key query and returns the stored
 * state, or 8000 when no row matches.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.RedPacketEntity;
import com.elnenix.yangfan.db.table.RedPacketTable;

/**
 * 用于红包状态的纪录
 */
public class RedPacketDao extends BaseDao {
	private static RedPacketDao mDao;

	/**
	 * Creates one shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static RedPacketDao getDao() {
		if (mDao == null)
			mDao = new RedPacketDao();
		return mDao;
	}

	public RedPacketDao() {
		super(AppApplication.getApp().getApplicationContext(), RedPacketTable.URI, RedPacketTable.select_columns);

	}

	public void setState(String id, String userId, int state) {
		KLog.d("setState redpacketId is " + id + " userId is " + userId
			+ " redpacketState is " + state);
		RedPacketEntity entity = new RedPacketEntity();
		entity.setRedpacketId(id);
		entity.setUserId(userId);
		entity.setRedpacketState(state);
		insertOrUpdate(entity);
	}

	/**
	 * The lookup and the update share this selection, so both match the same row; the two
	 * placeholders are bound in order, red packet id then user id.
	 */
	private static String QUERY_KEY = "redpacket_id = ?AND user_id = ? ";

	/**
	 * 插入数据库操作
	 * 
	 * @param entity
	 *            当前保存的entity
	 */
	private void insertOrUpdate(RedPacketEntity entity) {
		KLog.d("insertOrUpdate come in " + entity.toString());
		if (null == entity || entity.isEmpty()) {
			KLog.d("空数据，不入数据库");
			return;
		}

		String[] querykey = new String[] { entity.getRedpacketId(),
			entity.getUserId() };
		// The existing row is looked up first, so calling setState again for the same red packet
		// and user rewrites that row instead of adding a second one.
		RedPacketEntity DbEntity = getRedPacketEntityByCursor(query(QUERY_KEY,
			querykey));
		if (DbEntity.isEmpty()) {
			KLog.d("insertOrUpdate insert");
			insert(entity.toContentValue());
		}
		else {
			KLog.d("insertOrUpdate update");
			update(QUERY_KEY, querykey, entity.toContentValue());
		}
	}

	public int getState(String id, String userId) {
		KLog.d("getState redpacketId is " + id + " userId is " + userId);
		String[] querykey = new String[] { id, userId };
		RedPacketEntity entity = getRedPacketEntityByCursor(query(QUERY_KEY,
			querykey));
		KLog.d("getState entity is " + entity.toString());

		// no stored record for this red packet and user
		if (null == entity || entity.isEmpty())
			return 8000;
		return entity.getRedpacketState();
	}

	/**
	 * Returns a blank entity instead of null when the cursor has no rows, and callers detect that
	 * through isEmpty. Only the first row is read, and the cursor is closed in both cases.
	 */
	private RedPacketEntity getRedPacketEntityByCursor(Cursor cursor) {
		RedPacketEntity entity = new RedPacketEntity();
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			entity = new RedPacketEntity(cursor);
		}
		closeCursor(cursor);
		return entity;
	}
}

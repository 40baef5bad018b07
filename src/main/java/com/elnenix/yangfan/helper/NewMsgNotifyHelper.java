/*
 * Keeps two "has new" flags, one for messages and one for notifications, plus the newest timestamp
 * seen for each, in SPUtil storage. Message keys go through getUserParam and putUserParam with the
 * current user id; notification keys are stored without one. checkNewMsg and checkNewNotify set a
 * flag and post a NewMsgNotifyEvent when a given timestamp is later than the stored one.
 * hasNewMsgNotify reports whether either flag is set.
 */
package com.elnenix.yangfan.helper;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.NewMsgNotifyEvent;

import java.util.Locale;

/**
 * description : 消息与通知是否有新信息的提示管理
 */
public class NewMsgNotifyHelper {

	private static final String KEY_MSG_HASNEW = "KEY_MSG_HASNEW";
	private static final String KEY_NOTIFY_HASNEW = "KEY_NOTIFY_HASNEW";
	private static final String KEY_MSG_LATEST_TIMESTAMP = "KEY_MSG_LATEST_TIMESTAMP";
	private static final String KEY_NOTIFY_LATEST_TIMESTAMP = "KEY_NOTIFY_LATEST_TIMESTAMP";

	/**
	 * The instance is created on the first getInstance call, and class initialisation makes that
	 * happen once across threads.
	 */
	private static class NewMsgNotifyHolder {
		private static final NewMsgNotifyHelper INSTANCE = new NewMsgNotifyHelper();
	}

	public static NewMsgNotifyHelper getInstance() {
		return NewMsgNotifyHelper.NewMsgNotifyHolder.INSTANCE;
	}

	/**
	 * 是否有新消息提示
	 *
	 * @return
	 */
	public boolean hasNewMsgNotify() {
		// The stored Object is cast back, with false as the default, so a user with nothing saved
		// reports no new message.
		boolean hasNewMsg = (Boolean) SPUtil.getUserParam(UserData.getInstance().getUserId(),
				AppApplication.getApp().getApplicationContext(), KEY_MSG_HASNEW, false);
		boolean hasNewNotify = (Boolean) SPUtil.get(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_HASNEW, false);

		KLog.d(String.format(Locale.getDefault(), "hasNewMsg:%b,hasNewNotify:%b", hasNewMsg, hasNewNotify));
		return hasNewMsg || hasNewNotify;
	}

	/**
	 * 校验消息是否存在新的提示
	 *
	 * @param newestTimestamp
	 */
	public void checkNewMsg(String newestTimestamp) {
		// Both stamps are parsed as yyyyMMddHHmmss, with "0" used when nothing is stored. Only the
		// flag is set here; the stored stamp changes only through saveLatestMsgTimeStamp. Until
		// that runs, a repeated check with the same newest value sets the flag and posts the event
		// again.
		String curTimeStamp = SPUtil.getUserParam(UserData.getInstance().getUserId(),
				AppApplication.getApp().getApplicationContext(), KEY_MSG_LATEST_TIMESTAMP, "0").toString();
		long newDate = DateUtil.formatString2Long(newestTimestamp, "yyyyMMddHHmmss");
		long curDate = DateUtil.formatString2Long(curTimeStamp, "yyyyMMddHHmmss");
		KLog.d(String.format(Locale.getDefault(), "newDate:%s,curDate:%s", newestTimestamp, curTimeStamp));
		if (newDate > curDate) {
			recordNewMsgTag();

			EventBusHelper.postEvent(new NewMsgNotifyEvent());
		}

	}

	/**
	 * 校验通知是否存在新的提示
	 *
	 * @param newestTimestamp
	 */
	public void checkNewNotify(String newestTimestamp) {
		// This stamp and flag are not keyed by user id, so they stay the same when the logged-in
		// user changes.
		String curTimeStamp = SPUtil.get(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_LATEST_TIMESTAMP, "0").toString();
		long newDate = DateUtil.formatString2Long(newestTimestamp, "yyyyMMddHHmmss");
		long curDate = DateUtil.formatString2Long(curTimeStamp, "yyyyMMddHHmmss");
		KLog.d(String.format(Locale.getDefault(), "newDate:%s,curDate:%s", newestTimestamp, curTimeStamp));
		if (newDate > curDate) {
			recordNewNotifyTag();

			EventBusHelper.postEvent(new NewMsgNotifyEvent());
		}
	}

	/**
	 * 存在消息的提示
	 */
	public void recordNewMsgTag() {
		saveNewMsgStatus(true);
	}

	/**
	 * 清除消息的提示
	 */
	public void clearNewMsgTag() {
		saveNewMsgStatus(false);
	}

	/**
	 * 存在通知的提示
	 */
	public void recordNewNotifyTag() {
		saveNewNotifyStatus(true);
	}

	/**
	 * 清除通知的提示
	 */
	public void clearNewNotifyTag() {
		saveNewNotifyStatus(false);
	}

	/**
	 * 保存消息提示状态
	 *
	 * @param hasNewMsg
	 */
	private void saveNewMsgStatus(boolean hasNewMsg) {
		// Writes lock the singleton so saves do not interleave; the reads in hasNewMsgNotify and
		// the check methods take no lock.
		synchronized (this) {
			KLog.d(hasNewMsg);
			SPUtil.putUserParam(UserData.getInstance().getUserId(),
					AppApplication.getApp().getApplicationContext(), KEY_MSG_HASNEW, hasNewMsg);
		}
	}

	/**
	 * 保存通知提示状态
	 *
	 * @param hasNewMsg
	 */
	private void saveNewNotifyStatus(boolean hasNewMsg) {
		synchronized (this) {
			KLog.d(hasNewMsg);
			SPUtil.put(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_HASNEW, hasNewMsg);
		}
	}

	/**
	 * 保存消息最新的时间戳
	 *
	 * @param timeStamp
	 */
	public void saveLatestMsgTimeStamp(String timeStamp) {
		synchronized (this) {
			KLog.d(timeStamp);
			SPUtil.putUserParam(UserData.getInstance().getUserId(),
					AppApplication.getApp().getApplicationContext(), KEY_MSG_LATEST_TIMESTAMP, timeStamp);
		}
	}

	/**
	 * 保存通知最新的时间戳
	 *
	 * @param timeStamp
	 */
	public void saveLatestNotifyTimeStamp(String timeStamp) {
		synchronized (this) {
			KLog.d(timeStamp);
			SPUtil.put(AppApplication.getApp().getApplicationContext(), KEY_NOTIFY_LATEST_TIMESTAMP, timeStamp);
		}
	}
}

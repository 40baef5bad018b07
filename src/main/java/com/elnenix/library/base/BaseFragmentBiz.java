/*
 * A base for business-logic helpers that talk to a fragment only by posting messages to a shared
 * BaseHandler. The wait dialog helpers send MSG_WAITDIALOG_SHOW with the tip text in a bundle, or
 * MSG_WAITDIALOG_DISMISS, which BaseFragment.handleFragmentMessage turns into showing or
 * dismissing its dialog. Every send and remove is skipped when the handler is null.
 */
package com.elnenix.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;

/**
 * Fragment相关的数据业务逻辑基类
 */
public class BaseFragmentBiz
{
	// 操作相关
	public static final int MSG_SHOWTOAST = 65281;
	/**
	 * These two codes match the cases in BaseFragment.handleFragmentMessage; MSG_SHOWTOAST has no
	 * case there.
	 */
	public static final int MSG_WAITDIALOG_SHOW = 65283;
	public static final int MSG_WAITDIALOG_DISMISS = 65284;

	// BUNDLE传值
	public static final String TIP_STRING_WAITDIALOG = "tip_string_waitdialog";
	protected final String TAG =  getClass().getSimpleName();
	protected BaseHandler mHandler;
    /**
     * Never assigned in this class.
     */
    protected Context mContext;
	/**
	 * The handler may be null, which turns every send and remove below into a no-op.
	 */
	protected BaseFragmentBiz(BaseHandler mHandler)
	{
		this.mHandler = mHandler;
	}

	protected void sendMessage(int what, Object obj)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(mHandler.obtainMessage(what, obj));
		}
	}

	protected void sendMessage(Message msg)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}

	protected void sendMessage(int what)
	{
		if (mHandler != null)
		{
			mHandler.sendMessage(mHandler.obtainMessage(what));
		}
	}

	/**
	 * Cancels pending messages with this code that have not yet been delivered.
	 */
	protected void removeMessage(int what){
		if (mHandler != null)
		{
			mHandler.removeMessages(what);
		}
	}

	protected void sendShowWaitDialogMessage(String str)
	{
		// The tip text goes in the message bundle under TIP_STRING_WAITDIALOG, the key the
		// fragment side reads.
		Message msg = new Message();
		msg.what = MSG_WAITDIALOG_SHOW;
		Bundle mBundle = new Bundle();
		mBundle.putString(TIP_STRING_WAITDIALOG, str);
		msg.setData(mBundle);
		sendMessage(msg);
	}

	protected void sendCancleWaitDialogMessage()
	{
		sendMessage(MSG_WAITDIALOG_DISMISS);
	}

	/*
	* Fragment 相关的类生命周期回调
	* */
	public void onFragmtPause(){}
	/**
	 * These lifecycle hooks do nothing here; subclasses override the ones they need.
	 */
	public void onFragmtResume(){}
	public void onFragmtDestroyed(){}
}

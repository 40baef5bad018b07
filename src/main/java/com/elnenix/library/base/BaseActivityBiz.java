/*
 * Base for logic objects that reach an activity only by posting Messages to a BaseHandler given at
 * construction, such as BaseActivity's mHandler, whose callback handles the MSG_ codes declared
 * here. Each send helper checks for a null handler and silently drops the message when there is
 * none. Subclasses supply four hooks named after the activity create, resume, pause and destroy
 * steps.
 */
package com.elnenix.library.base;

import android.os.Message;

import com.galnefen.android.base.BaseHandler;

public abstract class BaseActivityBiz {
	/**
	 * BaseActivity's callback handles these codes; MSG_INTENT and MSG_SET_BANNER_CHANNELINFO are
	 * not in its switch, so they pass through handleBaseActMessage to handleActMessage.
	 */
	public final static int MSG_SHOWTOAST_ID = 0xff01;
	public final static int MSG_SHOWTOAST_STRING = 0xff02;
	public final static int MSG_WAITDIALOG_SHOW = 0xff03;
	public final static int MSG_WAITDIALOG_DISMISS = 0xff04;
    public final static int MSG_INTENT = 0xff05;
	//等待框显示时，屏蔽物理返回键
	public final static int MSG_DIABLE_DISMISS_WHILE_BACK = 0xff06;

    public final static int MSG_SET_BANNER_CHANNELINFO = 0xff07;

    public final static int MSG_DETAIL_API_SUCCESS = 0xff08;

	protected String TAG = getClass().getSimpleName();

	/**
	 * May be null when the constructor gets null; every helper below then does nothing.
	 */
	protected BaseHandler mHandler = null;
	
	protected void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }
 
    protected void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
 
    protected void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }
 
    /**
     * Sends an empty message of this code after delay milliseconds.
     */
    protected void sendMessageByDelayTime(int what, long delay) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delay);
        }
    }
 
    protected void sendMessageByDelayTime(int what, Object obj, long delay) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj),
                delay);
        }
    }

	protected void removeMessage(int what){

		if(mHandler != null){
			mHandler.removeMessages(what);
		}
	}
 
    protected void removeCallbacks(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }
 
    protected void postDelayed(Runnable r, long delay) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delay);
        }
    }
 
    /**
     * 发送消息，显示Loading对话框
     * @param loadStr 显示文字
     */
    protected void sendShowWaitDialogMessage(String loadStr) {
        // Built with new Message rather than obtained from the handler, then sent through the
        // null-checked sendMessage(Message).
        Message message = new Message();
        message.what = MSG_WAITDIALOG_SHOW;
        message.obj = loadStr;
        sendMessage(message);
    }
 
    /**
     * 发送消息，取消Loading对话框
     */
    protected void sendCancleWaitDialogMessage() {
        sendMessage(MSG_WAITDIALOG_DISMISS);
    }
     
    /**
     * 初始化
     * @param handler 消息处理句柄
     */
    public BaseActivityBiz(BaseHandler handler) {
        mHandler = handler;
    }

    /**
     * Activity恢复时执行的方法
     */
    public abstract void onActivityResume();
     
    /**
     * Activity暂停时执行的方法
     */
    public abstract void onActivityPause();
     
    /**
     * Activity销毁时执行的方法
     */
    public abstract void onActivityDestory();
     
    /**
     * Activity创建时执行的方法
     */
    public abstract void onActivityCreate();

    /**
     * Toast提示
     * @param resid 提示文字的资源ID
     */
    protected void showToast(int resid) {
        if (mHandler != null) {
            Message msgwd = mHandler.obtainMessage();
            msgwd.what = MSG_SHOWTOAST_ID;
            // The resource id travels in arg1; BaseActivity resolves it with getString before
            // showing the toast.
            msgwd.arg1 = resid;
            mHandler.sendMessage(msgwd);
        }
    }

    /**
     * 显示Toast
     * @param toast 提示文字
     */
    protected void showToast(String toast) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOWTOAST_STRING;
            // BaseActivity shows no toast when obj is null, so passing null has no visible effect.
            msg.obj = toast;
            mHandler.sendMessage(msg);
        }
    }
}

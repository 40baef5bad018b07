/*
 * Business logic for the "mine" activity. Every time the activity resumes, it schedules
 * GetLatestMsgRunnable on the shared background task manager to refresh unread messages. The other
 * lifecycle callbacks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.task.BackgroudTaskManager;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.service.GetLatestMsgRunnable;

public class BizMineAct extends BaseActivityBiz {
	public static final int GET_YANGFAN_STATUS = 0;

	private Context mContext;

	public BizMineAct(BaseHandler handler, Context context) {
		super(handler);
		mContext = context;
	}

    /**
     * This runs on each resume, not once, so returning to the screen triggers another fetch.
     */
    @Override
    public void onActivityResume() {
        //请求用户未读消息
        BackgroudTaskManager.getInstance().execute(new GetLatestMsgRunnable());
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityDestory() {
	}

	@Override
	public void onActivityCreate() {
	}

}

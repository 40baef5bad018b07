/*
 * Welcome-screen logic whose only work is logging device information through ToolPhoneInfo when
 * the activity is created; the resume, pause and destroy hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;

public class BizWelcome extends BaseActivityBiz {

    public static final String TAG = "WelcomeActivity";

    public BizWelcome(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public void onActivityCreate() {
        ToolPhoneInfo.printPhoneInfo();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityPause() {

    }
}

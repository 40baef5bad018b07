package com.galnefen.topic.tencentIM.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class LoginBusiness {
    private static final String TAG = "LoginBusiness";

    private LoginBusiness() {
    }

    /**
     * 云通讯登录
     */
    public static void loginIm(final String identifier, final String userSig, final TIMCallBack callBack) {
        // If identifier or userSig is null, login is skipped and callBack receives an error.
        if (identifier != null && userSig != null) {
            TIMManager.getInstance().login(identifier, userSig, callBack);
        } else if (callBack != null) {
            callBack.onError(-1, "identifier or userSig is null");
        }
    }

    /**
     * 云通讯注销
     */
    public static void logout(final TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }

}

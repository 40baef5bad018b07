/*
 * Adds a static check on top of the shared failure handling that turns the blacklist state into a
 * short Toast, so call it where a Toast can be shown.
 */
package com.elnenix.yangfan.http;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.http.BaseHttpResponseHandler;

/**
 * 应用的请求失败处理：在通用处理之外，识别接口返回的黑名单状态
 */
public class HttpResponseHandler extends BaseHttpResponseHandler {

    /**
     * 接口返回state为黑名单时提示并返回true
     */
    public static boolean checkInBlackList(Context context, int state) {
        // Any other state returns false without showing anything, leaving the caller to handle it.
        if (state != ValueConstant.HTTP_RESP_CODE_IN_BLACKLIST) {
            return false;
        }
        Toast.makeText(context, "您已被列入黑名单，暂时无法操作", Toast.LENGTH_SHORT).show();
        return true;
    }
}

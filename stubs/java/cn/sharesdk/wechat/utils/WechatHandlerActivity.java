// Stand-in for ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils): WechatHandlerActivity, the screen WeChat
// opens to hand the app a message. No WeChat client runs here, so no message arrives and the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

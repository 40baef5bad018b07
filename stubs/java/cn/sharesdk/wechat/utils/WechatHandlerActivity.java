// Stand-in for ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils): WechatHandlerActivity, the screen WeChat
// opens to hand the app a message. No WeChat client runs here; a message handed in the intent (command
// "_wxapi_command_type" 3: WeChat asks for a message, 4: WeChat shows one; "_wxobject_title",
// "_wxobject_description", "_wxappextendobject_extInfo") reaches the callbacks, then the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int command = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
        if (command == 3) {
            onGetMessageFromWXReq(message(intent));
        } else if (command == 4) {
            onShowMessageFromWXReq(message(intent));
        }
        finish();
    }

    private static WXMediaMessage message(Intent intent) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = intent.getStringExtra("_wxobject_title");
        msg.description = intent.getStringExtra("_wxobject_description");
        if (intent.hasExtra("_wxappextendobject_extInfo")) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
            msg.mediaObject = obj;
        }
        return msg;
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

// Stand-in for the JPush SDK (cn.jpush.android.service): JPushMessageReceiver, hears the results of the tag and
// alias operations of JPushInterface (a broadcast with action ACTION_OPERATION_RESULT).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Unlike the SDK's receiver, which also has callbacks for registration, connection, custom
 * messages and notifications, this one only dispatches the three operation results.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_OPERATION_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "jpush_operation_type";
    public static final String EXTRA_MESSAGE = "jpush_message";
    public static final int TYPE_TAG = 1;
    public static final int TYPE_ALIAS = 2;
    public static final int TYPE_CHECK_TAG = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_OPERATION_RESULT.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_TAG:
                onTagOperatorResult(context, message);
                break;
            case TYPE_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case TYPE_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }
}

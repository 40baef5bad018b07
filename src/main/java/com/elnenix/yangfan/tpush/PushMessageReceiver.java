package com.elnenix.yangfan.tpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Hears the push service's answers to tag and alias operations and hands them to
 * TagAliasOperatorHelper (declared in the manifest for JPushMessageReceiver.ACTION_OPERATION_RESULT).
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, message);
    }
}

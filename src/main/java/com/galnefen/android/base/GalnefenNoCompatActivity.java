package com.galnefen.android.base;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.log.KLog;

/**
 * Base of screens built on the platform Activity (no AppCompat theme needed, e.g. the splash
 * screen). Passes activity results to a registered OnActivityResultCallBack.
 */
public class GalnefenNoCompatActivity extends Activity {

    private OnActivityResultCallBack activityResultCallBack;

    public void setActivityResuleCallBack(OnActivityResultCallBack callBack) {
        this.activityResultCallBack = callBack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d("requestCode:" + requestCode + " resultCode:" + resultCode);
        if (activityResultCallBack != null) {
            activityResultCallBack.onActivityResult(requestCode);
        }
    }
}

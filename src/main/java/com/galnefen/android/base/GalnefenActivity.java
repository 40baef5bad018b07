package com.galnefen.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galnefen.android.log.KLog;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of the library's AppCompat screens: sets up the immersive status bar and passes activity
 * results to a registered OnActivityResultCallBack (used by the permission settings page).
 */
public class GalnefenActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private OnActivityResultCallBack activityResultCallBack;

    /**
     * Runs after the subclass's onCreate, so its content view is in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With isFragmentAchieveBar the fragments shown set the status bar themselves.
        if (isImmersionBarEnabled() && !isFragmentAchieveBar()) {
            // A title bar that reaches into the status bar sets its own padding (setImmersionTitle);
            // otherwise the content sits below a coloured status bar.
            if (isTitleAchieveBar()) {
                initImmersionBarDefault();
            } else {
                initImmersionBarWithColor();
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏，子类可重写返回false
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 状态栏是否由页面中的Fragment设置
     */
    protected boolean isFragmentAchieveBar() {
        return false;
    }

    /**
     * 标题栏是否延伸到状态栏，子类返回true时需调用setImmersionTitle
     */
    protected boolean isTitleAchieveBar() {
        return false;
    }

    protected void initImmersionBarDefault() {
        ImmersionBar.with(this)
                .statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark())
                .init();
    }

    protected void initImmersionBarWithColor() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark())
                .statusBarColor(getStatusBarColor())
                .init();
    }

    /**
     * Colour resource of the status bar behind a title bar that does not reach into it.
     */
    protected int getStatusBarColor() {
        return android.R.color.white;
    }

    /**
     * 让标题栏适配沉浸式状态栏
     */
    protected void setImmersionTitle(View titleView) {
        ImmersionBar.setTitleBar(this, titleView);
    }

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

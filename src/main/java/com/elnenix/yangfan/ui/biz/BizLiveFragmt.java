/*
 * Fragment-side logic for the channel aggregation page. It keeps the hosting activity, defines two
 * tip message codes, and its lifecycle overrides only call the base class.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;

/**
 * 频道聚合页Fragmt
 */
public class BizLiveFragmt extends BaseFragmentBiz {
    private String TAG = getClass().getSimpleName();
    /**
     * Message codes for showing a tip (10000) and cancelling it (10001). Neither is sent from this
     * class.
     */
    public static final int MSG_SHOWTIP = 10000;
    public static final int MSG_CANCLE_SHOWTIP = MSG_SHOWTIP+1;
    private Activity mActivity;

    public BizLiveFragmt(BaseHandler baseHandler,Activity activity) {
        super(baseHandler);
        this.mActivity = activity;
    }



    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }

    public void onFragmtCreate() {
    }



}

/*
 * Abstract base for player screens built on the interactive activity: on create it records a
 * height difference and looks up the content root, and it routes handler messages to interactive
 * checks, banner updates, live-end handling, pausing the video view and clearing interactions.
 * Subclasses supply the notice banner, the video view and the content and channel details, and a
 * new intent closes any open banner.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.interactive.BaseInteractiveActivity;
import com.elnenix.yangfan.ui.biz.BizBaseIPlayerAct;

/**
 * 播放类页面的抽象类
 */
public abstract class BaseIPlayerActivity extends BaseInteractiveActivity {

    protected FrameLayout mRootView;
    /**
     * Set once in onCreate by judgeVirtualInputHeight; 0 until then.
     */
    protected int mVirtualInputHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured before initWidget so an override of initWidget can already use the value.
        judgeVirtualInputHeight();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused activity receives the new intent here, so a banner left from the previous
        // content is closed.
        resetBaseView();
    }

    private void resetBaseView() {
        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().closeBanner();
        }
    }

    protected void initWidget() {
        mRootView = findViewById(android.R.id.content);
    }

    protected abstract ChannelNoticeBanner getChannelNoticeBanner();

    protected abstract BaseVideoView getViewController();


    private void judgeVirtualInputHeight() {
        int dpi = CommonUtil.getDpi(this);
        int height = CommonUtil.getDeviceSize(this).y;
        KLog.d("dpi:" + dpi + "  height:" + height);
        // Difference between the value CommonUtil.getDpi returns and the device size's y; for
        // example 2340 and 2210 give 130.
        mVirtualInputHeight = dpi - height;
        KLog.d("mVirtualInputHeight: " + mVirtualInputHeight);
    }

    protected void handleActFinish() {

    }

    protected abstract String getContentId();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizBaseIPlayerAct.MSG_HANDLE_INTERACTIVE:
                // arg1 and obj carry the check's parameters; obj must be a String or the cast
                // throws.
                this.interactiveCheck(msg.arg1, (String) msg.obj);
                break;
            case BaseActivityBiz.MSG_SET_BANNER_CHANNELINFO:
                setNoticeBannerInfo();
                break;
            case BizBaseIPlayerAct.MSG_LIVE_END_INTERACTIVE:
                handleLiveEndInteractive();
                break;

            case 4096:
                // The video view may be absent, so the pause is guarded.
                if (this.getViewController() != null) {
                    this.getViewController().pause(false);
                }
                break;
            case 4112:
                this.clearInteractive();
                break;
        }
    }

    /**
     * Shows the text notice for the given id when published and closes it otherwise; nothing
     * happens without a banner.
     */
    protected void handleNoticeBanner(boolean isPubllish, String audioGroupId) {
        if (this.getChannelNoticeBanner() != null) {
            if (isPubllish) {
                this.getChannelNoticeBanner().showTextNotice(audioGroupId);
            } else {
                this.getChannelNoticeBanner().closeTextNotice(audioGroupId);
            }
        }
    }

    protected abstract void setNoticeBannerInfo();

    protected abstract String getChannelName();
}

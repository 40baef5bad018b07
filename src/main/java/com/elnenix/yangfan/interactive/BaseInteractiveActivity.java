/*
 * Adds an activity-interaction badge to a pop-ad activity. interactiveCheck starts an
 * InteractiveHelper that polls by content id, and the helper drives the badge through the callback
 * field, which shows, updates or hides one lazily created InteractiveIconPop. The activity holds
 * at most one helper and one popup at a time: a new check replaces the helper, while
 * clearInteractive and onDestroy stop its polling. On each poll the helper consults the live-end
 * hooks, which do nothing by default.
 */
package com.elnenix.yangfan.interactive;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.InteractionBean;
import com.elnenix.yangfan.ui.activity.BasePopAdActivity;

import java.util.Locale;

public class BaseInteractiveActivity extends BasePopAdActivity {

    private InteractiveHelper interactiveHelper;

    /**
     * Bridges helper events back to this activity; the helper calls it while polling and from its
     * message handler, and each method defers to the activity's own show, dismiss and live-end
     * hooks.
     */
    private InteractiveCallback callback = new InteractiveCallback() {
        @Override
        public boolean isLiveEnd() {
            return liveEndCheck();
        }

        @Override
        public void hideInteractiveNotice() {
            dismissInterActivePop();
        }

        @Override
        public void updateInteractiveNotice(InteractionBean bean, String contentId) {
            KLog.i("updateInteractiveNotice:"+bean.getName());
            //页面已经销毁或正在销毁，不再处理插入事件
            if (isFinishing()) {
                return;
            }

            //活动互动信息
            if (interactivePop != null && interactivePop.isShowing()) {
                interactivePop.update(bean, contentId);
            }
        }

        @Override
        public void showInteractiveNotice(InteractionBean bean, String contentId) {
            showInterActivePop(bean, contentId);
        }

        @Override
        public void handleLiveEndNoticeBanner(boolean showBanner) {
            KLog.i("showBanner:" + showBanner);
            liveEndNoticeBanner(showBanner);
        }
    };
    private InteractiveIconPop interactivePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void interactiveCheck(int activityFlag, String contentId) {
        KLog.i(String.format(Locale.getDefault(), "activityFlag:%d,contentId:%s", activityFlag, contentId));
        //activityFlag为1时处理2.0活动互动
        if (1 == activityFlag) {
            handleInteractive(contentId);
        }
    }

    protected void handleLiveEndInteractive() {
        if (interactiveHelper != null) {
            if (interactiveHelper.getLiveEndInteractData() != null) {
                KLog.i(String.format(Locale.getDefault(), "end interactive:%s", interactiveHelper.getLiveEndInteractData()
                        .getName()));
                // Marked executed before showing, so the helper treats this live-end badge as on
                // screen: a later poll that changes the data sends an update, and one that removes
                // it hides the badge.
                interactiveHelper.getLiveEndInteractData().setExecuted(true);
                showInterActivePop(interactiveHelper.getLiveEndInteractData(), interactiveHelper.getContentId());
            }
        }
    }

    protected void showCurInterActive() {
        if (interactiveHelper != null) {
            if (interactiveHelper.getCurInteractData() != null) {
                KLog.i(String.format(Locale.getDefault(), "interactive:%s", interactiveHelper.getCurInteractData()
                        .getName()));
                showInterActivePop(interactiveHelper.getCurInteractData(), interactiveHelper.getContentId());
            }

            // Runs after the current badge is shown, so when both exist the popup ends up updated
            // to the live-end data.
            if (interactiveHelper.getLiveEndInteractData() != null) {
                KLog.i(String.format(Locale.getDefault(), "end interactive:%s", interactiveHelper
                        .getLiveEndInteractData().getName()));
                interactiveHelper.getLiveEndInteractData().setExecuted(true);
                showInterActivePop(interactiveHelper.getLiveEndInteractData(), interactiveHelper.getContentId());
            }
        }
    }

    protected void clearInteractive() {
        KLog.i();
        if (interactiveHelper != null) {
            interactiveHelper.removeQueryInteractsTask();
            // Passing false also drops the stored live-end interaction before the badge is hidden
            // through the callback.
            interactiveHelper.stopCurInteracts(false);
        }
        liveEndNoticeBanner(false);
    }

    /**
     * Reports the live as not ended, so unless this is overridden the helper never asks to hide
     * the live-end banner.
     */
    protected boolean liveEndCheck() {
        return false;
    }

    protected void liveEndNoticeBanner(boolean showBanner) { }

    /**
     * 处理2.0活动
     * @param contentId
     */
    private void handleInteractive(String contentId) {
        KLog.i("contentId:"+contentId);

        // An empty id is ignored and any running helper is kept; otherwise the old helper's
        // polling is cancelled first, so two polls never run side by side here.
        if (!TextUtils.isEmpty(contentId)) {
            if (interactiveHelper != null) {
                interactiveHelper.removeQueryInteractsTask();
            }
            interactiveHelper = new InteractiveHelper(callback);
            interactiveHelper.queryInteract(contentId);
        }
    }

    /**
     * 显示2.0活动角标
     * @param interactionBean
     * @param contentId
     */
    private void showInterActivePop(InteractionBean interactionBean, String contentId) {
        KLog.i("interactive:" + interactionBean.getName());
        //页面已经销毁或正在销毁，不再处理插入事件
        if (isFinishing()) {
            return;
        }

        // The popup is created once and reused; later calls either show it anchored to the content
        // view or rebind its data.
        if (interactivePop == null) {
            interactivePop = new InteractiveIconPop(this);
        }

        if (!interactivePop.isShowing()) {
            interactivePop.show(getWindow().getDecorView().findViewById(android.R.id.content), interactionBean, contentId);
        } else {
            interactivePop.update(interactionBean, contentId);
        }
    }

    /**
     * 隐藏2.0互动角标
     */
    private void dismissInterActivePop() {
        KLog.i();
        if (interactivePop != null && interactivePop.isShowing()) {
            interactivePop.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interactiveHelper != null) {
            interactiveHelper.removeQueryInteractsTask();
        }
        dismissInterActivePop();
    }
}

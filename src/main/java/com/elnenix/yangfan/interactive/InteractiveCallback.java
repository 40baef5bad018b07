/*
 * Declares the events an InteractiveHelper raises: asking whether the live has ended, and showing,
 * updating or hiding the badge and the live-end banner.
 */
package com.elnenix.yangfan.interactive;

import com.elnenix.yangfan.http.bean.InteractionBean;

public interface InteractiveCallback {

    boolean isLiveEnd();

    void hideInteractiveNotice();
    void updateInteractiveNotice(InteractionBean bean, String contentId);
    void showInteractiveNotice(InteractionBean bean, String contentId);
    void handleLiveEndNoticeBanner(boolean bShow);
}

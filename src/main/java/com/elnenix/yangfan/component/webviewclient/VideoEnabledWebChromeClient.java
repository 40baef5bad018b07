package com.elnenix.yangfan.component.webviewclient;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * WebChromeClient that plays a page's video full screen: the page's custom video view goes into the
 * video container, the normal content is hidden, and the callback is told; leaving full screen
 * (by the page or by back through onBackPressed) undoes it.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final VideoEnabledWebChromeClientConfig mConfig;
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    public VideoEnabledWebChromeClient(VideoEnabledWebChromeClientConfig config) {
        mConfig = config;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (mCustomView != null || mConfig.videoLayout == null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        if (mConfig.nonVideoLayout != null) {
            mConfig.nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        mConfig.videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mConfig.videoLayout.setVisibility(View.VISIBLE);
        if (mConfig.toggledFullscreenCallback != null) {
            mConfig.toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        mConfig.videoLayout.removeView(mCustomView);
        mConfig.videoLayout.setVisibility(View.GONE);
        if (mConfig.nonVideoLayout != null) {
            mConfig.nonVideoLayout.setVisibility(View.VISIBLE);
        }
        IX5WebChromeClient.CustomViewCallback callback = mCustomViewCallback;
        mCustomView = null;
        mCustomViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (mConfig.toggledFullscreenCallback != null) {
            mConfig.toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /**
     * Back while a video is full screen leaves full screen.
     *
     * @return true if the back press was used for that, false if the caller should handle it
     */
    public boolean onBackPressed() {
        if (mCustomView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}

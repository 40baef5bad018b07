/*
 * Holds the views and listener that a VideoEnabledWebChromeClient reads when it shows or hides a
 * page's full-screen video. A config is made only through newBuilder(), its setters and build().
 * The client reads the package-private fields directly. A missing video container makes the client
 * turn full screen down, while the other views may be left null.
 */
package com.elnenix.yangfan.component.webviewclient;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * The views a VideoEnabledWebChromeClient works with: the normal page content (hidden during
 * full-screen video), the container the video view is put into, the web view, and who is told about
 * full-screen changes.
 */
public class VideoEnabledWebChromeClientConfig {

    /**
     * Package-private and final, so the client in this package reads them without getters and they
     * cannot change after build().
     */
    final View nonVideoLayout;
    final ViewGroup videoLayout;
    final WebView webView;
    final ToggledFullscreenCallback toggledFullscreenCallback;

    private VideoEnabledWebChromeClientConfig(Builder builder) {
        nonVideoLayout = builder.nonVideoLayout;
        videoLayout = builder.videoLayout;
        webView = builder.webView;
        toggledFullscreenCallback = builder.toggledFullscreenCallback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private View nonVideoLayout;
        private ViewGroup videoLayout;
        private WebView webView;
        private ToggledFullscreenCallback toggledFullscreenCallback;

        /**
         * Private, so newBuilder() is the only way to get a builder.
         */
        private Builder() {
        }

        public Builder mNonVideoLayout(View val) {
            nonVideoLayout = val;
            return this;
        }

        public Builder mVideoLayout(ViewGroup val) {
            videoLayout = val;
            return this;
        }

        public Builder mWebView(WebView val) {
            webView = val;
            return this;
        }

        public Builder mToggledFullscreenCallback(ToggledFullscreenCallback val) {
            toggledFullscreenCallback = val;
            return this;
        }

        /**
         * Copies the builder's current references into a new config, so setters called on the
         * builder afterwards do not change configs that were already built.
         */
        public VideoEnabledWebChromeClientConfig build() {
            return new VideoEnabledWebChromeClientConfig(this);
        }
    }
}

package com.elnenix.yangfan.component.webviewclient;

/**
 * Told when a web page's video enters (true) or leaves (false) full screen.
 */
public interface ToggledFullscreenCallback {
    void toggledFullscreen(boolean fullscreen);
}

package com.galnefen.player.widget.CustomSeekBar;

import com.galnefen.player.bean.VideoFocusBean;

/**
 * Told which focus point (ad link) the progress has last passed.
 */
public interface OnAdLinkListener {
    void onAdLinkChange(VideoFocusBean videoAdLinkBean);
}

package com.galnefen.player.widget.CustomSeekBar.preview;

import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

/**
 * Fills the drag thumbnail view and the focus point view for a seek bar position.
 */
public interface PreviewLoader {

    void setPreView(VideoPreView preView);

    void setFocusView(VideoFocusView focusView);

    void setMediaPlayer(MediaPlayerControl mediaPlayer);

    /**
     * @param position   seek bar position (bar units)
     * @param duration   seek bar max (bar units)
     * @param videoTitle focus point text at that position, empty when none
     */
    void loadPreview(long position, long duration, String videoTitle);

    /**
     * @param xLoc horizontal screen position of the clicked focus point
     */
    void loadFocus(VideoFocusBean focusData, int xLoc);

    void loadPreviewData(VideoThumBean thumBean);
}

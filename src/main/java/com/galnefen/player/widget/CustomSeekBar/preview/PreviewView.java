package com.galnefen.player.widget.CustomSeekBar.preview;

import android.widget.FrameLayout;

import com.galnefen.player.bean.VideoFocusBean;

/**
 * A seek bar that can show a preview while it is dragged.
 */
public interface PreviewView {

    int getProgress();

    int getMax();

    boolean isShowingPreview();

    void showPreview();

    void hidePreview();

    void setPreviewLoader(PreviewLoader previewLoader);

    PreviewLoader getPreviewLoader();

    void attachPreviewFrameLayout(FrameLayout frameLayout);

    void addOnPreviewChangeListener(OnPreviewChangeListener listener);

    void removeOnPreviewChangeListener(OnPreviewChangeListener listener);

    int getDefaultColor();

    int getThumbOffset();

    interface OnPreviewChangeListener {
        void onStartPreview(PreviewView previewView, int progress);

        void onStopPreview(PreviewView previewView, int progress);

        /**
         * @param preText focus point text near the progress, empty when none
         */
        void onPreview(PreviewView previewView, int progress, String preText, boolean fromUser);

        /**
         * A tap on a focus point; focusWidth is the point's horizontal screen position.
         */
        void onClick(VideoFocusBean focusPoint, int focusWidth);
    }
}

package com.galnefen.player.widget.CustomSeekBar.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

/**
 * Drives the drag preview of a seek bar: listens to its preview events, asks the loader for the
 * thumbnail at the dragged position, and shows the preview view above that position. The loader,
 * the player and the views may arrive in any order; each is handed to the loader once known.
 */
public class PreviewDelegate implements PreviewView.OnPreviewChangeListener {

    private PreviewLoader mPreviewLoader;
    private MediaPlayerControl mMediaPlayer;
    private ViewGroup mPreviewParent;
    private VideoPreView mPreView;
    private VideoFocusView mFocusView;
    private boolean mEnabled;
    private boolean mShowing;

    /**
     * @param defaultColor the bar's preview frame colour; the preview views given later draw their
     *                     own background, so it is not applied
     */
    public PreviewDelegate(PreviewView previewView, int defaultColor) {
        previewView.addOnPreviewChangeListener(this);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        mPreviewLoader = previewLoader;
        if (previewLoader == null) {
            return;
        }
        if (mMediaPlayer != null) {
            previewLoader.setMediaPlayer(mMediaPlayer);
        }
        if (mPreView != null) {
            previewLoader.setPreView(mPreView);
        }
        if (mFocusView != null) {
            previewLoader.setFocusView(mFocusView);
        }
    }

    public PreviewLoader getPreviewLoader() {
        return mPreviewLoader;
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        if (mPreviewLoader != null) {
            mPreviewLoader.setMediaPlayer(mediaPlayer);
        }
    }

    /**
     * @param parent  the layout the preview is placed in; its width bounds the preview position
     * @param preView the thumbnail view, kept hidden until a drag shows it
     */
    public void setPreViewLayout(ViewGroup parent, VideoPreView preView) {
        mPreviewParent = parent;
        mPreView = preView;
        if (preView == null) {
            return;
        }
        preView.setVisibility(View.GONE);
        if (mPreviewLoader != null) {
            mPreviewLoader.setPreView(preView);
        }
    }

    public void setFocusViewLayout(ViewGroup parent, VideoFocusView focusView) {
        mFocusView = focusView;
        if (mPreviewLoader != null && focusView != null) {
            mPreviewLoader.setFocusView(focusView);
        }
    }

    public void attachPreviewFrameLayout(FrameLayout frameLayout) {
        mPreviewParent = frameLayout;
    }

    /**
     * Thumbnails are shown only while enabled (the video has thumbnail images).
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            hide();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (!mEnabled || mPreView == null) {
            return;
        }
        mPreView.setVisibility(View.VISIBLE);
        mShowing = true;
    }

    public void hide() {
        if (mPreView != null) {
            mPreView.setVisibility(View.GONE);
        }
        mShowing = false;
    }

    @Override
    public void onStartPreview(PreviewView previewView, int progress) {
        if (mFocusView != null) {
            mFocusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopPreview(PreviewView previewView, int progress) {
        hide();
    }

    @Override
    public void onPreview(PreviewView previewView, int progress, String preText, boolean fromUser) {
        if (!mEnabled || mPreviewLoader == null || mPreView == null) {
            return;
        }
        mPreviewLoader.loadPreview(progress, previewView.getMax(), preText);
        show();
        placePreview(progress, previewView.getMax());
    }

    @Override
    public void onClick(VideoFocusBean focusPoint, int focusWidth) {
        if (mPreviewLoader != null && mFocusView != null) {
            hide();
            mPreviewLoader.loadFocus(focusPoint, focusWidth);
        }
    }

    /**
     * Centres the preview over the dragged fraction of the parent width, kept inside the parent.
     * With parent 1000 wide, preview 200 and progress 500 of 1000, the preview starts at 400.
     */
    private void placePreview(int progress, int max) {
        if (mPreviewParent == null || max <= 0) {
            return;
        }
        int parentWidth = mPreviewParent.getWidth();
        int width = mPreView.getWidth();
        float x = parentWidth * (progress * 1.0f / max) - width / 2.0f;
        x = Math.max(0, Math.min(x, parentWidth - width));
        mPreView.setX(x);
    }
}

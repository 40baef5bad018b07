package com.galnefen.player.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.android.util.WindowUtil;

/**
 * Controller with touch gestures: a tap toggles the controls, and while gestureEnabled (the
 * subclasses turn it on in full screen) a horizontal slide seeks, a vertical slide on the left
 * half sets the window brightness and on the right half the music volume. The value being set is
 * shown in a small hint in the middle; a seek is made once the finger is lifted.
 */
public abstract class GestureVideoController extends BaseVideoController {

    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_POSITION = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_VOLUME = 3;

    /**
     * Set by subclasses from the player state: gestures other than taps work only while true.
     */
    protected boolean gestureEnabled;
    /**
     * True while a horizontal slide has a seek position pending for the finger lift. Subclasses
     * clear it in slideToChangePosition for live streams.
     */
    protected boolean mNeedSeek;

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private TextView mGestureHint;
    private int mGestureType;
    private long mDownPosition;
    private long mSeekPosition;
    private int mDownVolume;
    private float mDownBrightness;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endGesture(action == MotionEvent.ACTION_UP);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A tap shows the controls when hidden and hides them when shown.
     */
    protected void onSingleTap() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Called on a double tap; subclasses react to it (the base does nothing).
     */
    protected void onDoubleClick(MotionEvent event) {
    }

    /**
     * Moves the pending seek position by a horizontal slide. A slide across the whole width
     * covers the whole duration: on a 1000 px wide view, +250 px on a 120000 ms video started at
     * 10000 ms gives 40000 ms. The result stays within 0..duration.
     *
     * @param deltaX slide distance in px since the finger went down, positive to the right
     */
    protected void slideToChangePosition(float deltaX) {
        if (mediaPlayer == null || getWidth() <= 0) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            mNeedSeek = false;
            return;
        }
        long position = mDownPosition + (long) (deltaX / getWidth() * duration);
        position = Math.max(0, Math.min(position, duration));
        mSeekPosition = position;
        mNeedSeek = true;
        showGestureHint(stringForTime((int) position) + "/" + stringForTime((int) duration));
    }

    /**
     * Sets the window brightness from the brightness at touch down plus the slide share of the
     * height: sliding up half the height from 0.3 gives 0.8. Kept within 0.01..1.
     *
     * @param deltaY slide distance in px since the finger went down, positive upwards
     */
    private void slideToChangeBrightness(float deltaY) {
        Activity activity = WindowUtil.scanForActivity(getContext());
        if (activity == null || getHeight() <= 0) {
            return;
        }
        Window window = activity.getWindow();
        float brightness = mDownBrightness + deltaY / getHeight();
        brightness = Math.max(0.01f, Math.min(brightness, 1f));
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
        showGestureHint((int) (brightness * 100) + "%");
    }

    /**
     * Sets the music volume from the volume at touch down plus the slide share of the height times
     * the maximum: with maximum 15, sliding up a third of the height from 5 gives 10.
     *
     * @param deltaY slide distance in px since the finger went down, positive upwards
     */
    private void slideToChangeVolume(float deltaY) {
        if (mAudioManager == null || getHeight() <= 0) {
            return;
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mDownVolume + (int) (deltaY / getHeight() * max);
        volume = Math.max(0, Math.min(volume, max));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showGestureHint(max > 0 ? (volume * 100 / max) + "%" : "0%");
    }

    private void startGesture(MotionEvent down, float distanceX, float distanceY) {
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            mGestureType = GESTURE_POSITION;
            mDownPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        } else if (down.getX() < getWidth() / 2.0f) {
            mGestureType = GESTURE_BRIGHTNESS;
            Activity activity = WindowUtil.scanForActivity(getContext());
            float brightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1f;
            // A negative value means the window follows the system setting; start from the middle.
            mDownBrightness = brightness < 0 ? 0.5f : brightness;
        } else {
            mGestureType = GESTURE_VOLUME;
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mDownVolume = mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        removeCallbacks(mFadeOut);
    }

    /**
     * Ends a slide; on a finger lift a pending seek is made.
     */
    private void endGesture(boolean lifted) {
        if (mGestureType == GESTURE_POSITION && mNeedSeek && lifted && mediaPlayer != null) {
            mediaPlayer.seekTo(mSeekPosition);
            afterManualSeek();
        }
        mNeedSeek = false;
        mGestureType = GESTURE_NONE;
        if (mGestureHint != null) {
            mGestureHint.setVisibility(GONE);
        }
    }

    private void showGestureHint(String text) {
        if (mGestureHint == null) {
            mGestureHint = new TextView(getContext());
            mGestureHint.setTextColor(Color.WHITE);
            mGestureHint.setBackgroundColor(0x99000000);
            int padding = WindowUtil.dp2px(getContext(), 8);
            mGestureHint.setPadding(padding, padding, padding, padding);
            addView(mGestureHint, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mGestureHint.setText(text);
        mGestureHint.setVisibility(VISIBLE);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mGestureType = GESTURE_NONE;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!gestureEnabled || isLocked || e1 == null) {
                return false;
            }
            if (mGestureType == GESTURE_NONE) {
                startGesture(e1, distanceX, distanceY);
            }
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e1.getY() - e2.getY();
            switch (mGestureType) {
                case GESTURE_POSITION:
                    slideToChangePosition(deltaX);
                    break;
                case GESTURE_BRIGHTNESS:
                    slideToChangeBrightness(deltaY);
                    break;
                case GESTURE_VOLUME:
                    slideToChangeVolume(deltaY);
                    break;
            }
            return true;
        }
    }
}

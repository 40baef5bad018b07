/*
 * Controller for a floating picture-in-picture window. Close stops the float window through
 * PIPManager and then resets it, skip opens the activity class that PIPManager holds, and the play
 * button pauses or resumes. setPlayState maps each player state to the visibility of the loading
 * spinner and the play button, and calls show or hide, which track mShowing and post mFadeOut to
 * auto-hide. dispatchTouchEvent stops the parent from intercepting until the finger moves past the
 * touch slop, so short taps stay here while drags go back to the parent.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnefen.player.R;
import com.galnefen.player.util.PIPManager;
import com.galnefen.player.view.BaseVideoView;

/**
 * 用于PIP模式
 */

public class FloatController extends GestureVideoController implements View.OnClickListener {


    public FloatController(Context context) {
        super(context);
    }

    public FloatController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ProgressBar proLoading;
    private ImageView playButton;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_float_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(this);
        controllerView.findViewById(R.id.btn_close).setOnClickListener(this);
        controllerView.findViewById(R.id.btn_skip).setOnClickListener(this);
        proLoading = controllerView.findViewById(R.id.loading);
        playButton = controllerView.findViewById(R.id.start_play);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            // The float window is stopped first, and then the manager is reset.
            PIPManager.getInstance(getContext().getApplicationContext()).stopFloatWindow();
            PIPManager.getInstance(getContext().getApplicationContext()).reset();
        } else if (id == R.id.start_play) {
            doPauseResume();

        } else if (id == R.id.btn_skip) {
            // With no activity class held by PIPManager, the skip click does nothing.
            if (PIPManager.getInstance(getContext()).getActClass() != null) {
                Intent intent = new Intent(getContext(), PIPManager.getInstance(getContext().getApplicationContext()).getActClass());
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an activity, which can be the case for a floating window.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setPlayState(int playerState) {
        // The base class handles the state before the local spinner and button updates below.
        super.setPlayState(playerState);
        switch (playerState) {
            case BaseVideoView.STATE_ERROR://播放出错
                proLoading.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_IDLE:
                playButton.setSelected(false);
                playButton.setVisibility(View.VISIBLE);
                proLoading.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                playButton.setVisibility(View.GONE);
                proLoading.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARED:
                playButton.setVisibility(View.GONE);
                proLoading.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PLAYING:
                playButton.setSelected(true);
                playButton.setVisibility(View.GONE);
                proLoading.setVisibility(View.GONE);
                // While playing, the controls are hidden at once instead of waiting for the fade
                // timeout.
                hide();
                break;
            case BaseVideoView.STATE_PAUSED:
                playButton.setSelected(false);
                playButton.setVisibility(View.VISIBLE);
                proLoading.setVisibility(View.GONE);
                // A timeout of 0 posts no mFadeOut, so the play button stays visible for as long
                // as playback is paused.
                show(0);
                break;
            case BaseVideoView.STATE_BUFFERING:
                playButton.setVisibility(View.GONE);
                proLoading.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_BUFFERED:
                playButton.setVisibility(View.GONE);
                proLoading.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                show(0);
                // On completion the controls stay up with no timeout, and the inherited
                // mShowProgress updates are cancelled.
                removeCallbacks(mShowProgress);
                break;
        }
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Example: show() passes 5000, so mFadeOut is cancelled and posted again 5000 ms later, and
     * each call restarts the countdown; with 0 nothing is posted and the controls stay until
     * hide().
     */
    private void show(int timeout) {
        // While buffering, show and hide both return early, so the play button keeps the GONE
        // state that setPlayState gave it next to the spinner.
        if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (!mShowing) {
            playButton.setVisibility(View.VISIBLE);
        }
        mShowing = true;
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mShowing) {
            playButton.setVisibility(View.GONE);
            mShowing = false;
        }
    }


    /**
     * Touch-down position, which later move events are measured against for the slop check.
     */
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture from the start, so the parent cannot intercept before a move
                // has been measured.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // Example: with a slop of 24 px, a move of 30 px on either axis gives up the
                // claim, and the parent may intercept from then on; a 10 px jitter keeps it.
                int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (deltaX > mTouchSlop || deltaY > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every event is still passed on to the normal dispatch, and its result is returned
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // The controller itself is the container for state views.
        return this;
    }
}

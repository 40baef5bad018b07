/*
 * Adds status overlays to the base controller: a message view with an action button, a loading
 * view and a countdown view, all placed in a container the subclass supplies. Each state change
 * clears these overlays, then an error either triggers an automatic retry or shows an error
 * message with a retry button, and a mobile-data warning asks the user to confirm playback.
 * Consecutive errors are counted so automatic retries stop after a limit, and the counter resets
 * once playback reaches a working state or the user presses a button. When the container is null,
 * no overlay is added.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.player.R;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.widget.CountdownView;
import com.galnefen.player.widget.StatusView;

public abstract class StatusPlayerController extends PlayerController {

    protected StatusView mStatusView;
    protected CountdownView mCountdownView;

    /**
     * Errors 1 through 3 in a row each trigger an automatic retry; the fourth shows the error view
     * instead.
     */
    private final int COUNT_RETRY = 3;
    private int errorCount = 0;
    private boolean autoRetry = true;

    public StatusPlayerController(Context context) {
        this(context, null);
    }

    public StatusPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mStatusView = new StatusView(getContext());
        mCountdownView = new CountdownView(getContext());
    }

    /**
     * Every state change removes any status or countdown overlay first, so an overlay only stays
     * visible for the state that produced it.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        hideStatusView();
        // -1: playback error, -3: mobile network warning
        switch (playState) {
            case BaseVideoView.STATE_ERROR:
                errorCount++;
                if (isAutoRetry()) {
                    showStatusRetryView();
                } else {
                    showStatusErrorView();
                }
                break;
            case BaseVideoView.STATE_WARN_MOBILE_DATA:
                showStatusNetView();
                break;
        }

        // These states mean playback recovered, so the error streak restarts and a later error
        // again gets the full set of automatic retries.
        if (playState == BaseVideoView.STATE_PREPARED ||
                playState == BaseVideoView.STATE_PLAYING ||
                playState == BaseVideoView.STATE_PAUSED ||
                playState == BaseVideoView.STATE_PLAYBACK_COMPLETED ||
                playState == BaseVideoView.STATE_BUFFERED) {
            errorCount = 0;
        }
        KLog.d("setPlayState playState=" + playState + " errorCount=" + errorCount);
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    /**
     * Shows the loading view and asks the player to retry while errorCount is within the limit;
     * the check uses the count already incremented by setPlayState.
     */
    private void showStatusRetryView() {
        if (errorCount <= COUNT_RETRY) {
            hide();
            showStatusLoadingView();
            if (mediaPlayer != null) {
                mediaPlayer.retry();
            }
        } else {
            showStatusErrorView();
        }
    }

    public void showStatusErrorView() {
        hide();
        showStatusView(getResources().getString(R.string.dkplayer_error_message),
                getResources().getString(R.string.dkplayer_retry), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideStatusView();
                        errorCount = 0;
                        if (mediaPlayer != null) {
                            mediaPlayer.retry();
                        }
                    }
                });
    }

    @Override
    public void showStatusNetView() {
        hide();
        showStatusView(getResources().getString(R.string.set_player_no_wifi_msg),
                getResources().getString(R.string.dkplayer_continue_play), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideStatusView();
                        errorCount = 0;
                        // Sets a global flag before retrying, so the permission to play on mobile
                        // data outlasts this controller instance.
                        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
                        if (mediaPlayer != null) {
                            mediaPlayer.retry();
                        }
                    }
                });
    }

    @Override
    public void hideStatusView() {
        if (getStateViewContainer() != null) {
            getStateViewContainer().removeView(mStatusView);
            getStateViewContainer().removeView(mCountdownView);
        }
    }

    /**
     * Removes any current overlay before adding the countdown view, so the same child is not added
     * to the container a second time.
     */
    public void showCountdownView(int seconds, CountdownView.OnCountDownFinishListener listener) {
        hideStatusView();
        if (getStateViewContainer() != null) {
            mCountdownView.setCountDownSecond(seconds, listener);
            getStateViewContainer().addView(mCountdownView);
        }
    }

    public void showStatusHint(String hint) {
        showStatusView(hint, "", null);
    }

    /**
     * Clears both overlays before adding mStatusView again, because Android rejects adding a view
     * that already has a parent; showStatusHint passes empty button text and a null listener.
     */
    private void showStatusView(String message, String buttonText, OnClickListener listener) {
        hideStatusView();
        mStatusView.setMessage(message);
        mStatusView.setButtonTextAndAction(buttonText, listener);
        setStatusShareBtn();
        if (getStateViewContainer() != null) {
            getStateViewContainer().addView(mStatusView);
        }
    }

    private void showStatusLoadingView() {
        hideStatusView();
        mStatusView.showLoadingViewWhenErr();
        setStatusShareBtn();
        if (getStateViewContainer() != null) {
            getStateViewContainer().addView(mStatusView);
        }
    }

    public abstract ViewGroup getStateViewContainer();

    /**
     * By default the share button is hidden with no action; subclasses can override this to show
     * it on each status or loading view.
     */
    protected void setStatusShareBtn() {
        mStatusView.setShareBtnShowAndAction(false, null);
    }

}

/*
 * Plays a list of VideoModel groups, each carrying its own URL list and controller, tracked by two
 * cursors: mModelPosition for the group and mPlayUrlPosition for the URL inside it. setVideos
 * resets both cursors and loads the first URL. skipToNext advances within a group and falls
 * through to skipGroupNext at a group's end. playNext applies the cursors: it sets mCurrentUrl and
 * picks the controller, either the mini controller in floating mode or the model's own controller
 * after a group change. Callers then run addDisplay and startPrepare themselves. The base's
 * isExitFullScreen hook is tied to this automatic advance.
 */
package com.galnefen.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.listener.ListMediaPlayerControl;

import java.util.List;

public class ListGalnefenVideoView extends GalnefenVideoView implements ListMediaPlayerControl {

    public static final String TAG = "ListGalnefenVideoView";
    /**
     * Set whenever a new group becomes current; playNext consumes it once, so the controller is
     * swapped only on group changes.
     */
    protected boolean isReplaceController = false;
    protected List<VideoModel> mVideoModels;
    private PlayerController mMiniController;
    /**
     * Group index into mVideoModels; it is always moved back after a failed advance, so it stays a
     * valid index once a non-empty list is set.
     */
    protected int mModelPosition = 0;
    protected int mPlayUrlPosition = 0;
    /**
     * When false, isExitFullScreen never exits and never advances.
     */
    private boolean isAllowExitFullScreen = true;
    /**
     * Set by setMiniController and cleared by resumeVideos; isFloatStyle reports it to the base
     * class.
     */
    private boolean mIsMini = false;

    public ListGalnefenVideoView(Context context) {
        super(context);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isFloatStyle() {
        return mIsMini;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        KLog.d(TAG,"播放完成");
    }

    @Override
    protected boolean isExitFullScreen() {
        // Exits full screen only when no next URL or group could be started.
        if (isAllowExitFullScreen) {
            return !skipToNext();
        } else {
            return false;
        }
    }

    public void setAllowExitFullScreen(boolean isAllowExitFullScreen) {
        this.isAllowExitFullScreen = isAllowExitFullScreen;
    }


    /**
     * Only sets the URL and controller; it neither adds a surface nor prepares.
     */
    private void playNext() {
        KLog.d(TAG,"ModelPosition : " + mModelPosition + "  PlayUrlPosition :" + mPlayUrlPosition);
        VideoModel model = mVideoModels.get(mModelPosition);
        List<String> playUrlList = model.getPlayUrlList();
        if (model == null || playUrlList == null || playUrlList.size() <= 0) {
            return;
        }
        mCurrentUrl = playUrlList.get(mPlayUrlPosition);

        // While floating, the mini controller wins even over a pending group change, and
        // isReplaceController stays set for later.
        if (mMiniController != null && mIsMini) { // 判断是悬浮播放
            setVideoController(mMiniController);
        } else if (isReplaceController) {    // 新的列表视频播放，需要切换新的VideoModel对应的Controller
            isReplaceController = false;
            setVideoController(model.controller);
        }

        // The countdown starts every time playNext runs for an ad model, even when the mini
        // controller was bound above.
        if (model.controller instanceof AdController) {
            AdController controller = (AdController) model.controller;
            controller.startCountdown();
        }
    }

    /**
     * Binds at once and switches to floating mode.
     */
    public void setMiniController(PlayerController miniController) {
        mMiniController = miniController;
        setVideoController(mMiniController);
        mIsMini = true;
    }

    public void setVideos(List<VideoModel> videoModels) {
        mVideoModels = videoModels;
        mModelPosition = 0;
        mPlayUrlPosition = 0;
        isReplaceController = true;
        playNext();
    }

    public void resumeVideos(List<VideoModel> videoModels) {
        // The current group index must exist in the new list, because the cursors are kept as they
        // are.
        if (videoModels == null || videoModels.size() <= mModelPosition) {
            return;
        }
        mVideoModels = videoModels;
        mIsMini = false;
        VideoModel model = videoModels.get(mModelPosition);
        if (model != null) {
            int playState = getCurrentPlayState();
            KLog.d("getCurrentPlayState : " + playState);
            if (playState == STATE_PAUSED && mVideoListener != null) {
                mVideoListener.onVideoPaused();
            }
            // The current play and player states are pushed into the model's controller before it
            // is bound, so it shows the live state at once.
            model.controller.setPlayState(playState);
            model.controller.setPlayerState(getCurrentPlayerState());
            setVideoController(model.controller);
            addDisplay();
        }
    }

    /**
     * Replaces the list without moving the cursors or changing the controller.
     */
    public void updateVideos(List<VideoModel> videoModels) {
        mVideoModels = videoModels;
    }

    @Override
    public boolean skipGroupNext() {
        KLog.d(TAG,"播放下一组视频视频");
        // The cursor is moved first and undone on failure. With 3 groups at index 2 it becomes 3,
        // which is out of range, so it returns to 2, the URL cursor moves to that group's last
        // URL, and the method returns false.
        mModelPosition++;
        if (mVideoModels == null || mVideoModels.size() <= 0) {
            mModelPosition--;
            return false;
        }
        if (mModelPosition >= mVideoModels.size()) {
            mModelPosition--;
            VideoModel model = mVideoModels.get(mModelPosition);
            if (model != null && model.getPlayUrlList() != null && model.getPlayUrlList().size() > 0) {
                mPlayUrlPosition = model.getPlayUrlList().size() - 1;
                KLog.d(" ModelPosition : 第 " + mModelPosition + " 组, PlayUrlPosition : 第 " + mPlayUrlPosition + " 条");
            }
            return false;
        }
        // Success: a new group starts at its first URL and gets its own controller.
        mPlayUrlPosition = 0;
        isReplaceController = true;
        playNext();
        addDisplay();
        startPrepare();
        return true;
    }

    @Override
    public boolean skipToNext() {
        KLog.d(TAG,"播放下一条视频");
        if (mVideoModels == null || mVideoModels.size() <= 0) {
            return false;
        }
        // With 2 URLs at URL index 0, the cursor becomes 1 and that URL plays; at index 1 it
        // becomes 2, which is past the end, so the next group is tried.
        List<String> playUrlList = mVideoModels.get(mModelPosition).getPlayUrlList();
        mPlayUrlPosition++;
        if (playUrlList == null || playUrlList.size() <= 0) {
            mPlayUrlPosition--;
            return false;
        }
        if (mPlayUrlPosition < playUrlList.size()) {
            playNext();
            addDisplay();
            startPrepare();
            return true;
        } else if (mPlayUrlPosition >= playUrlList.size()) {
            return skipGroupNext(); // 播放下一个组视频
        } else {
            mPlayUrlPosition--;
            return false;
        }
    }

    @Override
    public boolean isGroupLastPlayUrl() {
        // An empty list or an empty group counts as already at the last URL.
        boolean isLast = true;
        if (mVideoModels == null || mVideoModels.size() <= 0) {
            return isLast;
        }
        List<String> playUrlList = mVideoModels.get(mModelPosition).getPlayUrlList();
        if (playUrlList == null || playUrlList.size() <= 0) {
            return isLast;
        }
        return mPlayUrlPosition == playUrlList.size() - 1;
    }

    @Override
    public boolean isLastPlayUrl() {
        boolean isLast = true;
        if (mVideoModels == null || mVideoModels.size() <= 0) {
            return isLast;
        }
        // True only at the final URL of the final group; any earlier group returns false.
        if (mModelPosition == mVideoModels.size() - 1) {
            return isGroupLastPlayUrl();
        }
        return false;
    }
}

/*
 * Extends BaseVideoView with a black FrameLayout container that holds a Tencent TXCloudVideoView
 * display surface and a PlayerController overlay, and moves that container between this view and
 * the activity's content view for full screen. Binding a controller through setVideoController
 * decides whether a display surface is created by addDisplay or torn down again. Definition
 * switching keeps a name-to-URL LinkedHashMap, stores the current position under every URL and
 * prepares the chosen one. The container is built in the constructor, so every later call can rely
 * on it; addTextureView hands the new surface to mMediaPlayer, so that player must already be set
 * when a surface is first added.
 */
package com.galnefen.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.util.ProgressUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public class GalnefenVideoView extends BaseVideoView {

    /**
     * True while playerContainer hangs in the activity's content view instead of this view;
     * startFullScreen and stopFullScreen check it so the container is moved only once in each
     * direction.
     */
    protected boolean isFullScreen;
    protected FrameLayout playerContainer;
    protected TXCloudVideoView mVideoView;
    /**
     * Records that startFullScreen hid the status and navigation bars, so stopFullScreen restores
     * them only when it was this view that hid them.
     */
    private boolean mWindowFlag = false;
    /**
     * Insertion order matters: index 0 is the default URL used by setDefinitionVideos and by
     * goBackPlayDefinUrl.
     */
    private LinkedHashMap<String, String> mDefinitionMap;

    /**
     * Key into mDefinitionMap of the definition now playing; it stays null until switchDefinition
     * completes once.
     */
    private String mCurrentDefinition;

    /**
     * The other two constructors delegate here, so initView runs once for every instance.
     */
    public GalnefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public GalnefenVideoView(Context context) {
        this(context, null);
    }

    public GalnefenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The container fills this view; the video surface is later inserted at index 0, beneath any
     * controller added to the same container.
     */
    protected void initView() {
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
    }

    public void setContainerBackVisible(boolean visible) {
        if (visible) {
            playerContainer.setBackgroundColor(Color.BLACK);
        } else {
            playerContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        addDisplay();
    }

    /**
     * Only controllers that ask for a display frame get a surface. Resetting the size to 0 makes
     * startFullScreen treat the video size as unknown and choose landscape until the size is set
     * again.
     */
    protected void addDisplay() {
        if (mPlayerController == null)
            return;
        if (mPlayerController.needDisplayFrame()) {
            videoWidth = 0;
            videoHeight = 0;
            addTextureView();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        // The state is stored even without a controller, so a controller bound later can be given
        // the current state.
        mCurrentPlayState = playState;
        if (mPlayerController != null) {
            mPlayerController.setPlayState(playState);
        }
    }

    @Override
    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mPlayerController != null) {
            mPlayerController.setPlayerState(playerState);
        }
    }

    private void addTextureView() {
        // A surface is created only when none exists, so the repeated addDisplay calls from retry,
        // reStart and switchDefinition reuse one surface instead of stacking new ones.
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            playerContainer.addView(mVideoView, 0, params);
            mMediaPlayer.setVideoView(mVideoView);
        }
    }

    /**
     * 移除视频
     */
    public void removeTextureAndSurface() {
        // After removal the surface is destroyed and cleared, so the next addDisplay builds a
        // fresh one.
        if (mVideoView != null) {
            playerContainer.removeView(mVideoView);
        }

        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
    }

    @Override
    public void release() {
        super.release();
        KLog.d("player is release");
        // After the base release the surface is also detached and destroyed, so a later addDisplay
        // starts from a new surface.
        playerContainer.removeView(mVideoView);

        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
    }

    @Override
    public void startFullScreen() {
        if (mPlayerController == null) return;

        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) {
            return;
        }

        // Aspect check: 720x1280 gives 0.5625, below 1, so horizontalScreen is true and portrait
        // is applied; 1920x1080 gives 1.78 and leads to landscape. Without auto-rotate, or with an
        // unknown size, landscape is always chosen.
        boolean horizontalScreen = false;
        if (mPlayerConfig.mAutoRotate && videoWidth > 0 && videoHeight > 0) {
            horizontalScreen = (videoWidth * 1.0f / videoHeight) < 1;
        }

        if (horizontalScreen) {
            onOrientationPortrait(activity);
        } else {
            onOrientationLandscape(activity);
        }
        if (mPlayerConfig.mAutoRotate) {
            orientationEventListener.enable();
        }

        // Orientation is applied even when already in full screen, but the container is moved only
        // on the first call.
        if (isFullScreen) {
            return;
        }

        if (!mWindowFlag) {
            mWindowFlag = true;
            WindowUtil.hideStatusNavigationBar(activity);
        }

        // The container must leave this view before it joins the content view, because an Android
        // view can have only one parent.
        removeView(playerContainer);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, params);
        isFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }


    @Override
    public void stopFullScreen() {
        if (mPlayerController == null) return;
        // Rotation tracking is switched off before the activity lookup, so it stops even when no
        // activity is found.
        orientationEventListener.disable();
        Activity activity = WindowUtil.scanForActivity(mPlayerController.getContext());
        if (activity == null) {
            return;
        }
        // 竖屏
        onOrientationPortrait(activity);

        // Portrait is forced even outside full screen; only the reparenting below depends on
        // isFullScreen.
        if (!isFullScreen) {
            return;
        }

        if (mWindowFlag) {
            WindowUtil.showStatusNavigationBar(activity);
            mWindowFlag = false;
        }

        // Reverses startFullScreen: the container leaves the activity's content view and is
        // attached to this view again.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.removeView(playerContainer);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);

        requestFocus();
        isFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public void retry() {
        // Here the surface is added before preparing, whereas reStart prepares first and then adds
        // the surface.
        boolean isPlayable = checkPlayable();
        if (!isPlayable) return;
        addDisplay();
        startPrepare();
    }

    /**
     * The controller may opt out of the network check; without a controller the check always
     * applies.
     */
    protected boolean ignoreCheckPlayable() {
        if (mPlayerController != null) {
            return mPlayerController.ignoreCheckNetwork();
        }
        return false;
    }

    @Override
    protected boolean checkPlayable() {
        if (!ignoreCheckPlayable()) {
            return super.checkPlayable();
        }
        return true;
    }

    public void reStart(String url) {
        boolean isPlayable = checkPlayable();
        if (!isPlayable) return;

        setUrl(url);
        startPrepare();
        addDisplay();
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Whenever the window regains focus in full screen, the system bars are hidden again.
        if (hasWindowFocus && isFullScreen) {
            WindowUtil.hideSystemBar(getContext());
        }
    }

    /**
     * 重写此方法切换不同的controller
     * 给playerController绑定MediaPlayer
     */
    public void setVideoController(PlayerController mediaController) {
        //依附之前先从播放容器中移除
        KLog.d(mediaController);
        // The previous controller is detached first, so the container never holds two controllers.
        // Passing null only clears the binding.
        playerContainer.removeView(mPlayerController);
        mPlayerController = mediaController;
        if (mPlayerController != null) {
            mPlayerController.setMediaPlayer(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            playerContainer.addView(mPlayerController, params);
            // A controller that needs no display frame gets no surface at all, so any existing
            // surface is destroyed here.
            if (!mPlayerController.needDisplayFrame()) {
                removeTextureAndSurface();
            }
        }
    }

    public PlayerController getVideoController() {
        return mPlayerController;
    }

    @Override
    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }
    /**
     * Restarts with the URL of the current definition, or with the first entry when no definition
     * has been chosen yet.
     */
    public void goBackPlayDefinUrl(){
        if(mDefinitionMap == null) return;
        reStart(mCurrentDefinition == null
                ? getValueFromLinkedMap(mDefinitionMap, 0)
                : mDefinitionMap.get(mCurrentDefinition));
    }

    @Override
    public void switchDefinition(String definition) {
        if(mDefinitionMap == null) return;
        String videoUrl = mDefinitionMap.get(definition);
        // Choosing the definition that is already playing does nothing.
        if (definition.equals(mCurrentDefinition)) return;
        mCurrentUrl = videoUrl;
        addDisplay();
        getCurrentPosition();

        // The same position is stored under every definition's URL, so each entry in the map
        // shares one saved progress value.
        for (Map.Entry<String, String> entry : mDefinitionMap.entrySet()) {
            ProgressUtil.getInstance().saveProgress(entry.getValue(), mCurrentPosition);
        }
        startPrepare();
        // Updated only after preparing starts, so the early return above compares against the
        // definition in use before this call.
        mCurrentDefinition = definition;
    }

    /**
     * mCurrentDefinition is left as it is, so a fresh map starts at its first URL while the old
     * definition key is still remembered.
     */
    public void setDefinitionVideos(LinkedHashMap<String, String> definitionData) {
        mDefinitionMap = definitionData;
        mCurrentUrl = getValueFromLinkedMap(definitionData, 0);
    }

    /**
     * Walks keys in insertion order: for {"SD": a, "HD": b}, position 1 returns b. An empty map, a
     * negative position or a position past the end returns null.
     */
    public static String getValueFromLinkedMap(LinkedHashMap<String, String> map, int position) {
        int currPosition = 0;
        for (String key : map.keySet()) {
            if (currPosition == position) {
                return map.get(key);
            }
            currPosition++;
        }
        return null;
    }
}

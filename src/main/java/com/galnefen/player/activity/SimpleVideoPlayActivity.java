/*
 * Activity that plays one video whose URL and cover image come from intent extras. onCreate reads
 * the extras, and initView wires a GalnefenVideoController into the GalnefenVideoView, starting
 * playback only when the URL is not empty. The lifecycle callbacks pause and resume the view. Back
 * presses go to the view before the activity closes, and orientation changes swap which back
 * control is visible.
 */
package com.galnefen.player.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.R;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.gyf.barlibrary.ImmersionBar;

public class SimpleVideoPlayActivity extends GalnefenActivity {
    /*视频地址*/
    public static final String KEY_VIDEO_URL = "galnefen.video.url";
    /*封面地址*/
    public static final String KEY_COVER_IMG_URL = "galnefen.cover.imgurl";

    private GalnefenVideoView videoView;
    private GalnefenVideoController videoController;
    private boolean isinit = false;
    private ImageView mIvClose;
    private String coverImgUrl = "";
    private String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_video_play_activity);
        // getStringExtra returns null for a missing extra; the URL check in initView uses
        // TextUtils.isEmpty, which treats null as empty.
        coverImgUrl = getIntent().getStringExtra(KEY_COVER_IMG_URL);
        videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        initView();
    }

    private void initView() {
        setImmersionTitle(findViewById(R.id.title_place));
        videoView = (GalnefenVideoView) findViewById(R.id.galnefen_video_view);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleVideoPlayActivity.this.onBackPressed();
            }
        });

        videoController = new GalnefenVideoController(this);
        // The cover is only requested while a network is connected.
        if (NetWorkUtil.isNetworkConnected(this)) {
            videoController.setIvStagePhoto(coverImgUrl);
        }
        videoController.setMoreVisibility(false);
        // Portrait starts with the controller's back button hidden and the close icon visible;
        // onConfigurationChanged swaps the two in landscape.
        videoController.setBackVisibility(View.GONE);
        videoController.enableCompleteContainer(false);
        videoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                SimpleVideoPlayActivity.this.onBackPressed();
            }

            @Override
            public void more() {

            }
        });

        // Without a URL the controller is never attached to the view and only a toast is shown.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoController(videoController);
            videoView.setUrl(videoUrl);
            videoView.start();
        } else {
            Toast.makeText(getBaseContext(), "视频地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The view gets the back press first; only when it does not consume it is the player
        // released and the activity finished.
        if (!videoView.onBackPressed()) {
            videoView.release();
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled; any other orientation leaves both controls as
        // they were.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoController.setBackVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoController.setBackVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initImmersionBarDefault() {
        // statusBarDarkFont(false) gives light status-bar text.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }
}

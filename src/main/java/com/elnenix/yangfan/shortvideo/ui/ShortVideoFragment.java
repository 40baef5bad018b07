/*
 * Screen for a single short video, built on BaseVideoFragment. initData creates the
 * BizShortVideoFragmt, reads the arguments and starts the topic comment-count request. initView
 * then builds the player, its controller and the VideoInfoView, and starts playback of the detail
 * bean. initPlayer, the lifecycle overrides and getContentOperateInfoBean use mBiz without a null
 * check, so initData must run before them. Results of subscribe, praise, collect and heart actions
 * are written into the shared ContentOperateInfoBean and then redrawn on videoInfoView.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.biz.BizShortVideoFragmt;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;

import java.util.List;

/**
 * @description 单个短视频播放界面
 **/
public class ShortVideoFragment extends BaseVideoFragment {

    private GalnefenVideoView galnefenVideoView;

    private ShortVideoController videoController;

    private PlayerConfig mPlayerConfig;

    private VideoInfoView videoInfoView;

    @Override
    protected int getContentViewRes() {
        return R.layout.short_video_item_view_pager;
    }

    @Override
    protected BizBaseDetailFragment initData() {
        // mBiz must be set here, before getTopicsMsgCount or initView, because both read detail
        // data from it.
        mBiz = new BizShortVideoFragmt(getActivity(), mHandler);
        mBiz.getArguments(getArguments());
        // The count arrives asynchronously. If it comes before initView creates videoInfoView,
        // setCommentCnt gets a null view and the count is not shown.
        getTopicsMsgCount(mBiz.getTopicIds());
        return mBiz;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        videoInfoView = new VideoInfoView(getContext());
        videoInfoView.setClickCallBack(videoInfoViewClickCallBack);
        galnefenVideoView = mRootView.findViewById(R.id.galnefen_video_view);
        videoController = new ShortVideoController(mContext);
        videoController.setBackVisibility(View.VISIBLE);
        videoController.addVideoInfoView(videoInfoView);
        // Double taps on the player go to the base listener, which plays the heart animation and
        // then tries to praise.
        videoController.setOnDoubleClickListener(playerDoubleClickListener);
        videoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void more() {
                // Opens the non-fullscreen share dialog; nothing happens while the detail bean is
                // not loaded.
                showShareDialog(false, 31);
            }
        });
        galnefenVideoView.setVideoController(videoController);
        // Registers the player with the player manager, enables caching, turns off saving progress
        // and loops playback.
        mPlayerConfig = new PlayerConfig.Builder().addToPlayerManager().enableCache().savingProgress(false).setLooping().build();
        galnefenVideoView.setPlayerConfig(mPlayerConfig);
        // initPlayer uses galnefenVideoView, videoController and videoInfoView, so it must stay after
        // they are created.
        initPlayer();
        // Hearts are drawn in the controller's state view container, which must be a FrameLayout
        // for this cast. The listener below is registered only after this view exists, so the
        // callback never sees a null praiseAnimationView.
        praiseAnimationView = new FloatPraiseView((FrameLayout)videoController.getStateViewContainer(), getResources().getDrawable(R.drawable.icon_shortvideo_floatlove));
        setDoubleClickPraiseListener(new OnDoubleClickPraiseListener() {
            @Override
            public void onDoublePraise(float x, float y) {
                praiseAnimationView.addAnimationView(x, y);
            }
        });
    }

    private void initPlayer() {
        // Without a detail bean, nothing plays and no history or credits task is recorded.
        if (mBiz.getDetailBean() != null) {
            VideoBean videoBean = mBiz.getDetailBean();
            setVideoDetailInfo(videoController, videoInfoView, videoBean);
            galnefenVideoView.setUrl(GalnefenPlayerHelper.extractPlayUrl(videoBean.getPlayUrl()));
            galnefenVideoView.start();
            // Only onComplete acts; it passes -100 to the controller's setPlayState, and the other
            // events are ignored.
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onInfo(TXVodPlayer player, int event, Bundle param) {

                }

                @Override
                public void onError(int event, int err) {

                }

                @Override
                public void onComplete() {
                    videoController.setPlayState(-100);
                }
            });
            // The view is recorded, and the credits task triggered, each time initPlayer runs with
            // a detail bean.
            saveVideoViewedRecord(videoBean, 31);
        }
    }

    private void setVideoDetailInfo(ShortVideoController controller, VideoInfoView infoView, VideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        if (controller != null) {
            controller.setIvStagePhoto(videoBean.getStills(), videoBean.getStillsWidth(), videoBean.getStillsHeight());
            controller.setTitle(videoBean.getName());
            controller.showTitle();
        }
        if (infoView != null) {
            infoView.bindDetailInfoData(videoBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The business object is notified before the player pauses; onResume below follows the
        // same order for resuming.
        mBiz.onFragmtPause();
        if (galnefenVideoView != null) {
            galnefenVideoView.pause(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBiz.onFragmtResume();
        if (galnefenVideoView != null) {
            galnefenVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is not released here; releasePlayer does that when it is called.
        mBiz.onFragmtDestroyed();
    }

    public void releasePlayer(){
        if (galnefenVideoView != null) {
            galnefenVideoView.release();
        }
    }


    @Override
    protected void updateCommentCount(long msgCount) {
        setCommentCnt(videoInfoView, msgCount);
    }

    @Override
    protected ContentOperateInfoBean getContentOperateInfoBean() {
        return mBiz.getOperateInfoBean();
    }

    @Override
    protected void onSubscribeResult(String contentId, int result, int subscribeCnt) {
        ContentOperateInfoBean contentOperateInfoBean = getContentOperateInfoBean();
        if (contentOperateInfoBean != null) {
            // A result of 1 stores flag 1, and any other result stores 2. For example, result 0
            // gives 2.
            contentOperateInfoBean.setConcernFlag(result == 1 ? 1 : 2);
            contentOperateInfoBean.setConcernNum(subscribeCnt);
            videoInfoView.updateSubscribeStatus(contentOperateInfoBean, contentOperateInfoBean.getConcernFlag());
        }
    }

    @Override
    protected void onPraiseResult(int result, int praiseCnt) {
        ContentOperateInfoBean contentOperateInfoBean = getContentOperateInfoBean();
        if (contentOperateInfoBean != null) {
            // The result is stored unchanged, so isPraised becomes true only when the result is 1.
            contentOperateInfoBean.setPraiseFlag(result);//0:取消点赞 1：已点赞
            contentOperateInfoBean.setPraiseNum(praiseCnt);
            videoInfoView.updatePraiseStatus(contentOperateInfoBean, contentOperateInfoBean.getPraiseFlag());
        }
    }

    @Override
    protected void onCollectResult(int result) {
        ContentOperateInfoBean contentOperateInfoBean = getContentOperateInfoBean();
        if (contentOperateInfoBean != null) {
            contentOperateInfoBean.setCollectFlag(result);//0:取消收藏 1：已收藏
            videoInfoView.updateCollectStatus(contentOperateInfoBean, contentOperateInfoBean.getCollectFlag());
        }
    }

    @Override
    protected void onHeartResult(int result, int heartCnt) {
        ContentOperateInfoBean contentOperateInfoBean = getContentOperateInfoBean();
        if (contentOperateInfoBean != null) {
            contentOperateInfoBean.setHeartFlag(result);//0:未点赞 1：已点赞
            // A count of -1 leaves the stored heart count unchanged, while the flag is still
            // updated.
            if (heartCnt != -1) {
                contentOperateInfoBean.setHeartNum(heartCnt);
            }
            videoInfoView.updateHeartStatus(contentOperateInfoBean, contentOperateInfoBean.getHeartFlag());
        }
    }

    @Override
    protected void onGetTopicMsgResult(List<MsgCountBean> list) {
        if (mBiz != null && mBiz.getDetailBean() != null) {
            // The count is matched by the detail's topic id; when the id is not in the list, 0 is
            // shown.
            long msgCnt = getMsgCountByTopicId(mBiz.getDetailBean().getTopicid(), list);
            setCommentCnt(videoInfoView, msgCnt);
        }
    }
}

/*
 * Shows a vertical, page-at-a-time feed of short videos: a RecyclerView with a
 * ViewPagerLayoutManager shows one item per page, and the layout manager's callbacks start the
 * player on the page that comes into view and release the player on the page that leaves. The
 * list, selected position, cached comment counts and user operation state live in the
 * BizShortVideoSlideFragmt created in initData. That object posts load results back through
 * mHandler to handleFragmentMessage, which appends items and switches the default page.
 * curVideoView holds the current page's player and is shared by the lifecycle and visibility
 * callbacks and by the result callbacks that refresh that page's info overlay. initView casts and
 * reads mBiz, so it depends on initData having set it first.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ViewPagerLayoutManager;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.adapter.ShortVideoSlideAdapter;
import com.elnenix.yangfan.shortvideo.biz.BizShortVideoSlideFragmt;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The fragment registers itself as the controller listener of each page's player in playVideo.
 */
public class ShortVideoSlideFragment extends BaseVideoFragment implements OnVedioControllerListener {
    private RecyclerView mRecyclerView;
    /**
     * Player of the page now playing; it is null when the selected page had no player view or no
     * VideoBean, and pause, resume, visibility and info-view lookups all go through it.
     */
    private GalnefenVideoView curVideoView;
    private ShortVideoSlideAdapter slideAdapter;
    protected BizControlDefaultPage mDefaultPage = null;

    @Override
    protected BizBaseDetailFragment initData() {
        // The biz object gets the handler so it can post MSG_LOAD_MORE_SUCCEED and
        // MSG_LOAD_MORE_FAIL back to handleFragmentMessage.
        mBiz = new BizShortVideoSlideFragmt(getActivity(), mHandler);
        // Fragment arguments go to the biz object before initView asks it for the scene, the
        // preset list and the selected position.
        mBiz.getArguments(getArguments());
        return mBiz;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_short_video_slide;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.swipe_target);
        // Vertical paging, so each page fills the screen and selection or release events fire per
        // page.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(onViewPagerListener);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        slideAdapter = new ShortVideoSlideAdapter(getContext(), getBackIconVisible());
        slideAdapter.setVideoInfoViewClickCallBack(videoInfoViewClickCallBack);
        slideAdapter.setScene(((BizShortVideoSlideFragmt)mBiz).getScene());

        mRecyclerView.setAdapter(slideAdapter);

        // A preset list is shown at once and scrolled to the selected position; onInitComplete
        // then plays that same position.
        if (((BizShortVideoSlideFragmt)mBiz).getVideoBeanList() != null) {
            slideAdapter.setData(((BizShortVideoSlideFragmt)mBiz).getVideoBeanList());
            mRecyclerView.scrollToPosition(((BizShortVideoSlideFragmt)mBiz).getSelectedPosition());
        }

        // 获取评论数量，异步
        getTopicsMsgCount(mBiz.getTopicIds());

        // The default page toggles between list, empty, loading and error views; its retry click
        // shows loading and requests more videos, and the answer arrives as a handler message.
        mDefaultPage = new BizControlDefaultPage(getActivity(), mRecyclerView,
                view.findViewById(R.id.noDataView),
                view.findViewById(R.id.loadView),
                view.findViewById(R.id.errorView),
                (TextView) view.findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDefaultPage.showLoadingView();
                        ((BizShortVideoSlideFragmt)mBiz).loadMoreShortVideos();
                    }
                });
        // Starts on the list when the biz already has items; otherwise it shows loading until the
        // first load message arrives.
        if (((BizShortVideoSlideFragmt)mBiz).hasData()){
            mDefaultPage.showListView();
        }else{
            mDefaultPage.showLoadingView();
        }
    }

    private int getBackIconVisible() {
        return View.VISIBLE;
    }

    /**
     * Page events from the layout manager drive playback: one player runs at a time because the
     * leaving page is released and the arriving page is started.
     */
    private ViewPagerLayoutManager.OnViewPagerListener onViewPagerListener = new ViewPagerLayoutManager.OnViewPagerListener() {
        @Override
        public void onInitComplete(View view) {
            KLog.d(TAG);
            // The first laid-out page is played with the biz's selected position, matching the
            // scrollToPosition in initView.
            playVideo(view, ((BizShortVideoSlideFragmt)mBiz).getSelectedPosition());
        }

        @Override
        public void onPageRelease(View view, boolean isNext, int position) {
            KLog.d(TAG, String.format(Locale.getDefault(), "滑到下一页:%b,释放位置:%d", isNext, position));
            releaseVideo(view, position);
        }

        @Override
        public void onPageSelected(View view, int position, boolean isLastPage) {
            KLog.d(TAG, String.format(Locale.getDefault(), "是否最后一页:%b,选中位置:%d", isLastPage, position));
            // Reaching the last page asks the biz for more; new items are appended when
            // MSG_LOAD_MORE_SUCCEED comes back.
            playVideo(view, position);

            // 加载更多
            if (isLastPage) {
                ((BizShortVideoSlideFragmt)mBiz).loadMoreShortVideos() ;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBiz.onFragmtPause();
        // Pauses only the current page's player, since the others have already been released on
        // page change.
        if (curVideoView != null) {
            curVideoView.pause(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBiz.onFragmtDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBiz.onFragmtResume();
        // Playback resumes only while the fragment is marked visible, so a hidden fragment that is
        // resumed stays silent.
        if (curVideoView != null && getUserVisibleHint()) {
            curVideoView.start();
        }
    }

    /**
     * Releases the current player but keeps the reference, so a later onResume or visibility
     * change still calls start on it.
     */
    public void releasePlayer() {
        if (curVideoView != null) {
            KLog.d(TAG, "releasePlayer");
            curVideoView.release();
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            // When obj is non-null it is a List<ColumnContentBean> that is appended to the adapter, and
            // comment counts are fetched again for all topic ids. With a null obj and nothing
            // loaded earlier, the empty page is shown.
            case BizShortVideoSlideFragmt.MSG_LOAD_MORE_SUCCEED:
                if (msg.obj != null) {
                    slideAdapter.addData((List<ColumnContentBean>)msg.obj);
                    // 获取评论数量，异步
                    getTopicsMsgCount(mBiz.getTopicIds());
                }
                // The view state is checked after the append, so an empty first load (null obj and
                // no earlier data) ends on the no-data view.
                if (((BizShortVideoSlideFragmt)mBiz).hasData()){
                    mDefaultPage.showListView();
                }else{
                    mDefaultPage.showNoDateView();
                }
                break;
            case BizShortVideoSlideFragmt.MSG_LOAD_MORE_FAIL:
                // A failed load shows the error view only when nothing is loaded yet; with items
                // on screen the list stays as it is.
                if (!((BizShortVideoSlideFragmt)mBiz).hasData()){
                    mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error),
                            CommonUtil.getResourceString(R.string.show_http_unknown_error));
                }
                break;
        }
    }

    /**
     * Binds the player found in the page view to the VideoBean at that position, wires its
     * controller, starts playback and then refreshes the overlay and view record. If either the
     * player or the data is missing, curVideoView is cleared; the overlay steps still run when
     * only the player is missing.
     */
    private void playVideo(View view, int position) {
        KLog.d("position：" + position);
        GalnefenVideoView player = getPlayer(view);
        VideoBean data = ((BizShortVideoSlideFragmt)mBiz).getCurVideoBean(position);
        if (player != null && data != null) {
            // Set before the listeners so that getCurVideoInfoView, used by showCommentCount and
            // showUserOperateInfo below, resolves to this page's overlay.
            curVideoView = player;

            //播放控制状态监听
            ShortVideoController controller = (ShortVideoController) player.getVideoController();
            controller.setOnVedioControllerListener(this);
            //双击事件监听
            controller.setOnDoubleClickListener(playerDoubleClickListener);
            //视频点赞动画View初始化
            praiseAnimationView = new FloatPraiseView((FrameLayout) controller.getStateViewContainer(),
                    getResources().getDrawable(R.drawable.icon_shortvideo_floatlove));//得到包含封面容器
            setDoubleClickPraiseListener(new OnDoubleClickPraiseListener() {
                @Override
                public void onDoublePraise(float x, float y) {
                    praiseAnimationView.addAnimationView(x, y);
                }
            });
            player.start();
            // An isSmallVideo value of 1 hides the screen icon; any other value shows it.
            controller.setIsShowScreenIcon(data.getIsSmallVideo() == 1 ? false : true);
        } else {
            curVideoView = null;
        }
        // These steps depend only on the data, so comment count and operation info are refreshed
        // even when the page has no player.
        if (data != null) {
            showCommentCount(data.getTopicid());
            showUserOperateInfo(data.getId());
            boolean isSmallVideo = data.getIsSmallVideo() == 1 ? true : false;
            ShortVideoController controller = player != null ? (ShortVideoController) player.getVideoController() : null;
            if (controller != null) {
                controller.setIsShowScreenIcon(!isSmallVideo);
            }
            // 视频浏览记录
            saveVideoViewedRecord(data,31);
        }
    }

    /**
     * Uses the biz cache of comment counts keyed by topic id; on a miss it requests only this
     * topic, and onGetTopicMsgResult fills the cache and the overlay when the answer arrives.
     */
    private void showCommentCount(String topicId) {
        if (((BizShortVideoSlideFragmt)mBiz).msgCountHasData(topicId)) {
            if (getCurVideoInfoView() != null) {
                setCommentCnt(getCurVideoInfoView(), ((BizShortVideoSlideFragmt)mBiz).getMsgCountById(topicId));
            }
        } else {
            // 获取评论数量，异步
            getTopicsMsgCount(Collections.singletonList(topicId));
        }
    }

    // 操作内容点赞关注等
    private void showUserOperateInfo(String videoId) {
        // With operation info already loaded it goes to the current overlay; otherwise the biz is
        // asked to reset it, which needs a detail bean.
        if (getContentOperateInfoBean() != null) {
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().setContentOperateInfoBean(getContentOperateInfoBean());
            }
        } else {
            if (mBiz.getDetailBean() == null) return;

            mBiz.resetContentUserOprInfo();
        }
    }

    /**
     * Releasing the player and clearing its video listener keeps a scrolled-away page from playing
     * or reporting events.
     */
    private void releaseVideo(View view, int position) {
        KLog.d("position：" + position);
        GalnefenVideoView player = getPlayer(view);
        if (player != null) {
            player.release();
            player.setVideoListener(null);
        }
    }

    private GalnefenVideoView getPlayer(View view) {
        if (view != null) {
            return view.findViewById(R.id.galnefen_video_view);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no page is playing or its player has no controller; every overlay update
     * below checks for that.
     */
    private VideoInfoView getCurVideoInfoView() {
        if (curVideoView != null) {
            ShortVideoController controller = (ShortVideoController) curVideoView.getVideoController();
            if (controller != null) {
                return controller.getVideoInfoView();
            }
        }

        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes pause or restart the current player, for example when the fragment's
        // tab is switched away and back.
        if (isVisibleToUser) {
            if (curVideoView != null) {
                curVideoView.start();
            }
        } else {
            if (curVideoView != null) {
                curVideoView.pause(false);
            }
        }
    }

    @Override
    public void back() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void more() {
        showShareDialog(false , 31);
    }

    @Override
    protected void updateCommentCount(long commentCount) {
        // The new count is cached under the detail bean's topic id so that returning to this video
        // later shows it without a request.
        if (mBiz != null && mBiz.getDetailBean() != null) {
            ((BizShortVideoSlideFragmt)mBiz).putMsgCount(mBiz.getDetailBean().getTopicid(), commentCount);
            if (getCurVideoInfoView() != null) {
                setCommentCnt(getCurVideoInfoView(), commentCount);
            }
        }
    }

    @Override
    protected ContentOperateInfoBean getContentOperateInfoBean() {
        return ((BizShortVideoSlideFragmt)mBiz).getContentOperateInfoBean();
    }

    @Override
    protected void onSubscribeResult(String channelId, int flag, int num) {
        KLog.d();
        ContentOperateInfoBean opeBean = getContentOperateInfoBean();
        if (opeBean != null) {
            // Any flag other than 1 is stored as 2, for example a flag of 0 becomes 2; the overlay
            // hides its follow button only for 1.
            opeBean.setConcernFlag(flag == 1 ? 1 : 2);
            opeBean.setConcernNum(num);
            //更新播放器中订阅按钮的状态
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().updateSubscribeStatus(opeBean, opeBean.getConcernFlag());
            }
        }
    }

    @Override
    protected void onPraiseResult(int flag, int num) {
        KLog.d();
        ContentOperateInfoBean opeBean = getContentOperateInfoBean();
        if (opeBean != null) {
            // Praise flag and count are copied as received; the overlay marks the button selected
            // when the flag is 1.
            opeBean.setPraiseFlag(flag);
            opeBean.setPraiseNum(num);
            //更新播放器中点赞按钮的状态
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().updatePraiseStatus(opeBean, opeBean.getPraiseFlag());
            }
        }
    }

    @Override
    protected void onCollectResult(int flag) {
        KLog.d();
        ContentOperateInfoBean opeBean = getContentOperateInfoBean();
        if (opeBean != null) {
            opeBean.setCollectFlag(flag);
            //更新播放器中收藏按钮的状态
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().updateCollectStatus(opeBean, opeBean.getCollectFlag());
            }
        }
    }

    @Override
    protected void onHeartResult(int flag, int num) {
        KLog.d();
        // 服务器返回-1时不刷新数量
        ContentOperateInfoBean opeBean = getContentOperateInfoBean();
        if (opeBean != null) {
            opeBean.setHeartFlag(flag);
            if (num != -1) {
                opeBean.setHeartNum(num);
            }

            //更新播放器中爱心按钮的状态
            if (getCurVideoInfoView() != null) {
                // Pushes the updated bean and heart flag to the current page's overlay.
                getCurVideoInfoView().updateHeartStatus(opeBean, opeBean.getHeartFlag());
            }
        }
    }

    @Override
    protected void onGetTopicMsgResult(List<MsgCountBean> msgCountBeans) {
        // Every returned count is cached, but only the one whose topic id equals the current
        // detail bean's non-empty topic id updates the overlay.
        if (msgCountBeans != null && msgCountBeans.size() > 0) {
            for (MsgCountBean msgCountBean : msgCountBeans) {
                ((BizShortVideoSlideFragmt)mBiz).putMsgCount(msgCountBean.getTopicid(), msgCountBean.getMsgcount());
                if (mBiz != null && mBiz.getDetailBean() != null
                        && !TextUtils.isEmpty(mBiz.getDetailBean().getTopicid())
                        && mBiz.getDetailBean().getTopicid().equals(msgCountBean.getTopicid())) {
                    if (getCurVideoInfoView() != null) {
                        setCommentCnt(getCurVideoInfoView(), msgCountBean.getMsgcount());
                    }
                }
            }
        }
    }
}

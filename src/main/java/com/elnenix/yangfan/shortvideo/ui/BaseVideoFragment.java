/*
 * Shared base for the short-video screens: it turns clicks from a VideoInfoView, and double taps
 * on the player, into subscribe, praise, collect, comment and share actions. The actual requests
 * go through the inherited doSubscribe, doPraise, doCollection and five-argument showShareDialog.
 * Detail data comes from mBiz, which a subclass must assign. The praise, collect and heart state
 * comes from the subclass's getContentOperateInfoBean. Comment counts arrive in two ways, both
 * ending in hooks that are empty here and overridden by subclasses: getTopicsMsgCount passes its
 * result to onGetTopicMsgResult, and the comment dialog reports a count through updateCommentCount
 * when it is dismissed.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.listener.OnDoubleClickListener;
import com.galnefen.topic.helper.TopicAbilityHelper;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.shortvideo.biz.BizBaseVideoFragment;
import com.elnenix.yangfan.ui.activity.BaseDetailFragment;

import java.util.List;
import java.util.Locale;

public abstract class BaseVideoFragment extends BaseDetailFragment {

    /**
     * Screen width in pixels, set in initView; it stays 0 until initView has run.
     */
    private int videoWidth;

    /**
     * Source of the detail bean and the detail id; it is null until a subclass assigns it, so
     * every use in this class checks it first.
     */
    protected BizBaseVideoFragment mBiz;

    protected FloatPraiseView praiseAnimationView;

    protected int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Routes VideoInfoView clicks to the actions. A flag of exactly 1 means "set", so
     * doPraise(true) and doCollection(true) are called only for 1, and any other value unsets.
     * onHeart and onReward do nothing here.
     */
    protected VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack = new VideoInfoView.onVideoInfoViewClickCallBack() {
        @Override
        public void onSubscribe(String title, int status, String programId, String channelId) {
            doSubscribe(programId, status);
        }

        @Override
        public void onPraise(String videoId, int flag) {
            doPraise(1 == flag, videoId);
        }

        @Override
        public void onHeart(String videoId, int flag) {

        }

        @Override
        public void onCollect(String videoId, int flag) {
            doCollection(1 == flag, videoId);
        }

        @Override
        public void onReward(String videoId) {

        }

        @Override
        public void onComment(String topicId, boolean isfeedback) {
            // The dialog opens only once the detail bean is loaded, because its content id is read
            // from that bean.
            if (mBiz != null && mBiz.getDetailBean() != null) {
                ShortVideoCommentDialog dialog = new ShortVideoCommentDialog();
                dialog.setTopicId(topicId);
                dialog.setContentId(mBiz.getDetailBean().getId());
                dialog.setEnableComment(isfeedback);
                // The count reported when the dialog closes is passed to updateCommentCount, so
                // the subclass can refresh its own comment label.
                dialog.setOnRefreshMsgCountCallBack(new ShortVideoCommentDialog.OnRefreshMsgCountCallBack() {
                    @Override
                    public void onRefreshMsgCount(int msgCount) {
                        updateCommentCount(msgCount);
                    }
                });
                dialog.show(getChildFragmentManager(), ShortVideoCommentDialog.class.getSimpleName());
            }
        }

        @Override
        public void onShare(String videoId, int width) {
            // Always the non-fullscreen share dialog; the width supplied by the view is passed
            // through unchanged.
            showShareDialog(false, width);
        }

        @Override
        public void onGotoChannelMain(String channelId) {
            GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), channelId);
        }
    };

    @Override
    protected void initView(View view) {
        // The x of the device size is the screen width.
        videoWidth = CommonUtil.getDeviceSize(getActivity()).x;
    }

    protected OnDoubleClickListener playerDoubleClickListener = new OnDoubleClickListener() {
        @Override
        public void doubleClick(MotionEvent event) {
            // Both a touch event and a registered listener are needed; without a listener, a
            // double tap neither animates nor praises.
            if (event != null && doublePraiseListener != null) {
                doublePraiseListener.onDoublePraise(event.getX(), event.getY());
                // The animation plays before the check, so the heart appears even when the check
                // later stops the praise because the user is not logged in or has already praised.
                doubleClickPraiseCheck();
            }
        }
    };

    protected void setCommentCnt(VideoInfoView view, long msgCount) {
        if (view == null) {
            return;
        }
        // The long count is cast to int, so values above Integer.MAX_VALUE wrap around.
        view.setCommentCount((int) msgCount);
    }

    //业务方法,视频消息数
    protected void onGetTopicMsgResult(List<MsgCountBean> list) {
    }

    protected void getTopicsMsgCount(List<String> topicids) {
        // A null or empty list sends no request, and onGetTopicMsgResult is then never called.
        if (topicids == null || topicids.size() <= 0) {
            return;
        }
        String[] ids = topicids.toArray(new String[topicids.size()]);
        TopicAbilityHelper.getInstance().getTopicMsgCount(ids, 0, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                // Failed requests, and responses whose isSuccess is false, are dropped without
                // calling the hook, so the displayed counts simply stay as they were.
                BasePostRespBean resp = response.get();
                if (resp.isSuccess()) {
                    List<MsgCountBean> msgBeanList = resp.parseDataList(MsgCountBean.class);
                    onGetTopicMsgResult(msgBeanList);
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Linear search in which the first entry with a matching topic id wins. An empty topicId, a
     * null or empty list, or no match all give 0. Example: topicId "a" with list [{a,5},{a,7}]
     * returns 5.
     */
    protected long getMsgCountByTopicId(String topicId, List<MsgCountBean> list) {
        if (!TextUtils.isEmpty(topicId) && list != null && list.size() > 0) {
            for (MsgCountBean msgCountBean : list) {
                if (topicId.equals(msgCountBean.getTopicid())) {
                    long msgCnt = msgCountBean.getMsgcount();
                    KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgCount:%d", topicId, msgCnt));
                    return msgCnt;
                }
            }
        }
        return 0;
    }

    protected void updateCommentCount(long msgCount) {
    }

    /**
     * Stores a history entry built from the bean and the type, then reports the watch_program
     * credits task; both happen on every call.
     */
    protected void saveVideoViewedRecord(VideoBean videoBean, int type) {
        HistoryEntity historyEntity = new HistoryEntity(videoBean, type);
        HistoryDao.getDao().insertOrUpdate(historyEntity);
        CreditsTaskHelper.doTask(TaskType.watch_program);
    }

    protected void showShareDialog(boolean fullScreen, int width) {
        // Does nothing until the detail bean is loaded. Otherwise it builds the share data from
        // the bean and passes the current collect state so that the dialog can show it.
        if (mBiz != null && mBiz.getDetailBean() != null) {
            showShareDialog(ShareDialogBuilder.getShareBeanFromDataBean(mBiz.getDetailBean()),
                    fullScreen, isCollection(), mBiz.getDetailBean().getId(), width);
        }
    }

    /**
     * A flag counts as set only when it equals 1. A null operate-info bean makes all three checks
     * false.
     */
    protected boolean isCollection() {
        return getContentOperateInfoBean() != null && getContentOperateInfoBean().getCollectFlag() == 1;
    }

    protected boolean isPraised() {
        return getContentOperateInfoBean() != null && getContentOperateInfoBean().getPraiseFlag() == 1;
    }

    protected boolean isHearted() {
        return getContentOperateInfoBean() != null && getContentOperateInfoBean().getHeartFlag() == 1;
    }

    protected abstract ContentOperateInfoBean getContentOperateInfoBean();

    private OnDoubleClickPraiseListener doublePraiseListener;

    public interface OnDoubleClickPraiseListener {
        void onDoublePraise(float x, float y);
    }

    public void setDoubleClickPraiseListener(OnDoubleClickPraiseListener listener) {
        this.doublePraiseListener = listener;
    }

    /**
     * The checks run in this order: login, then already praised, then detail id present. Because
     * of the early return, a double tap can only add a praise and never removes one.
     */
    private void doubleClickPraiseCheck() {
        if (!GotoActivityHelper.checkLogin(getContext())) {
            return;
        }
        if (isPraised()) {
            return;
        }
        if (mBiz != null && !TextUtils.isEmpty(mBiz.getDetailId())) {
            doPraise(true, mBiz.getDetailId());
        }
    }
}

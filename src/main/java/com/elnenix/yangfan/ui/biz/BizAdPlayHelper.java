/*
 * Builds the play list for the video player: the main content URL becomes one VideoModel, and ads
 * that fall in their daily time window are wrapped in AdControllers and placed around it. Type-1
 * ads go at the head of the list and type-3 ads at the tail. A separate path shows a pause image
 * ad (type 2, picture type 1) through a lazily created AdView attached to the video controller. Ad
 * callbacks become handler messages, view/click reports or link redirects. mVideoModels is shared
 * by the builders, isPlayingAd, adPause/adResume and clearData. setTimeDeltaMs must run before
 * filtering if time windows are to be checked against server time.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.bean.VedioOrImageAdBean;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.controller.PlayerController;
import com.galnefen.player.listener.AdControllerListener;
import com.elnenix.yangfan.component.AdView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.http.bean.AdDetailBean;
import com.elnenix.yangfan.http.bean.AdEffectiveTimeBean;
import com.elnenix.yangfan.http.bean.AdLinkBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizAdPlayHelper {

    /**
     * Message codes posted to the caller's handler from ad controller callbacks; the receiver
     * decides what each one triggers.
     */
    public static final int MSG_AD_BACK = 43521;
    public static final int MSG_AD_SHARE = 43522;
    public static final int MSG_AD_CLICK = 43523;
    public static final int MSG_AD_SKIP_SUCCESS = 43524;
    private List<VideoModel> mVideoModels;
    private Context mContext;
    private BaseHandler mHandler;
    private GalnefenVideoController mGalnefenVideoController;
    private AdController mAdController;
    private AdView mAdView;
    /**
     * Milliseconds to add to the device clock to get server time; stays 0 until setTimeDeltaMs
     * parses a server time.
     */
    private long timeDeltaMs = 0;

    public BizAdPlayHelper(Context context, BaseHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Stores server time minus device time; for example, a server 90 seconds ahead gives 90000,
     * which isAdEffectiveTime then adds to the device clock.
     */
    public void setTimeDeltaMs(String curServerTime) {
        if (TextUtils.isEmpty(curServerTime)) {
            return;
        }
        Date date = DateUtil.formatString2Date(curServerTime, "yyyyMMddHHmmss");
        // An empty or unparsable time leaves the previous delta untouched rather than resetting
        // it.
        if (date == null) {
            return;
        }
        timeDeltaMs = date.getTime() - System.currentTimeMillis();
        KLog.d("timeDeltaMs:" + timeDeltaMs);
    }

    /**
     * Returns true if the adjusted current time falls inside any window, with both ends inclusive;
     * a null or empty list means the ad never shows.
     */
    public boolean isAdEffectiveTime(List<AdEffectiveTimeBean> adEffectiveTimeBeanlist) {
        if (adEffectiveTimeBeanlist == null || adEffectiveTimeBeanlist.size() <= 0) {
            return false;
        }
        for (AdEffectiveTimeBean bean : adEffectiveTimeBeanlist) {
            long start = bean.getStart();
            long stop = bean.getStop();
            // Time of day becomes an HHmm integer, so 14:05 is 1405, which matches a window with
            // start 900 and stop 1800.
            long currentTime = Long.parseLong(DateUtil.formatMs2String(System.currentTimeMillis() + timeDeltaMs, "HHmm"));
            if (currentTime >= start && currentTime <= stop) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces one ad bean per link, each carrying the same ad id; null or empty input gives an
     * empty list, never null.
     */
    public List<VedioOrImageAdBean> getVedioAdUrlList(List<AdLinkBean> adLinkBeanList, String adId) {
        ArrayList<VedioOrImageAdBean> vedioOrImageAdBeanList = new ArrayList<>();
        if (adLinkBeanList != null && adLinkBeanList.size() > 0) {
            for (AdLinkBean bean : adLinkBeanList) {
                VedioOrImageAdBean adBean = new VedioOrImageAdBean();
                adBean.setId(adId);
                adBean.setActionType(bean.getActionType());
                adBean.setActionUrl(bean.getActionUrl());
                adBean.setPlayUrl(bean.getPlayUrl());
                vedioOrImageAdBeanList.add(adBean);
            }
        }
        return vedioOrImageAdBeanList;
    }

    /**
     * Collects the play URLs in link order; if there are no links the list is empty.
     */
    public List<String> getPlayUrlList(List<AdLinkBean> adLinkBeanList) {
        ArrayList<String> playUrlList = new ArrayList<>();
        if (adLinkBeanList != null && adLinkBeanList.size() > 0) {
            for (AdLinkBean bean : adLinkBeanList) {
                playUrlList.add(bean.getPlayUrl());
            }
        }
        return playUrlList;
    }

    /**
     * Replaces mVideoModels with a new one-entry list, so isPlayingAd and clearData only see the
     * most recently built list.
     */
    public List<VideoModel> createVideModels(String playUrl, PlayerController controller) {
        mVideoModels = new ArrayList<>();
        ArrayList<String> playUrlList = new ArrayList<>();
        playUrlList.add(playUrl);
        mVideoModels.add(new VideoModel(playUrlList, controller));
        return mVideoModels;
    }

    // Include loading ads
    public List<VideoModel> createVideModels(String playUrl, PlayerController controller, List<AdDetailBean> adDetailBeanList, boolean excludeTailAd) {
        // Starts from the content-only list; the ads found below are inserted into that same list.
        createVideModels(playUrl, controller);
        if (adDetailBeanList == null || adDetailBeanList.size() <= 0) {
            return mVideoModels;
        }
        for (AdDetailBean bean : adDetailBeanList) {
            List<AdEffectiveTimeBean> adEffectiveTimeBeans = bean.getEffectiveTimeList(AdEffectiveTimeBean.class);
            // Ads outside their time window are skipped and never reach the VIP check.
            if (!isAdEffectiveTime(adEffectiveTimeBeans)) {
                continue;
            }
            // For a valid VIP, the loop stops at the first in-window ad, so only the content model
            // is returned.
            if (UserData.getInstance().isValidVipMember()) {
                break;
            }
            List<AdLinkBean> adLinkBeanList = bean.getlinkArrayList(AdLinkBean.class);
            // Type-1 ads are always added, type-3 ads only when excludeTailAd is false, and any
            // other type is ignored here.
            if (bean.getType() == 1 || (!excludeTailAd && bean.getType() == 3)) {
                AdController controller1 = new AdController(mContext);
                controller1.setControllerListener(new AdControllerListener() {
                    @Override
                    public void back() {
                        sendMessage(MSG_AD_BACK);
                    }

                    @Override
                    public void onShareClick() {
                        sendMessage(MSG_AD_SHARE);
                    }

                    @Override
                    public void onAdShow(String adId, int actionType, String content) {
                        ReportAdHelper.getInstance().reportView(adId);
                    }

                    @Override
                    public void onAdClick(String adId, int actionType, String actionUrl, String contentId) {
                        // With neither an action URL nor a content id there is nowhere to go, so
                        // the click is only logged and not reported.
                        if (TextUtils.isEmpty(actionUrl) && TextUtils.isEmpty(contentId)) {
                            KLog.i("action is null");
                        } else {
                            GotoActivityHelper.doLinkMsgRedirect(mContext, actionType, actionUrl, contentId, null);
                            ReportAdHelper.getInstance().reportClick(adId);
                        }
                    }

                    @Override
                    public void onComplete(boolean isAdPlayEnd) {
                        // Only a completion reported as not played to the end posts
                        // MSG_AD_SKIP_SUCCESS; a normal finish posts nothing.
                        if (!isAdPlayEnd) {
                            sendMessage(MSG_AD_SKIP_SUCCESS);
                        }
                    }
                });
                controller1.setAdType(bean.getType());
                controller1.setAdTotalTime(bean.getShowTime());
                // Only an isSkip value of 1 allows skipping; any other value blocks it.
                controller1.setAllowSkip(bean.getIsSkip() == 1);
                if (bean.getPictureType() == 1) {//图片广告
                    controller1.startImageAdModel(true);
                }
                controller1.setPlayUrlList(getVedioAdUrlList(adLinkBeanList, bean.getId()));
                switch (bean.getType()) {
                    case 1:
                        // Each type-1 ad is inserted at index 0, so in-window type-1 ads A then B
                        // give the order B, A, content.
                        mVideoModels.add(0, new VideoModel(getPlayUrlList(adLinkBeanList), controller1));
                        break;
                    case 3:
                        // Type-3 ads are appended in list order, so C then D give the order
                        // content, C, D.
                        mVideoModels.add(new VideoModel(getPlayUrlList(adLinkBeanList), controller1));
                        break;
                    default:
                        break;
                }
            }
        }
        return mVideoModels;
    }

    /**
     * A list of one model holds only the content, so there is no ad to find. As a side effect, the
     * first ad controller found playing is cached in mAdController for adPause and adResume.
     */
    public boolean isPlayingAd() {
        if (mVideoModels != null && mVideoModels.size() > 1) {
            for (VideoModel model : mVideoModels) {
                PlayerController controller = model.controller;
                if (controller instanceof AdController) {
                    AdController controller2 = (AdController) controller;
                    if (controller2.isPlayingAd()) {
                        mAdController = controller2;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears the cache when no ad is playing, so a controller from an earlier ad is never
     * returned.
     */
    public AdController getPlayingAdController() {
        if (!isPlayingAd()) {
            mAdController = null;
        }
        return mAdController;
    }

    /**
     * The playing ad controller and the pause image view are paused independently; either one may
     * be absent.
     */
    public void adPause() {
        if (isPlayingAd()) {
            mAdController.onAdPause();
        }
        if (mAdView != null) {
            mAdView.onAdPause();
        }
    }

    public void adResume() {
        if (isPlayingAd()) {
            mAdController.onAdResume();
        }
        if (mAdView != null) {
            mAdView.onAdResume();
        }
    }

    /**
     * Removes the pause image view and empties the model list in place; after this, isPlayingAd
     * returns false until models are built again.
     */
    public void clearData() {
        if (mAdView != null) {
            mAdView.clearAd();
        }
        if (mGalnefenVideoController != null) {
            mGalnefenVideoController.removeAdView();
        }
        if (mVideoModels != null && mVideoModels.size() > 0) {
            mVideoModels.clear();
        }
    }

    /**
     * Created once and reused by later startPlayImageAd calls, so the listener is attached only
     * one time.
     */
    private void createAdView() {
        if (mAdView == null) {
            mAdView = new AdView(mContext);
            mAdView.setOnAdActionListener(new AdView.OnAdActionListener() {
                @Override
                public void deletePauseAd() {
                    // Removal goes through the controller saved by startPlayImageAd; before that
                    // call nothing is removed.
                    if (mGalnefenVideoController != null) {
                        mGalnefenVideoController.removeAdView();
                    }
                }

                @Override
                public void showPauseAd(VedioOrImageAdBean bean) {
                    ReportAdHelper.getInstance().reportView(bean.getId());
                }

                @Override
                public void clickPauseAd(VedioOrImageAdBean bean) {
                    if (TextUtils.isEmpty(bean.getActionUrl()) && TextUtils.isEmpty(bean.getContentId())) {
                        return;
                    }
                    GotoActivityHelper.doLinkMsgRedirect(mContext, bean.getActionType(), bean.getActionUrl(), bean.getContentId(), null);
                    ReportAdHelper.getInstance().reportClick(bean.getId());
                }
            });
        }
    }

    public void onConfigurationChanged() {
        if (mAdView != null) {
            mAdView.onConfigurationChanged();
        }
    }

    /**
     * The view is created and the controller stored even when the ad list is empty, so clearData
     * and deletePauseAd can still detach the view later.
     */
    public void startPlayImageAd(GalnefenVideoController mGalnefenVideoController, List<AdDetailBean> adDetailBeanList) {
        createAdView();
        this.mGalnefenVideoController = mGalnefenVideoController;
        if (adDetailBeanList == null || adDetailBeanList.size() <= 0) {
            return;
        }
        ArrayList<VedioOrImageAdBean> imageAdBeanList = new ArrayList<>();
        for (AdDetailBean bean : adDetailBeanList) {
            List<AdEffectiveTimeBean> adEffectiveTimeBeans = bean.getEffectiveTimeList(AdEffectiveTimeBean.class);
            if (!isAdEffectiveTime(adEffectiveTimeBeans)) {
                continue;
            }
            List<AdLinkBean> adLinkBeanList = bean.getlinkArrayList(AdLinkBean.class);
            // Only the first in-window ad with type 2 and picture type 1 is used; the break skips
            // any later matches.
            if (bean.getType() == 2 && bean.getPictureType() == 1) {
                imageAdBeanList.addAll(getVedioAdUrlList(adLinkBeanList, bean.getId()));
                break;
            }
        }
        // The image view is attached only when that ad had at least one link.
        if (imageAdBeanList.size() > 0) {
            mGalnefenVideoController.addAdView(mAdView.getSingleImageView());
            mAdView.startPlayImageAd(imageAdBeanList);
        }
    }

    /**
     * These helpers silently drop messages when no handler was supplied.
     */
    protected void sendMessage(int whatId, Object o) {
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(whatId, o));
        }
    }

    protected void sendMessage(Message msg) {
        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }

    protected void sendMessage(int who) {
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(who));
        }
    }

    /**
     * Posts an empty message with only the code, delivered after delayTime milliseconds.
     */
    protected void sendMessageByDelayTime(int who, long delayTime) {
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(who, delayTime);
        }

    }

    protected void removeMessage(int what) {
        if (null != mHandler) {
            mHandler.removeMessages(what);
        }
    }

    protected void removeCallbacks(Runnable r) {
        if (null != mHandler) {
            mHandler.removeCallbacks(r);
        }
    }
}

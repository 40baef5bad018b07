/*
 * Loads and serves the data behind a video detail screen, reporting each result to the UI by
 * sending handler messages. The detail mode read from the intent decides the startup requests.
 * Normal videos fetch ads and the video detail. Short-video list mode only sends a play message.
 * Single short videos fetch the short-video detail. After a normal detail loads, it records
 * history, chooses the full or free-trial play URL, and requests subscribe/collect/praise state,
 * whose callback ignores replies for a video no longer shown. Trailer playback swaps in another
 * URL while keeping the main detail so goBackMainVideo can restore it. On resume, a changed token
 * or mismatched operation info triggers the requests again.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdDetailBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种视频详情逻辑
 */
public class BizVideoPlayAct extends BizBaseIPlayerAct implements ContentUserOprateHelper.ReqContentUserOprInfoCallback {

    /**
     * Extra keys that getIntentData reads for the video id, album id and detail mode.
     */
    public static final String INTENT_KEY_DETAIL_MODE = "detailMode";
    public static final String INTENT_KEY_VIDEOID = "videoId";
    public static final String INTENT_KEY_ALBUMID = "albumId";
    public static final String INTENT_KEY_DATATYPE = "dataType";
    /**
     * Values of detailMode; onActivityCreate and researtRequest switch on them to choose which
     * requests run.
     */
    public static final int DETAIL_MODE_NORMAL = 0; // 普通视频详情

    public static final int DETAIL_MODE_SHORT_VIDEO_LIST = 1;   // 短视频详情--列表
    public static final int DETAIL_MODE_SHORT_VIDEO_SINGLE = 2; //单个短视频详情

    /**
     * Handler codes for play data: SHOW_PROGRAM_PLAYURL and SHOW_SWITCH_ISSUE_PLAYURL carry the
     * extracted URL as the message object, and SHOW_SWITCH_ISSUE_PLAYINFO carries the trailer's
     * VideoBean.
     */
    public static final int SHOW_PROGRAM_PLAYURL = 2; // 显示视频的播放url

    public static final int SHOW_PROGRAM_PLAYINFO = 3; // 显示视频的详情

    public static final int SHOW_SWITCH_ISSUE_PLAYINFO = 4; // 显示片花的详情

    public static final int SHOW_SWITCH_ISSUE_PLAYURL = 5; // 显示片花的播放url


    public static final int MSG_INVIDVIDEO_FINISH = 0x27; // 视频下架

    public static final int MSG_QUERY_VEDIODETAIL_LOADING = 0x23;
    public static final int MSG_QUERY_VEDIODETAIL_SUCCESS = 0x24;
    public static final int MSG_QUERY_VEDIODETAIL_FAIL = 0x25;
    public static final int MSG_UPDATE_SUBSCRIPT = 0x28;// 更新订阅view
    public static final int MSG_UPDATE_COLLECT = 0x29;// 更新收藏view

    public static final int MSG_UPDATE_PRAISE = 0x30;// 更新点赞view

    /**
     * Sent in list mode at startup with no request of its own; the single-mode counterpart is sent
     * only after the short-video detail has loaded.
     */
    public static final int MSG_SHORTVIDEO_SLIE_PLAY = 0x31;

    public static final int MSG_SHORTVIDEO_SINGLE_PLAY = 0x32;

    public static final int MSG_SHORTVIDEO_REQUEST_DETAIL = 0x33;


    /**
     * Used only to check isFinishing in the detail callbacks, so replies arriving after the screen
     * closes are dropped.
     */
    private Activity act;

    private int detailMode = DETAIL_MODE_NORMAL;

    /**
     * Token used by the last detail request; onActivityResume compares it with the current token
     * to detect a login change.
     */
    private String userToken = "";

    /**
     * Null until a detail request succeeds, so getters and goBackMainVideo check it first.
     */
    private VideoDetailBean videoDetailBean = null;

    private String localChannelId = "";
    // 内容id，视频id或者专辑id
    private String videoId = "";

    private String albumId = ""; // 专辑id


    /**
     * Set to null at the start of every ad request and filled only by a successful reply.
     */
    private List<AdDetailBean> mAdDetailList; // 广告信息 广告为异步返回，可能为空

    /**
     * Cancel sign shared by all ad requests, so each new request cancels any earlier one still
     * queued.
     */
    public static final String REQUEST_VIDEO_ADS = "requestVideoAds";

    // 当前视频的订阅、收藏和赞信息
    private ContentOperateInfoBean contentOperateInfoBean;

    /**
     * True when the detail had no full play URL and the free-trial URL is played instead.
     */
    private boolean mIsNeedCharge = false; // 当前视频是否需要收费

    /**
     * Set together with mIssueIdx in switchIssueVideo; isIssueUrl needs both to be set.
     */
    private VideoBean mIssueBean; // 当前片花的值

    private int mIssueIdx = -1; // 当前片花的索引序号


    public BizVideoPlayAct(Activity act, BaseHandler baseHandler) {
        super(baseHandler);
        this.act = act;
    }

    // 获取广告列表信息
    public List<AdDetailBean> getAdDetailList() {

        // Gives callers an empty list instead of null while no ads are loaded. A list created here
        // is replaced, not filled, when the ad reply arrives.
        if(mAdDetailList == null){
            mAdDetailList = new ArrayList<>();
        }
        return mAdDetailList;
    }

    // 请求广告信息
    private void requestADinfo(String conId, String conType){
        // 取消之前的广告请求
        HttpRequestManager.getInstance().cancelRequest(REQUEST_VIDEO_ADS);
        // Until this request succeeds, getAdDetailList returns an empty list instead of stale ads.
        mAdDetailList = null;

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetADDetailRequest();
        request.setCancelSign(REQUEST_VIDEO_ADS);//  设置取消标示
        request.setPriority(Priority.HIGHEST);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("contentId", conId));
        params.add(new NameValuePair("contentType", conType));
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();

                // A null or unsuccessful reply leaves the list null; failures are silently
                // ignored.
                if (baseRespBean == null)
                    return;

                if (baseRespBean.isSuccess()) {
                    KLog.d("OnResponseListener 接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    mAdDetailList = baseRespBean.parseDataList(AdDetailBean.class);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //重置数据并重新请求订阅、收藏和赞信息
    public void resetContentUserOprInfo() {
        // Cleared first so the flag getters return -1 until the callback delivers data for this
        // videoId.
        contentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(this, 0,
                videoId, "2", "3", "4", "7");
    }

    /**
     * 请求单个短视频的详情
     */
    private void requestsingleShortDetail() {
        sendMessage(MSG_QUERY_VEDIODETAIL_LOADING);
        sendMessage(4112);
        // Remembered so onActivityResume can tell whether the user logged in or out since this
        // request.
        userToken = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetShortVideoDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("addView", 1));
        params.add(new NameValuePair("shortVideoId", videoId));
        params.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // Drops the reply if the activity is closing, so no messages or history writes
                // happen for a dead screen.
                if (act.isFinishing()) {
                    return;
                }
                // Dismisses the wait dialog for every server reply, success or not; the
                // network-failure path sends only the fail message.
                sendMessage(MSG_WAITDIALOG_DISMISS);
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean.isSuccess()) {
                    videoDetailBean = baseRespBean.parseData(VideoDetailBean.class);
                    // Records the short video in local history before playback starts.
                    HistoryEntity historyEntity = new HistoryEntity(videoDetailBean, 31);
                    HistoryDao.getDao().insertOrUpdate(historyEntity);

                    // The single-mode path ends here: unlike normal videos, it makes no charge
                    // check, operation-info request or activity check.
                    sendMessage(MSG_SHORTVIDEO_SINGLE_PLAY);

                } else {
                    if (baseRespBean.getState() == 2056) { // 视频被下架，自动返回

                        showToast(baseRespBean.getMessage());
                        sendMessage(MSG_INVIDVIDEO_FINISH);

                    } else {
                        // Shows the server message only when BizLogin does not classify the state
                        // as an invalid token.
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
                            showToast(baseRespBean.getMessage());
                        }
                        sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                // A transport failure reports the fail message and passes the response to the
                // shared failure handler.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 请求普通视频详情信息
     */
    private void requestVedioDetailInfo() {
        sendMessage(MSG_QUERY_VEDIODETAIL_LOADING);
        sendMessage(4112);
        userToken = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("videoId", videoId));
        params.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (act.isFinishing()) {
                    return;
                }
                sendMessage(MSG_WAITDIALOG_DISMISS);
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean.isSuccess()) {
                    videoDetailBean = baseRespBean.parseData(VideoDetailBean.class);
                    // Server time is stored globally and also used to compute the time offset kept
                    // by the base class.
                    UserData.getInstance().setServerCurTime(baseRespBean.getCurrTime());
                    setTimeDeltaMs(baseRespBean.getCurrTime());
                    //观看历史记录到本地数据库
                    HistoryEntity historyEntity = new HistoryEntity(videoDetailBean, 5);
                    HistoryDao.getDao().insertOrUpdate(historyEntity);

                    // Detail and info messages go out before the play URL, so the UI has the
                    // detail before playback is requested.
                    sendMessage(MSG_QUERY_VEDIODETAIL_SUCCESS);
                    sendMessage(MSG_DETAIL_API_SUCCESS);
                    sendMessage(SHOW_PROGRAM_PLAYINFO);

                    // Example: an empty playUrl falls back to the free-trial URL and sets
                    // mIsNeedCharge true; a non-empty one clears it to false.
                    String playUrl = videoDetailBean.getPlayUrl();
                    if(TextUtils.isEmpty(playUrl)){
                        playUrl = videoDetailBean.getFreeTrialPlayUrl();
                        mIsNeedCharge = true;
                    }else{
                        mIsNeedCharge = false;
                    }


                    // Operation flags are fetched again for the videoId now loaded.
                    resetContentUserOprInfo();

                    handlePlayUrl(playUrl);

                    localChannelId = videoDetailBean.getChannelId();
                    //活动判断
                    relatedActivityCheck(videoDetailBean.getActivityFlag(), videoDetailBean.getId());
                } else {
                    if (baseRespBean.getState() == 2056) { // 视频被下架，自动返回

                        showToast(baseRespBean.getMessage());
                        sendMessage(MSG_INVIDVIDEO_FINISH);

                    } else {
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
                            showToast(baseRespBean.getMessage());
                        }
                        sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                sendMessage(MSG_QUERY_VEDIODETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 获取视频详情
     */
    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    /**
     * 获取视频详情评论控制标志
     *
     * @return int
     */
    public int getCommentFlag() {
        // Returns 0 when no detail has loaded yet.
        int commentFlag = 0;
        if (videoDetailBean != null)
            commentFlag = videoDetailBean.getCommentFlag();
        return commentFlag;
    }

    public void setVedioId(String videoId) {
        this.videoId = videoId;
    }

    public String getVedioId() {
        return videoId;
    }


    public String getAlbumId() {
        return albumId;
    }

    // 读取界面传入的参数
    public void getIntentData(Intent intent) {
        // getStringExtra returns null for missing extras, so these fields can become null and lose
        // their "" defaults.
        videoId = intent.getStringExtra(INTENT_KEY_VIDEOID);
        albumId = intent.getStringExtra(INTENT_KEY_ALBUMID);
        // Defaults to normal mode when the intent carries no mode.
        detailMode = intent.getIntExtra(INTENT_KEY_DETAIL_MODE, DETAIL_MODE_NORMAL);
    }

    /**
     * 是否为短视频详情
     */
    public boolean isShortVideo() {
        return detailMode == DETAIL_MODE_SHORT_VIDEO_LIST || detailMode == DETAIL_MODE_SHORT_VIDEO_SINGLE;
    }

    /**
     * 获取分享数据，片花播放时使用片花的信息
     */
    public ShareDataBean getShareDataBean() {
        // Built from the main video detail. While a trailer is active, its name and stills replace
        // the text, title and images, and the link gains the trailer index.
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(videoDetailBean);
        if (isIssueUrl()) {
            shareDataBean.setTitleurl(dealShaerUrl(shareDataBean.getTitleurl()));
            shareDataBean.setText(mIssueBean.getName());
            // Requests a copy of the still resized to width 300 for the share thumbnail.
            shareDataBean.setImageUrl(ImageProcessHelper.getResizedWidthImgUrl(mIssueBean.getStills(), 300));
            shareDataBean.setBigImageUrl(mIssueBean.getStills());
            shareDataBean.setTitle(mIssueBean.getName());
        }
        return shareDataBean;
    }

    // 分享地址追加片花索引
    private String dealShaerUrl(String url) {
        Uri uri;
        try {
            // If parsing throws, the error is logged and the URL is returned unchanged.
            uri = Uri.parse(url);
        } catch (Exception e) {
            KLog.e(e);
            uri = null;
        }
        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            // Example: with mIssueIdx 2, a URL whose query is id=9 becomes id=9&issueIdx=2.
            builder.appendQueryParameter("issueIdx", String.valueOf(mIssueIdx));
            url = builder.toString();
        }
        return url;
    }

    // 统计播放时长
    public void collectPlayDuration(String playUrl, int playTime) {
        KLog.i("url=" + playUrl + "|playtime=" + playTime);
        // Reports only the duration, and only when the URL is non-empty and playTime is positive;
        // otherwise it just logs.
        if (!TextUtils.isEmpty(playUrl) && playTime > 0) {
            CollectBehaviorManager.getInstance().playDuration(playTime);
            return;
        }
        KLog.i("数据为空，不统计用户行为");
    }

    @Override
    protected ProgramBean getProgramBean() {
        // Returns null because this logic works from VideoDetailBean rather than a program bean.
        return null;
    }

    @Override
    public void onActivityCreate() {
        // Any other mode value starts no request and sends no message.
        switch (detailMode){
            case DETAIL_MODE_NORMAL:
                requestADinfo(videoId, "5"); //请求广告信息为异步方式,可能为空
                requestVedioDetailInfo();
                break;
            case DETAIL_MODE_SHORT_VIDEO_LIST:
                sendMessage(MSG_SHORTVIDEO_SLIE_PLAY);
                break;
            case DETAIL_MODE_SHORT_VIDEO_SINGLE:
                requestsingleShortDetail();
                break;
        }
    }

    @Override
    public void onActivityResume() {

        String curToken = UserData.getInstance().getOauthToken();

        // A token change reloads everything and returns, since that reload also refreshes the
        // operation info checked below.
        if (!userToken.equals(curToken)) { // 判断token是否变化

            researtRequest();
            userToken = curToken;
            return;
        }
        if (contentOperateInfoBean != null && contentOperateInfoBean.getContentId() != null
                && !contentOperateInfoBean.getContentId().equals(videoId)) { //收藏、订阅和赞的标示与当前视频不一致时需要刷新数据
            researtRequest();
        }
    }

    /**
     * Same as the startup switch except list mode does nothing, so the list play message is not
     * sent again.
     */
    private void researtRequest(){

        switch (detailMode){
            case DETAIL_MODE_NORMAL:
                requestADinfo(videoId, "5"); //请求广告信息为异步方式,可能为空
                requestVedioDetailInfo();
                break;
            case DETAIL_MODE_SHORT_VIDEO_LIST:
                break;
            case DETAIL_MODE_SHORT_VIDEO_SINGLE:
                requestsingleShortDetail();
                break;
        }
    }




    @Override
    public void onActivityDestory() {
    }

    @Override
    public void onActivityPause() {
    }


    //播放视频地址
    private void handlePlayUrl(String playUrl) {
        KLog.i(playUrl);
        // Converts the raw URL through the player helper before handing it to the UI.
        String newPlayUrl = GalnefenPlayerHelper.extractPlayUrl(playUrl);
        sendMessage(SHOW_PROGRAM_PLAYURL, newPlayUrl);
    }

    //内容用户操作信息请求返回
    @Override
    public void onContentUserOprInfoResp(int what, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        // An empty reply only logs and leaves the current info as it is, which can still be null
        // after a reset.
        if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {

            KLog.d("contentOperateInfoBeanList == null or size == 0");

        } else {
            // 是否与当前视频或者专辑一致
            if(!contentOperateInfoBeanList.get(0).getContentId().equals(videoId)){

                KLog.d("已切换视频，不处理");
                return;
            }

            // Stores the info first, so the getters agree with the three views updated next.
            contentOperateInfoBean = contentOperateInfoBeanList.get(0);
            updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());
            updateCollectView(contentOperateInfoBean.getCollectFlag());
            updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
        }
    }

    /**
     * The handler reads the Bundle keys subState and subCnt; the collect and praise helpers below
     * follow the same pattern.
     */
    private void updateSubscriptView(int subState, int subCnt) {
        Message subScriptMsg = new Message();
        subScriptMsg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle data = new Bundle();
        data.putInt("subState", subState);
        data.putInt("subCnt", subCnt);

        subScriptMsg.setData(data);
        sendMessage(subScriptMsg);

    }

    private void updateCollectView(int collectState) {
        Message collectMsg = new Message();
        collectMsg.what = MSG_UPDATE_COLLECT;
        Bundle data = new Bundle();
        data.putInt("collectState", collectState);
        collectMsg.setData(data);
        sendMessage(collectMsg);
    }

    private void updatePraiseView(int praiseState, int praiseCnt) {
        Message praiseMsg = new Message();
        praiseMsg.what = MSG_UPDATE_PRAISE;
        Bundle data = new Bundle();
        data.putInt("praiseState", praiseState);
        data.putInt("praiseCnt", praiseCnt);
        praiseMsg.setData(data);
        sendMessage(praiseMsg);
    }

    /**
     * 获取收藏状态
     */
    public int getVideoCollectFlag() {
        // -1 means no operation info is loaded, either before the first reply or right after a
        // reset.
        if (contentOperateInfoBean != null)
            return contentOperateInfoBean.getCollectFlag();

        return -1;

    }

    /**
     * 获取点赞标志
     */
    public int getVideoPraiseFlag() {
        if (contentOperateInfoBean != null)
            return contentOperateInfoBean.getPraiseFlag();

        return -1;

    }

    /**
     * 获取点赞数
     */
    public int getVideoPraiseCount() {
        if (contentOperateInfoBean != null)
            return contentOperateInfoBean.getPraiseNum();

        return -1;

    }

    /**
     * 获取订阅标志
     */
    public int getChannelSubscribeFlag() {
        if (contentOperateInfoBean != null)
            return contentOperateInfoBean.getConcernFlag();

        return -1;

    }

    /**
     * 判断当前视频是否需要收费
     */
    public boolean isNeedCharge(){
        return mIsNeedCharge;
    }

    /**
     * 清除片花对象
     */
    public void clearIssueData(){
        mIssueBean = null;
        mIssueIdx = -1;
    }

    /**
     * 用于区分播放地址是否是片花地址
     */
    public boolean isIssueUrl(){

        return mIssueBean != null && mIssueIdx != -1;
    }

    /**
     * These setters create the bean when it is absent, so local changes are kept until the next
     * fetch replaces them.
     */
    public void setSubscribeInfo(int triOperFlag, int concernNum){

        if(contentOperateInfoBean == null){
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setConcernFlag(triOperFlag);
        contentOperateInfoBean.setConcernNum(concernNum);
    }

    public void setCollectInfo(int triOperFlag){

        if(contentOperateInfoBean == null){
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setCollectFlag(triOperFlag);
    }

    public void setPraiseInfo(int triOperFlag, int praiseNum){

        if(contentOperateInfoBean == null){
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setPraiseFlag(triOperFlag);
        contentOperateInfoBean.setPraiseNum(praiseNum);
    }


    /**
     * 返回订阅、收藏和赞标志
     */
    public ContentOperateInfoBean getContentOperateInfoBean(){

        return contentOperateInfoBean;
    }

    /**
     * 转换成片花播放地址
     */
    public void switchIssueVideo(int issueIdx, VideoBean bean){
        KLog.d();

        // Clears the end time and status check kept by the base class before any URL switch.
        setEndTime("");
        removeStatusCheck();
        sendMessage(4112);

        // A trailer with an empty play URL leaves the trailer state and playback unchanged; only
        // the resets above take effect.
        if(!TextUtils.isEmpty(bean.getPlayUrl())){
            mIssueIdx = issueIdx;
            mIssueBean = bean;
            // The URL message is sent before the info message.
            sendMessage(SHOW_SWITCH_ISSUE_PLAYURL, GalnefenPlayerHelper.extractPlayUrl(bean.getPlayUrl()));
            sendMessage(SHOW_SWITCH_ISSUE_PLAYINFO, bean);
        }
    }

    /**
     * 返回原始视频播放地址
     */
    public void goBackMainVideo(){
        KLog.d();

        // Does nothing if no detail has loaded. Otherwise it repeats the playback steps of a
        // successful normal detail load; the trailer fields stay set until clearIssueData resets
        // them.
        if(videoDetailBean != null){

            sendMessage(SHOW_PROGRAM_PLAYINFO);

            String playUrl = videoDetailBean.getPlayUrl();
            if(TextUtils.isEmpty(playUrl)){
                playUrl = videoDetailBean.getFreeTrialPlayUrl();
                mIsNeedCharge = true;
            }else{
                mIsNeedCharge = false;
            }

            resetContentUserOprInfo();

            handlePlayUrl(playUrl);

            localChannelId = videoDetailBean.getChannelId();

            //活动判断
            relatedActivityCheck(videoDetailBean.getActivityFlag(), videoDetailBean.getId());
        }
    }

    public void collectPlayUrl(String playUrl) {

    }

}

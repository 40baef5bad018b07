/*
 * Drives a full-screen program playback screen. It reads a program id and an optional program bean
 * from the launching intent, loads the program details from the server when no bean was passed,
 * and turns the result into handler messages that the activity acts on (play URL, cover,
 * countdown, end states, error text). For the same id it also fetches the user's subscribe,
 * collect and praise state, and it offers login-checked actions for hearts, private letters,
 * sharing, payment and channel subscription. State is shared through programBean,
 * contentOperateInfoBean, loveCount and severTime, and the getters return defaults (empty string,
 * 0 or -1) until those are filled.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AddHeartBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.PayDialogBuilder;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.ShowFullScreenActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: BizShowFullScreenAct
 */
public class BizShowFullScreenAct extends BizBaseIPlayerAct implements ContentUserOprateHelper.ReqContentUserOprInfoCallback{

    /**
     * Owning activity. Its intent supplies the extras, and every network callback checks its
     * isFinishing() so that results arriving after the screen closes are dropped.
     */
    private ShowFullScreenActivity act;
    public BizShowFullScreenAct(ShowFullScreenActivity act, BaseHandler handler) {
        super(handler);
        this.act = act;
        // The intent is read here, before onActivityCreate, so that method can choose between
        // rendering a passed bean and requesting one.
        getIntentData(act.getIntent());
    }

    @Override
    public void onActivityCreate() {
        // Snapshot of the login token; onActivityResume compares against it to detect login or
        // binding changes made while this screen was in the background.
        userToken = UserData.getInstance().getOauthToken();
        // A bean passed through the intent is rendered directly with no request; otherwise the
        // details are fetched by programid.
        if(this.programBean == null){
            requestProgramInfo();
        }else {
            updateViewByBean();
        }
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

        String newUserToken = UserData.getInstance().getOauthToken();
        if(!userToken.equals(newUserToken)){//登录信息或者绑定信息发生改变，需要刷新数据
            // A null new token is stored as an empty string, so userToken stays non-null for the
            // equals call on the next resume.
            userToken = newUserToken == null ? "" : newUserToken;
            // Marks this reload as caused by a resume rather than the first load. The activity
            // reads it through isResumeRefresh(), and it is cleared on any resume without a token
            // change.
            isResumeRefresh = true;
            requestProgramInfo();
            return;
        }
        isResumeRefresh = false;

    }

    public String getProgramId() {
        return programid;
    }

    public void refreshProgram() {
        KLog.d("refreshProgram come in");
        requestProgramInfo();
    }

    /**
     * Only the bean is cleared; programid stays, so a later refreshProgram requests the same
     * program again.
     */
    public void reset() {
        programBean = null;
    }

    /**
     * 固定分屏的子类
     */
    private ListGalnefenVideoView mGalnefenVideoView;

    private boolean isResumeRefresh = false;
    private String userToken = "";

    /**
     * Activity 传进来的数据
     */
    private String programid;// 节目id
    private ProgramBean programBean;//文稿详情

	/*==== Activity传进来的数据Key ===*/

    public final static String INTENT_KEY_PROGRAMID = "programid";

    /**
     * Extra key for a serialized ProgramBean; when present it lets onActivityCreate skip the
     * details request.
     */
    public final static String INTENT_KEY_PROGRAMBEAN = "programbean";

    @Override
    public ProgramBean getProgramBean() {
        return programBean;
    }

	/*==== 开放出去得数据==========*/

    public String getChannelId() {
        // Returns an empty string until the details have loaded, as getChannelName does.
        if (programBean == null) {
            return "";
        }
        return programBean.getChannelId();
    }

    public String getChannelName() {
        if (programBean == null) {
            return "";
        }
        return programBean.getChannelName();
    }

    /**
     * 获取节目的 评论标识
     *
     * @return
     */
    public int getCommentFlag() {
        if (programBean != null) {
            return programBean.getCommentFlag();
        }
        // Returns 0 while no program has been loaded.
        return 0;
    }

    public void getIntentData(Intent intent) {
        programid = intent.getStringExtra(INTENT_KEY_PROGRAMID);
        // programBean is only overwritten when the extra exists, so without it any earlier value
        // is kept.
        if (intent.hasExtra(INTENT_KEY_PROGRAMBEAN))
            programBean = (ProgramBean) intent
                    .getSerializableExtra(INTENT_KEY_PROGRAMBEAN);
    }

    public void setGalnefenVideoView(ListGalnefenVideoView mGalnefenVideoView) {
        this.mGalnefenVideoView = mGalnefenVideoView;

    }

    public boolean isLiveProgram() {
        if (programBean == null) {
            return false;
        }
        // Status 2 is the live stage, using the same codes as handleLiveStatus (1 not started, 2
        // live, 3 playback).
        int status = programBean.getStatus();
        return status == 2;
    }

    /**
     * Handler message codes sent to the activity; other codes such as 4101, 4102, 4104, 4112 and
     * 4114 are sent as literal numbers.
     */
    public static final int SHOW_PROGRAM_PLAYURL = 1;

    public static final int MSG_QUERY_CHANNELDTAIL_SUCCESS = 2;

    public static final int MSG_QUERY_CHANNELDTAIL_ERROR = 5;

    public static final int MSG_ADD_HEART_COUNT = 6;

    public static final int MSG_INVIDPROGRAM_FINISH = 7;

    public static final int MSG_IPLAYER_COVER = 8;

    /**
     * Server current time from the last details response, compared with the end time to tell
     * whether a live program is already over.
     */
    private String severTime = "";
    /**
     * Heart count, seeded from the details, raised locally in doLove as soon as a request starts
     * and then replaced by the server's count.
     */
    private long loveCount = 0;

    /**
     * 处理直播状态的信息 告诉播放器播放能播放得直播或回看 回看的流处理 刷新时间线
     *
     * @param canPlayFlag
     * @param playUrl
     * @param isRecord
     */
    private void handleLiveStatus(int canPlayFlag, String playUrl, int isRecord) {

        // Requires a non-null programBean; its only caller, updateViewByBean, checks that and a
        // non-empty video list first.
        int status = programBean.getStatus();
        switch (status) {// 1：未开始 2：直播中 3：回放阶段
            case 1:// 预告
                // sec stays 0 when the start time is empty, so message 4102 then carries 0.
                int sec = 0;
                if (!TextUtils.isEmpty(programBean.getStartTime())) {
                    // Without a server time, the device clock is formatted in the same pattern and
                    // written back into the bean, so later calls reuse that same moment.
                    if (TextUtils.isEmpty(programBean.getCurrTime())) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                        String str = formatter.format(curDate);
                        programBean.setCurrTime(str);
                    }
                    KLog.d("time : " + programBean.getCurrTime() + " | " + programBean.getStartTime());
                    sec = DateUtil.getDiffSecTime(programBean.getCurrTime(), "yyyyMMddHHmmss", programBean.getStartTime(), "yyyyMMddHHmmss");
                }
                sendMessage(4102, sec);
                break;
            case 2:// 直播
                // A live program whose end time has already passed by server time gets message
                // 4104 instead of playback; isOverTime and getEndTime come from the base class.
                if (isOverTime(severTime, getEndTime())) {
                    sendMessage(4104);
                    break;
                }
                handlePlayUrl(playUrl);
                // Starts the periodic status check for this program; requestProgramInfo calls
                // removeStatusCheck before each reload, which pairs with this start.
                runStatusCheck(programid);
                break;
            case 3:// 回播
                // A canPlayFlag of 2 suppresses every playback message for the replay stage.
                if (canPlayFlag != 2) {
                    switch (isRecord) {//1:无（已结束） 2:有（可回看） 3：有（未结束）4：正在打包 5:打包失败
                        case 1:
                            sendMessage(4101, R.string.live_end);
                            break;
                        case 2:// 回播
                        case 3:
                            handlePlayUrl(playUrl);
                            // -1 goes in place of a string resource when playback starts. isRecord
                            // values outside 1 to 5 send no message at all.
                            sendMessage(4101, -1);
                            break;
                        case 4://正在打包中
                        case 5://打包失败
                            sendMessage(4101, R.string.live_end);
                            break;
                    }
                }
                break;
        }

    }

    /**
     * 直播的状态是直播中 是否允许用户呼叫
     *
     * @return
     */
    public boolean enableCallBtn() {
        // Calling is allowed only when the program is live, the first video has a non-empty
        // interactive number, and interactive is 2.
        boolean flag = false;
        if (programBean != null) {
            KLog.d("频道的互动号  是否支持互动(1:No 2:Yes)：" + programBean.getInteractive());
            String num = getInteractiveNumber();
            if (programBean.getStatus() == 2 && !TextUtils.isEmpty(num)
                    && programBean.getInteractive() == 2) {// 直播中 有互动号 且支持互动，才允许呼叫
                flag = true;
                KLog.d("含有互动号的 直播中的节目(流)，允许呼叫 " + num);
            }
        }
        return flag;
    }

    /**
     * 返回可以直播的互动号
     *
     * @return
     */
    public String getInteractiveNumber() {
        // Only the first video entry is consulted; an empty or missing list gives an empty string.
        if (programBean != null) {
            if (programBean.getVideoList() != null
                    && programBean.getVideoList().size() > 0) {
                return programBean.getVideoList().get(0)
                        .getInteractiveNumber();
            }
        }
        return "";
    }

    private void handlePlayUrl(String playUrls) {
        KLog.d(playUrls);
        // Only null triggers the toast; an empty string is still passed to extractPlayUrl and sent
        // as a URL.
        if (playUrls != null) {
            String url = playUrls;
            url = GalnefenPlayerHelper.extractPlayUrl(url);
            sendMessage(SHOW_PROGRAM_PLAYURL, url);
        } else {
            showToast("当前无直播节目");
        }
    }

    private void resetContentUserOprInfo() {
        // Clearing first makes the praise and collect getters return their defaults until
        // onContentUserOprInfoResp delivers fresh state for programid.
        contentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(this, 0, programid, "2", "3", "4");
    }

    private ContentOperateInfoBean contentOperateInfoBean;

    /**
     * 请求获取节目信息，这里面包括播放地址，以及直播节目的状态，和时间线的刷新
     */
    private void requestProgramInfo() {

        // The steps run in order: stop the running status check, send 4112, reset the operation
        // state, and only then request, so no stale check or state outlives the reload.
        removeStatusCheck();
        sendMessage(4112);
        resetContentUserOprInfo();
        BizPort.doRequestProgramInfo(programid, new BizPort.PortCallBack() {

            @Override
            public void onSuccess(BaseRespBean bean) {
                if (act.isFinishing())
                    return;
                // If parsing yields null, the error message with retry text is sent and nothing
                // else is updated.
                programBean = bean.parseData(ProgramBean.class);
                if (programBean == null) {
                    sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR,"接口数据出错,点击重试");
                    return;
                }
                // A server time overrides the bean's current time, so the countdown in
                // handleLiveStatus uses the server clock instead of the device's.
                if (!TextUtils.isEmpty(bean.getCurrTime())) {
                    programBean.setCurrTime(bean.getCurrTime());
                }

                sendMessage(MSG_DETAIL_API_SUCCESS);
                // severTime and the end time must be set before updateViewByBean, because its live
                // branch calls isOverTime with them.
                severTime = bean.getCurrTime();
                setEndTime(programBean.getEndTime());
                loveCount = programBean.getHeartCount();
                updateViewByBean();
                //处理 栏目详情页面里 相关活动
                relatedActivityCheck(programBean.getActivityFlag(),programBean.getId());
            }

            @Override
            public void onStart(int reqType) {
            }

            @Override
            public void onFinish(int reqType) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }

            @Override
            public void onFail(int reqType, String errorMsg) {
                if (act.isFinishing())
                    return;
                // Request type 2016 shows the server text and sends MSG_INVIDPROGRAM_FINISH; it
                // sends no retry message and skips the token check.
                if (reqType == 2016) {
                    showToast(errorMsg);
                    sendMessage(MSG_INVIDPROGRAM_FINISH);
                    return;
                }
                // The request type is appended to a server message, so "timeout" with type 500
                // becomes "timeout(500)"; an empty message is replaced by the default retry text.
                if (!TextUtils.isEmpty(errorMsg))
                    errorMsg += "(" + reqType + ")";
                else
                    errorMsg = "调用接口失败,点击重试";

                sendMessage(MSG_QUERY_CHANNELDTAIL_ERROR, errorMsg);
                // The request type is passed on for the login-validity check after the error has
                // been shown.
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), reqType);
            }

        });

    }

    private void updateViewByBean() {

        if (programBean == null)
            return;
        // With an empty video list videoBean stays null, so there is no status handling and no
        // 4114, but the cover and success message are still sent.
        ProgramLiveVideoBean videoBean = null;
        if (programBean.getVideoList() != null
                && programBean.getVideoList().size() > 0) {
            videoBean = programBean.getVideoList().get(0);
            handleLiveStatus(programBean.getCanPlayFlag(), videoBean.getPlayUrl(),
                    videoBean.getIsRecord());
            sendMessage(4114);
        }
        handlePlayCover(programBean, videoBean);
        sendMessage(MSG_QUERY_CHANNELDTAIL_SUCCESS);
        // Every render, including refreshes on resume, writes a history record of type 2 through
        // insertOrUpdate.
        HistoryEntity historyEntity = new HistoryEntity(programBean, 2);
        HistoryDao.getDao().insertOrUpdate(historyEntity);
    }

    /**
     * 设置播放器的封面
     */

    private void handlePlayCover(ProgramBean programBean,
                                 ProgramLiveVideoBean videoBean) {
        String cover = getCover(programBean, videoBean);
        setPlayControllerCover(cover);
    }

    /**
     * 设置播放器的封面
     */
    private void setPlayControllerCover(String cover) {
        KLog.d(cover);
        // The cover URL is resized to the device's screen width (the x of the device size) before
        // it goes to the player.
        sendMessage(MSG_IPLAYER_COVER, ImageProcessHelper.getResizedWidthImgUrl(cover, CommonUtil.getDeviceSize(AppApplication.getApp()).x));
    }

    /**
     * 获取分享bean
     * @return
     */
    public ShareDataBean getShareDataBean(){
        return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
    }

    /**
     * 显示分享弹框
     */
    public void showShareDialog() {
        ShareDataBean programShareDataBean = getShareDataBean();
        // With no loaded program the share bean is null, so a toast is shown instead of the
        // dialog.
        if (programShareDataBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }

        Configuration mConfiguration = act.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        boolean isFullScreen = false;//这里实际上还是竖屏
        // Only landscape sets the full-screen flag; portrait and any other orientation leave it
        // false.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        }

        ShareDialogBuilder.with(act)
                .setShareData(programShareDataBean)
                .setFullScreen(isFullScreen)
                .setShareContentType(2)
                .setShowCollection(true)
                .setCollected(programBean != null && getProgramCollectFlag() == 1)
                .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(boolean isSelected) {
                        //收藏代码逻辑
                        int type = 1;
                        // Selecting maps to collect type 2 and deselecting to type 1, keyed by
                        // programid.
                        if (isSelected) {
                            type = 2;
                        }
                        ContentUserOprateHelper.collect(type, programid);
                    }
                }).build().show();
    }

    public boolean isResumeRefresh() {
        return isResumeRefresh;
    }

    /**
     * 显示付费弹框
     */
    public void showPayViewDialog(String tag) {
        KLog.d();

        // Without a loaded program nothing is shown and no message is given.
        if (programBean != null) {
            PayConfig payConfig = new PayConfig(programBean.getChannelId(), programBean.getId(), "2");
            new PayDialogBuilder(act, payConfig).showPayDialog();
        }
    }

    public void collectPlayUrl(String playUrl) {

    }

    public void collectPlayDuration(String listPlayUrl, int playTime) {
        KLog.d("url="+listPlayUrl+"|playtime="+playTime);
        // An empty URL or a non-positive time is not reported; the URL serves only this check and
        // the log, and only the duration is recorded.
        if (TextUtils.isEmpty(listPlayUrl) || playTime <= 0) {
            KLog.d("数据为空，不统计用户行为");
            return;
        }
        CollectBehaviorManager.getInstance().playDuration(playTime);
    }

    /**
     * 频道订阅或者退订接口
     * @param state  操作类型（1：取消订阅 2：订阅）
     */
    public void requestSubscribeChannel(int state) {
        // Does nothing until the details have loaded, because the channel id comes from the bean.
        if (getProgramBean() != null) {
            ContentUserOprateHelper.concern(getProgramBean().getChannelId(), state);
        }
    }

    /**
     * 点亮/取消点亮
     * 从发布的信息序列中来的，不属于任何专辑信息
     * @param addHeart
     * @return boolean
     */
    public boolean doLove(final int addHeart){
        // Returns false without sending anything when the user is not logged in or offline; true
        // means the request was sent, not that it succeeded.
        if(!GotoActivityHelper.checkLogin(act)){
            return false;
        }

        if(!NetWorkUtil.isNetworkConnected(act)){
            showToast(R.string.http_network_error);
            return false;
        }

        BizPort.doRequestProgramAddHeart(programid, addHeart, new BizPort.PortCallBack() {
            @Override
            public void onStart(int reqType) {
                // The count goes up as soon as the request starts, whatever addHeart is. Success
                // replaces it with the server count, while failure leaves the increment in place.
                loveCount ++;
                sendMessage(MSG_ADD_HEART_COUNT, loveCount);
            }

            @Override
            public void onFinish(int reqType) {

            }

            @Override
            public void onSuccess(BaseRespBean bean) {
                if (act.isFinishing())
                    return;
                if (bean == null) {
                    KLog.d("bean==null");
                    return;
                }

                if (!bean.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    return;
                }
                // The response data is parsed with fastjson; a null result leaves the locally
                // raised count as it is.
                AddHeartBean addHeartBean=JSON.parseObject(bean.getData(), AddHeartBean.class);

                if(addHeartBean!=null){
                    loveCount = addHeartBean.getHeartCount();
                    sendMessage(MSG_ADD_HEART_COUNT, addHeartBean.getHeartCount());
                }

            }

            @Override
            public void onFail(int reqType, String errorMsg) {
                if (act.isFinishing())
                    return;
                if (!TextUtils.isEmpty(errorMsg))
                    showToast(errorMsg + "(" + reqType + ")");
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), reqType);
            }

        });

        return true;

    }

    /**
     * 发送私信
     * @param content
     * @return
     */
    public boolean sendPrivateLetter(String content){
        if(!GotoActivityHelper.checkLogin(act)){
            return false;
        }

        if(!NetWorkUtil.isNetworkConnected(act)){
            showToast(R.string.http_network_error);
            return false;
        }

        // The letter is addressed to the bean's gift uid, so programBean must already be loaded.
        BizPort.sendPrivateLetter(programid, programBean.getGiftUid(), content, new BizPort.PortCallBack() {
            @Override
            public void onStart(int reqType) {

            }

            @Override
            public void onFinish(int reqType) {

            }

            @Override
            public void onSuccess(BaseRespBean bean) {
                if (act.isFinishing())
                    return;
                if (bean == null) {
                    KLog.d("bean==null");
                    return;
                }

                if (!bean.isSuccess()) {
                    KLog.d("!bean.isSuccess()");
                    // Unlike doLove, a business failure here shows the server message to the user.
                    showToast(bean.getMessage());
                    return;
                }

                showToast("私信发送成功");
            }

            @Override
            public void onFail(int reqType, String errorMsg) {
                if (act.isFinishing())
                    return;
                if (!TextUtils.isEmpty(errorMsg))
                    showToast(errorMsg + "(" + reqType + ")");
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), reqType);
            }

        });

        return true;

    }

    /**
     * 是否点赞的标识
     * @return 1 or 2(1和收藏一样)
     */
    public int getPraiseFlag(){
        // -1 means the operation state has not arrived yet.
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getPraiseFlag();
        }
        return -1;
    }

    /**
     * 点赞数
     * @return
     */
    public int getPraiseCount(){
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getPraiseNum();
        }
        return 0;
    }

    /**
     * 执行点赞操作
     */
    public void doPraiseOperate(){
        int operType = 1;
        // Flag 1 selects operType 2 and any other value, including -1 before loading, selects 1;
        // for example, flag 1 gives 2 and flag -1 gives 1.
        if (getPraiseFlag() == 1) {//是否点赞的标识
            operType = 2;
        }

        final String contentId = programBean.getId();
        ContentUserOprateHelper.praise(operType, contentId, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
            @Override
            public void onContentUserOprInfoResp(int flag, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
                // The response entries are matched by content id, and every matching entry updates
                // the cached praise state and the view.
                if (contentOperateInfoBeanList != null && contentOperateInfoBeanList.size() > 0) {

                    for (ContentOperateInfoBean contentOperateInfoBean : contentOperateInfoBeanList) {
                        if (contentOperateInfoBean != null) {
                            if (contentOperateInfoBean.getContentId().equals(contentId)) {
                                // The loop variable shadows the field, so the field is reached
                                // through BizShowFullScreenAct.this. A placeholder is created when
                                // the state has not loaded, since it is written into.
                                if (BizShowFullScreenAct.this.contentOperateInfoBean == null) {
                                    BizShowFullScreenAct.this.contentOperateInfoBean = new ContentOperateInfoBean();
                                }
                                BizShowFullScreenAct.this.contentOperateInfoBean.setPraiseNum(contentOperateInfoBean.getPraiseNum());
                                BizShowFullScreenAct.this.contentOperateInfoBean.setPraiseFlag(contentOperateInfoBean.getPraiseFlag());
                                updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onContentUserOprInfoResp(int flag, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
        if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
            KLog.d("contentOperateInfoBeanList == null or size == 0");
            return;
        }

        // Only the first entry is checked; a response for an id other than the current programid
        // is ignored.
        if (!contentOperateInfoBeanList.get(0).getContentId().equals(programid)) {
            KLog.d("已切换节目，不处理");
            return;
        }

        contentOperateInfoBean = contentOperateInfoBeanList.get(0);
        updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());
        updateCollectView(contentOperateInfoBean.getCollectFlag());
        updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
    }

    public static final int MSG_UPDATE_SUBSCRIPT = 16;
    private void updateSubscriptView(int subState, int subCnt) {
        // The Bundle keys subState and subCnt are what the handler reads for this message code.
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle data = new Bundle();
        data.putInt("subState", subState);
        data.putInt("subCnt", subCnt);
        msg.setData(data);
        sendMessage(msg);
    }

    public static final int MSG_UPDATE_COLLECT = 17;
    private void updateCollectView(int collectState) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_COLLECT;
        Bundle data = new Bundle();
        data.putInt("collectState", collectState);
        msg.setData(data);
        sendMessage(msg);
    }

    public static final int MSG_UPDATE_PRAISE = 18;
    private void updatePraiseView(int praiseFlag, int praiseCnt) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_PRAISE;
        Bundle data = new Bundle();
        data.putInt("praiseFlag", praiseFlag);
        // The praise count is stored as a long under "count", so the receiver must read it with
        // getLong.
        data.putLong("count", praiseCnt);
        msg.setData(data);
        sendMessage(msg);
    }

    public int getProgramCollectFlag() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getCollectFlag();
        }

        return -1;
    }

    /**
     * Lets the activity store its own subscribe result locally, creating an empty state object if
     * none has loaded yet.
     */
    public void setSubscribeInfo(int subscribeState, int subscribeCount) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }

        contentOperateInfoBean.setConcernFlag(subscribeState);
        contentOperateInfoBean.setConcernNum(subscribeCount);
    }

    /**
     * Same write-back for the collect flag, which getProgramCollectFlag then reports to the share
     * dialog.
     */
    public void setCollectInfo(int collectFlag) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }

        contentOperateInfoBean.setCollectFlag(collectFlag);
    }
}

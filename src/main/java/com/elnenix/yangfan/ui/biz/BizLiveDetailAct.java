/*
 * Drives a live-program detail screen from a logic object that never touches views: it fetches
 * program details over HTTP, picks a video stream and definition, decides from the program status
 * what the player should show, and reports each UI change by posting handler messages. Network
 * callbacks write the shared state: programBean, programid or mChannelId, the definition map, the
 * cached user-operation bean, and the gasket list with its indexes. The screen reads that state
 * through getters. onActivityCreate queues the ad request and then the detail request;
 * handleProgramBean or switchProgramInfo then calls handleLiveStatus, which for TV channels
 * fetches gasket schedules that setPlayGasketDelay turns into delayed start and end messages. User
 * actions such as praise, hearts and line switches go through helper callbacks that update the
 * cached state and post refresh messages.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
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
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdDetailBean;
import com.elnenix.yangfan.http.bean.AddHeartBean;
import com.elnenix.yangfan.http.bean.BrocastTvGasketBean;
import com.elnenix.yangfan.http.bean.BrocastTvGasketListBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.TransPlayUrlBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements the content-operation callback so resetContentUserOprInfo can pass itself to the
 * helper and receive the subscribe, collect, book and praise flags in onContentUserOprInfoResp.
 */
public class BizLiveDetailAct extends BizBaseIPlayerAct implements
													ContentUserOprateHelper.ReqContentUserOprInfoCallback {

	public static final String INTENT_KEY_PROGRAMID = "programid";
	public static final String INTENT_KEY_CHANNELID = "channelId";

	public static final String REQUEST_VIDEO_ADS = "requestVideoAds";
	
	/**
	 * One-minute margin in milliseconds: minusStartTime subtracts it from a gasket's start and
	 * addEndTime adds it to the end, so each gasket window is widened by 60 000 ms on both sides.
	 */
	private static final long DEFAULT_DELAY_TIME = 60 * 1000;//60 seconds

	/**拉流地址列表*/
	private LinkedHashMap<String, String> mTransUrlsList;
	/** 节目单信息 */
	private ProgramBean programBean;
	/** 节目id */
	private String programid;
	/** 频道id */
	private String mChannelId;
	/** token 每次请求节目信息需要传token */
	private String userToken = "";
	/**
	 * Holds the extracted URL set by handlePlayUrl; getPlayUrl hides it while the program status
	 * is 1 (preview).
	 */
	private String mPlayUrl;// 拉流地址
	// 中图窗小屏的拉流地址
	private String minWinPlayUrl = "";
	// 用于直播程序的直播视频ID的切换
	private String currnetProgramVedioId;// vedioId
	/**
	 * Set only when minWinPlayUrl matches one of the program's videos while a detail response is
	 * being handled.
	 */
	private String vedioId = "";// vedioId
	/**
	 * Cached per-user flags for the current content; resetContentUserOprInfo sets it to null, and
	 * it is filled by responses or by setSubscribeInfo and setCollectInfo.
	 */
	private ContentOperateInfoBean contentOperateInfoBean;
	
	/**
	 * Checked only by switchProgramInfo; while it is null, a refresh keeps the current stream
	 * instead of switching it.
	 */
	private OnIsTimeShiftState mCallBack;
	/** 是否因token变化而在恢复时刷新 */
	private boolean isResumeRefresh = false;
	/*** IPlayer */
	private GalnefenVideoView mGalnefenVideoView;
	/**
	 * The untranscoded play URL of the last video given to definitionPlayUrl, also returned as
	 * that method's fallback.
	 */
	private String timeShiftPlayUrl;
	public String getVedioId() {
		return vedioId;
	}
	public void setVedioId(String vedioId) {
		this.vedioId = vedioId;
	}
	public void setMinWinPlayUrl(String minWinPlayUrl) {
		this.minWinPlayUrl = minWinPlayUrl;
	}
	/**
	 * True only after definitionPlayUrl has found transcoded URLs, because that method sets the
	 * map to null when there are none.
	 */
	public boolean isDefinitionPattern() {
		return mTransUrlsList != null && mTransUrlsList.size()>0;
	}
	public LinkedHashMap<String, String> getTransUrlsList() {
		return mTransUrlsList;
	}
	/** 获取节目信息 */
	@Override
	public ProgramBean getProgramBean() {
		return programBean;
	}
	public String getCurrnetProgramVedioId() {
		return currnetProgramVedioId;
	}

	public void setCurrnetProgramVedioId(String currnetProgramVedioId) {
		this.currnetProgramVedioId = currnetProgramVedioId;
	}
	/** 广告信息 */
	private  List<AdDetailBean> mAdDetailList;

	/**
	 * Creates the list lazily so callers get an empty list rather than null before any ad
	 * response; a successful ad response replaces the whole list.
	 */
	public List<AdDetailBean> getAdDetailList() {
		if(mAdDetailList == null){
			mAdDetailList = new ArrayList<AdDetailBean>();
		}
		return mAdDetailList;
	}
	/**
	 * Seeded from the program's heart count on each detail response and raised by one in doLove
	 * before the server replies.
	 */
	private long loveCount = 0;

	/**
	 * Only this constructor sets act, which the response callbacks, handleProgramBean and doLove
	 * use.
	 */
	public BizLiveDetailAct(Activity act, BaseHandler handler) {
		super(handler);
		this.act = act;
	}
	
	public BizLiveDetailAct(Context context, BaseHandler handler) {
		super(handler);
		this.mContext = context;
	}

	/**
	 * Points later requests at a pushed program id and clears the server time and end time so that
	 * values from the previous program do not carry into the next detail response.
	 */
	public void setXQPushData(String id) {
		KLog.d("  id: " + id);
		this.programid = id;
		// 重置服务器时间和结束时间
		severTime = "";
		setEndTime("");
	}

	/** 直播界面得到intent传递过来的数据 */
	public void getIntentData(Intent intent) {
		// Either extra may be absent; the detail requests send programId when it is non-empty and
		// fall back to channelId otherwise.
		programid = intent.getStringExtra(INTENT_KEY_PROGRAMID);
		mChannelId = intent.getStringExtra(INTENT_KEY_CHANNELID);
		// 重置服务器时间和结束时间
		severTime = "";
		setEndTime("");
	}

	public String getProgramid() {
		return programid;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public String getChannelName() {
		if (programBean != null) {
			return programBean.getChannelName();
		}
		return "";
	}

	public String getChannelid() {
		if (programBean != null) {
			return programBean.getChannelId();
		}
		return null;
	}

    /**
     * Records the video id picked in the mini player and posts it so the screen can mark the
     * matching live stream.
     */
    public void updateProgramVideoUIByMiniplayer(String currnetProgramVedioId){
    	setCurrnetProgramVedioId(currnetProgramVedioId);
    	sendMessage(MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER,currnetProgramVedioId);
    }

	/** 设置播放器 */
	public void setGalnefenVideoView(GalnefenVideoView iplayerVideoView) {
		mGalnefenVideoView = iplayerVideoView;
	}

	/**
	 * Allows calling only for a live program (status 2) whose chosen video supplied an interactive
	 * number and whose interactive flag is 2. The number is refreshed from the selected video in
	 * handleProgramBean, switchProgramInfo and switchLiveVideo.
	 */
	public boolean enableCallBtn() {
		if (programBean != null) {
			KLog.d("频道的互动号 " + interactiveNumber  
					+ " 是否支持互动(1:No 2:Yes)："
					+ programBean.getInteractive() + " 频道的互动号 " + interactiveNumber);
			if (programBean.getStatus() == 2
					&& !TextUtils.isEmpty(interactiveNumber)
					&& programBean.getInteractive() == 2) {
				KLog.d("含有互动号的 直播中的节目(流)，允许呼叫 " + interactiveNumber );
				return true;
			}
		}
		return false;
	}
	
	private String interactiveNumber = "";

	public String getInteractiveNumber() {
		return interactiveNumber;
	}
	
	/***判断是直播节目*/
	public boolean isLiveProgram(){
		if(programBean!= null && programBean.getStatus() == 2){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Requires programBean to be loaded; a preview program (status 1) yields an empty string,
	 * whatever mPlayUrl holds.
	 */
	public String getPlayUrl() {
		
		if( programBean.getStatus()==1 ){// 预告
			return "";
		}
		return mPlayUrl;
	}

	/** 处理直播地址 */
	public void handlePlayUrl(String url, boolean isSwitch) {
		// An empty URL returns without posting anything, so the player keeps whatever it was
		// showing. Otherwise isSwitch selects SWITCH_PROGRAM_PLAYURL for a live change or
		// SHOW_PROGRAM_PLAYURL for first display.
		KLog.i(url);
		if (TextUtils.isEmpty(url)) {
			KLog.i("直播url为空");
			return;
		}
		if ( programBean.getChannelType() == 5 ) {
			mPlayUrl = GalnefenPlayerHelper.extractPlayUrl(url);
		} else {
			mPlayUrl = GalnefenPlayerHelper.extractPlayUrl(url);
		}
		if (isSwitch) {
			sendMessage(SWITCH_PROGRAM_PLAYURL, mPlayUrl);
		} else {
			sendMessage(SHOW_PROGRAM_PLAYURL, mPlayUrl);
		}
	}

	/** 设置播放封面 */
	private void handlePlayCover(ProgramBean programBean,
			ProgramLiveVideoBean liveVideo) {
		String url = getCover(programBean, liveVideo);
		setPlayControllerCover(url);
	}

	private void setPlayControllerCover(String url) {
		// Asks for an image resized to the device width in pixels before posting it as the
		// paused-player cover.
		String resizeUrl	= ImageProcessHelper.getResizedWidthImgUrl(url, CommonUtil.getDeviceSize(AppApplication.getApp()).x);
		KLog.i(resizeUrl);
		sendMessage(MSG_IPLAYER_COVER, resizeUrl);// 设置播放暂停时的封面图片
	}

	/**
	 * insertOrUpdate keeps one history row per entity instead of adding duplicates when the same
	 * program is opened again.
	 */
	private void addHistoryProgram(HistoryEntity historyEntity) {
		if (historyEntity != null ) {
			HistoryDao.getDao().insertOrUpdate(historyEntity);
		} else {
			KLog.d("error entity null");
		}
	}

	/**
	 * Requires programBean to be loaded; it is also the cover fallback in switchLiveVideo.
	 */
	public String getDefaultCoverUrl() {

		return programBean.getStills();
	}
	/**
	 * Empty for a preview program or before details arrive; otherwise the raw play URL kept by
	 * definitionPlayUrl.
	 */
	public String getTimeShiftUrl() {
		if( programBean != null && 1!=programBean.getStatus()){
			return timeShiftPlayUrl;
		}
		return "";
	}
	/** 获取直播、点播、广播的详情接口返回的数据 */
	private void handleProgramBean(String currTime, ProgramBean bean, boolean isStart) {
		// Handles a fresh detail response. It resets user-operation info, stores server and end
		// times and the heart count, then either hands over to the full-screen activity or posts
		// the UI messages, chooses a video, applies the live status, and sets the cover, title,
		// history and related-activity check. isStart is true for resetProgramInfo, which resets
		// the program menu instead of showing it.
		if (bean != null) {
			// 请求用户操作信息
			resetContentUserOprInfo();
			// 设置服务器当前时间
			if (!TextUtils.isEmpty(currTime)) {
				bean.setCurrTime(currTime);
			}
			// Overwritten even when currTime is empty, so the overtime check in handleLiveStatus
			// never compares against a previous program's server time.
			severTime = currTime;
			setEndTime(bean.getEndTime());
			loveCount = bean.getHeartCount();
			sendMessage(MSG_DETAIL_API_SUCCESS);
			// The player is released before the activity finishes and the full-screen screen
			// opens, so nothing keeps playing behind the new activity.
			if (bean.getHsvsFlag() == 2) {
				mGalnefenVideoView.release();
				act.finish();
				GotoActivityHelper.gotoShowFullScreenActivity(act, bean.getId());
			} else {
				// 节目信息请求成功
				sendMessage(MSG_QUERY_PROGRAMDETAIL_SUCCESS);
				sendMessage(MSG_ACITON_COMMENTS);
				sendMessage(MSG_ACITON_PRAISE);
				if(isStart){
					sendMessage(MSG_RESET_PROGRAM_MENU);
				}else{
					sendMessage(MSG_PROGRAM_MENU);
				}
				// 刷新,正式播放
				ProgramLiveVideoBean liveVideo = null;
				// 以下是解析播放地址为清晰度准备
				if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
					// A stream URL handed over from the small window takes priority. For example,
					// with three videos whose second extracted URL equals minWinPlayUrl, the
					// second is chosen and its id stored. If none match, the loop ends with index
					// == size and the first video is used. minWinPlayUrl is cleared either way, so
					// the next response starts from the first video.
					if (!TextUtils.isEmpty(minWinPlayUrl)) {
						int size = bean.getVideoList().size();
						int index = 0;
						for (; index < size; index++) {
							liveVideo = bean.getVideoList().get(index);
							String url = liveVideo.getPlayUrl();
							url = GalnefenPlayerHelper.extractPlayUrl(url);
							if (minWinPlayUrl.equals(url)) {
								minWinPlayUrl = "";
								this.setVedioId(liveVideo.getProgramVideoId());
								break;
							}
						}
						if (index == size) {//都没有找到
							liveVideo = bean.getVideoList().get(0);//默认取第一个
						}
						minWinPlayUrl = "";
					} else {
						liveVideo = bean.getVideoList().get(0);
					}
					// Builds the definition map and returns the URL to play, which is then applied
					// according to the program status.
					String url = definitionPlayUrl(liveVideo);
					handleLiveStatus(bean.getCanPlayFlag(), url, liveVideo.getIsRecord(), false);
					interactiveNumber = liveVideo.getInteractiveNumber();
					sendMessage(4114);
				} else {
					// With no videos there is nothing to play: an empty URL and record type 1 make
					// an offline program show the end text and stop a live one at handlePlayUrl's
					// empty-URL check.
					handleLiveStatus(bean.getCanPlayFlag(), "", 1, false);
				}
				// 请求成功，设置背景和名字
				handlePlayCover(bean, liveVideo);
				setPlayTitleName(bean, liveVideo);
				showChannelInfo();
				// 广播电视频道不添加到历史记录
				if (!isBroadcastOrTvChannel()) {
					addHistoryProgram(new HistoryEntity(bean, 2));
				}
				/** 查看是否有related的活动 */
				relatedActivityCheck(bean.getActivityFlag(), bean.getId());
			}
		} else {
			showToast("接口数据错误");
		}

	}
	
	/**
	 * Fills mTransUrlsList with label to URL in list order and returns the type-2 stream. For
	 * types [1,2,3] at indices 0..2, smoothIndex starts at 2, and type 2 at i=1 gives 3-1-1 = 1,
	 * an index counted from the end of the list. Without a type-2 entry, the smallest bean by its
	 * natural order is returned and smoothIndex stays size-1. A repeated type overwrites the URL
	 * under the same label, and types other than 1 to 4 get no label.
	 */
	public String definitionPlayUrl(ProgramLiveVideoBean  liveVideo){
		if( liveVideo!= null ){
			TransPlayUrlBean referenceTransUrlsBean = null;
			timeShiftPlayUrl  = GalnefenPlayerHelper.extractPlayUrl(liveVideo.getPlayUrl());
			
			List<TransPlayUrlBean> transUrlsList = liveVideo.getTransUrls();
			if(transUrlsList!=null && transUrlsList.size()>0){
				int smoothIndex = transUrlsList.size()-1;
				mTransUrlsList = new LinkedHashMap<String, String>();
				for (int i = 0; i < transUrlsList.size(); i++) {
					TransPlayUrlBean transUrlsBean  = transUrlsList.get(i);
					String url = GalnefenPlayerHelper.extractPlayUrl(transUrlsBean.getTransPlayUrl());
					switch (transUrlsBean.getTransType()) {
					case 1:
						mTransUrlsList.put("流畅", url);
						break;
					case 2:
						referenceTransUrlsBean = transUrlsBean;
						smoothIndex = transUrlsList.size()-1 - i;
						mTransUrlsList.put("标清", url);
						break;
					case 3:
						mTransUrlsList.put("高清", url);
						break;
					case 4:
						mTransUrlsList.put("超清", url);
						break;
					default:
						break;
					}
				}
				if (referenceTransUrlsBean == null) {
					referenceTransUrlsBean = Collections.min(transUrlsList);
				}
				sendMessage(MSG_SET_DEFINITION, Integer.valueOf(smoothIndex));
				return GalnefenPlayerHelper.extractPlayUrl(referenceTransUrlsBean.getTransPlayUrl());
			}
			// With no transcoded URLs, the definition map is cleared, the definition message goes
			// out without an index and the plain play URL is returned.
			mTransUrlsList = null;
			sendMessage(MSG_SET_DEFINITION);
			// A null video returns an empty string, posts no definition message and leaves the
			// previous map in place.
			return timeShiftPlayUrl;
		}
		return "";
	}

	/**
	 * Channel types 1 and 5 count as broadcast or TV; both checks return false before details
	 * arrive.
	 */
	public boolean isBroadcastOrTvChannel(){
		return getProgramBean()!= null
				&&( getProgramBean().getChannelType() == 5
				|| getProgramBean().getChannelType() == 1);
	}
	
	public boolean isTvChannel(){
		return getProgramBean()!= null
				&& getProgramBean().getChannelType() == 1;
	}
	public boolean isBroadcastChannel(){
		return getProgramBean()!= null
				&& getProgramBean().getChannelType() == 5;
	}
	/** 切换节目信息 */
	private void switchProgramInfo(ProgramBean bean) {
		// Handles the response of refreshProgromInfo. It reads the field programBean, which the
		// caller has just set to this same bean. Unlike handleProgramBean, it clears severTime
		// instead of taking the server time, always resets the program menu, and does not post the
		// comment or praise action messages.
		if (bean != null) {
			resetContentUserOprInfo();
			severTime = "";
			setEndTime(programBean.getEndTime());
			loveCount = programBean.getHeartCount();
			sendMessage(MSG_DETAIL_API_SUCCESS);
			if (programBean.getHsvsFlag() == 2) {
				mGalnefenVideoView.release();
				act.finish();
				GotoActivityHelper.gotoShowFullScreenActivity(act, programBean.getId());
			} else {
				// 节目信息请求成功
				sendMessage(MSG_QUERY_PROGRAMDETAIL_SUCCESS);
				sendMessage(MSG_RESET_PROGRAM_MENU);
				// 刷新,正式播放
				ProgramLiveVideoBean liveVideoBean = null;
				// 以下是解析播放地址为清晰度准备
				if (programBean.getVideoList() != null
						&& programBean.getVideoList().size() > 0) {
					if (!TextUtils.isEmpty(minWinPlayUrl)) {
						int size = programBean.getVideoList().size();
						int index = 0;
						for (; index < size; index++) {
							liveVideoBean = programBean.getVideoList().get(index);
							String url = liveVideoBean.getPlayUrl();
							url = GalnefenPlayerHelper.extractPlayUrl(url);
							if (minWinPlayUrl.equals(url)) {
								minWinPlayUrl = "";
								this.setVedioId(liveVideoBean.getProgramVideoId());
								break;
							}
						}
						if (index == size) {//都没有找到
							liveVideoBean = programBean.getVideoList().get(0);//默认取第一个
						}
						minWinPlayUrl = "";
					} else {
						liveVideoBean = programBean.getVideoList().get(0);
					}
					// The stream is re-resolved and switched only while the player reports
					// time-shift state. Otherwise the current stream keeps playing, and the
					// definition map stays as it was, while the metadata below updates.
					if( mCallBack!= null && mCallBack.isTimeShiftState() ){
						KLog.d("is timeShift switch playurl");
						String url = definitionPlayUrl(liveVideoBean);
						handleLiveStatus(programBean.getCanPlayFlag(), url, liveVideoBean.getIsRecord(), true);
					}
					interactiveNumber = liveVideoBean.getInteractiveNumber();
					sendMessage(4114);
				} else {
					/**此处需要将播放界面隐藏掉*/
					sendMessage(MSG_RELEASE_IPLAYER);
					sendMessage(MSG_ONLY_COVER);
				}
				// The video is passed as null, so the cover comes from the program alone and no
				// per-video title is posted.
				handlePlayCover(programBean, null);
				setPlayTitleName(programBean, null);
				// 更新历史记录
				addHistoryProgram(new HistoryEntity(programBean, 2));
				/**查看是否有related的活动*/
				relatedActivityCheck(programBean.getActivityFlag(), programBean.getId());
			}
		}
	}

	/** 显示频道名称 */
	private void showChannelInfo() {
		// Shows the channel name and posts its dismissal for 3000 ms later; removing that pending
		// message is up to the handler's owner.
		sendMessage(MSG_CHANNELINFO_SHOW);
		sendMessageByDelayTime(MSG_CHANNNELINFO_DISMISS, 3 * 1000);
	}

	/** 设置播放标题名称 */
	private void setPlayTitleName(ProgramBean bean, ProgramLiveVideoBean liveVideo) {
		// For live type 3, the video's own name is posted as an extra title when a video is known.
		// The main title falls back to the channel name when the program name is empty.
		if (bean.getLiveType() == 3) {
			// Cateye 显示liveVideo的 liveName
			if (liveVideo != null) {
				sendMessage(MSG_CATEYE_VEDIOTITLE, liveVideo.getLiveName());
			}
		}
		String programName = bean.getProgramName();
		 if( TextUtils.isEmpty(programName)){
			 programName = bean.getChannelName();
		 }
		sendMessage(SHOW_PROGRAM_TITLE, programName);
	}

	/** 更新：订阅 */
	private void updateSubscriptView(int subscriptState, int subscriptCount) {
		// The handler reads the values back from the Bundle keys "subState" and "subCnt", so these
		// keys must match on both sides.
		Message msg = new Message();
		msg.what = MSG_UPDATE_SUBSCRIPT;
		Bundle data = new Bundle();
		data.putInt("subState", subscriptState);
		data.putInt("subCnt", subscriptCount);
		msg.setData(data);
		sendMessage(msg);
	}

	/** 更新：收藏 */
	private void updateCollectView(int state) {
		Message msg = new Message();
		msg.what = MSG_UPDATE_COLLECT;
		Bundle data = new Bundle();
		data.putInt("collectState", state);
		msg.setData(data);
		sendMessage(msg);
	}

	/** 更新：预约 */
	private void updateBookView(int state) {
		Message msg = new Message();
		msg.what = MSG_UPDATE_BOOK;
		Bundle data = new Bundle();
		data.putInt("bookState", state);
		msg.setData(data);
		sendMessage(msg);
	}
	
	/** 更新：点赞 */
	private void updatePraiseView(int state, int count) {
		Message msg = new Message();
		msg.what = MSG_UPDATE_PRAISE;
		Bundle data = new Bundle();
		data.putInt("praiseFlag", state);
		// The int count is stored with putLong, so the reader has to use getLong for "count".
		data.putLong("count", count);
		msg.setData(data);
		sendMessage(msg);
	}

	//////////////////////////////////////////////////////////////////
	// 用户对内容的操作信息：订阅、收藏、预约、点赞

	public static final int REQUEST_CONTENT_OPR_USER_INFO_ALL = 1;
	public static final int REQUEST_CONTENT_OPR_USER_INFO_COLLECT_APPOINTMENT = 2;

	/**
	 * Drops the cached flags before requesting new ones, so the flag getters return -1 until the
	 * reply arrives. Without a program id, the channel is queried with type "1"; otherwise the
	 * program is queried with types "2", "3", "5" and "4".
	 */
	private void resetContentUserOprInfo() {
		contentOperateInfoBean = null;
		if(TextUtils.isEmpty(programid)){
			ContentUserOprateHelper.requestContentUserOprInfo(this,
					REQUEST_CONTENT_OPR_USER_INFO_ALL,mChannelId,"1");
		}else{
			ContentUserOprateHelper.requestContentUserOprInfo(this,
				REQUEST_CONTENT_OPR_USER_INFO_ALL,programid,"2", "3", "5", "4");
		}
	}

	@Override
	public void onContentUserOprInfoResp(int id, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
		// Only the first item of the reply is used; an empty or null reply leaves the cached flags
		// unchanged.
		if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
			KLog.d("contentOperateInfoBeanList == null or size == 0");
			return;
		}
		ContentOperateInfoBean item = contentOperateInfoBeanList.get(0);
		if (REQUEST_CONTENT_OPR_USER_INFO_ALL == id) {
			// 更新所有信息
			contentOperateInfoBean = item;
			updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());
			updateCollectView(contentOperateInfoBean.getCollectFlag());
			updateBookView(contentOperateInfoBean.getBookFlag());
			updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
		} else if (REQUEST_CONTENT_OPR_USER_INFO_COLLECT_APPOINTMENT == id) {
			// Replies for a different program than the current one are ignored, so a late answer
			// cannot overwrite the current flags.
			if (!item.getContentId().equals(programid)) {
				return;
			}
			// 只更新 收藏和预约的信息
			if (contentOperateInfoBean == null) {
				contentOperateInfoBean = item;
			} else {
				contentOperateInfoBean.setCollectFlag(item.getCollectFlag());
				contentOperateInfoBean.setBookFlag(item.getBookFlag());
			}
			updateCollectView(contentOperateInfoBean.getCollectFlag());
			updateBookView(contentOperateInfoBean.getBookFlag());
			// Praise is posted from the cached bean, which may be the reply item itself when
			// nothing was cached before.
			updatePraiseView(contentOperateInfoBean.getPraiseFlag(), contentOperateInfoBean.getPraiseNum());
		}
	}

	/**
	 * The flag getters return -1 until user-operation info is loaded, so callers can tell
	 * "unknown" apart from a real flag.
	 */
	public int getChannelSubscriptFlag() {
		if( contentOperateInfoBean != null ){
			return contentOperateInfoBean.getConcernFlag();
		}
		return -1;
	}

	public int getProgramCollectFlag() {
		if (contentOperateInfoBean != null ) {
			return contentOperateInfoBean.getCollectFlag();
		}
		return -1;
	}

	public int getCommentFlag() {
		if (programBean != null ) {
			return programBean.getCommentFlag();
		}
		return 0;
	}

	public int getLiveBookFlag() {
		if( contentOperateInfoBean != null ){
			return contentOperateInfoBean.getBookFlag();
		}
		return -1;
	}
	
	public int getPraiseFlag() {
		if( contentOperateInfoBean != null ){
			return contentOperateInfoBean.getPraiseFlag();
		}
		return -1;
	}
	
	/**
	 * Falls back to 0 rather than -1 because the value is a count.
	 */
	public int getPraiseCount() {
		if( contentOperateInfoBean != null ){
			return contentOperateInfoBean.getPraiseNum();
		}
		return 0;
	}
	
	/** 直播中且支持时移 */
	public boolean isSupportTimeShift() {
		// Requires a live program (status 2) with time-shift flag 1.
		return getProgramBean() != null && 2 == getProgramBean().getStatus()
				&& 1 == getProgramBean().getTimeShiftFlag();
	}
	
	/** 点赞或取消点赞 */
	public void doPraiseOperate() {
		// A flag of 1 sends operation 2 and any other flag sends 1, so an unknown flag (-1) also
		// sends operation 1. Requires programBean to be loaded.
		int operate = getPraiseFlag() == 1 ? 2 : 1;
		final String contentId = programBean.getId();
		ContentUserOprateHelper.praise(operate, contentId, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
			@Override
			public void onContentUserOprInfoResp(int id, List<ContentOperateInfoBean> list) {
				if (list != null && list.size() > 0) {
					for (ContentOperateInfoBean item : list) {
						// contentId is captured as final so the callback matches items against the
						// program being praised, even if the screen has moved on.
						if (item != null && item.getContentId().equals(contentId)) {
							// The cached bean is updated only if it exists, but the view is
							// refreshed from the reply in both cases.
							if (contentOperateInfoBean != null) {
								contentOperateInfoBean.setPraiseNum(item.getPraiseNum());
								contentOperateInfoBean.setPraiseFlag(item.getPraiseFlag());
							}
							updatePraiseView(item.getPraiseFlag(), item.getPraiseNum());
						}
					}
				}
			}
		});
	}
	
	/**
	 * Creates a blank bean when none is cached, so later getters return the values set here
	 * instead of -1.
	 */
	public void setSubscribeInfo(int concernFlag, int concernNum) {
		if (contentOperateInfoBean == null) {
			contentOperateInfoBean = new ContentOperateInfoBean();
		}
		contentOperateInfoBean.setConcernFlag(concernFlag);
		contentOperateInfoBean.setConcernNum(concernNum);
	}
	
	public void setCollectInfo(int collectFlag) {
		if (contentOperateInfoBean == null) {
			contentOperateInfoBean = new ContentOperateInfoBean();
		}
		contentOperateInfoBean.setCollectFlag(collectFlag);
	}
	
	/** 获取节目信息 */
	public void resetProgramInfo() {
		// Full reload: it shows the wait dialog, stops the status check, posts 4112, and clears an
		// active gasket before requesting. The token sent is kept in userToken so onResumeRefresh
		// can detect a login change, and the reply goes through the reset listener, which resets
		// the program menu.
		sendMessage(MSG_WAITDIALOG_SHOW);
		removeStatusCheck();
		sendMessage(4112);
		if(gasketIsValid) sendMessage(MSG_CLEAR_GASKET);
		// 请求Token的数据
		userToken = UserData.getInstance().getOauthToken();
		Request<BaseRespBean> getProgramDetailRequest = HttpRequestManager.getInstance().createGetProgramDetailRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(programid)) {
			params.add(new NameValuePair("programId", programid));
		} else {
			params.add(new NameValuePair("channelId", mChannelId));
		}
		params.add(new NameValuePair("token", userToken));
		HttpRequestManager.addRequestParams(getProgramDetailRequest, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, getProgramDetailRequest, new MyGetProgramResponseListener(true));
	}
	
	/** 获取节目信息 */
	private void requestProgramInfo() {

		// Same request as resetProgramInfo, except that it posts the loading message instead of
		// the wait dialog and leaves any active gasket alone.
		sendMessage(MSG_QUERY_PROGRAMDETAIL_LOADING);
		removeStatusCheck();
		sendMessage(4112);
		// 请求Token的数据
		userToken = UserData.getInstance().getOauthToken();
		Request<BaseRespBean> getProgramDetailRequest = HttpRequestManager.getInstance().createGetProgramDetailRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(programid)) {
			params.add(new NameValuePair("programId", programid));
		} else {
			params.add(new NameValuePair("channelId", mChannelId));
		}
		params.add(new NameValuePair("token", userToken));
		HttpRequestManager.addRequestParams(getProgramDetailRequest, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, getProgramDetailRequest, new MyGetProgramResponseListener(false));
	}

	// 获取节目信息接口回调
	private class MyGetProgramResponseListener implements OnResponseListener<BaseRespBean> {

		/** true:重置节目信息 false:请求节目信息 */
		private final boolean isReset;

		/**
		 * isReset is passed on to handleProgramBean as isStart and decides whether onFailed
		 * dismisses the wait dialog.
		 */
		public MyGetProgramResponseListener(boolean isReset) {
			this.isReset = isReset;
		}

		@Override
		public void onStart(int i) {
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			// Drops replies that arrive after the activity has started finishing, so no messages
			// are posted to a closing screen.
			if (act.isFinishing()) {
				return;
			}
			// 发送消息取消加载中动画
			sendMessage(MSG_WAITDIALOG_DISMISS);
			BaseRespBean baseRespBean = response.get();
			if (baseRespBean.isSuccess()) {
				programBean = baseRespBean.parseData(ProgramBean.class);
				// The server's current time is stored globally before the bean is handled.
				UserData.getInstance().setServerCurTime(baseRespBean.getCurrTime());
				if (programBean != null) {
					KLog.d("ProgramBean---" + programBean.getProgramName() + "--" + programBean.getMenus());
				}
				handleProgramBean(baseRespBean.getCurrTime(), programBean, isReset);
			} else {
				// State 2016 shows the server message and posts the finish message without the
				// failure message. Other errors show the message unless BizLogin treats the state
				// as an invalid token, and then post the failure message.
				if ( baseRespBean.getState() == 2016 ) {
					showToast(baseRespBean.getMessage());// 节目无效，提示并结束
					sendMessage(MSG_INVIDPROGRAM_FINISH);
					return;
				} else if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
					showToast(baseRespBean.getMessage());// 提示用户出错信息
				}
				sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
			}

		}

		@Override
		public void onFailed(int i, Response<BaseRespBean> response) {
			// On network failure, only a reset request sends MSG_WAITDIALOG_DISMISS; on success, both kinds send
			// it.
			if (isReset) {
				sendMessage(MSG_WAITDIALOG_DISMISS);
			}
			sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), i, response);
		}

		@Override
		public void onFinish(int i) {
		}
	}
	
	  /**刷新节目信息*/
	public void refreshProgromInfo(final String programId){
		// Switches to another program in place: it stores the id for later requests and fetches
		// details without any loading indicator. A successful reply goes through switchProgramInfo
		// rather than handleProgramBean, so the player is only re-pointed during time-shift.
		KLog.d();
		removeStatusCheck();
		sendMessage(4112);
		this.programid = programId;
		 // 请求Token的数据
		userToken = UserData.getInstance().getOauthToken();
		Request<BaseRespBean> getProgramDetailRequest = HttpRequestManager.getInstance().createGetProgramDetailRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(programid)) {
			params.add(new NameValuePair("programId", programid));
		} else {
			params.add(new NameValuePair("channelId", mChannelId));
		}
		params.add(new NameValuePair("token", userToken));
		HttpRequestManager.addRequestParams(getProgramDetailRequest, params);
		OnResponseListener<BaseRespBean> onResponseListener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int i) {
				
			}
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				if (act.isFinishing()) {
					return;
				}
				BaseRespBean baseRespBean = response.get();
				if (baseRespBean.isSuccess()) {
					programBean = baseRespBean.parseData(ProgramBean.class);
					if (programBean != null) {
						KLog.d("refreshProgromInfo ProgramBean---" + programBean.getProgramName() + "--" + programBean.getMenus());
					}
					switchProgramInfo(programBean);
				} else {
					if ( baseRespBean.getState() == 2016 ) {
						showToast(baseRespBean.getMessage());// 节目无效，提示并结束
						sendMessage(MSG_INVIDPROGRAM_FINISH);
						return;
					} else if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
						showToast(baseRespBean.getMessage());// 提示用户出错信息
					}
					sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
				}
			}
			@Override
			public void onFinish(int i){
			}
			@Override
			public void onFailed(int i, Response<BaseRespBean> response) {
				sendMessage(MSG_QUERY_PROGRAMDETAIL_FAIL);
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), i, response); 
			}
			
		};
		HttpRequestManager.getInstance().addToRequestQueue(0, getProgramDetailRequest, onResponseListener);
	
	};
	
	/** 重置广告信息 */
	public void resetADinfo() {
		// Clears the current ads, cancels any ad request still in flight by its cancel sign, then
		// asks again for the current program with content type "2".
		if (mAdDetailList != null) {
			mAdDetailList.clear();
		}
		HttpRequestManager.getInstance().cancelRequest(REQUEST_VIDEO_ADS);
		String id = programid;
		String type = "2";
		requestADinfo(id, type);
	}
	
	private void requestADinfo(String id, String type) {
		// The cancel sign lets resetADinfo abort this request, and the highest priority puts it
		// ahead of other queued work.
		Request<BaseRespBean> getADDetailRequest = HttpRequestManager.getInstance().createGetADDetailRequest();
		getADDetailRequest.setCancelSign(REQUEST_VIDEO_ADS);
		getADDetailRequest.setPriority(Priority.HIGHEST);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("contentId", id));
		params.add(new NameValuePair("contentType", type));
		HttpRequestManager.addRequestParams(getADDetailRequest, params);
		OnResponseListener<BaseRespBean> onResponseListener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int i) {
			}
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				if (act.isFinishing()) {
					return;
				}
				BaseRespBean baseRespBean = response.get();
				if (baseRespBean == null) {
					return;
				}
				if (baseRespBean.isSuccess()) {
					KLog.d("OnResponseListener 接口返回state：" + baseRespBean.getState() + "|message："+ baseRespBean.getMessage());
					// 解析广告数据
					sendMessage(MSG_AD_TIMEDELTAMS, baseRespBean.getCurrTime());
					mAdDetailList = baseRespBean.parseDataList(AdDetailBean.class);
				}
			}
			@Override
			public void onFinish(int i) {
			}
			// Failures are ignored, so the previous ad list (possibly empty) remains.
			@Override
			public void onFailed(int i, Response<BaseRespBean> response) {
			}
		};
		HttpRequestManager.getInstance().addToRequestQueue(1, getADDetailRequest, onResponseListener);
	}
	
	/**
	 * Gasket schedule from the last successful gasket response; mGasketBeanIndex is the entry last
	 * scheduled, and -1 means none yet.
	 */
	private List<BrocastTvGasketBean> mGasketBeanList;  /** 垫片信息 */
	private int mGasketBeanIndex = -1;
	
	private List<String> mGasketUrlList;   /** 单个垫片的图片链接 或多个视频或直播的链接*/
	/**
	 * Index into the current gasket's URL list; -1 means no URL has been played yet.
	 */
	private int mGasketUrlIndex = -1;//图片列表下标, 新的一页垫片开始设置为-1

	/**请求广播电视垫片，并按接口返回的时间修正后安排播放*/
	public void requestBroadcastTvGasket(String channelId){
		// On success it stores the rows, corrects the clock with the server time, resets the index
		// and the active flag, and schedules the first entry. Failures and finishing activities
		// leave the schedule untouched.
		Request<BaseRespBean> getBroadcastTvGasketRequest = HttpRequestManager.getInstance().createGetGasketListRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("channelId",channelId));
		HttpRequestManager.addRequestParams(getBroadcastTvGasketRequest, params);
		OnResponseListener<BaseRespBean> onResponseListener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int i) {
			}
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				if (act.isFinishing()) {
					return;
				}
				BaseRespBean baseRespBean = response.get();
				if (baseRespBean == null) {
					return;
				}
				if (baseRespBean.isSuccess()) {
					KLog.d("OnResponseListener 接口返回state：" + baseRespBean.getState() + "|message："+ baseRespBean.getMessage());
					BrocastTvGasketListBean gasketListBean = baseRespBean.parseData(BrocastTvGasketListBean.class);
				    mGasketBeanList = gasketListBean.getRows();
				    setTimeDeltaMs(baseRespBean.getCurrTime());
				    mGasketBeanIndex = -1;
				    gasketIsValid = false;
				    setPlayGasketDelay();
				}
			}
			@Override
			public void onFinish(int i) {
			}
			@Override
			public void onFailed(int i, Response<BaseRespBean> response) {
			}
		};
		HttpRequestManager.getInstance().addToRequestQueue(2, getBroadcastTvGasketRequest, onResponseListener);
	}
	
	/**根据当前时间安排下一个垫片的开始和结束消息.
	 * 垫片提前DEFAULT_DELAY_TIME开始，延后DEFAULT_DELAY_TIME结束.*/
	public void setPlayGasketDelay() {
		KLog.d("setPlayGasketDelay =========================");
		// Advances to the next entry and schedules it. For a start of 12:00:00 and end of
		// 12:05:00, the window is 11:59:00 to 12:06:00. At 11:58:00 the start is posted after 60
		// 000 ms and the end after 480 000 ms. At 12:02:00 the start is posted now (unless a
		// gasket is already active) and the end after 240 000 ms. After 12:06:00 the end is posted
		// immediately.
		mGasketBeanIndex++;// 下标加一
		if( mGasketBeanList!=null && mGasketBeanList.size()>0 && mGasketBeanList.size() > mGasketBeanIndex ){
			BrocastTvGasketBean bean = mGasketBeanList.get(mGasketBeanIndex);
			long playGasketBeginTime = 0;
			long playGasketEndTime = 0;
			String startTime = bean.getStartTime();
			long startTimeMillis = 0;
			// An unparsable time leaves 0 ms, which minusStartTime keeps at 0 and addEndTime turns
			// into 60 000.
			Date dateTime = DateUtil.formatString2Date(startTime,
					"yyyyMMddHHmmss");
			if ( dateTime != null ) {
				startTimeMillis = dateTime.getTime();
			}
			playGasketBeginTime = minusStartTime(startTimeMillis);

			String endTime = bean.getEndTime();
			long endTimeMillis = 0;
			dateTime = DateUtil.formatString2Date(endTime,
					"yyyyMMddHHmmss");
			if ( dateTime != null ) {
				endTimeMillis = dateTime.getTime();
			}
			playGasketEndTime = addEndTime(endTimeMillis);
			// Device time is shifted by the server delta so the schedule follows server time, not
			// the phone clock.
			long currentMillis = System.currentTimeMillis() + getTimeDeltaMs();// 当前的系统时间
			if (currentMillis <= playGasketBeginTime) {
				long validTime = playGasketBeginTime - currentMillis;// 计算时间点
				long validTimeEnd = playGasketEndTime - currentMillis;// 计算时间点
				// Both delays must be non-negative and the end must come after the start, or
				// nothing is posted for this entry.
				if (validTime >= 0 && validTimeEnd >= 0 && validTimeEnd > validTime) {
					KLog.d("gasket : validTime before : " + validTime + " : " + validTimeEnd);
					mGasketUrlList = CommonUtil.getArrayList(bean.getUrl());
					sendMessageByDelayTime(MSG_START_PLAY_GASKET, Integer.valueOf(bean.getType()), validTime);// 发送开始播放垫片
					sendMessageByDelayTime(MSG_END_PLAY_GASKET, validTimeEnd);// 发送结束播放垫片
				}
			} else if (currentMillis > playGasketBeginTime && currentMillis <= playGasketEndTime ) { 
				long validTimeEnd = playGasketEndTime - currentMillis;// 计算时间点
				if (validTimeEnd > 0) {
					KLog.d("gasket : validTime middle : " + validTimeEnd);
					mGasketUrlList = CommonUtil.getArrayList(bean.getUrl());
					if(!gasketIsValid){
						sendMessage(MSG_START_PLAY_GASKET, Integer.valueOf(bean.getType()));// 发送开始播放垫片
					}
					sendMessageByDelayTime(MSG_END_PLAY_GASKET, validTimeEnd);// 发送结束播放垫片
				}	
			} else if (currentMillis > playGasketEndTime ) {
				KLog.d("gasket : validTime end");
				sendMessage(MSG_END_PLAY_GASKET);
			}
		}else{//list 越界
			// Past the last entry the index is moved back, so it keeps pointing at the last real
			// entry and resumeGasket stays in range.
			mGasketBeanIndex--;
		}
	}
	/**每个直播结束后需要 将所有标志位归0*/
	public void removeAllGasket() {
		// Clears the schedule and its indexes, then removes pending gasket messages so no delayed
		// start or end fires for a finished live program.
		mGasketBeanList = null;
		mGasketBeanIndex = -1;
		mGasketUrlList = null;
		mGasketUrlIndex = -1;
		gasketIsValid = false;
		removeGasketCheck();
	}
	/**移除所有垫片消息*/
	public void removeGasketCheck() {
		// Removes only pending messages; the indexes are kept so resumeGasket can reschedule the
		// same entry.
		if (mHandler != null) {
			// 垫片
			mHandler.removeMessages(MSG_START_PLAY_GASKET);
			mHandler.removeMessages(MSG_END_PLAY_GASKET);
			mHandler.removeMessages(SWITCH_GASKET_PLAYURL);
			mHandler.removeMessages(SHOW_GASKET_IMAGE);
		}
	}
	
	/**显示广播电视图片垫片*/
	public void showGasketImage(){
		// Shows the current entry's images. The player is released first and the gasket marked
		// active; the handler receives the per-image interval and the URL list in the Bundle.
		if( mGasketBeanList!=null && mGasketBeanList.size()>0 && mGasketBeanList.size() > mGasketBeanIndex ){
			BrocastTvGasketBean bean = mGasketBeanList.get(mGasketBeanIndex);
			ArrayList<String> imageList = new ArrayList<String>();
			imageList.addAll(CommonUtil.getArrayList(bean.getUrl()));
			if( imageList.size()>0 ){
				mGalnefenVideoView.release();
				setGasketIsValid(true);
				Bundle args = new Bundle();
				args.putInt("timeInterval", bean.getTimeInterval());
				args.putStringArrayList("gasketImageList", imageList);
				sendMessage(SHOW_GASKET_IMAGE, args);// 显示垫片图片
			}
		}
	}
	
	
	
	/** 切换多个垫片视频streamUrl/ */
	public void resetSwitchPlayGasketUrl() {
		// Restarts from the first URL of the current gasket, because switchPlayGasketUrl
		// increments the index before reading it.
		mGasketUrlIndex = -1;
		switchPlayGasketUrl();
	}	
	
	public void setGasketIsValid(boolean gasketIsValid){
		this.gasketIsValid = gasketIsValid;
	}
	public boolean isGasketIsValid(){
		return gasketIsValid;
	}
	
	private boolean gasketIsValid = false;// 垫片是否正在生效
	
	public void switchPlayGasketUrl() {
		// Moves to the next URL and posts it. If there is no URL, the index is moved back so it
		// still names the last URL played; isLastGroupGasketUrl tells callers when the final URL
		// is current.
		mGasketUrlIndex++;//下标加一
		String url = getcurrentGasketUrl();
		if ( !TextUtils.isEmpty(url) ){
			setGasketIsValid(true);
			sendMessage(SWITCH_GASKET_PLAYURL, url);
		} else {// 异常处理
			mGasketUrlIndex--;
		}	
	}

	/**暂停播放垫片*/
	public void pauseGasket() {
		removeGasketCheck();
	}
	
	/**恢复播放垫片*/
	public void resumeGasket() {
		// Decrements the index because setPlayGasketDelay increments it, so the same entry is
		// rescheduled. If that entry is already playing, gasketIsValid prevents a second start
		// message.
		if( mGasketBeanIndex >= 0 ){
			KLog.d("gasket: resume ");
			mGasketBeanIndex--;
			setPlayGasketDelay();
		}
	}
	
	public String getcurrentGasketUrl() {
		// Empty until switchPlayGasketUrl has moved the index to 0 or beyond.
		if(mGasketUrlList != null && mGasketUrlList.size()>0 && mGasketUrlIndex>=0 ){
			return mGasketUrlList.get(mGasketUrlIndex);
		}
		return "";
	}
	
	/**当前垫片是图片类型*/
	public boolean isImageGasketType(){
		// Type 1 entries are image gaskets, shown through showGasketImage.
		if( mGasketBeanList != null && mGasketBeanList.size()>0 && mGasketBeanIndex>=0 ){
			BrocastTvGasketBean bean = mGasketBeanList.get(mGasketBeanIndex);
			return 1 == bean.getType();
		}
		return false;
	}
	
	/**当前垫片是直播或视频类型*/
	public boolean isLiveOrVideoeGasketType(){
		// Types 2 and 3 are played as URLs through switchPlayGasketUrl.
		if( mGasketBeanList != null && mGasketBeanList.size()>0 && mGasketBeanIndex>=0 ){
			BrocastTvGasketBean brocastTvGasketBean = mGasketBeanList.get(mGasketBeanIndex);
			return brocastTvGasketBean.getType()==2 || brocastTvGasketBean.getType()==3;
		}
		return false;
	}
	
	/**是否是最后一个垫片地址*/
	public boolean isLastGroupGasketUrl() {
		// Returns true when there is no URL list or none has been played, so callers stop rather
		// than advance.
		if(mGasketUrlList != null && mGasketUrlList.size()>0 && mGasketUrlIndex>=0 ){
			return mGasketUrlIndex == mGasketUrlList.size()-1;
		}
		return true;
	}


	/** 根据节目状态处理播放 */
	private void handleLiveStatus(int canPlayFlag, String url, int recordType, boolean isSwitch) {
		
		// Branches on the program status. Status 1 releases the player and posts the not-started
		// message. Status 2 with live mode 2 shows only the cover and starts the status check;
		// other live programs post 4104 when isOverTime reports the end time passed, or else play
		// the URL. Status 3 plays only when live mode is not 2, canPlayFlag is not 2, and record
		// type is 2 or 3. Any other status, such as 99, does nothing.
		switch (programBean.getStatus()) {
		case 1:// 预告
			sendMessage(MSG_RELEASE_IPLAYER);
			sendMessage(MSG_LIVE_UNSTART);// 直播未开始
			sendMessage(4101, Integer.valueOf(-1));
			break;
		case 2:// 直播
			if (programBean.getLiveMode() == 2) {
				sendMessage(MSG_RELEASE_IPLAYER);
				sendMessage(MSG_ONLY_COVER);
				runStatusCheck(programid);
			} else {
				if(isOverTime(severTime, getEndTime())){
					sendMessage(4104);
					break;
				}
				handlePlayUrl(url, isSwitch);
				sendMessage(4101, Integer.valueOf(-1));
				// TV channels (type 1) fetch gasket schedules, broadcast channels (type 5) get
				// neither gaskets nor a status check, and all other programs start the status
				// check.
				if (isBroadcastOrTvChannel()) { // 广播 电视台类型
					if (isTvChannel()) {// 电视台类型
						requestBroadcastTvGasket(programBean.getChannelId());
					}
				} else {
					runStatusCheck(programid);
				}
			}
			break;
		case 3:// 下线
			if (programBean.getLiveMode() == 2) {
				sendMessage(MSG_RELEASE_IPLAYER);
				sendMessage(MSG_ONLY_COVER);
			} else if (canPlayFlag == 2) {
				sendMessage(MSG_RELEASE_IPLAYER);
				sendMessage(MSG_ONLY_COVER);
			} else {
				// Record types 1, 4 and 5 release the player and show the end text, types 2 and 3
				// play the recording, and any other value leaves the player as it is.
				switch (recordType) {
				case 1:
					sendMessage(MSG_RELEASE_IPLAYER);
					sendMessage(4101, Integer.valueOf(R.string.live_end));
					break;
				case 2:
				case 3:// 可以播放
					handlePlayUrl(url, isSwitch);
					sendMessage(4101, Integer.valueOf(-1));
					break;
				case 4:
				case 5:
					sendMessage(MSG_RELEASE_IPLAYER);
					sendMessage(4101, Integer.valueOf(R.string.live_end));
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	// /////////////////////////////////////////////////////////////////////////

	/** 判断是否刷新,比较认证Token */
	public boolean onResumeRefresh() {
		// userToken starts empty and is set on each detail request, so a token that differs from
		// the one last sent (for example after logging in) triggers a fresh request and marks the
		// refresh.
		String newOauthToken = UserData.getInstance().getOauthToken();
		if (!userToken.equals(newOauthToken)) {
			isResumeRefresh = true;
			requestProgramInfo();
			return true;
		}
		isResumeRefresh = false;
		return false;
	}
	
	public boolean isResumeRefresh(){
		return isResumeRefresh;
	}

	@Override
	public void onActivityResume() {
		// Same token comparison as onResumeRefresh, run automatically on resume without returning
		// the result.
		String newOauthToken = UserData.getInstance().getOauthToken();
		if (!userToken.equals(newOauthToken)) {
			isResumeRefresh = true;
			requestProgramInfo();
		} else {
			isResumeRefresh = false;
		}
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestory() {

	}

	@Override
	public void onActivityCreate() {
		// The ad request is queued before the detail request, both for the id read from the intent
		// with content type "2".
		super.onActivityCreate();
		// 先请求广告，再请求节目信息
		String programId = programid;
		String type = "2";
		requestADinfo(programId, type);
		requestProgramInfo();
	}

	public H5CollectProgramBean getH5CollectProgramBean() {
		// Null until details are loaded; only the program id is filled in.
		if (programBean != null) {
			H5CollectProgramBean collectProgramBean = new H5CollectProgramBean();
			collectProgramBean.setProgramId(programBean.getId());
			return collectProgramBean;
		}
		return null;
	}

	/** 将直播状态设置为手动停止 */
	public void setLiveManualStopStatus() {
		if (programBean != null) {
			// Status 99 makes switchLiveVideo ignore later switches and handleLiveStatus fall
			// through to its default case.
			programBean.setStatus(99);
		}
	}

	/**切换直播视频*/
	public void switchLiveVideo(String url, int recordType, String liveName, String cover, String vedioId,String interactiveNumber) {
		// Times are cleared so the overtime check does not reuse the previous stream's values.
		// Preview (1) and manually stopped (99) programs skip the switch, but the video id is
		// recorded in every case. An empty cover falls back to the program stills. Requires
		// programBean to be loaded.
		severTime = "";
		setEndTime("");
		removeStatusCheck();
		if (programBean.getStatus() != 1
				&& programBean.getStatus() != 99) {
			handleLiveStatus(programBean.getCanPlayFlag(), url, recordType,
					true);
			if (TextUtils.isEmpty(cover)) {
				cover = programBean.getStills();
			}
			setPlayControllerCover(cover);
			this.interactiveNumber = interactiveNumber;
			sendMessage(4114);
		}
		this.currnetProgramVedioId = vedioId;
	}

	/**H5传来的播放直播参数封装*/
	public void playProgram(H5PlayProgramBean h5PlayProgramBean){
		// The web page supplies no interactive number, so the empty string passed here makes
		// enableCallBtn return false after the switch.
		if (h5PlayProgramBean != null) {
			switchLiveVideo(h5PlayProgramBean.getPlayurl(), h5PlayProgramBean.getStreamrecordstatus(),
					h5PlayProgramBean.getName(), h5PlayProgramBean.getCover(), h5PlayProgramBean.getProgramVideoId(),"");
		}
	}
	
	/**切换直播线路
	 * @param alllineBean*/
	public void switchAlllineBean(ProgramLiveVideoBean alllineBean) {

		// definitionPlayUrl rebuilds the definition map for the new line before switching. The
		// switch message is posted even when the bean is null.
		if (alllineBean != null) {
			String definitionPlayUrl = definitionPlayUrl(alllineBean);
			switchLiveVideo(definitionPlayUrl,
					alllineBean.getIsRecord(), alllineBean.getLiveName(),
					alllineBean.getStills(), alllineBean.getProgramVideoId(),alllineBean.getInteractiveNumber());
		}
		sendMessage(MSG_PROGRAMLIVEVEDIO_SWITCH,alllineBean);
	}


	//////////////////////////////////////////////////////////////////
	// 直播详情分享

	public ShareDataBean getShareDataBean() {
		// Built from the current programBean, which may still be null before details arrive.
		return ShareDialogBuilder.getShareBeanFromDataBean(programBean);
	}

	/**
	 * 终端统计用户播放行为 -- 上报播放时长
	 * 
	 * @param url
	 *            : 播放的URL
	 * @param playtime
	 *            : 播放的时长，整数
	 */
	public void collectPlayDuration(String url, int playtime) {

		KLog.d("url="+url+"|playtime=" + playtime);
		// The URL is only checked for emptiness; just the positive duration is reported.
		if ( !TextUtils.isEmpty(url) && playtime > 0) {
			CollectBehaviorManager.getInstance().playDuration(playtime);
		} else {
			KLog.d("数据为空，不统计用户行为");
		}
	}

	public void collectPlayUrl(String url) {
	}

	///////////////////////////////////////////////////////////////////

	public void doRequestCollection(boolean isCollect) {
	}

	/** 喜欢：点赞 */
	public void doLove(int count) {
		
		KLog.d(count + "");
		// Requires a logged-in user and a network connection, and shows a toast when there is
		// none. onStart raises the count by one whatever count was sent. For example, 10 is shown
		// as 11 at once, then replaced by the heart count the server returns.
		if (!GotoActivityHelper.checkLogin(act)) {
			return;
		}
		if (!NetWorkUtil.isNetworkConnected(act)) {
			showToast(R.string.http_network_error);
			return;
		}
		KLog.d(programid);
		BizPort.doRequestProgramAddHeart(programid, count, new BizPort.PortCallBack() {

			@Override
			public void onStart(int requestId) {
				loveCount = loveCount+1;
				H5AddHeartBean tempBean = new H5AddHeartBean();
				tempBean.setTypeId(programid);
				tempBean.setCount(loveCount);
				sendMessage(MSG_NOTICE_ADDHEART, tempBean);
			}
			@Override
			public void onSuccess(BaseRespBean baseRespBean) {
				if (baseRespBean != null && baseRespBean.isSuccess()) {// 请求成功
					
					AddHeartBean parseData = baseRespBean.parseData(AddHeartBean.class);
					if (parseData != null) {
						loveCount = parseData.getHeartCount();
						H5AddHeartBean tempBean = new H5AddHeartBean();
						tempBean.setTypeId(programid);
						tempBean.setCount(parseData.getHeartCount());
						sendMessage(MSG_NOTICE_ADDHEART, tempBean);
					}
				}
			}
			@Override
			public void onFail(int state, String message) {
				// A failure keeps the optimistic count, shows the message with its state code, and
				// lets BizLogin handle an invalid token.
				if (act.isFinishing()) {
					return;
				}
				if (!TextUtils.isEmpty(message)) {
					showToast(message + "(" + state + ")");
				}
				BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state);
			}
			@Override
			public void onFinish(int requestId) {
			}
		});
	}

	/**
	 * Message what codes posted through sendMessage; handlePlayUrl picks this one or
	 * SHOW_PROGRAM_PLAYURL according to isSwitch.
	 */
	public static final int SWITCH_PROGRAM_PLAYURL = 3;

	/** 节目菜单 */
	public static final int MSG_PROGRAM_MENU = 24;

	/** 更新界面显示视频名称 */
	public static final int MSG_CATEYE_VEDIOTITLE = 44;

	/**
	 * Paired with MSG_CHANNNELINFO_DISMISS, which showChannelInfo posts 3000 ms later.
	 */
	public static final int MSG_CHANNELINFO_SHOW = 45;

	/** 隐藏频道信息 */
	public static final int MSG_CHANNNELINFO_DISMISS = 46;

	/** 主播直播流切换的消息，主要用于切换直播视频 */
	public static final int MSG_PROGRAMLIVEVEDIO_SWITCH = 47;

	/** 更新临时播放的主播直播流的标记 */
	public static final int MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER = 48;
	
	/** 节目无效，结束 */
	public static final int MSG_INVIDPROGRAM_FINISH = 49;

	public static final int MSG_RESET_TOPIC = 50;

	/** 更新：订阅 */
	public static final int MSG_UPDATE_SUBSCRIPT = 51;

	/** 更新：收藏 */
	public static final int MSG_UPDATE_COLLECT = 52;

	/** 更新：预约 */
	public static final int MSG_UPDATE_BOOK = 53;

	/**
	 * Posted together with MSG_RELEASE_IPLAYER whenever there is nothing to play and only the
	 * cover should remain.
	 */
	public static final int MSG_ONLY_COVER = 54;
	
	/** 更新：点赞 */
	public static final int MSG_UPDATE_PRAISE = 55;
	
	/** 切换播放垫片地址 */
	public static final int SWITCH_GASKET_PLAYURL = 56; 	

	/** 显示播放垫片图片 */
	public static final int SHOW_GASKET_IMAGE = 57; 	
	
	/** 开始播放垫片 */
	public static final int MSG_START_PLAY_GASKET = 64;
	
	/** 结束播放垫片 */
	public static final int MSG_END_PLAY_GASKET = 65;
	
	/** 清除垫片 */
	public static final int MSG_CLEAR_GASKET = 66;
	
	/** 当前程序的广告数据,拉取广告信息的时间 */
	public static final int MSG_AD_TIMEDELTAMS = 67;
	
	/** 设置清晰度 */
	public static final int MSG_SET_DEFINITION = 68;
	
	/**
	 * Posted with MSG_ACITON_COMMENTS only on the handleProgramBean path, not by
	 * switchProgramInfo.
	 */
	public static final int MSG_ACITON_PRAISE = 69;
	
	public static final int MSG_ACITON_COMMENTS = 70;

	/** 请求直播节目的详情时，需要重置菜单 */
	public static final int MSG_RESET_PROGRAM_MENU = 39;

	/** 释放播放器 */
	public static final int MSG_RELEASE_IPLAYER = 40;

	/** 当不显示播放errorInfo 时，需要显示封面图片 */
	public static final int MSG_IPLAYER_COVER = 41;

	/** 直播未开始 */
	public static final int MSG_LIVE_UNSTART = 42;

	/** 请求节目单请求中 */
	public static final int MSG_QUERY_PROGRAMDETAIL_LOADING = 35;

	/** 请求节目单请求成功 */
	public static final int MSG_QUERY_PROGRAMDETAIL_SUCCESS = 36;

	/** 请求节目单请求失败 */
	public static final int MSG_QUERY_PROGRAMDETAIL_FAIL = 37;

	/** 通知添加heart */
	public static final int MSG_NOTICE_ADDHEART = 38;
	
	
	/**
	 * SHOW_PROGRAM_TITLE carries the title string and SHOW_PROGRAM_PLAYURL the first URL to play.
	 */
	public static final int  SHOW_PROGRAM_TITLE = 1;// 直播界面显示
	public static final int  SHOW_PROGRAM_PLAYURL = 2;// 直播界面显示
	// ///////////////////////////////////////////////////////////////////////////////////////////

	/** 服务器当前时间 */
	private String severTime = "";
	
	private Context mContext;
	/**
	 * Set only by the Activity constructor; callbacks check act.isFinishing() before posting
	 * results.
	 */
	private Activity act;

	/**
	 * 设定监听方法，用以监听播放器是否处于拖拽状态
	 * 
	 * @param callBack
	 */
	public void setOnIsTimeShiftState(OnIsTimeShiftState callBack) {
		// The callback tells switchProgramInfo whether the player is in time-shift, which is the
		// only case where a refresh changes the stream.
		this.mCallBack = callBack;
	}

	/**
	 * Implemented by the player screen so this logic can query playback state without holding the
	 * view.
	 */
	public interface OnIsTimeShiftState {
		/** 是否拖拽播放 */
		public boolean isTimeShiftState();
	}
	
	/**
	 * Widens a gasket end by one minute, for example 1 000 000 becomes 1 060 000.
	 */
	private long addEndTime(long endTime){
		return endTime + DEFAULT_DELAY_TIME;
	}
	
	/**
	 * Widens a gasket start by one minute without going negative: 1 000 000 becomes 940 000, while
	 * 30 000 or an unparsed 0 becomes 0.
	 */
	private long minusStartTime(long startTime){
		if( startTime > DEFAULT_DELAY_TIME ){
			return startTime - DEFAULT_DELAY_TIME;
		}else{
			return 0;
		}
	}

	
}

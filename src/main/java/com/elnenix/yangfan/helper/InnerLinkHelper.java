/*
 * Turns incoming links into screen navigation. A Uri whose params query value holds URL-encoded
 * JSON, or a JSON string carried as an Intent action with an extras object, is parsed into an
 * XQInforBean. dealInnerLink then picks the target screen from the bean's type. Beans that cannot
 * be acted on yet are parked in a shared static list and replayed later by dealDelayXGInforList.
 * dealJPushNotificationClick feeds the action-string path by relaunching WelcomeActivity with the
 * JSON as its action.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内部链接的处理类
 */
public class InnerLinkHelper {

	/** 待跳转的已获取到数据的应用内链接类型的集合*********************************************************************************/
	private static final List<XQInforBean> delayXQInforList = new ArrayList<>();

	/**
	 * 同步处理所有待处理的XGInforList，仅可以再activity的onCreate()，oNewIntent()中调,且只可以调用一次
	 *
	 * @param context
	 */
	public static void dealDelayXGInforList(
			Context context) {
		// The list is static and unsynchronised, shared by every caller. Entries run in insertion
		// order, and the list is cleared afterwards, so a second call does nothing until new beans
		// are added.
		if (delayXQInforList.size() > 0) {
			for (XQInforBean inforbean : delayXQInforList) {
				dealInnerLink(context, inforbean);
			}
			// 处理玩要清空已经处理过得传入的所有XQInfo
			delayXQInforList.clear();
		}
	}

	/**
	 * 跳转数据未准备好，缓存待处理的应用内链接对象，方便准备好数据后进行跳转
	 *
	 * @param inforBean
	 */
	public static void addDelayXGInforList(XQInforBean inforBean) {
		// Null beans are dropped so the replay never hands null onward; duplicates are kept and
		// each one navigates again.
		if (inforBean != null) {
			delayXQInforList.add(inforBean);
		}
	}

	/**
	 * 离线通知还有标签（内部连接类型的标签）启动的逻辑处理（目的获取对应的XQInfo对象）
	 *
	 * @param intent
	 */
	public static XQInforBean getOfflineXQInforBean(Intent intent) {
		XQInforBean tempBean = null;
		if (intent != null) {
			Uri uri = intent.getData();

			// The action is read as a payload, not an Intent action name:
			// dealJPushNotificationClick stores JSON text there, and getJPushInforBean parses it.
			String url = intent.getAction();

			KLog.e("welcome act intent: url:" + uri + " action:" + url);

			if (uri != null) {
				KLog.i("uri=" + uri.toString());
				tempBean = convertXQInforBean(uri);

				// Three sources are tried in turn: params mapped onto XQInforBean, then the action
				// as JPush JSON, then params read loosely by key. For example, params decoding to
				// {"contentId":"5","actionUrl":"u","actionType":1} builds id 5, url u, type 1 in
				// the last step if the first step leaves the id empty.
				if (tempBean == null || TextUtils.isEmpty(tempBean.getId())) {
					if (!TextUtils.isEmpty(url)) {
						// A non-empty action without extras sets tempBean to null, so an id-less
						// bean from the first step is returned only if the fallback below rebuilds
						// one.
						tempBean = getJPushInforBean(url);
						if (tempBean != null) {
							return tempBean;
						}
					}
					// 检测是否是内部连接类型的标签
					if (preCheckPass(null, uri, false)) {
						// The check above ran with no context and the jump flag false, so it only
						// tests for a params value and can start no screen.
						JSONObject object = convertJsonBean(uri);
						if (object != null) {
							tempBean = new XQInforBean();
							tempBean.setId(object.getString("contentId"));
							tempBean.setUrl(object.getString("actionUrl"));
							// getIntValue gives 0 for a missing actionType, and 0 falls to the
							// default branch of dealInnerLink.
							tempBean.setType(object.getIntValue("actionType"));
							KLog.d("xg id : " + tempBean.getId() + "xg url : " + tempBean.getUrl() + " xg type : " + tempBean.getType());
						}
					}
				}
			} else if (!TextUtils.isEmpty(url)) {
				tempBean = getJPushInforBean(url);
			}

		}
		return tempBean;
	}

	/**
	 * 通过源活动使用Uri实现内部链接的跳转
	 *
	 * @param fromActivity
	 * @param uri
	 * @param jumpToWelcomeActWhenParseFail
	 */
	public static void dealInnerLinkUri(Context fromActivity, Uri uri, boolean jumpToWelcomeActWhenParseFail) {
		// On failure, preCheckPass has already opened the welcome screen if the flag is set, so
		// returning avoids a second jump.
		boolean canExec = preCheckPass(fromActivity, uri, jumpToWelcomeActWhenParseFail);
		if (!canExec) {
			return;
		}

		XQInforBean xgInforBean = convertXQInforBean(uri);
		// Null here means params was present but not valid JSON; any parsed bean goes on, even one
		// whose type dealInnerLink does not list.
		if (xgInforBean == null) {
			if (jumpToWelcomeActWhenParseFail) {
				GotoActivityHelper.gotoWelcomeActivity(fromActivity);
			}
		} else {
			dealInnerLink(fromActivity, xgInforBean);
		}
	}

	/***
	 * JPush跳转到广告页面
	 *
	 * @param activity
	 * @param adContentUrl
	 */
	public static void dealJPushNotificationClick(Context activity, String adContentUrl) {

		KLog.e("jpush参数接收:" + adContentUrl);

		if (!TextUtils.isEmpty(adContentUrl)) {
			// WelcomeActivity reads this action back through getOfflineXQInforBean, so
			// adContentUrl must be JSON with an extras object for a bean to result.
			Intent iWelcome = new Intent(activity, WelcomeActivity.class);
			iWelcome.setAction(adContentUrl);
			// Android needs NEW_TASK to start an activity from a Context that is not an Activity.
			iWelcome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(iWelcome);
		}
	}

	/**
	 * 离线推送jpush,，得到对应的XQInforBean
	 *
	 * @param jsonString
	 * @return
	 */
	private static XQInforBean getJPushInforBean(String jsonString) {
		XQInforBean tempBean = null;
		try {
			JSONObject object = JSONObject.parseObject(jsonString);
			// Text without an extras key yields null, as does text that throws JSONException.
			if (object.containsKey("extras")) {
				tempBean = JSON.parseObject(object.getString("extras"), XQInforBean.class);
			}
		} catch (JSONException e) {
			// exception can't parse
		}
		return tempBean;
	}

	/**
	 * 预先检查跳转的可行性
	 *
	 * @param fromActivity
	 * @param uri
	 * @param jumpToWelcomeActWhenParseFail
	 * @return 是否可继续
	 */
	private static boolean preCheckPass(Context fromActivity, Uri uri, boolean jumpToWelcomeActWhenParseFail) {
		// A null Uri, an empty query or an empty params value each return false and open the
		// welcome screen only when the flag is set. Example: a query of a=1 passes the second
		// check but fails the third.
		if (uri == null) {
			KLog.d("uri == null");
			if (jumpToWelcomeActWhenParseFail) {
				GotoActivityHelper.gotoWelcomeActivity(fromActivity);
			}

			return false;
		} else {
			KLog.d("uri:" + uri.toString());
		}

		String query = uri.getQuery();
		KLog.d("query:" + query);
		if (TextUtils.isEmpty(query)) {
			if (jumpToWelcomeActWhenParseFail) {
				GotoActivityHelper.gotoWelcomeActivity(fromActivity);
			}

			return false;
		}

		if (TextUtils.isEmpty(getParamsValue(uri))) {
			if (jumpToWelcomeActWhenParseFail) {
				GotoActivityHelper.gotoWelcomeActivity(fromActivity);
			}

			return false;
		}

		return true;
	}

	/**
	 * 将传入的uri转为json对象
	 *
	 * @param uri
	 * @return
	 */
	private static JSONObject convertJsonBean(Uri uri) {
		String jsonParams = getParamsValue(uri);
		JSONObject bean = null;

		if (!TextUtils.isEmpty(jsonParams)) {
			try {
				// Only a missing or empty params value, or text that is not JSON, gives null; Java
				// requires every platform to support UTF-8.
				bean = JSON.parseObject(URLDecoder.decode(jsonParams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				KLog.e("convertJsonBean get UnsupportedEncodingException");
				bean = null;
			} catch (JSONException e) {
				KLog.e("convertJsonBean get JSONException");
				bean = null;
			}
		}

		return bean;
	}

	/**
	 * 将传入的uri转为XQInfoBean
	 *
	 * @param uri
	 * @return
	 */
	private static XQInforBean convertXQInforBean(Uri uri) {
		String xgParams = getParamsValue(uri);
		XQInforBean bean = null;

		if (!TextUtils.isEmpty(xgParams)) {
			try {
				// Same decoding as convertJsonBean, but the JSON is bound to XQInforBean by
				// property name.
				bean = JSON.parseObject(URLDecoder.decode(xgParams, "UTF-8"), XQInforBean.class);
			} catch (UnsupportedEncodingException e) {
				KLog.e("convertXQInforBean get UnsupportedEncodingException");
				bean = null;
			} catch (JSONException e) {
				KLog.e("convertXQInforBean get JSONException");
				bean = null;
			}
		}

		return bean;
	}


	/**
	 * 获取uri中params参数的值
	 *
	 * @param uri
	 * @return 对应uri的参数值
	 */
	private static String getParamsValue(Uri uri) {
		return uri.getQueryParameter("params");
	}

	/**************************************** 应用内部链接的处理 *********************************************************************************************************************/

	/**
	 * 处理应用内链接，注意内部不处理XG信息能在缓存清理的情况，重新获取
	 *
	 * @param context
	 * @param inforBean
	 */
	public static void dealInnerLink(Context context, XQInforBean inforBean) {

		// A null context or bean is ignored, so failed parses passed straight in end here.
		if (context == null || inforBean == null) {
			return;
		}
		// The url is the screen argument for every type except 24, which prefers the id. The pairs
		// 17/31 and 18/32 reach the same method with last argument 0 or 1.
		switch (inforBean.getType()) {
			case 1: //频道
				GotoActivityHelper.gotoChannelDetailAcitivity(context, inforBean.getUrl());
				break;
			case 2: //+ 栏目信息
			case 8: //节目信息（旧版型）
				GotoActivityHelper.gotoProgramDetailAcitivity(context, inforBean.getUrl());
				// Types 8 and 10 also broadcast removal of the tag keyed by the same url after
				// opening their screen.
				if (inforBean.getType() == 8) { //这个一定要删除
					BroadcastHelper.sendRemoveOneTagBroadcast(context, inforBean.getUrl());
				}
				break;
			case 3: //章节信息
			case 10: //节目信息
				GotoActivityHelper.gotoShowFullScreenActivity(context, inforBean.getUrl());
				if (inforBean.getType() == 10) { //这个一定要删除
					BroadcastHelper.sendRemoveOneTagBroadcast(context, inforBean.getUrl());
				}
				break;
			case 6:// 横屏视频
				GotoActivityHelper.gotoPlayVideoActivity(context, inforBean.getUrl());
				break;
			case 4:
			case 7: //外链&富文本
				if (!TextUtils.isEmpty(inforBean.getUrl())) {
					GotoActivityHelper.gotoOutLinkWebAcitivity(context, inforBean.getUrl(), null);
				} else {
					KLog.d("外链&富文本 未配置链接，不跳转");
				}
				break;
			case 11: //专辑
				GotoActivityHelper.gotoAlbumDetailActivity(context, inforBean.getUrl());
				break;
			case 14: //专题
				GotoActivityHelper.gotoSubjectDetailActivity(context, inforBean.getUrl());
				break;
			case 15: //直播回顾
				GotoActivityHelper.gotoLinkDetailActivity(context, inforBean.getUrl());
				break;
			case 17: //内联内容--响应资讯类型
				GotoActivityHelper.gotoSectionActivity(context, inforBean.getUrl(), 0);
				break;
			case 18: //内联内容--响应栏目/活动类型
				GotoActivityHelper.gotoColumnFragment(context, inforBean.getUrl(), 0);
				break;
			case 22:
			case 23:
				GotoActivityHelper.gotoInforHtmlActivity(context, inforBean.getUrl());
				break;
			case 24: //音频点播
				// Type 24 with id 9 opens the audio player with 9; with no id but a url it opens
				// the HTML screen; with neither, nothing opens.
				if (!TextUtils.isEmpty(inforBean.getId())) {
					GotoActivityHelper.gotoPlayAudioActivity(context, inforBean.getId());
				} else {
					if (!TextUtils.isEmpty(inforBean.getUrl())) {
						// 增加富文本链接处理
						GotoActivityHelper.gotoInforHtmlActivity(context, inforBean.getUrl());
					}
				}
				break;
			case 25: //活动
				//跳转新版活动详情，链接由后台配置
				InteractiveUrlManager.openActivityInfoPage(context, inforBean.getUrl());
				break;
			case 26:
				//粗视频链接
				GotoActivityHelper.gotoScoopDetailActivity(context, inforBean.getUrl());
				break;
			case 29:
				GotoActivityHelper.gotoSectionMainActivity(context, inforBean.getUrl());
				break;
			case 30:
				// 话题
				GotoActivityHelper.gotoBBSTopicDetailActivity(context, inforBean.getUrl());
				break;
			case 31:
				// + 栏目信息
				GotoActivityHelper.gotoSectionActivity(context, inforBean.getUrl(), 1);
				break;
			case 32:
				// 内容集
				GotoActivityHelper.gotoColumnFragment(context, inforBean.getUrl(), 1);
				break;
			case 38:
				// 单视频点播
				GotoActivityHelper.gotoVideoSinglePlayActivity(context, inforBean.getUrl());
				break;
			case 39:
			case 40:
			case 41:
				//视频预告，多视频拼接，图片合集
				GotoActivityHelper.gotoInforHtmlActivity(context, inforBean.getUrl());
				break;
			case 1000: //活动页
				GotoActivityHelper.gotoPrizeActivity(context, inforBean.getUrl());
				break;
			default:
				// Any type not listed, including 0 from a missing actionType, only shows a toast.
				Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
				break;
		}
	}

}

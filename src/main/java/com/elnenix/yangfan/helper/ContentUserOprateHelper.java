/*
 * Sends the requests for a user's actions on content: querying action state, following and
 * unfollowing channels, praise, collect, heart, and live-notification settings. Every request goes
 * through the shared HttpRequestManager queue. The action methods check their inputs and the
 * network up front; if a check fails they return false and send nothing. Otherwise they queue the
 * request and return true before any reply arrives. Replies are handled asynchronously in
 * BaseOnResponseListener subclasses. Depending on the action, these run a credits task, record
 * tracking, post an EventBus result event, or give the callback a one-element list built from the
 * request. Most server errors show a toast, and transport failures go to
 * HttpResponseHandler.dealOnFail.
 */
package com.elnenix.yangfan.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.HeartResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscribeChannelBean;
import com.elnenix.yangfan.service.SyncSubScripteChannelTask;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求稿件用户操作的行为
 *
 */
public class ContentUserOprateHelper {

    /**
     * 用于{@link ContentUserOprateHelper#requestContentUserOprInfo}的第四个参数输入：
     * 也可一次请求多种操作状态，例
     * 空串  或 “1,2,3,4” ……
     */
    public static final String QUERY_TYPE_CONCERN = "1"; // 关注/取消关注
    /**
     * These codes are passed as the varargs queryType and joined with commas, so several states
     * can be queried in one request.
     */
    public static final String QUERY_TYPE_CONTENT_CHN_CONCERN = "2"; // （稿件）频道关注(订阅)
    public static final String QUERY_TYPE_COLLECT = "3"; // 收藏/取消收藏
    public static final String QUERY_TYPE_PRAISE = "4"; // 点赞/取消点赞
    public static final String QUERY_TYPE_APPOINTMENT = "5"; // 预约/取消预约
    public static final String QUERY_TYPE_PURCHASE = "7"; // 购买介入(稿件收费)

    /**
     * what carries the request code back to the caller. The query method passes the server's
     * parsed rows, while the praise, collect and heart methods pass a single bean built on the
     * client.
     */
    public interface ReqContentUserOprInfoCallback {
        void onContentUserOprInfoResp(int what, List<ContentOperateInfoBean> infoList);
    }

    // 请求关注
    private static final int REQ_CODE_SUBSCRIBE = 16;
    // 取消关注
    private static final int REQ_CODE_UN_SUBSCRIBE = REQ_CODE_SUBSCRIBE << 1;

    /**
     * 请求稿件用户操作的行为，比如点赞、收藏、关注(频道)、预约、购买介入
     *
     * @param queryType 查询类型，以逗号拼接后请求
     */
    public static void requestContentUserOprInfo(final ReqContentUserOprInfoCallback callback,
                                                 int what, String contentId, String... queryType) {
        // Requiring at least one query type also guarantees a trailing comma for deleteCharAt
        // below to remove.
        if (TextUtils.isEmpty(contentId) || null == queryType || queryType.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // For example, queryType ("3", "4") builds "3,4," here, and the next step trims it to
        // "3,4".
        for (String qt : queryType) {
            sb.append(qt);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        // Uses the common token, as praise does. The other action methods send the OAuth token
        // instead.
        String token = UserData.getInstance().getCommonToken();
        Request request = HttpRequestManager.getInstance().createGetContentOperateInfoRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", token));
        nameValuePairs.add(new NameValuePair("contentId", contentId));
        nameValuePairs.add(new NameValuePair("queryType", sb.toString()));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        // The caller's what is used as the queue request code, so the callback can tell concurrent
        // queries apart.
        HttpRequestManager.getInstance().addToRequestQueue(what, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                JSONObject jsonObject = JSON.parseObject(response.getData());
                // If the data does not parse to an object, resultStr stays null instead of a field
                // being read from null.
                String resultStr = null == jsonObject ? null : jsonObject.getString("rows");

                // The list comes from the "rows" field of the response data.
                if (null != callback)
                    callback.onContentUserOprInfoResp(what, JSON.parseArray(resultStr, ContentOperateInfoBean.class));
            }
        });
    }

    /**
     * 关注/取消关注频道
     *
     * @param channelId
     * @param oprType 1 关注，2 取消关注
     */
    public static boolean concern(String channelId, final int oprType) {
        // Login is checked before the network. In either case false means no request was queued.
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不能关注");
            return false;
        }

        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        KLog.d("关注频道：channelId = " + channelId + " | 关注行为：" + (1 == oprType ? "关注" : "取消关注"));
        // Only oprType 2 selects the unsubscribe code (16 << 1 = 32). Any other value, including
        // 1, keeps 16. The raw oprType is still sent as "operate".
        int requestCode = REQ_CODE_SUBSCRIBE;
        if (2 == oprType) {
            requestCode = REQ_CODE_UN_SUBSCRIBE;
        }
        // Following needs the OAuth token, unlike the query method, which sends the common token.
        String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createConcernChannelRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("channelIds", channelId));
        nameValuePairs.add(new NameValuePair("token", token));
        nameValuePairs.add(new NameValuePair("operate", oprType));
        HttpRequestManager.addRequestParams(request, nameValuePairs);

        HttpRequestManager.getInstance().addToRequestQueue(requestCode, request,
                new BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean response) {
                        super.onSuccess(what, response);
                        SubscribeChannelBean bean = response.parseData(SubscribeChannelBean.class);
                        // Only the first returned entry is used, although the parameter name is
                        // plural.
                        List<SubscirbeInfoBean> infoBeanList = bean.getBeanList();
                        if (null != infoBeanList) {
                            SubscirbeInfoBean infoBean = infoBeanList.get(0);
                            if (null != infoBean) {

                                // The credits task follows the server's concernFlag after the
                                // call, not the requested oprType.
                                if (1 == infoBean.getConcernFlag()) {
                                    // 执行任务：频道订阅
                                    CreditsTaskHelper.doTask(TaskType.subscribe_channel);
                                }
                                // The event carries the channel id, flag and subscriber count from
                                // the server, so listeners update from server state. A
                                // subscription sync is then requested.
                                ConcernResultEvent concernResultEvent =
                                        new ConcernResultEvent(infoBean.getChannelId(), infoBean.getConcernFlag(), infoBean.getSubscriberCount());
                                EventBusHelper.postEvent(concernResultEvent);
                                //频道关注后台同步数据
                                SyncSubScripteChannelTask.requestSubscribeChannel();
                            }
                        }
                    }

                    @Override
                    protected void onRespError(int what, int errorCode, String description) {
                        super.onRespError(what, errorCode, description);
                        // The message says follow for oprType 1 and unfollow for any other value.
                        Toast.makeText(AppApplication.getApp(),
                                (oprType == 1 ? "关注" : "取消关注") + "失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        super.onFailed(what, response);
                        HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);
                    }
                });
        // True only means the request was queued; the outcome arrives later in the listener.
        return true;
    }

    // 点赞、取消点赞

    public static boolean praise(int operation, String contentId) {
        // Same as the three-argument form with no callback.
        return praise(operation, contentId, null);
    }

    /**
     *
     * @param callback 可为空
     */
    public static boolean praise(final int operation, final String contentId, final ReqContentUserOprInfoCallback callback) {
        // Praise checks only the content id and the network, with no login check, and it sends the
        // common token.
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能点赞");
            return false;
        }
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        KLog.i("点赞：" + operation + " | " + contentId);
        Request request = HttpRequestManager.getInstance().createPraiseRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        nameValuePairs.add(new NameValuePair("operate", operation));
        nameValuePairs.add(new NameValuePair("contentId", contentId));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        // Request code 0 is used, so callbacks from this path always see what = 0.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                // The credits task runs only for operation 1. Tracking records a like for 1 and a
                // cancel-like for any other value.
                if (1 == operation) {
                    // 执行任务：文章点赞
                    CreditsTaskHelper.doTask(TaskType.praise);
                }
                if (1 == operation) {
                    /**
                     * 埋点-【点赞】
                     * */
                    CollectBehaviorManager.getInstance().like(contentId, "");
                } else {
                    CollectBehaviorManager.getInstance().cancelLike(contentId, "");
                }
                // The new total comes from the "count" field of the response data.
                int count = JSON.parseObject(response.getData()).getInteger("count");
                // Operation 1 maps to flag 1 and any other value to 2. For example, operation 2
                // gives isPraised 2.
                int isPraised = 1 == operation ? 1 : 2;
                // Praise always posts its event; collect and heart let the caller turn this off
                // with postEvent.
                EventBusHelper.postEvent(new PraiseResultEvent(contentId, count, isPraised));

                // The callback gets a bean holding only the id, the praise flag and the count from
                // this reply, not a full state query.
                if (null != callback) {
                    ContentOperateInfoBean infoBean = new ContentOperateInfoBean();
                    infoBean.setContentId(contentId);
                    infoBean.setPraiseFlag(isPraised);
                    infoBean.setPraiseNum(count);
                    List<ContentOperateInfoBean> infoList = new ArrayList<>();
                    infoList.add(infoBean);
                    callback.onContentUserOprInfoResp(what, infoList);
                }
            }

            @Override
            protected void onRespError(int what, int errorCode, String description) {
                super.onRespError(what, errorCode, description);
                // Server-side errors show a toast; transport failures are handled in onFailed
                // below.
                Toast.makeText(AppApplication.getApp(),
                        (operation == 1 ? "点赞" : "取消点赞") + "失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);

            }
        });
        return true;
    }

    // 收藏/取消收藏

    /**
     * 收藏稿件
     */
    public static boolean collect(int operation, final String contentId) {
        // Passes a null callback through the chain, so only the event reports the result.
        return collect(operation, contentId, null);
    }

    /**
     * 收藏稿件
     */
    public static boolean collect(int operation, final String contentId, final ReqContentUserOprInfoCallback callback) {
        // postEvent defaults to true here.
        return collect(operation, contentId, true, callback);
    }

    /**
     * 收藏稿件
     */
    public static boolean collect(final int operation, final String contentId, final boolean postEvent,
                                  final ReqContentUserOprInfoCallback callback) {
        // The checks run in order: id, then login, then network. The first failure returns false.
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能收藏");
            return false;
        }
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不能收藏");
            return false;
        }

        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }

        KLog.i("收藏：" + operation + " | " + contentId);
        Request request = HttpRequestManager.getInstance().createCollectRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Sends the OAuth token and the id under the plural key "contentIds".
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nameValuePairs.add(new NameValuePair("operate", operation));
        nameValuePairs.add(new NameValuePair("contentIds", contentId));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                // As with praise, the credits task runs only for operation 1, and tracking splits
                // on 1 versus any other value.
                if (1 == operation) {
                    // 执行任务：收藏稿件
                    CreditsTaskHelper.doTask(TaskType.collect_program);
                }
                if (1 == operation) {
                    /**
                     * 埋点-【收藏】
                     */
                    CollectBehaviorManager.getInstance().collect(contentId, "");
                } else {
                    CollectBehaviorManager.getInstance().uncollect(contentId, "");
                }
                // Same 1 to 1, otherwise 2 mapping as praise.
                int isCollect = 1 == operation ? 1 : 2;
                // With postEvent false, only the callback learns of the result.
                if (postEvent) {
                    EventBusHelper.postEvent(new CollectResultEvent(contentId, isCollect));
                }


                // The bean sets only the collect flag, since this reply's data is not read for a
                // count.
                if (null != callback) {
                    ContentOperateInfoBean infoBean = new ContentOperateInfoBean();
                    infoBean.setContentId(contentId);
                    infoBean.setCollectFlag(isCollect);
                    List<ContentOperateInfoBean> infoList = new ArrayList<>();
                    infoList.add(infoBean);
                    callback.onContentUserOprInfoResp(what, infoList);
                }
            }

            @Override
            protected void onRespError(int what, int errorCode, String description) {
                super.onRespError(what, errorCode, description);
                Toast.makeText(AppApplication.getApp(),
                        (operation == 1 ? "收藏" : "取消收藏") + "失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);
            }

        });
        return true;
    }

    // 加心/取消加心

    /**
     * 加心
     */
    public static boolean heart(int operation, String contentId, ReqContentUserOprInfoCallback callback) {
        // postEvent defaults to true here.
        return heart(operation, contentId, true, callback);
    }

    /**
     * 加心
     */
    public static boolean heart(final int operation, final String contentId,
                                final boolean postEvent, final ReqContentUserOprInfoCallback callback) {
        // Heart checks only the id and the network, with no login check, and its log text is the
        // same as collect's.
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能收藏");
            return false;
        }
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        KLog.i("加心：" + operation + " | " + contentId);
        Request request = HttpRequestManager.getInstance().createHeartRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nameValuePairs.add(new NameValuePair("operate", operation));
        nameValuePairs.add(new NameValuePair("contentId", contentId));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                // The count comes from the response data, as in praise.
                int count = JSON.parseObject(response.getData()).getInteger("count");
                int isHeart = 1 == operation ? 1 : 2;
                if (postEvent) {
                    EventBusHelper.postEvent(new HeartResultEvent(contentId, isHeart, count));
                }

                if (null != callback) {
                    ContentOperateInfoBean infoBean = new ContentOperateInfoBean();
                    infoBean.setContentId(contentId);
                    infoBean.setHeartFlag(isHeart);
                    infoBean.setHeartNum(count);
                    List<ContentOperateInfoBean> infoList = new ArrayList<>();
                    infoList.add(infoBean);
                    callback.onContentUserOprInfoResp(what, infoList);
                }
            }

            @Override
            protected void onRespError(int what, int errorCode, String description) {
                super.onRespError(what, errorCode, description);
                // Error 2080 is treated as a duplicate heart. It reports heart flag 1 whatever
                // operation was sent, and no failure toast is shown.
                if (2080 == errorCode) {
                    if (postEvent) {
                        // Count -1 is sent because the error reply gives no total.
                        EventBusHelper.postEvent(new HeartResultEvent(contentId, 1, -1));
                    }

                    // 重复加心，根据接口逻辑，可更正回调
                    if (null != callback) {
                        // The bean sets only the heart flag; the heart count is left unset.
                        ContentOperateInfoBean infoBean = new ContentOperateInfoBean();
                        infoBean.setContentId(contentId);
                        infoBean.setHeartFlag(1);
                        List<ContentOperateInfoBean> infoList = new ArrayList<>();
                        infoList.add(infoBean);
                        callback.onContentUserOprInfoResp(what, infoList);
                    }
                } else {
                    // Any error code other than 2080 shows a toast.
                    Toast.makeText(AppApplication.getApp(),
                            (operation == 1 ? "加心" : "取消加心") + "失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);
            }

        });
        return true;
    }

    /**
     * 设置接收直播消息
     *
     * @param enable
     * @param channelId
     */
    public static boolean enableLiveNotification(boolean enable, final String channelId) {
        // The checks run in order: channel id, then login, then network, as in collect.
        if (TextUtils.isEmpty(channelId)) {
            KLog.d("内容id为空，不能设置");
            return false;
        }
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不能设置");
            return false;
        }
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        Request request = HttpRequestManager.getInstance().createSetReceiveNoticeFlagRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nameValuePairs.add(new NameValuePair("channelId", channelId));
        // userType is fixed at 1. isAcceptNotify sends 1 to enable and 2 to disable.
        nameValuePairs.add(new NameValuePair("userType", 1));
        nameValuePairs.add(new NameValuePair("isAcceptNotify", enable ? 1 : 2));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        // Request code 1 is fixed; this method has no callback to receive it.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new BaseOnResponseListener() {

            @Override
            public void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                KLog.d("http request succeed: what=" + what);
                // The broadcast is sent only when the response exists and reports success.
                if (null == response) {
                    return;
                }
                if (response.isSuccess()) {
                    BroadcastHelper.sendChannelReceiveNoticeBroadcast(AppApplication.getApp());

                }
            }

            @Override
            protected void onRespError(int what, int errorCode, String description) {
                super.onRespError(what, errorCode, description);
                // Server-side errors show a generic failure toast; transport failures go to
                // dealOnFail below.
                Toast.makeText(AppApplication.getApp(), "设置失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), what, response);
            }
        });
        return true;
    }
}

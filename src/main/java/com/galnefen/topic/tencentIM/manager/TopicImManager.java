/*
 * Singleton that brings the IM session up on demand and keeps group join and quit requests in
 * order against it. initailIM starts the SDK, authorize fetches a user signature over HTTP, and
 * loginTim logs in through TUIKit. Only after that login succeeds does hasPrepared become true and
 * queued join tasks run. hasInit blocks a second initialization while one is running and is
 * cleared on failure paths so a later call can retry. joinTaskGroupMap and quitTaskGroupMap record
 * the in-flight operation per group, so a join and a quit for the same group do not run at once:
 * whichever arrives second waits and is replayed by afterJoinGroup or afterQuitGroup.
 */
package com.galnefen.topic.tencentIM.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AuthorizeBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.event.MessageEvent;
import com.galnefen.topic.tencentIM.event.RefreshEvent;
import com.galnefen.topic.tencentIM.imConstant.Constant;
import com.galnefen.topic.tencentIM.presenter.GroupManagerPresenter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicImManager {
    // 错误码：10010 该群不存在
    private static final int CODE_GROUP_NO_EXIST = 10010;
    // 错误码：10015 该群不存在
    private static final int CODE_GROUP_NO_EXIST_2 = 10015;
    /**
     * Per group id, the caller's callback for a join that is running or waiting for a quit to
     * finish; cleared in afterJoinGroup, or in afterQuitGroup before the join is replayed.
     */
    private Map<String, TIMCallBack> joinTaskGroupMap = new ConcurrentHashMap<String, TIMCallBack>();
    /**
     * Per group id, the callback for a quit that is running or waiting for a join to finish; a
     * second put for the same id replaces the earlier callback.
     */
    private Map<String, TIMCallBack> quitTaskGroupMap = new ConcurrentHashMap<String, TIMCallBack>();
    /**
     * Broadcast action sent after each successful IM login, built once at class load by plain
     * concatenation, e.g. package com.example gives com.examplerefresh.im.data with no dot in
     * between.
     */
    public static String IM_DATA_REFRESH_ACTION =
            TopicApp.getInstance().getApp().getPackageName() + "refresh.im.data";
    /**
     * True from the moment initialization starts until a step fails; stops initailIM from
     * launching a second SDK start and authorize request while one is in progress.
     */
    private boolean hasInit = false;
    /**
     * True only after TUIKit login succeeds; decides whether a join runs immediately or is queued.
     */
    private boolean hasPrepared = false;
    /**
     * Join requests made before login, drained by doJoinTask; the copy-on-write list lets that
     * loop remove entries while iterating.
     */
    private List<JoinGroupTaskBean> joinGroupTaskList = new CopyOnWriteArrayList<JoinGroupTaskBean>();


    private static volatile TopicImManager instance;

    private TopicImManager() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partially
     * constructed instance.
     */
    public static TopicImManager getInstance() {
        if (instance == null) {
            synchronized (TopicImManager.class) {
                if (instance == null) {
                    instance = new TopicImManager();
                }
            }
        }
        return instance;
    }

    public void topicJoinGroup(final String groupId, TIMCallBack callBack) {
        KLog.i("groupId:" + groupId);
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        KLog.i("hasPrepared:" + hasPrepared);
        // Before login the request is queued and initialization kicked off; initailIM returns at
        // once if a start is already under way, so repeated calls only add tasks.
        if (hasPrepared) {
            joinGroup(groupId, callBack);
        } else {
            addJoinTask(groupId, callBack);
            initailIM();
        }
    }

    /**
     * 退出群
     */
    public void topicQuiteGroup(final String groupId) {
        KLog.i("groupId:" + groupId);
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        KLog.i("hasPrepared:" + hasPrepared);
        if (hasPrepared) {
            // Both outcomes go through afterQuitGroup so the quit entry is cleared and any join
            // that arrived meanwhile is replayed; otherwise the group would stay blocked for
            // joins.
            quiteGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    KLog.i("quiteGroup error,code:" + i + ",msg:" + s);
                    // 无论是否成功，都要做退群后的处理
                    afterQuitGroup(groupId);
                }

                @Override
                public void onSuccess() {
                    KLog.i("quiteGroup success");
                    afterQuitGroup(groupId);
                }
            });
        } else {
            // 如果之前还未登录IM成功前，且有加群任务，则要去掉
            removeJoinTask(groupId);
        }
    }

    /**
     * 退群成功后的处理工作
     */
    private void afterQuitGroup(String groupId) {
        // Removed before the replay below: joinGroup defers whenever a quit entry exists, so
        // leaving it would just re-park the join instead of sending it.
        quitTaskGroupMap.remove(groupId);
        if (joinTaskGroupMap.containsKey(groupId)) {
            // 如果有加群任务没有完成，则要继续完成过去
            TIMCallBack callBack = joinTaskGroupMap.get(groupId);
            joinTaskGroupMap.remove(groupId);
            joinGroup(groupId, callBack);
        }
    }

    /**
     * 重新启动IM的初始化
     */
    public void resetInitailIM() {
        // Both flags are cleared first so initailIM, reached after logout, does not return early
        // and new joins queue until the fresh login completes.
        hasInit = false;
        hasPrepared = false;
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            // The logout result is ignored; initialization restarts either way.
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    initailIM();
                }

                @Override
                public void onSuccess() {
                    initailIM();
                }
            });
        } else {
            initailIM();
        }
    }

    /**
     * 云通讯IM初始化
     */
    public void initailIM() {
        if (hasInit) {
            return;
        }
        // Set before the SDK start so a repeated call returns early; reset below if the start is
        // rejected.
        hasInit = true;
        boolean hasInited = InitBusiness.start(TopicApp.getInstance().getApp().getApplicationContext(), 3);
        KLog.i("has init:" + hasInited);
        if (hasInited) {
            TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
            // Success here only means the SDK accepted its config; login continues asynchronously
            // through authorize and loginTim while hasInit stays true.
            authorize(callbackUtil.getIMIdentifier());
        } else {
            hasInit = false;
        }
    }

    /**
     * 鉴权
     */
    private void authorize(String identifier) {
        // Posts the identifier to the authorize endpoint; the response carries the user signature
        // needed for login. The unsuccessful-response and HTTP-failure paths reset hasInit so a
        // later initailIM can retry.
        Request request = TopicHttpRequestManager.getInstance().createAuthorizeRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("identifier", identifier));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                KLog.i("http request succeed:" + what);

                BasePostRespBean basePostRespBean = response.get();
                if (basePostRespBean != null && basePostRespBean.isSuccess()) {
                    TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
                    // The identifier is read again instead of reusing the parameter, so login uses
                    // whatever TopicCallbackUtil reports when the response arrives.
                    String loginIdentifier = callbackUtil.getIMIdentifier();
                    AuthorizeBean authorize = basePostRespBean.parseData(AuthorizeBean.class);
                    loginTim(loginIdentifier, authorize.getUsersig());
                } else {
                    hasInit = false;
                }

            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                hasInit = false;
                KLog.e("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }

    /**
     * 登录IM
     */
    private void loginTim(final String identifier, final String userSig) {
        // Status and connection listeners only log; they are attached to the user config that is
        // installed on TIMManager before login is requested.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                KLog.e("receive force offline message");
            }

            @Override
            public void onUserSigExpired() {
                KLog.e("票据过期，需要重新登录");
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                KLog.i("onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                KLog.i(String.format(Locale.getDefault(), "onDisconnected,code:%d,desc:%s", code, desc));
            }

            @Override
            public void onWifiNeedAuth(String name) {
                KLog.i("onWifiNeedAuth:" + name);
            }
        });
        // 初始化刷新事件
        RefreshEvent.getInstance().init(userConfig);
        // 这里添加全局消息监听器，本程序一直由此监听器来接收消息
        userConfig = MessageEvent.getInstance().init(userConfig);
        // The config installed is the one returned by MessageEvent.init, which need not be the
        // object built above.
        TIMManager instance = TIMManager.getInstance();
        instance.setUserConfig(userConfig);

        KLog.i(String.format(Locale.getDefault(), "identifier:%s", identifier));
        TUIKit.login(identifier, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                KLog.i("tim login success");
                // Set first so group requests arriving from now on skip the queue.
                hasPrepared = true;
                // 数据加载完成后的准备工作
                MessageEvent.getInstance();
                // 检查任务，如果有加群任务，要在这时完成任务
                doJoinTask();
                //如果用户已登录，则记录IM自动登录标志
                if (new TopicCallbackUtil().isUserLogin(false)) {
                    // Records whether IM should count as auto-logged-in; IMSDKUserLogin reads this
                    // flag back.
                    SharedPreferences.Editor editor = TopicApp.getInstance().getApp().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("auto_login", true);
                    editor.commit();
                    //再将登录成功的头像和昵称更新到腾讯云TIM信息中
                    String avatar = new TopicCallbackUtil().getUserAvatar();
                    String nickName = new TopicCallbackUtil().getUserNickname();
                    updateUserInfoToTIMSDK(avatar, nickName);
                } else {
                    SharedPreferences.Editor editor = TopicApp.getInstance().getApp().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("auto_login", false);
                    editor.commit();
                }

                // Sent on every successful login, after queued joins are dispatched and the flag
                // is stored, so listeners can reload IM data.
                Intent intent = new Intent(IM_DATA_REFRESH_ACTION);
                TopicApp.getInstance().getApp().sendBroadcast(intent);
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                KLog.i("imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                KLog.e(String.format(Locale.getDefault(), "login error,code:%d,desc:%s", errCode, errMsg));
                // Clearing hasInit lets a later topicJoinGroup or initailIM retry; queued join
                // tasks stay in the list until some login succeeds.
                hasInit = false;
            }
        });
    }

    /**
     * 读取IM自动登录标志
     */
    public boolean IMSDKUserLogin() {
        // Defaults to false when no login has ever recorded the flag.
        SharedPreferences sp = TopicApp.getInstance().getApp().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getBoolean("auto_login", false);
    }

    /**
     * 更新IM用户昵称和头像信息
     */
    public void updateUserInfoToTIMSDK(String iconUrl, String nickName) {
        // Only non-empty values are sent, so an empty nickname is left out of the request; with
        // both empty no request is made at all.
        HashMap<String, Object> profileMap = new HashMap<>();
        if (!TextUtils.isEmpty(iconUrl)) {
            profileMap.put("Tag_Profile_IM_Image", iconUrl);
        }

        if (!TextUtils.isEmpty(nickName)) {
            profileMap.put("Tag_Profile_IM_Nick", nickName);
        }

        if (profileMap.isEmpty()) {
            KLog.i("modifySelfProfile no info to update");
            return;
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                KLog.i("modifySelfProfile err code = " + code + ", desc = " + desc);
                // Failure is shown to the user as a toast as well as logged.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                //更新成功
                KLog.i("modifySelfProfile success");
            }
        });
    }

    /**
     * 加群
     *
     * @param groupId 群号
     */
    private void joinGroup(final String groupId, final TIMCallBack callBack) {
        KLog.i(groupId);
        // A quit for this group is still running, so the join is only recorded; afterQuitGroup
        // replays it once the quit completes.
        if (quitTaskGroupMap.containsKey(groupId)) {
            // 因为要退某个群的操作需要时间等待，所以不应该重复操作，应等待这个群退出后，再加入该群
            KLog.i("正在退群，则等待退群成功后再加群:" + groupId);
            joinTaskGroupMap.put(groupId, callBack);
        } else {
            // 加入群
            joinTaskGroupMap.put(groupId, callBack);
            GroupManagerPresenter.applyJoinGroup(groupId, "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    KLog.d(String.format(Locale.getDefault(), "join error,code:%d,msg:%s", code, desc));
                    // Runs before the result is reported so the join entry is cleared and any
                    // waiting quit starts, whatever the error.
                    afterJoinGroup(groupId);
                    // For a missing group the server is asked to activate it and activateGroup
                    // calls joinGroup again on success; the caller's callback is not invoked here
                    // but handed on to that retry.
                    if (CODE_GROUP_NO_EXIST == code || CODE_GROUP_NO_EXIST_2 == code) {
                        // 该群不存在
                        activateGroup(groupId, callBack);
                    } else if (Constant.CODE_GROUP_MEMBER_ALLREADY == code) {
                        // 已经在群成员中，则直接执行成功回调
                        if (null != callBack) {
                            // Already being a member is reported as success.
                            callBack.onSuccess();
                        }
                    } else if (null != callBack) {
                        callBack.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess() {
                    KLog.i("join group success");
                    afterJoinGroup(groupId);
                    if (null != callBack) {
                        callBack.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * 加群成功后的处理工作
     */
    private void afterJoinGroup(String groupId) {
        // Mirror of afterQuitGroup: the join entry goes first because quiteGroup defers while one
        // exists, so the waiting quit is actually sent.
        joinTaskGroupMap.remove(groupId);
        if (quitTaskGroupMap.containsKey(groupId)) {
            // 如果有退群任务没有完成，则要继续完成过去
            TIMCallBack callBack = quitTaskGroupMap.get(groupId);
            quitTaskGroupMap.remove(groupId);
            quiteGroup(groupId, callBack);
        }
    }

    /**
     * 退群
     */
    private void quiteGroup(final String groupId, final TIMCallBack callBack) {
        KLog.i(groupId);
        // A join is in flight; the quit is parked and afterJoinGroup sends it when the join
        // finishes.
        if (joinTaskGroupMap.containsKey(groupId)) {
            // 因为要加某个群的操作需要时间等待，所以不应该重复操作，应等待这个群加入成功后，再退出该群
            KLog.i("正在加群，则等待加群成功后再退群:" + groupId);
            quitTaskGroupMap.put(groupId, callBack);
        } else {
            // 退出群
            quitTaskGroupMap.put(groupId, callBack);
            // The callback goes straight to the presenter; for quits from topicQuiteGroup it runs
            // afterQuitGroup, which clears the entry recorded just above.
            GroupManagerPresenter.quitGroup(groupId, callBack);
        }
    }

    /**
     * 添加加群任务
     */
    private void addJoinTask(String groupId, TIMCallBack callBack) {
        KLog.i(groupId);
        JoinGroupTaskBean joinGroupTaskBean = new JoinGroupTaskBean();
        joinGroupTaskBean.setGroupId(groupId);
        joinGroupTaskBean.setJoinCallBack(callBack);
        joinGroupTaskList.add(joinGroupTaskBean);
    }

    /**
     * 移除加群任务
     */
    private void removeJoinTask(String groupId) {
        KLog.i(groupId);
        JoinGroupTaskBean needRemove = null;
        // Only the first task with a matching id is removed, so a second queued join for the same
        // group stays; ids are non-empty because topicJoinGroup rejects empty ones.
        for (JoinGroupTaskBean task : joinGroupTaskList) {
            if ((task.getGroupId()).equals(groupId)) {
                needRemove = task;
                break;
            }
        }
        if (null != needRemove) {
            joinGroupTaskList.remove(needRemove);
        }
    }

    /**
     * IM加载完数据后，如果有加群任务，则完成它
     */
    private void doJoinTask() {
        // Iterates a snapshot of the copy-on-write list, so removing each task inside the loop
        // neither skips entries nor throws; tasks added during the loop are not visited.
        for (JoinGroupTaskBean task : joinGroupTaskList) {
            joinGroupTaskList.remove(task);
            joinGroup(task.getGroupId(), task.getJoinCallBack());
        }
    }

    /**
     * 重新激活群组，激活成功后再加群
     */
    private void activateGroup(final String groupId, final TIMCallBack callBack) {
        // Asks the backend to activate the missing group, then loops back into joinGroup on
        // success.
        Request request = TopicHttpRequestManager.getInstance().createActivateGroup();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("groupId", groupId));
        TopicHttpRequestManager.addPostRequestParams(request, params);
        TopicHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BasePostRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BasePostRespBean> response) {
                KLog.i("http request succeed:" + what);

                BasePostRespBean basePostRespBean = response.get();
                // A null body, an unsuccessful state and an HTTP failure all end without calling
                // the caller's callback; only success continues.
                if (basePostRespBean == null) {
                    return;
                }
                KLog.i(String.format(Locale.getDefault(), "code:%d,msg:%s", basePostRespBean.getState().getRc(),
                        basePostRespBean.getState().getMsg()));

                // The retry records a fresh join entry, since afterJoinGroup already cleared the
                // earlier one.
                if (basePostRespBean.isSuccess()) {
                    // 激活成功，则进行加群
                    joinGroup(groupId, callBack);
                }
            }

            @Override
            public void onFailed(int what, Response<BasePostRespBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });

    }

}

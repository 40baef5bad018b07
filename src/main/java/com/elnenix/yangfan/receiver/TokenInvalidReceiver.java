/*
 * Reacts to a set of app broadcasts to log the user out on token expiry and to keep push tags and
 * the alias in step with the login state. Every tag change goes through tagAliasOperator. That
 * method forwards the change to TagAliasOperatorHelper with an incremented sequence number and
 * mirrors it in a comma-separated string in shared preferences under TAG_SET_DATA. After a login
 * or a silent push message, a delayed server request fetches the user's tags and reconciles them:
 * tags that exist only locally are removed and tags that exist only on the server are added.
 * TAG_HAS_SAVED records whether such a fetch has succeeded since the last logout.
 */
package com.elnenix.yangfan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.TokenInvalidEvent;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.tpush.TagAliasOperatorHelper;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @描述 token失效广播接收类, 处理tags更新
 */
public class TokenInvalidReceiver extends BroadcastReceiver {

    public final String TAG = getClass().getSimpleName();
    /**
     * Preference key for the user id last used as alias; it is read back on logout to remove that
     * alias.
     */
    public final static String TAG_ACCOUNT_DATA = "tpush.account.data";
    /**
     * Preference key for the local mirror of applied tags, stored as one comma-separated string.
     */
    public final static String TAG_SET_DATA = "tpush.alltag.data";
    /**
     * Preference key for whether server tags were fetched; it is cleared on logout and set on a
     * successful server reply.
     */
    public final static String TAG_HAS_SAVED = "tpush.alltag.saved";

    /**
     * Schedules the delayed tag fetch on the looper of the thread that created the receiver.
     */
    private Handler handler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        // token广播失效时，则跳转到登录界面
        if("com.galnefen.intellipeony2.broadcast.token.invalid".equals(intent.getAction())) {
            int stateCode = intent.getIntExtra("stateCode", 0);
            KLog.d(TAG, "接收到token失效广播:" + stateCode);
            // If the user is already logged out, the whole branch is skipped, so repeated
            // invalid-token broadcasts do not open the login screen more than once.
            if(!UserData.getInstance().isLogin()) {     // 已注销登录的场合，不需要跳转到登录界面
                KLog.d(TAG, "已注销登录的场合，不需要跳转到登录界面");
                return;
            }

            BizLogin.logout();
            Toast.makeText(context, "登录令牌失效，请重新登录", Toast.LENGTH_LONG).show();
            Intent intentLogin = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the receiver's context is not an activity.
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLogin);

            EventBusHelper.postEvent(new TokenInvalidEvent());
            // This sends the same logout result action handled by the next branch, where tags and
            // alias are cleared.
            context.sendBroadcast(new Intent("com.galnefen.intellipeony2.broadcast.loginout.succ.result"));
            SPUtil.put(context, TAG_HAS_SAVED, false);
        } else if("com.galnefen.intellipeony2.broadcast.loginout.succ.result".equals(intent.getAction())) {
            // 如果注销了登录，则清空所有tag，并处理登录账号alias
            SPUtil.put(context, TAG_HAS_SAVED, false);
            // Action 4 empties the remote tags and resets the local string to empty; action 3 on
            // the alias path then removes the account saved at login.
            tagAliasOperator(context, 4, false, "", getLocalTags(context));  //清空所有tags
            tagAliasOperator(context, 3, true, getAccountData(context), null);
        } else if("com.galnefen.intellipeony2.broadcast.login.succ.result".equals(intent.getAction())) {
            // 如果登录结果广播成功，则用登录账号作为alias，并延迟获取tags
            String accountData = UserData.getInstance().getUserId();
            SPUtil.put(context, TAG_ACCOUNT_DATA, accountData);
            // The user id is saved first so a later logout can remove the same alias.
            tagAliasOperator(context, 2, true, accountData, null);  // 用登录账号作为alias

            // Goes through runGetAllTag, so this replaces any fetch that is already pending.
            runGetAllTag(3);        // 延迟3s，调用http接口获取tags
        } else if("com.galnefen.intellipeony2.broadcast.programreservation.result".equals(intent.getAction())
                || "com.galnefen.intellipeony2.broadcast.channelreceivenotice.result".equals(intent.getAction())) {
            // 预约成功、订阅成功广播不做处理
        } else if("com.galnefen.intellipeony2.broadcast.jpush.remove.onetag".equals(intent.getAction())) {
            // 取消预约时，移除对应tag节目名
            String tag = intent.getStringExtra("tag");
            if(!TextUtils.isEmpty(tag)) {
                Set<String> set = new HashSet<>();
                set.add(tag);
                // Action 3 removes the tag remotely and also strips it from the local string
                // through updateLocalTag.
                tagAliasOperator(context, 3, false, "", set);
            }
        } else if("com.galnefen.intellipeony2.broadcast.jpush.get.alltag".equals(intent.getAction())) {
            // 已登录时，将登录账号当做alias传入，未保存过tags则调用http接口获取全部tag
            if (UserData.getInstance().isLogin()) {
                String accountData = UserData.getInstance().getUserId();
                SPUtil.put(context, TAG_ACCOUNT_DATA, accountData);
                tagAliasOperator(context, 2, true, accountData, null);  // 用登录账号作为alias

                // TAG_HAS_SAVED defaults to false, so a fresh install or a logged-out state
                // fetches on the next call.
                Boolean hasSaved = (Boolean) SPUtil.get(context,TAG_HAS_SAVED, false);
                if(!hasSaved) {
                    runGetAllTag(3);
                }
            }
        } else if("com.galnefen.intellipeony2.broadcast.jpush.custommsg.received".equals(intent.getAction())) {
            // 处理添加、移除订阅的静默消息
            String extra = intent.getStringExtra("extra");
            KLog.d("tpush 静默消息：" + extra);
            if (TextUtils.isEmpty(extra)) {
                return;
            }

            try {
                JSONObject jsonObj = JSONObject.parseObject(extra);
                String customContent = jsonObj.getString("customContent");

                if(!TextUtils.isEmpty(customContent)) {
                    JSONObject contentObj = JSONObject.parseObject(customContent);
                    // A missing content_type leaves -1, which matches neither branch, so the
                    // message is ignored.
                    int contentType = -1;
                    if(contentObj.containsKey("content_type")) {
                        contentType = contentObj.getIntValue("content_type");
                    }

                    if(contentType == 2) {        // 添加或移除标签
                        if(contentObj.containsKey("extras")) {      // 该情况全部由后台控制，客户端只负责处理tags
                            JSONObject extrasObj = JSONObject.parseObject(contentObj.getString("extras"));
                            boolean addflag = extrasObj.getBoolean("addflag");
                            JSONArray array = extrasObj.getJSONArray("tags");
                            if(array != null && array.size() > 0) {
                                Set<String> set = new HashSet<>();
                                for(int j = 0; j < array.size(); j++) {
                                    Object obj = array.get(j);
                                    // Null array entries are skipped; every other entry is stored
                                    // in its toString form.
                                    if(obj != null) {
                                        set.add(obj.toString());
                                    }
                                }
                                // addflag为true则添加tags，否则移除tags
                                if (addflag) {
                                    tagAliasOperator(context, 1, false, "", set);
                                } else {
                                    tagAliasOperator(context, 3, false, "", set);
                                }

                                // After a direct push the server list is fetched 20 s later and
                                // reconciled against the local mirror.
                                runGetAllTag(20); // 直接推送时，更新tags，并获取更新后的tags进行本地对比
                            }
                        }
                    } else if (contentType == 3) {
                        NewMsgNotifyHelper.getInstance().recordNewMsgTag();
                    }
                }
            } catch (JSONException e) {
                // Bad JSON is only logged; nothing is changed remotely or locally.
                KLog.d(TAG, "JSON解析失败");
                return;
            }

        }
    }

    /**
     * tag、alias操作封装 且 对本地tag存储维护
     * action 操作类型，tag操作时 1增 2重置 3删 4清空
     * isAliasAction 是否操作的是别名
     * alias 别名
     * tags tags数据
     */
    private void tagAliasOperator(Context context, int action, boolean isAliasAction, String alias, Set<String> tags) {
        // 进行业务层操作
        TagAliasOperatorHelper.TagAliasBean bundle = new TagAliasOperatorHelper.TagAliasBean();
        bundle.action = action;
        // The sequence is shared and static and is incremented before each call, so every
        // operation gets a new number.
        TagAliasOperatorHelper.sequence++;
        // Only one of alias and tags is filled in; the other field of the bean stays unset.
        if (isAliasAction) {
            bundle.alias = alias;
        } else {
            bundle.tags = tags;
        }
        bundle.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, bundle);

        // Alias operations never touch the local tag string.
        if (!isAliasAction) {
            // 对本地tag存储进行维护
            switch (action) {
                case 1:     // 新增
                    updateLocalTag(context, tags,true);
                    break;
                case 2:     // 更新
                    resetLocalTag(context, tags);
                    break;
                case 3:     // 删除
                    updateLocalTag(context, tags, false);
                    break;
                case 4:     // 清空
                    resetLocalTag(context, null);
                    break;
            }
        }
    }

    /**
     * 延迟生效，为避免重复请求，用handler检测
     * @param delaySeconds 延迟的秒数
     */
    private void runGetAllTag(int delaySeconds) {
        // Removing the pending run first means only the most recent schedule fires. Example: a
        // login schedules 3 s, and a silent message 1 s later schedules 20 s, so only one request
        // is made, 21 s after the login.
        handler.removeCallbacks(tagRunnable);
        handler.postDelayed(tagRunnable, delaySeconds*1000);
    }

    /**
     * Uses the application context because the request runs seconds after onReceive has returned.
     */
    private Runnable tagRunnable = new Runnable() {
        @Override
        public void run() {
            getAllTagRequest(AppApplication.getApp());
        }
    };

    /**
     * 获取保存的登录账号
     */
    private String getAccountData(Context context) {
        // Returns an empty string when no account was ever saved.
        return (String) SPUtil.get(context, TAG_ACCOUNT_DATA, "");
    }

    /**
     * 本地tags进行维护
     * @param context
     * @param tags 要操作的tags
     * @param isAdd true添加tags false移除tags
     */
    private void updateLocalTag(Context context, Set<String> tags, boolean isAdd) {
        // A null or empty set returns before anything is written to preferences.
        if(tags == null || tags.isEmpty()) {
            return;
        }
        // 本地存起来
        String oldStr = (String) SPUtil.get(context, TAG_SET_DATA, "");
        for(String item: tags) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (isAdd) {
                if (TextUtils.isEmpty(oldStr)) {
                    oldStr = item;
                } else if (!oldStr.contains(item)){
                    oldStr += "," + item;
                }
            } else {
                oldStr = oldStr.replace(item, "");
                oldStr = oldStr.replace(",,", ",");
            }
        }
        // The result is always written back, even if nothing changed.
        SPUtil.put(context, TAG_SET_DATA, oldStr);
    }

    /**
     * 本地tags集合整体更新
     */
    private void resetLocalTag(Context context, Set<String> tags) {
        // 本地存起来
        String oldStr = "";
        if(tags != null && !tags.isEmpty()) {
            for (String item : tags) {
                if (TextUtils.isEmpty(item))
                    continue;

                if (TextUtils.isEmpty(oldStr)) {
                    oldStr = item;
                } else {
                    oldStr = oldStr + "," + item;
                }
            }
            SPUtil.put(context, TAG_SET_DATA, oldStr);
        } else {
            SPUtil.put(context, TAG_SET_DATA, "");
        }
    }

    /**
     * 获取本地所有tags
     */
    private Set<String> getLocalTags(Context context) {
        Set<String> locSet = new HashSet<>();
        String oldStr = (String) SPUtil.get(context, TAG_SET_DATA, "");
        if (!TextUtils.isEmpty(oldStr)) {
            // Empty pieces, such as a trailing comma left by a removal, are skipped, so they never
            // become tags.
            String[] array = oldStr.split(",");
            for (int j=0; j < array.length; j++) {
                String str = array[j];
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                locSet.add(str);
            }
        }
        return locSet;
    }

    /**
     * 获取sourceSet中存在而targetSet中不存在的tags集合，targetSet为空时返回sourceSet
     */
    private Set<String> getDiffTags(Set<String> sourceSet, Set<String> targetSet) {
        // When the target is empty, the source set itself is returned rather than a copy.
        if (targetSet == null || targetSet.isEmpty()) {
            return sourceSet;
        } else {
            // Example: local {a,b} and server {b,c} give toRemove {a} when called as (local,
            // server) and toAdd {c} when called as (server, local).
            Set<String> diffSet = new HashSet<>();
            Iterator<String> iterator = sourceSet.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!targetSet.contains(next)) {
                    diffSet.add(next);
                }
            }
            return diffSet;
        }
    }

    /**
     * 调用接口获取服务端tags，与本地tags对比后更新
     */
    private void getAllTagRequest(final Context context) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSetsailUserTagRequest();
        String token = UserData.getInstance().getOauthToken();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The request carries the login token and the push registration id.
        nameValuePairs.add(new NameValuePair("token", token));
        nameValuePairs.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                if (response != null) {
                    BaseRespBean resp = response.get();
                    if(resp != null && resp.isSuccess()) {
                        // The flag is set as soon as the server reports success, before parsing,
                        // so a reply that fails to parse still counts as fetched.
                        SPUtil.put(context, TAG_HAS_SAVED, true);
                        try {
                            JSONObject obj = JSONObject.parseObject(resp.getData());
                            String tagIds = obj.getString("tagId");
                            if(!TextUtils.isEmpty(tagIds)) {
                                String[] array = tagIds.split(",");
                                Set<String> netSet = new HashSet<>();
                                for (int j=0; j < array.length; j++) {
                                    String str = array[j];
                                    if (TextUtils.isEmpty(str)) {
                                        continue;
                                    }
                                    netSet.add(str);
                                }
                                // 服务器不存在的进行移除，本地不存在的进行添加
                                Set<String> locSet = getLocalTags(context);
                                Set<String> toRemoveSet = getDiffTags(locSet, netSet);
                                Set<String> toAddSet = getDiffTags(netSet, locSet);

                                // Removals run before additions, and each one updates the local
                                // string as well.
                                tagAliasOperator(context, 3, false, "", toRemoveSet);
                                tagAliasOperator(context, 1, false, "", toAddSet);
                                KLog.d(TAG, "成功获取tags[from service]并设置");
                                return;
                            } else {
                                KLog.d(TAG, "成功获取tags[from service][length==0]并设置clean");
                                // An empty tag list from the server clears every tag remotely and
                                // locally.
                                tagAliasOperator(context, 4, false, "", getLocalTags(context)); //清空所有tags
                                return;
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
                // Reached on a null response, a server failure or a JSON parse error, all of which
                // leave the tags unchanged.
                KLog.d(TAG, "获取tags[from service]或解析失败");
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

}

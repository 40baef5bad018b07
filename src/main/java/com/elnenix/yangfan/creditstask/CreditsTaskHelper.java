/*
 * Connects the credits feature to callers, background work, per-user preferences and the event
 * bus. doTask and getWealth start runnables on the background task manager, but only for a
 * logged-in user. The level, title, icon and sign-in flag are stored under the current user id by
 * the save methods and rebuilt by getCreditsWealthData, which isDataDiff and isSigined reuse.
 * isDataDiff both compares and overwrites, so after any true result the stored copy matches the
 * response. Credit page URLs come from one JSON setting, and showCreditsAddTips turns a task type
 * and a credit amount into a toast.
 */
package com.elnenix.yangfan.creditstask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.CreditsRefreshEvent;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;
import com.elnenix.yangfan.service.DoCreditsTaskRunnable;
import com.elnenix.yangfan.service.GetCreditsWealthRunnable;

import de.greenrobot.event.EventBus;

public class CreditsTaskHelper {
    private static final String TAG = "CreditTask";

    /**
     * Does nothing for a guest; otherwise logs the type and hands a new DoCreditsTaskRunnable to
     * the background manager, so the caller does not wait for the work.
     */
    public static void doTask(TaskType type) {
        if (!UserData.getInstance().isLogin()) {
            return;
        }

        KLog.i(TAG, String.format("TaskType=%s", type.name()));
        DoCreditsTaskRunnable taskRunnable = new DoCreditsTaskRunnable();
        taskRunnable.setType(type);
        BackgroudTaskManager.getInstance().execute(taskRunnable);
    }

    /**
     * Uses the same login gate as doTask; the flag is passed unchanged to
     * GetCreditsWealthRunnable.
     */
    public static void getWealth(boolean needPostData) {
        if (!UserData.getInstance().isLogin()) {
            return;
        }

        KLog.i(TAG, String.format("getWealth needPostData=%b", needPostData));
        GetCreditsWealthRunnable getCreditsWealthRunnable = new GetCreditsWealthRunnable();
        getCreditsWealthRunnable.setNeedPostData(needPostData);
        BackgroudTaskManager.getInstance().execute(getCreditsWealthRunnable);
    }

    /**
     * Writes all four fields under the current user id, replacing what getCreditsWealthData will
     * return next.
     */
    public static void saveCreditsWealthData(CreditsTaskBean creditsTaskBean) {
        KLog.d(TAG, String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",
                creditsTaskBean.getLevel(), creditsTaskBean.getLevelTitle(), creditsTaskBean.getLevelIcon(), creditsTaskBean.isSign_in()));

        final String userId = UserData.getInstance().getUserId();
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, creditsTaskBean.getLevel());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_SIGNFLAG, creditsTaskBean.isSign_in());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, creditsTaskBean.getLevelTitle());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELICON, creditsTaskBean.getLevelIcon());
    }

    /**
     * Updates only level and title; the stored sign-in flag and icon keep their previous values.
     */
    public static void saveTaskRespWealthData(CreditsTaskBean creditsTaskBean) {
        KLog.d(TAG, String.format("level=%s,levelTitle=%s", creditsTaskBean.getLevel(), creditsTaskBean.getLevelTitle()));

        final String userId = UserData.getInstance().getUserId();
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, creditsTaskBean.getLevel());
        SPUtil.putUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, creditsTaskBean.getLevelTitle());
    }

    /**
     * Returns null for a guest. Missing entries fall back to level 0, not signed in and empty
     * strings, so a logged-in user always gets a bean whose title and icon are not null.
     */
    public static CreditsTaskBean getCreditsWealthData() {
        if (!UserData.getInstance().isLogin()) {
            return null;
        }

        final String userId = UserData.getInstance().getUserId();
        CreditsTaskBean creditsTaskBean = new CreditsTaskBean();
        // The casts rely on these keys having been written with an int and a boolean, as the save
        // methods do.
        creditsTaskBean.setLevel((Integer) SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVEL, 0));
        creditsTaskBean.setSign_in((Boolean) SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_SIGNFLAG, false));
        creditsTaskBean.setLevelTitle(SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELTITLE, "").toString());
        creditsTaskBean.setLevelIcon(SPUtil.getUserParam(userId, AppApplication.getApp().getApplicationContext(), CreditsConstants.KEY_LEVELICON, "").toString());

        KLog.d(TAG, String.format("level=%s,levelTitle=%s,levelIcon=%s,signIn=%b",
                creditsTaskBean.getLevel(), creditsTaskBean.getLevelTitle(), creditsTaskBean.getLevelIcon(), creditsTaskBean.isSign_in()));
        return creditsTaskBean;
    }

    /**
     * Wraps the three arguments in one CreditsRefreshEvent on the default bus; subscribers decide
     * what each flag means for them.
     */
    public static void postCreditsEvent(boolean isSignedIn, boolean needRefread, CreditsTaskBean creditsTaskBean) {
        KLog.d(TAG, String.format("needQuery=%b", isSignedIn));
        EventBus.getDefault().post(new CreditsRefreshEvent(isSignedIn, needRefread, creditsTaskBean));
    }

    /**
     * Returns true and stores the response when there is no local data (a guest) or when level,
     * title or sign-in flag differ. The icon is not compared, so a response that changes only the
     * icon returns false and is not saved. Example: local level 3, response level 4 gives true,
     * and all four fields are overwritten.
     */
    public static boolean isDataDiff(CreditsTaskBean respBaseBean) {
        CreditsTaskBean localCreditsTaskBean = CreditsTaskHelper.getCreditsWealthData();
        //如果获取不到本地数据，认为数据改变，保存完直接返回
        if (localCreditsTaskBean == null) {
            CreditsTaskHelper.saveCreditsWealthData(respBaseBean);
            return true;
        }

        //判断数据是否改变 : true 改变, false 未改变
        if (localCreditsTaskBean.getLevel() == respBaseBean.getLevel()
                && localCreditsTaskBean.getLevelTitle().equals(respBaseBean.getLevelTitle())
                && localCreditsTaskBean.isSign_in() == respBaseBean.isSign_in()) {
            return false;
        } else {
            CreditsTaskHelper.saveCreditsWealthData(respBaseBean);
            return true;
        }
    }

    /**
     * Parses the credit URL setting as a JSON object and returns the string under key. The result
     * is null when the setting is empty, lacks the key or fails to parse; parse errors are logged
     * and not rethrown.
     */
    private static String getUrl(String key) {
        String url = null;
        String credit_urls = SettingDao.getDao().getKeyValue(ConfigType.KEY_CREDIT_URLS, "");
        if (!TextUtils.isEmpty(credit_urls)) {
            try {
                JSONObject jsonObject = JSON.parseObject(credit_urls);
                if (jsonObject != null) {
                    if (jsonObject.containsKey(key)) {
                        url = jsonObject.getString(key);
                    }
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return url;
    }

    public static String getCreditTaskUrl() {
        return getUrl(CreditsConstants.KEY_CREDITTASK_URL);
    }

    public static String getCreditLevelUrl() {
        return getUrl(CreditsConstants.KEY_CREDITLEVEL_URL);
    }

    /**
     * False for a guest or when no flag has been stored.
     */
    public static boolean isSigined() {
        CreditsTaskBean localCreditsTaskBean = CreditsTaskHelper.getCreditsWealthData();
        if (localCreditsTaskBean != null)
            return localCreditsTaskBean.isSign_in();

        return false;
    }

    /**
     * Shows nothing when creditsValue is zero or negative, or when the task type maps to no text.
     */
    public static void showCreditsAddTips(TaskType taskType, int creditsValue) {
        KLog.d("TaskType:" + taskType.name() + ",CreditsValue:" + creditsValue);

        if (creditsValue <= 0)
            return;

        // An empty tips means no toast; the cases that only break (ding_tie, submit_policies,
        // submit_helps, open_client) depend on this.
        String tips = "";
        switch (taskType) {
            case watch_information:
            case watch_program:
            case watch_scoop:
            case watch_dynamic:
                tips = AppApplication.getApp().getResources().getString(R.string.task_view_content);
                break;
            case share_content:
                tips = AppApplication.getApp().getResources().getString(R.string.task_share_content);
                break;
            case comments:
                tips = AppApplication.getApp().getResources().getString(R.string.task_comment);
                break;
            case collect_program:
                tips = AppApplication.getApp().getResources().getString(R.string.task_collect);
                break;
            case subscribe_channel:
                tips = AppApplication.getApp().getResources().getString(R.string.task_subscribe_channel);
                break;
            case ding_tie:
                break;
            case create_dynamic:
            case create_scoop:
                tips = AppApplication.getApp().getResources().getString(R.string.task_publish);
                break;
            case submit_policies:
                break;
            case submit_helps:
                break;
            case open_client:
                break;
            case band_qq:
                tips = AppApplication.getApp().getResources().getString(R.string.task_bind_qq);
                break;
            case band_webchat:
                tips = AppApplication.getApp().getResources().getString(R.string.task_bind_wechat);
                break;
            case band_phone:
                tips = AppApplication.getApp().getResources().getString(R.string.task_bind_phone);
                break;
            case interactive:
                tips = AppApplication.getApp().getResources().getString(R.string.task_interactive);
                break;
            case upload_head:
                tips = AppApplication.getApp().getResources().getString(R.string.task_upload_avatar);
                break;
            case band_weibo:
                tips = AppApplication.getApp().getResources().getString(R.string.task_bind_weibo);
                break;
            case sign:
                tips = AppApplication.getApp().getResources().getString(R.string.task_sign);
                break;
            case praise:
                tips = AppApplication.getApp().getResources().getString(R.string.task_praise);
                break;
        }

        if (!TextUtils.isEmpty(tips)) {
            // The credit text is formatted with the amount, for example 5, and appended after the
            // task text to form one toast message.
            String creditsAddTips = String.format(AppApplication.getApp().getResources().getString(R.string.task_add_credits), creditsValue);
            ToastUtil.showScoreToast(tips + creditsAddTips);
        }
    }
}

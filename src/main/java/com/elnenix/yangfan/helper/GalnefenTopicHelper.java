/*
 * Connects the topic library to the app. registerCallBack initializes TopicApp with the
 * application and registers three callback objects under the names httpconfig_callback,
 * upload_callback and common_callback. Through them the library reads its server URL and init
 * parameters from SettingDao, identifies the user from UserData, uploads and compresses files, and
 * checks or starts login. It also checks the no-Wi-Fi upload setting and reports praise and
 * comment actions to credits tasks and behavior tracking. Each callback reads current values when
 * it is invoked rather than at registration, so later changes to settings or login are seen.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicCommonCallback;
import com.galnefen.topic.callback.TopicConfigCallback;
import com.galnefen.topic.callback.TopicUploadCallback;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.tools.bitmaplib.BitmapCompressManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.zjupload.UploadManager;

public class GalnefenTopicHelper {

    public static void registerCallBack(){
        KLog.i("register topic callback");
        // init runs before any callback is registered and is given the application instance.
        TopicApp.getInstance().init(AppApplication.getApp());
        TopicApp.getInstance().registerCallback("httpconfig_callback", new TopicConfigCallback() {
            @Override
            public String getHttpUrl() {
                // Returns an empty string when the setting is missing.
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_IMSERVER_URL,"");
            }

            @Override
            public String getTopicInitParam() {
                return SettingDao.getDao().getKeyValue(ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM, "");
            }

            @Override
            public String getIMIdentifier() {
                // The user id is read here; when it is empty, the device unique id is returned
                // instead.
                String token = UserData.getInstance().getUserId();
                if (TextUtils.isEmpty(token)){
                    return ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
                }
                return token;
            }
        });

        TopicApp.getInstance().registerCallback("upload_callback", new TopicUploadCallback() {
            @Override
            public String uploadFile(String filePath, String deviceId) {
                // Upload results are broadcast under com.galnefen.topic.uploadresult; the returned
                // record key is later used to resume or cancel.
                String recordKey =  UploadManager.getInstance().putNormalFile(filePath, deviceId, "com.galnefen.topic.uploadresult",null, 0);
                return recordKey;
            }

            @Override
            public int resumeUploadFileByRecordKey(String recordKey) {
                // Resume and cancel hand the record key from uploadFile straight to UploadManager,
                // and resume returns its int result unchanged.
                return UploadManager.getInstance().restartNormalFile(recordKey);
            }

            @Override
            public void cancelUploadByRecordKey(String recordKey) {
                UploadManager.getInstance().deleteNormalFileUpload(recordKey);
            }

            @Override
            public String compressImage(String filePath) {
                // Whatever path compressBitmap returns is passed back without checking.
                return BitmapCompressManager.compressBitmap(filePath);
            }

        });

        TopicApp.getInstance().registerCallback("common_callback", new TopicCommonCallback() {
            @Override
            public boolean isUserLogin(boolean isGoToLogin) {
                // When true, the answer comes from GotoActivityHelper.checkLogin; when false, only
                // UserData's stored login state is read.
                if(isGoToLogin) {
                    return GotoActivityHelper.checkLogin(AppApplication.getApp().getApplicationContext());
                }else{
                    return UserData.getInstance().isLogin();
                }
            }

            @Override
            public void userLoginActivity() {
                GotoActivityHelper.gotoLoginActivity(AppApplication.getApp().getApplicationContext());
            }

            @Override
            public String getUserId() {
                return UserData.getInstance().getUserId();
            }

            @Override
            public String getUserNickname() {
                // Nickname and avatar come from the UserData keys KEY_USER_NICKNAME and
                // KEY_AVATAR_AUTO, and are empty when unset.
                return UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
            }

            @Override
            public String getUserAvatar() {
                return UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO", "");
            }

            @Override
            public boolean isAllowedNoWifiUpload(Context context) {
                // Upload is refused only when the connection is not Wi-Fi and the setting is "0",
                // which is also the default when unset. Wi-Fi, or any other setting value, allows
                // it; for example, mobile data with the setting at "1" returns true.
                if(NetWorkUtil.isNotWifiConnected(context) &&
                        "0".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD,"0"))){
                    return false;
                }else{
                    return true;
                }
            }

            @Override
            public void onPraiseComment() {
                // Praising a comment counts toward the praise credits task.
                CreditsTaskHelper.doTask(TaskType.praise);
            }

            @Override
            public void onSendComment() {
                // Sending a comment runs the comments credits task and records a comment behavior
                // with an empty argument.
                CreditsTaskHelper.doTask(TaskType.comments);
                CollectBehaviorManager.getInstance().comment("");
            }

        });
    }
}

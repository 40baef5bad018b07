/*
 * Keeps the app's watermark settings and images. A JSON record stored in SettingDao under
 * KEY_WATERMARK_INFO is parsed into a WatermarkInfoBean. downloadWatermarkPic reads that record
 * and fetches each watermark image URL into a folder named waterMarkPicFolder under the public
 * Downloads directory. It skips any URL whose file is already at the path NoHttpDownLoadManager
 * gives for it. Per-channel on/off choices are stored on their own through SPUtil, keyed by user,
 * channel and schedule.
 */
package com.elnenix.yangfan.watermark;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.watermark.bean.WatermarkInfoBean;
import com.elnenix.yangfan.watermark.bean.WatermarksBean;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class WatermarkHelper {

    /**
     * 获取水印信息对象
     */
    public static WatermarkInfoBean getWatermarkInfo() {
        // The empty default means a missing setting skips parsing and falls through to the null
        // return.
        String watermarkInfoJson = SettingDao.getDao().getKeyValue(ConfigType.KEY_WATERMARK_INFO, "");
        if (!TextUtils.isEmpty(watermarkInfoJson)) {
            try {
                return JSON.parseObject(watermarkInfoJson, WatermarkInfoBean.class);
            } catch (Exception e) {
                // A malformed record is logged and treated like no record, so callers only ever
                // get a parsed bean or null.
                KLog.e(e);
            }
        }
        return null;
    }


    /**
     * 下载水印图片
     */
    public static void downloadWatermarkPic() {
        WatermarkInfoBean watermarkInfo = getWatermarkInfo();
        if (watermarkInfo == null) {
            return;
        }
        List<WatermarksBean> watermarks = watermarkInfo.getWatermarks();
        if (watermarks == null || watermarks.size() == 0) {
            return;
        }
        for (WatermarksBean bean : watermarks) {
            String url = bean.getUrl();
            // A URL whose file already exists at its computed path is not fetched again, so
            // repeated calls only download images that are new.
            if (hasDownloaded(url)) {
                continue;
            } else {
                NoHttpDownLoadManager.getInstance().downLoad(7, url, getWatermarkDownloadFolder());
            }
        }
    }

    public static String getWatermarkPicPath(String url) {
        // hasDownloaded uses this same path to test for an existing file, so both depend on
        // getDownloadFilePath mapping a URL to one fixed file in this folder.
        return NoHttpDownLoadManager.getDownloadFilePath(url, getWatermarkDownloadFolder());
    }

    /**
     * 保存频道的水印开关状态
     */
    public static void saveWatermarkSwitchStatus(boolean isOn, String channelId, String scheduleId) {
        KLog.i(String.format(Locale.getDefault(), "isOn:%b,channelId:%s", isOn, channelId));
        // The key joins user id, channel id and schedule id with no separator: user u1, channel c2
        // and schedule s3 give u1c2s3. getWatermarkSwitchStatus must build the key the same way.
        String key = UserData.getInstance().getUserId() + channelId + scheduleId;
        SPUtil.put(AppApplication.getApp().getApplicationContext(), key, isOn);
    }

    /**
     * 获取频道的水印开关状态
     */
    public static boolean getWatermarkSwitchStatus(String channelId, String scheduleId) {
        String key = UserData.getInstance().getUserId() + channelId + scheduleId;
        // Gives false (off) when nothing was saved for this user, channel and schedule.
        boolean isOn = (Boolean) SPUtil.get(AppApplication.getApp().getApplicationContext(), key, false);
        return isOn;
    }


    /**
     * 获取系统水印总开关
     *
     * @return true 允许水印，
     * false 不允许水印
     */
    private static boolean isWatermarkInfoSwitchOn() {
        // Gives false when no record is stored. A stored record that lacks the usewatermark key
        // keeps the bean's default of true.
        if (getWatermarkInfo() != null) {
            return getWatermarkInfo().isUsewatermark();
        }
        return false;
    }


    private static boolean hasDownloaded(String url) {
        String watermarkPicPath = getWatermarkPicPath(url);
        File file = new File(watermarkPicPath);
        // A directory at that path does not count as a downloaded image.
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }


    private static String getWatermarkDownloadFolder() {
        return AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "waterMarkPicFolder");
    }
}

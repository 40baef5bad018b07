/*
 * Keeps a record of which content items the user has opened, so list titles can be drawn in a read
 * or unread color. Records live in two places: a static in-memory map that answers every lookup,
 * and ClickHistoryDao, which stores each key with a timestamp in seconds. initReadCache must run
 * before lookups give useful answers, because it reloads the map from the DAO. Marking an item
 * read writes to the DAO, and also to the map if the key is new.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ClickHistoryDao;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Description:点击历史记录
 */
public class ClickHistoryHelper{

    // 存放已读id内存缓存列表 <类型_id，"1">
    private static Map<String, String> contentIdMap = new HashMap<>();

    // 检查是否存在，删除过期数据并读取数据
    public static void initReadCache() {
        // Stored data is checked and pruned before the map is refilled, so pruned records do not
        // come back into memory.
        ClickHistoryDao.getDao().checkData();
        if (contentIdMap != null) {
            contentIdMap.clear();
            ClickHistoryDao.getDao().getAllContentIds(contentIdMap);
        }
    }

    // 清除数据
    public static void clearReadCache() {
        if (contentIdMap != null) {
            contentIdMap.clear();
        }
    }

    // 是否已读
    private static boolean hasRead(int type, String contentId) {
        // Answered from the map alone, without a DAO query, so it reflects only what initReadCache
        // loaded plus keys added since.
        String key = addPrefix(type, contentId);
        if (contentIdMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    // 添加已读记录
    private static void addReadCache(int type, String contentId) {
        String key = addPrefix(type, contentId);
        long lastUpdatetime = getCurTime();
        // The DAO row is written before the key goes into the map, so the map never holds a key
        // that was not sent to the DAO.
        ClickHistoryDao.getDao().insertItem(key, lastUpdatetime);
        contentIdMap.put(key, "1");
    }

    // 更新已读记录
    private static void updateReadCache(int type, String contentId) {
        String key = addPrefix(type, contentId);
        long lastUpdatetime = getCurTime();
        // Refreshes the timestamp by deleting and reinserting the row. The map is left alone
        // because this path runs only when the key is already in it.
        ClickHistoryDao.getDao().deleteItem(key);
        ClickHistoryDao.getDao().insertItem(key, lastUpdatetime);
    }

    // 添加前辍
    private static String addPrefix(int type, String contentId) {
        // The type keeps ids from different content types apart. For example, type 2 with id "abc"
        // gives "2_abc".
        return String.valueOf(type) + "_" + contentId;
    }

    // 获取当前时间（秒）
    private static long getCurTime() {
        // Integer division drops the milliseconds. For example, 12345678 ms becomes 12345.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 检查阅读状态，未读使用announcement_title,已读使用announcement_title_read
     *
     * @param context   Context
     * @param type      类型
     * @param contentId 稿件id
     * @param titleView 标题TxtView
     * @return 此内容是否已被阅读过
     */
    public static boolean checkReadStatus(Context context, int type, String contentId, TextView titleView) {
        boolean hasRead = false;
        // An empty or null id returns false and leaves the title view's color unchanged.
        if (!TextUtils.isEmpty(contentId)) {
            int colorId = R.color.announcement_title;
            if (hasRead(type, contentId)) {
                hasRead = true;
                colorId = R.color.announcement_title_read;
            }
            if (null != titleView && null != context) {
                titleView.setTextColor(context.getResources().getColor(colorId));
            }
        }
        return hasRead;
    }

    /**
     * 设置阅读状态，标题变更为已阅读颜色announcement_title_read，并保存已读记录
     *
     * @param context        Context
     * @param type           类型
     * @param contentId      稿件id
     * @param titleView      标题TxtView
     */
    public static void setReadStatus(Context context, int type, String contentId, TextView titleView) {
        // The title is recolored even when contentId is empty, although no record is saved in that
        // case.
        if (null != titleView && null != context) {
            titleView.setTextColor(context.getResources().getColor(R.color.announcement_title_read));
        }
        // A read that was seen before only refreshes the timestamp; a first read adds both a DAO
        // row and a map entry.
        if (!TextUtils.isEmpty(contentId)) {
            if (hasRead(type, contentId)) {
                updateReadCache(type, contentId);
            } else {
                addReadCache(type, contentId);
            }
        }
    }

    /**
     * 保存已读记录
     *
     * @param type           类型
     * @param contentId      稿件id
     */
    public static void saveReadStatus(int type, String contentId) {
        KLog.d(String.format(Locale.getDefault(), "type:%d,contentId:%s", type, contentId));
        // Same bookkeeping as setReadStatus, but without touching any view.
        if (!TextUtils.isEmpty(contentId)) {
            if (hasRead(type, contentId)) {
                updateReadCache(type, contentId);
            } else {
                addReadCache(type, contentId);
            }
        }
    }

    /**
     * 检查阅读状态
     *
     * @param type      类型
     * @param contentId 稿件id
     * @return 此内容是否已被阅读过
     */
    public static boolean checkReadStatus(int type, String contentId) {
        KLog.d(String.format(Locale.getDefault(), "type:%d,contentId:%s", type, contentId));
        // An empty id counts as unread, and the map is not consulted.
        if (!TextUtils.isEmpty(contentId)) {
            return hasRead(type, contentId);
        }
        return false;
    }
}

/*
 * Keeps key/value settings and per-category ordering lists in one table, told apart by a type
 * column. Plain settings use type 0: keys listed in mCommonConfigTypeArray are stored under the
 * shared user id "all", and every other key under the current user's id. getKeyValue and
 * setKeyValue both apply the same isCommonKey check, so a read finds the row a write produced.
 * Ordering lists use type 1 rows under "all", with the category in extinfo, the item id in
 * commonkey and its position in commonvalue. insertSortedColumnIds replaces a category's rows as a
 * whole, and getSortedColumnIds reads them back in position order.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.entity.SettingEntity;
import com.elnenix.yangfan.db.table.SettingTable;

import java.util.ArrayList;
import java.util.List;

public class SettingDao extends BaseDao
{

    public static final int TYPE_NORMAL_KEYVALUE = 0;

    /**
     * Marks rows that hold a category's ordering rather than a setting; lookups that filter on
     * TYPE_NORMAL_KEYVALUE never return them.
     */
    private static final int TYPE_CATEGORY_SORT = 1;

    /**
     * The holder class delays building the single instance until getDao first runs, and JVM class
     * initialization makes that creation happen only once, even with concurrent callers.
     */
    private static class SettingDaoHolder {
        private static final SettingDao instance = new SettingDao();
    }

    public static SettingDao getDao()
    {
        return SettingDaoHolder.instance;
    }

    private SettingDao()
    {
        super(AppApplication.getApp().getApplicationContext(), SettingTable.URI, SettingTable.select_columns);
        // The shared key list is filled here, and getDao cannot return before this constructor
        // finishes, so isCommonKey always sees the full list.
        mCommonConfigTypeArray.add(ConfigType.KEY_PASS_TOKEN);
        mCommonConfigTypeArray.add(ConfigType.KEY_FILE_UPLOAD_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_FILE_PROCESS_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_THIRD_PARTY_PAGE_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_MY_LOTTERY_PAGE_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_PAY_WEBAPI_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_USER_ACTION_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_PCLOGIN_KEY_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_NO_LIVE_AUTH_TIPS);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVICE_PHONE);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_SOFT_VERSION);
        mCommonConfigTypeArray.add(ConfigType.KEY_VERSION_CONTENT);
        mCommonConfigTypeArray.add(ConfigType.KEY_FORCE_UPDATE);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_APK_SHA1);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY);
        mCommonConfigTypeArray.add(ConfigType.KEY_PUSH_SWITCH);
        mCommonConfigTypeArray.add(ConfigType.KEY_TX_DESCPTION);
        mCommonConfigTypeArray.add(ConfigType.KEY_TOPUP_DESCERPTION);
        mCommonConfigTypeArray.add(ConfigType.KEY_LOCATION_CITY_NAME);
        mCommonConfigTypeArray.add(ConfigType.KEY_LOCATION_DISTRICT_NAME);
        mCommonConfigTypeArray.add(ConfigType.KEY_TOPIC_REDPACKET_SWITCH);
        mCommonConfigTypeArray.add(ConfigType.KEY_TOPIC_PULLTOREFRESHCFG);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FACING);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE);
        mCommonConfigTypeArray.add(ConfigType.KEY_ANCHOR_WATERMARKLOGO);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL);

        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_MUTE);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FLASH);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FORMAT);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_BITRATE);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FRAME_RATE);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_DELAY);

        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_USEBGP);
        mCommonConfigTypeArray.add(ConfigType.KEY_SETTING_SYSDEFAULT);
        mCommonConfigTypeArray.add(ConfigType.KSY_SUPPORT_CODEC);
        mCommonConfigTypeArray.add(ConfigType.KEY_MY_WATERMARK_PATH);

        mCommonConfigTypeArray.add(ConfigType.KEY_CREDIT_URLS);

        mCommonConfigTypeArray.add(ConfigType.KEY_H5_BASE_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_H5_BCTVCFG_URL);

        mCommonConfigTypeArray.add(ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM);

        mCommonConfigTypeArray.add(ConfigType.KEY_PAAS_IMSERVER_URL);

        mCommonConfigTypeArray.add(ConfigType.KEY_NOTICE_LATEST_UPDATE_TIME);
        mCommonConfigTypeArray.add(ConfigType.KEY_NOTICE_DEFAULT_ICON);

        mCommonConfigTypeArray.add(ConfigType.KEY_PLAYURL_PROTECT_SETTING);
        mCommonConfigTypeArray.add(ConfigType.KEY_TIMESHIFT_DOMAIN);
        mCommonConfigTypeArray.add(ConfigType.KEY_TIMESHIFT_HOST);

        mCommonConfigTypeArray.add(ConfigType.KEY_WATERMARK_INFO);

        mCommonConfigTypeArray.add(ConfigType.KEY_FOCUSPIC_SWIPER_TYPE);
        mCommonConfigTypeArray.add(ConfigType.KEY_VIP_MEMBER_PRICE);

        mCommonConfigTypeArray.add(ConfigType.KEY_SEARCH_BAR_CFG);

        mCommonConfigTypeArray.add(ConfigType.KEY_INVITED_REGISTER);
        mCommonConfigTypeArray.add(ConfigType.KEY_USER_CENTER_URL);

    }

    /**
     * Keys whose values are shared by all users; any key not listed here is treated as belonging
     * to the signed-in user.
     */
    private static List<ConfigType> mCommonConfigTypeArray = new ArrayList<>();

    /**
     * A null or empty stored value counts as missing: both an absent row and a row holding an
     * empty string fall back to defValue.
     */
    public String getKeyValue(ConfigType keyType, String defValue)
    {
        String keyValue = "";
        if (isCommonKey(keyType))
            keyValue = getCommConfigType(keyType);
        else
            keyValue = getUserConfigType(keyType, UserData.getInstance().getUserId());

        if (!TextUtils.isEmpty(keyValue))
            return keyValue;
        else
            return defValue;
    }

    private boolean isCommonKey(ConfigType key)
    {
        return mCommonConfigTypeArray.contains(key);
    }

    private String getCommConfigType(ConfigType type)
    {
        // common settings are stored under the shared user id "all"
        SettingEntity entity = getSettingEntity("all", type.name(), TYPE_NORMAL_KEYVALUE);
        return entity.getCommonvalue();
    }

    private String getUserConfigType(ConfigType type, String userID)
    {
        SettingEntity entity = getSettingEntity(userID, type.name(), TYPE_NORMAL_KEYVALUE);
        return entity.getCommonvalue();
    }

    /**
     * Matches on user id, key and type together, with the type bound as its decimal text, for
     * example 0 becomes "0". When nothing matches it returns a blank entity instead of null, so
     * callers can call getCommonvalue or isEmpty without a null check.
     */
    public SettingEntity getSettingEntity(String userID, String commomKey, int type)
    {
        SettingEntity config = new SettingEntity();
        Cursor cursor = query("userid = ? AND commonkey = ? AND type = ?", new String[] { userID, commomKey, type + "" });
        if (cursorHasData(cursor) && cursor.moveToFirst())
        {
            config = new SettingEntity(cursor);
        }
        closeCursor(cursor);
        return config;
    }

    /**
     * The owner id is chosen by the same rule getKeyValue uses. The existing row is then looked up
     * first, so a second write for the same key replaces the value instead of adding a duplicate
     * row.
     */
    public void setKeyValue(ConfigType type, String value)
    {
        SettingEntity settingInfo = new SettingEntity();
        settingInfo.setCommonkey(type.name());
        settingInfo.setCommonvalue(value);
        settingInfo.setType(TYPE_NORMAL_KEYVALUE);
        if (isCommonKey(type))
            settingInfo.setUserid("all");
        else
            settingInfo.setUserid(UserData.getInstance().getUserId());

        ContentValues values = settingInfo.toContentValue();
        if (getSettingEntity(settingInfo.getUserID(), settingInfo.getCommonkey(), TYPE_NORMAL_KEYVALUE).isEmpty())
        {
            insert(values);
        } else
        {
            update("userid = ? AND commonkey = ? AND type = ?", 
                    new String[]{ settingInfo.getUserID(), settingInfo.getCommonkey(), settingInfo.getType() + "" },
                            values);
        }
    }

    /**
     * Returns the item ids of one category in stored position order and skips rows with an empty
     * key. An unknown category gives an empty list. Any exception is logged, and the ids collected
     * up to that point are returned.
     */
    public ArrayList<String> getSortedColumnIds(String category)
    {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(
                    "userid=? AND type=? AND extinfo=? ",
                            new String[] { "all",String.valueOf(TYPE_CATEGORY_SORT), category }, "commonvalue ASC");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                SettingEntity sortIndex;
                String sectionId;
                do {
                    sortIndex = new SettingEntity(cursor);
                    sectionId = sortIndex.getCommonkey();
                    if (!TextUtils.isEmpty(sectionId)) {
                        ids.add(sectionId);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            KLog.e(e);
        }
        finally {
            // Runs in finally so the cursor is released whether the query succeeds or throws.
            closeCursor(cursor);
        }
        return ids;
    }

    public void insertSortedColumnIds(List<String> columnIds, String category)
    {
        // Null or empty input returns before the delete, so the category keeps its existing order
        // instead of having it cleared.
        if (columnIds == null || columnIds.size() == 0) {
            return;
        }
        // Old rows are removed first, so positions left over from an earlier, longer list cannot
        // remain mixed in with the new ones.
        removeSectionSort(category);
        int length = columnIds.size();
        ContentValues[] values = new ContentValues[length];
        for (int i = 0; i < length; i++) {
            SettingEntity sortIndex = new SettingEntity();
            sortIndex.setUserid("all");
            sortIndex.setType(TYPE_CATEGORY_SORT);
            sortIndex.setCommonkey(columnIds.get(i));
            // Each position is stored as text offset by 10000, which keeps the values the same
            // width for lists under 90000 items. For example, i=2 gives "10002" and i=10 gives
            // "10010", which sort correctly even when compared as strings, whereas "2" and "10"
            // would not.
            sortIndex.setCommonvalue((10000 + i) + "");
            sortIndex.setExtraInfo(category);
            values[i] = sortIndex.toContentValue();
        }
        // All rows are written in a single bulkInsert call after the loop has built them.
        bulkInsert(values);
    }
    /**
     * Deletes only the type 1 rows under "all" for this category, leaving settings and the other
     * categories untouched.
     */
    private void removeSectionSort(String category)
    {
        delete(
                "userid=? AND type=? AND extinfo=? ",
                        new String[] { "all", String.valueOf(TYPE_CATEGORY_SORT), category });
    }
}

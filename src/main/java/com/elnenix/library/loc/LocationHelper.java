package com.elnenix.library.loc;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * Locates the device through the Baidu location client, one shared client for the app.
 * Each fix is reported to the current listener; a good fix also stores its city and district
 * (KEY_LOCATION_CITY_NAME, KEY_LOCATION_DISTRICT_NAME), which the local column reads.
 */
public class LocationHelper {

    public interface LocationListener {
        /** success: the fix is from GPS, network or the offline cache. */
        void onResult(boolean success, BDLocation location);
    }

    private static LocationHelper sInstance;

    private LocationClient mClient;
    private LocationListener mListener;

    private LocationHelper(Context context) {
        try {
            mClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mClient.setLocOption(option);
            mClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    onLocation(location);
                }
            });
        } catch (Exception e) {
            KLog.e(e);
            mClient = null;
        }
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context);
        }
        return sInstance;
    }

    /** The listener of the next results; it replaces the one before. */
    public void setListener(LocationListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mClient != null) {
            mClient.start();
        } else if (mListener != null) {
            mListener.onResult(false, null);
        }
    }

    public void stop() {
        if (mClient != null) {
            mClient.stop();
        }
    }

    private void onLocation(BDLocation location) {
        int type = location == null ? 0 : location.getLocType();
        boolean success = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
        KLog.d("location type:" + type + " success:" + success);
        if (success) {
            if (!TextUtils.isEmpty(location.getCity())) {
                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, location.getCity());
            }
            if (!TextUtils.isEmpty(location.getDistrict())) {
                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, location.getDistrict());
            }
        }
        LocationListener listener = mListener;
        if (listener != null) {
            listener.onResult(success, location);
        }
    }
}

/*
 * Manages a column fragment's cached content and finds the column that matches the device's
 * location. Cached pages sit in CacheDao under "key_get_column_channel_list" plus the column id.
 * The load, update and remove methods parse that JSON into PageColContentListBean rows; update and
 * remove write the whole page back. requestLocationInfo either uses a stored city name or waits
 * for LocationHelper, and then execLocationColumnTask sends address, county and parent id from a
 * background task. The listener compares the returned column id with the static mColumnId, so
 * setColumnId should be called before the lookup. It posts MSG_GET_LOCALINFO_SUCCESS only when the
 * two ids differ.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baidu.location.BDLocation;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 分类Fragment业务逻辑类
 *
 */
public class BizColumnFragmt extends BaseFragmentBiz {

    /**
     * Request code the listener switches on, followed by the message codes posted to the handler
     * for the location lookup.
     */
    private static final int HTTP_REQUEST_GET_LOCALINFO = 1;
    public static final int MSG_GET_LOCALINFO_SUCCESS = 2001;
    public static final int MSG_GET_LOCALINFO_FAILED = 2002;

    /**
     * Static, so every instance shares the last id passed to setColumnId. The response listener
     * compares returned ids against it.
     */
    private static String mColumnId;
    // 当前用户头像
    private String curUserIconUrl;

    public BizColumnFragmt(BaseHandler handler) {
        super(handler);
    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    public void setColumnId(String columnId) {
        mColumnId = columnId;
    }

    /**
     * Only stores the url for getCurUserIconUrl, which returns null until this is first called.
     */
    public void onUserIconChanged(String userIconUrl) {
        curUserIconUrl = userIconUrl;
    }

    public String getCurUserIconUrl() {
        return curUserIconUrl;
    }

    /**
     * 从缓存获取栏目下的内容
     */
    public static List<ColumnContentBean> loadLocalColContentData(String columnId) {
        // Stays an empty list when nothing is cached for columnId; otherwise it is replaced by the
        // rows of the parsed cache.
        List<ColumnContentBean> colBeans = new ArrayList<>();
        String localCache = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        KLog.d("栏目下内容缓存数据：" + columnId + " | " + localCache);
        if (!TextUtils.isEmpty(localCache)) {
            BaseRespBean bean = new BaseRespBean();
            // Wrapping the cached string in a BaseRespBean lets its parseData turn the JSON into a
            // PageColContentListBean.
            bean.setData(localCache);
            colBeans = bean.parseData(PageColContentListBean.class).getRows();
        }
        return colBeans;
    }

    /**
     * 修改栏目下栏目项点赞后的缓存数据
     */
    public void updateCacheData(String columnId, int position, String content) {
        // Rewrites the whole cached page: the row at position gets the new content and the page is
        // saved under the same key. position must index the cached rows. When no cache exists,
        // nothing is written.
        String localCache = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        if (!TextUtils.isEmpty(localCache)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(localCache);
            PageColContentListBean cBean = bean.parseData(PageColContentListBean.class);

            cBean.getRows().get(position).setContent(content);
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references, so the cache parses back as plain rows.
            bean.setData(JSON.toJSONString(cBean, SerializerFeature.DisableCircularReferenceDetect));
            CacheDao.getDao().setCache("key_get_column_channel_list", columnId, bean.getData());
        }
    }

    /**
     * 删除缓存数据中栏目下的指定栏目项
     */
    public void removeCacheData(String columnId, int position) {
        String localCache = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        if (!TextUtils.isEmpty(localCache)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(localCache);
            PageColContentListBean cBean = bean.parseData(PageColContentListBean.class);

            // Removing shifts every later row down by one. For example, after removing position 2,
            // the row that was at 3 is at 2, and later calls must use the new positions.
            cBean.getRows().remove(position);
            bean.setData(JSON.toJSONString(cBean, SerializerFeature.DisableCircularReferenceDetect));
            CacheDao.getDao().setCache("key_get_column_channel_list", columnId, bean.getData());
        }
    }

    /**
     * 根据位置信息获取本地对应的栏目
     */
    public void requestLocationInfo(Context context, final String parentId) {
        // With a stored city name, the lookup runs at once. Otherwise location is started and the
        // lookup waits for a successful fix; a failed fix posts no message.
        String locatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
        KLog.d("locatedCityName : " + locatedCityName);
        if (!TextUtils.isEmpty(locatedCityName)) {
            execLocationColumnTask(parentId);
        } else {
            LocationHelper.getInstance(context).start();
            LocationHelper.getInstance(context).setListener(new LocationHelper.LocationListener() {
                @Override
                public void onResult(boolean success, BDLocation location) {
                    if (success && location != null) {
                        // The location itself is not passed on: execLocationColumnTask reads the
                        // city name from SettingDao again and sends nothing if it is still empty.
                        execLocationColumnTask(parentId);
                    }
                }
            });
        }
    }

    private void execLocationColumnTask(final String parentId) {
        // 从sp中取是否打开过 相同城市切换开关
        boolean isOpen = (boolean) SPUtil.get(AppApplication.getApp(), "city_cut_flag", false);
        // When the city_cut_flag preference is true, the lookup is skipped entirely; it is treated
        // as false when the preference is absent.
        if (!isOpen) {
            // The settings are read and the request is queued from a background task.
            BackgroudTaskManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String locatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
                    KLog.d("locatedCityName 2 : " + locatedCityName);
                    if (!TextUtils.isEmpty(locatedCityName)) {
                        // The value sent as county is the stored district name, and it may be
                        // empty. The stored city name is sent as address.
                        String cityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "");
                        // 获取用户本地栏目
                        Request request = HttpRequestManager.getInstance().createGetLocalColumnInfoRequest();

                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new NameValuePair("address", locatedCityName));
                        params.add(new NameValuePair("county", cityName));
                        params.add(new NameValuePair("parentId", parentId));
                        HttpRequestManager.addRequestParams(request, params);

                        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GET_LOCALINFO, request,
                                mResponseListener);
                    }
                }
            });
        }
    }

    /*
     *
     * @Description http请求结果监听
     *
     */
    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            switch (what) {
            case HTTP_REQUEST_GET_LOCALINFO:
                SimpleColumnBean column = response.parseData(SimpleColumnBean.class);
                // A response with no column id is ignored and posts no message.
                if (column != null && !TextUtils.isEmpty(column.getColumnId())) {
                    String curLocColId = mColumnId;
                    String respColId = column.getColumnId();
                    KLog.i(String.format("curLocColId=%s,respColId=%s", curLocColId, respColId));

                    // Only a column different from the current one is reported, and the old id
                    // travels in the bean. For example, with current id 12, a response of 12 posts
                    // nothing and a response of 15 posts the bean with old id 12. If mColumnId is
                    // null, any returned id is reported.
                    if (!respColId.equals(curLocColId)) {
                        column.setOldColumnId(curLocColId);
                        sendMessage(MSG_GET_LOCALINFO_SUCCESS, column);
                    }
                }
                break;
            default:
                KLog.d("unknown request type " + what);
                break;
            }
        }

        @Override
        protected void onRespError(int what, int code, String errMsg) {
            // Server errors and transport failures both post MSG_GET_LOCALINFO_FAILED with no
            // object. onFailed does not call the base listener first.
            super.onRespError(what, code, errMsg);
            switch (what) {
            case HTTP_REQUEST_GET_LOCALINFO:
                sendMessage(MSG_GET_LOCALINFO_FAILED);
                break;
            default:
                KLog.d("unknown request type " + what);
                break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("OnResponseListener fail " + what);
            switch (what) {
            case HTTP_REQUEST_GET_LOCALINFO:
                sendMessage(MSG_GET_LOCALINFO_FAILED);
                break;
            default:
                KLog.d("unknown request type " + what);
                break;
            }
        }
    };

}

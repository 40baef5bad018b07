/*
 * Shared manager for time-shift HTTP calls. It builds GET requests against the configured
 * time-shift host whose JSON responses parse into TimeShiftRespBean, lets callers attach
 * parameters, and queues the requests through the inherited request queue under the TimeShift tag.
 */
package com.elnenix.yangfan.timeshift;

import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.File;
import java.util.List;

/**
 * 电视回看网络请求管理类
 */
public class TimeShiftHttpRequestManager extends BaseHttpRequestManager {

    private TimeShiftHttpRequestManager() {
    }

    public static TimeShiftHttpRequestManager getInstance() {
        return TimeShiftHttpRequestManagerHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so a single
     * instance is created lazily without explicit locking.
     */
    private static class TimeShiftHttpRequestManagerHolder {
        private static final TimeShiftHttpRequestManager INSTANCE = new TimeShiftHttpRequestManager();
    }

    @Override
    protected String getTag() {
        return "TimeShift";
    }

    /**
     * 获取TimeShift服务器域名
     *
     * @return TimeShift服务器域名
     */
    private String getHostUrl() {
        // Read each time a request is created, so a changed host setting applies to the next
        // request. It falls back to an empty string.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_TIMESHIFT_HOST, "");
    }

    /**
     * 生成request
     *
     * @param url 不带域名的子请求路径
     * @return request
     */
    private Request<TimeShiftRespBean> createRequest(String url) {
        // The URL is the host plus the path with no separator added, so for GetChannelRecord to
        // form a path the host setting must end with '/'. Each request skips the cache, retries
        // twice on failure and asks for gzip or deflate encoding.
        Request<TimeShiftRespBean> request = new BeanJsonRequest<>(getHostUrl() + url, RequestMethod.GET, TimeShiftRespBean.class);
        // 不使用缓存
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // 设置请求失败重试2次
        request.setRetryCount(2);
        // 设置header
        request.addHeader("Accept-Encoding", "gzip, deflate");
        return request;
    }

    /**
     * 发起网络请求
     *
     * @param what     请求标示
     * @param request  请求
     * @param listener 回调
     * @param <T>      泛型
     */
    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        addToHttpRequestQueue(what, request, listener);
    }

    /**
     * 向请求中添加参数值
     *
     * @param request http请求
     * @param params  参数列表
     */
    public static void addRequestParams(Request<TimeShiftRespBean> request, List<NameValuePair> params) {
        // A null request or a null or empty list is ignored. File values are added as file
        // parameters, and any other value as its String.valueOf text.
        if (request != null && params != null && params.size() > 0) {
            for (NameValuePair param : params) {
                if (param.getValue() instanceof File) {
                    request.add(param.getName(), (File) param.getValue());
                } else {
                    request.add(param.getName(), String.valueOf(param.getValue()));
                }
            }
        }
    }


    /**
     * 查询直播回看
     *
     * @return 请求
     */
    public Request<TimeShiftRespBean> createGetChannelRecordRequest() {
        return createRequest("GetChannelRecord");
    }
}

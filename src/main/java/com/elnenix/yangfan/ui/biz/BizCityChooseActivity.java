/*
 * Fetches the columns under a parent id and turns the level-2 ones into an alphabetically grouped
 * city list for a letter index. requestCityData queues the request, and mListener hands the
 * returned rows to parseCityInfo. parseCityInfo fills mDatas, mCities, mTags and mTagMap, then
 * posts MSG_REQUEST_CITY_INFO_SUCCESS through the handler; the getters should be read after that
 * message. Server errors and transport failures both post MSG_REQUEST_CITY_INFO_FAILED with a
 * ResponseErrorBean that holds a page message and a toast text. getModuleById filters the stored
 * columns by id or parent id.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.pinyinlib.PinyinUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.CityBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.http.bean.ResponseErrorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 城市选择业务逻辑类
 *
 */
public class BizCityChooseActivity extends BaseActivityBiz {
    // ----------------------- 常量
    public static final int MSG_REQUEST_CITY_INFO_SUCCESS = 1;
    /**
     * Message codes posted to the handler: success carries no object, failure carries a
     * ResponseErrorBean. HTTP_REQUEST_CITY_INFO below is the request code the listener switches
     * on.
     */
    public static final int MSG_REQUEST_CITY_INFO_FAILED = 2;
    // ----------------------- 请求城市信息标识
    private static final int HTTP_REQUEST_CITY_INFO = 1001;

    // ----------------------- 变量
    // 所有位置信息
    private List<ColumnBean> mDatas = new ArrayList<>();

    // 城市信息列表
    private List<CityBean> mCities = new ArrayList<>();

    // 城市首字母列表
    private List<String> mTags = new ArrayList<>();

    // 城市首字母所在位置Map
    private Map<String, Integer> mTagMap = new HashMap<>();

    public BizCityChooseActivity(BaseHandler handler) {
        super(handler);
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {
    }

    /**
     * Only queues the request, with columnId sent as parentId; the fields change later, when
     * mListener receives a response tagged HTTP_REQUEST_CITY_INFO.
     */
    public void requestCityData(String columnId) {
        Request request = HttpRequestManager.getInstance().createGetAllLocalColumnListRequest();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("parentId", columnId));
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CITY_INFO, request, mListener);
    }

    /**
     * Appends the columns to mDatas and builds the sorted city list, the tag list and the map from
     * tag to position. Columns and cities add to what earlier calls stored; tags are rebuilt.
     */
    private void parseCityInfo(List<ColumnBean> beans) {
        // Every column is kept, whatever its level, so getModuleById can find parents and children
        // that are not cities.
        mDatas.addAll(beans);

        for (ColumnBean columnBean : beans) {
            // Only level-2 columns become cities. The tag is the upper-cased value
            // PinyinUtil.getFirstCharacter returns for the column name.
            if (columnBean.getLevel() == 2) {
                CityBean city = new CityBean();
                city.setTag(PinyinUtil.getFirstCharacter(columnBean.getName()).toUpperCase());
                city.setColumnBean(columnBean);
                KLog.d("unsort bean tag : " + city.getTag() + " name " + columnBean.getName());
                mCities.add(city);
            }
        }

        // 对mCities进行排序
        Collections.sort(mCities, CityBean.mSortComparator);

        // 统计有多少种城市首字母
        mTags.clear();
        mTagMap.clear();
        // '#' is the first tag and maps to position 0, ahead of every city.
        mTags.add("#");

        mTagMap.put("#", 0);

        // Positions are shifted by one because slot 0 belongs to '#'. For example, sorted tags A,
        // A, B give the map # -> 0, A -> 1, B -> 3. Only the first city of each tag in sorted
        // order is recorded.
        int size = mCities.size();
        for (int i = 0; i < size; i++) {
            CityBean city  = mCities.get(i);
            String tag = city.getTag();
            KLog.d("sort bean tag: " + tag + " name " + city.getColumnBean().getName());
            if (!mTags.contains(tag)) {
                mTags.add(tag);
                // 得到位置信息
                mTagMap.put(tag, i + 1);
            }
        }

        // 返回结果
        sendMessage(MSG_REQUEST_CITY_INFO_SUCCESS);
    }

    /*
     *
     * @Description http请求结果监听
     *
     */
    private BaseOnResponseListener mListener = new BaseOnResponseListener() {

        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            switch (what) {
                case HTTP_REQUEST_CITY_INFO:
                    // Only HTTP_REQUEST_CITY_INFO is handled. The parsed page's rows go straight
                    // into parseCityInfo, which also posts the success message.
                    PageColumnListBean beans = response.parseData(PageColumnListBean.class);
                    // 解析数据
                    parseCityInfo(beans.getRows());

                    break;
            }
        }

        @Override
        protected void onRespError(int what, int statusCode, String errmsg) {
            super.onRespError(what, statusCode, errmsg);
            // Server-reported errors append the status code to both texts; for example, code 500
            // gives the unknown-error string followed by (500).
            ResponseErrorBean errorBean = new ResponseErrorBean();
            errorBean.setMsgData(getErrorStatusSting(R.string.show_http_unknown_error, statusCode));
            errorBean.setToastData(getErrorStatusSting(R.string.http_unknown_error, statusCode));
            sendMessage(MSG_REQUEST_CITY_INFO_FAILED, errorBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            super.onFailed(what, response);
            Exception een = response.getException();

            String msg = een.getMessage();
            // Transport failures choose their texts by error state. Network and timeout states get
            // their own strings; any other state keeps the unknown-error strings. No status code
            // is appended here.
            int state = BaseHttpResponseHandler.getErrorState(response);
            String showMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String toastMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
            if (state == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                showMsg = CommonUtil.getResourceString(R.string.show_http_network_error);

                toastMsg = CommonUtil.getResourceString(R.string.http_network_error);
            } else if (state == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                showMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);

                toastMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
            }

            ResponseErrorBean errorBean = new ResponseErrorBean();
            errorBean.setMsgData(showMsg);
            errorBean.setToastData(toastMsg);
            sendMessage(MSG_REQUEST_CITY_INFO_FAILED, errorBean);
        }
    };

    /**
     * Joins the resource string with the code in parentheses; for example, code 404 yields the
     * text plus "(404)".
     */
    private String getErrorStatusSting(int httpErrorString, int code) {
        return CommonUtil.getResourceString(httpErrorString) + "(" + code + ")";
    }

    /**
     * Returns the field itself rather than a copy, so later responses append to the list the
     * caller holds.
     */
    public List<CityBean> getCityInfo() {
        return mCities;
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Only tags listed by getTags have entries. For any other key, get returns null, and unboxing
     * it to int throws a NullPointerException.
     */
    public int getCityIndex(String key){
        return mTagMap.get(key);
    }

    /**
     * Matches a column whose id equals moduleId and columns whose parentId equals it, keeping
     * mDatas order. moduleId must be non-null because equals is called on it.
     */
    public List<ColumnBean> getModuleById(String moduleId) {
        List<ColumnBean> lstModule = new ArrayList<ColumnBean>();
        for (ColumnBean module : mDatas) {
            if (moduleId.equals(module.getId()) || moduleId.equals(module.getParentId())) {
                lstModule.add(module);
            }
        }

        return lstModule;
    }
}

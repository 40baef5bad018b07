/*
 * Exposes the "page" namespace of JavaScript-callable methods for page-level actions. Requests
 * that change the surrounding screen (open, close, prize list) go to a JsApiCallback supplied by
 * the host. Toasts, device and night-mode queries, location and account redirects are handled here
 * directly. The query methods return their answer at once as a string; h5AppGetGeoLocation instead
 * answers later through a CompletionHandler, after permission and location are resolved. The
 * redirect methods do nothing unless the user is logged in.
 */
package com.elnenix.yangfan.dsbridge;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.loc.LocationHelper;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5PageBean;
import com.elnenix.yangfan.http.bean.js.H5ShowMsgBean;
import com.elnenix.yangfan.http.bean.js.H5ShowPrizeBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;

import wendu.dsbridge.CompletionHandler;

/**
 * @Description 界面操作js api
 * NAME_SPACE:page
 */
public class PageOprJsApi {
    public static final String NAME_SPACE = "page";
    /**
     * Used to request permissions, to get the location helper and to launch redirects. The
     * callback may be null, and then the open, close and prize-list calls are ignored.
     */
    private Context mContext;
    private JsApiCallback mCallback;

    public PageOprJsApi(Context context, JsApiCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @JavascriptInterface
    public void h5AppShowMsg(Object obj) {
        KLog.i(obj);
        H5ShowMsgBean bean = JSON.parseObject(String.valueOf(obj), H5ShowMsgBean.class);
        // A message is shown only when its type is "1". Any other type, or a payload that parses
        // to null, is dropped without notice.
        if(bean != null && "1".equals(bean.getType())) {
            ToastUtil.showToast(bean.getMsg());
        }
    }

    @JavascriptInterface
    public void h5AppOpenPage(Object obj){
        KLog.i(obj);
        H5PageBean bean = JSON.parseObject(String.valueOf(obj), H5PageBean.class);
        if(bean != null && mCallback != null) {
            mCallback.onH5OpenPage(bean.getId(), bean.getTitle(), bean.getUrl());
        }
    }

    @JavascriptInterface
    public void h5AppClosePage(Object obj){
        KLog.i();
        if(mCallback != null) {
            mCallback.onH5ClosePage();
        }

    }

    @JavascriptInterface
    public String h5AppIsNightStyle(Object obj){
        // Returns the stored string unchanged, so the page has to interpret whatever value was
        // saved under this key.
        String nightSwitch = GalnefenApplication.getApp().getDefaultMMKV().decodeString("night_btn_switch");
        KLog.i("夜间模式开关：" + nightSwitch);
        return nightSwitch;
    }

    @JavascriptInterface
    public String h5AppGetDeviceId(Object obj) {
        // The device id is read using the application context rather than mContext, and it is
        // returned to the page as-is.
        String deviceId = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
        KLog.i("设备id：" + deviceId);
        return deviceId;
    }

    @JavascriptInterface
    public void h5AppShowPrizeList(Object obj) {
        KLog.i(obj);
        H5ShowPrizeBean bean = JSON.parseObject(String.valueOf(obj), H5ShowPrizeBean.class);
        if(bean != null && mCallback != null) {
            mCallback.onH5OpenPrizeListPage(bean.getWaresType());
        }
    }

    /**
     * Answers asynchronously. The handler receives a JSON string when a location is obtained, and
     * an empty string when permission is refused or the result is unsuccessful.
     */
    @JavascriptInterface
    public void h5AppGetGeoLocation(Object obj, final CompletionHandler<String> handler) {
        PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("checkLocationPermission onPositive");
                LocationHelper.getInstance(mContext).start();
                LocationHelper.getInstance(mContext).setListener(new LocationHelper.LocationListener() {
                    @Override
                    public void onResult(boolean isSuccess, final BDLocation bdLocation) {
                        // Success needs both the flag and a non-null location. The page receives
                        // the longitude under the key "lontitude", spelled exactly as written
                        // here.
                        if(isSuccess && bdLocation != null && handler != null){
                            final JSONObject jsonObject = new JSONObject();
                            // The "sdk" and "coorType" fields tell the page which provider
                            // produced the coordinates and which coordinate system they use.
                            jsonObject.put("sdk", "baidu");
                            jsonObject.put("coorType", bdLocation.getCoorType());
                            jsonObject.put("latitude", bdLocation.getLatitude());
                            jsonObject.put("lontitude", bdLocation.getLongitude());
                            jsonObject.put("address", bdLocation.getAddress());
                            jsonObject.put("country", bdLocation.getCountry());
                            jsonObject.put("countryCode", bdLocation.getCountryCode());
                            jsonObject.put("province", bdLocation.getProvince());
                            jsonObject.put("city", bdLocation.getCity());
                            jsonObject.put("cityCode", bdLocation.getCityCode());
                            jsonObject.put("district", bdLocation.getDistrict());
                            jsonObject.put("street", bdLocation.getStreet());
                            jsonObject.put("streetNumber", bdLocation.getStreetNumber());
                            handler.complete(jsonObject.toJSONString());
                        } else if(handler != null){
                            handler.complete("");
                        }
                        // stop is called after the first result, whether or not it succeeded.
                        LocationHelper.getInstance(mContext).stop();
                    }
                });
            }

            @Override
            public void onNegative() {
                KLog.d("checkLocationPermission onNegative");
                CommonUtil.showToast(mContext.getString(R.string.string_request_permission_failed));
                if(handler != null){
                    handler.complete("");
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @JavascriptInterface
    public void h5AppRedirectUserFunds(Object obj) {
        KLog.i();
        if(UserData.getInstance().isLogin()) {
            GotoActivityHelper.gotoMyBalanceActivity(mContext);
        }
    }

    @JavascriptInterface
    public void h5AppRedirectUserBonus() {
        KLog.i();
        if(UserData.getInstance().isLogin()) {
            // When the credit task URL is empty, no page opens even for a logged-in user.
            String creditTaskUrl = CreditsTaskHelper.getCreditTaskUrl();
            if(!(TextUtils.isEmpty(creditTaskUrl))) {
                KLog.d(String.format("creditTaskUrl=%s", creditTaskUrl));
                GotoActivityHelper.gotoComWebPage(mContext, creditTaskUrl, false);
            }
        }
    }

    @JavascriptInterface
    public void h5AppRedirectUserWallet() {
        KLog.i();
        if(UserData.getInstance().isLogin()) {
            InteractiveUrlManager.openMyWelfarePage(mContext);
        }
    }

    @JavascriptInterface
    public void h5AppRedirectUserInfo() {
        KLog.i();
        if(UserData.getInstance().isLogin()) {
            GotoActivityHelper.gotoUserInfoActivity(mContext);
        }
    }

    /**
     * Implemented by the host to act on page open, close and prize-list requests. The type passed
     * to onH5OpenPrizeListPage is the waresType field from the page payload.
     */
    public interface JsApiCallback {
        void onH5OpenPage(String id, String title, String url);
        void onH5ClosePage();
        void onH5OpenPrizeListPage(int type);
    }
}

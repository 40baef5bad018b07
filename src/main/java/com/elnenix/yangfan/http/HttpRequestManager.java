/*
 * Builds the app's HTTP requests on top of NoHttp and sends them signed. A lazily created
 * singleton resolves the server base address: a static override, set directly or read from an
 * optional properties file, is used when present, and a constant is used otherwise. The factory
 * methods fall into groups. User requests post to the original-service endpoint with the service
 * name at the end of the URL path. Service requests post to one external-service endpoint with the
 * name in a "service" parameter. User-center requests use a GET URL taken from stored settings.
 * Callers add parameters through the static helpers and then call addToRequestQueue, which hashes
 * the timestamped text parameters into a signature before passing the request to the inherited
 * queue.
 */
package com.elnenix.yangfan.http;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.userbehavior.BehaviorRespBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;

/**
 * request manager
 */
public class HttpRequestManager extends BaseHttpRequestManager {

    /**
     * Holds the single instance. It is volatile so that the double-checked locking in getInstance
     * never hands another thread a reference to a partly constructed object.
     */
    private static volatile HttpRequestManager httpRequestManager;
    /**
     * Static base-address override shared by all callers. It stays null until setHttpIpPort or
     * configHttpHost stores a value. The address is read only when a request URL is built, so
     * changing it later does not affect requests that already exist.
     */
    private static String httpIpPort;

    /**
     * A null or empty override falls back to HttpConfigConstant.HTTP_IP_PORT, so an empty string
     * cannot clear the address down to nothing.
     */
    public String getHttpIpPort() {
        return TextUtils.isEmpty(httpIpPort) ? HttpConfigConstant.HTTP_IP_PORT : httpIpPort;
    }

    /**
     * Static so that configHttpHost can call it before any instance exists. Any string is accepted
     * without checks, including one that ends with a slash, which would double the slash in the
     * URLs built below.
     */
    public static void setHttpIpPort(String httpIpPort) {
        HttpRequestManager.httpIpPort = httpIpPort;
    }

    /**
     * Ends with a slash because createUserRequest appends the service name directly. For example,
     * base "B" and service "login" give "B/external/orginalService/login".
     */
    public String getHttpRequestOriginalUrl() {
        return getHttpIpPort() + "/external/orginalService/";
    }

    /**
     * Has no trailing slash and gets no service suffix. Every service request shares this URL and
     * is told apart only by its "service" parameter.
     */
    public String getHttpRequestExternalUrl() {
        return getHttpIpPort() + "/external/externalService";
    }


    /**
     * 获取请求管理器
     * @return
     */
    public static HttpRequestManager getInstance() {
        // The first, unlocked check avoids taking the class lock on every call once the instance
        // exists.
        if (null == httpRequestManager) {
            synchronized (HttpRequestManager.class) {
                // The second check, made under the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (null == httpRequestManager) {
                    httpRequestManager = new HttpRequestManager();
                }
            }
        }
        return httpRequestManager;
    }

    /**
     * config http host
     */
    public static void configHttpHost() {
        // The file name is appended directly to the base directory, so the path is right only when
        // getBaseDir returns a value that ends with a separator.
        File configFile = new File(AppDirectoryHelper.getBaseDir(AppApplication.getApp()) + "http_config.cfg");
        // A missing file leaves the current override, or the constant fallback, in place. Call
        // this before building requests, because URLs are fixed when a request is created.
        if (!configFile.exists()) {
            return;
        }
        Properties conf = new Properties();
        // try-with-resources closes the stream even when load throws. After an IOException the
        // lookup below still runs on whatever was loaded, which may be nothing.
        try (FileInputStream cfgFis = new FileInputStream(configFile)) {
            conf.load(cfgFis);
        } catch (IOException e) {
            KLog.e(e);
        }
        // Only the "http_host" key is read. An absent or empty value keeps the existing address
        // rather than overwriting it.
        String httpHost = conf.getProperty("http_host");
        if (!TextUtils.isEmpty(httpHost)) {
            KLog.d("property file httpHost:" + httpHost);
            setHttpIpPort(httpHost);
        }
    }

    /**
     * 创建请求对象
     * @param url
     * @param requestMethod
     * @return
     */
    private Request<BaseRespBean> createRequest(String url, RequestMethod requestMethod) {
        // The shared base for user requests and service requests. The user-action request is the
        // exception and does not get these common parameters.
        Request<BaseRespBean> request;
        request = new BeanJsonRequest<>(url, requestMethod, BaseRespBean.class);
        // Skips NoHttp's cache, so each call goes to the network. Signed requests carry a fresh
        // timestamp and would not match a cached entry anyway.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Two retries are allowed after the first attempt fails. The signature and timestamp are
        // added once, before queueing, so each retry sends the same values.
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        // These common parameters are text values. addToRequestQueue later includes them in the
        // signature, under lower-cased keys such as "apiversion" and "terminaltype".
        request.add("apiVersion", "1.0");
        request.add("imei", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext()));
        request.add("terminalType", "android");
        request.add("clientVersion", AppApplication.appVersion);
        // The stored preference defaults to 0. The modFlag parameter is sent only when the stored
        // value is exactly 1, and it is an int rather than text, so the signing loop skips it.
        int modeState = (int) SPUtil.get(AppApplication.getApp().getApplicationContext(), "mode_flag", 0);
        if (modeState == 1) {
            request.add("modFlag", modeState);
        }
        return request;
    }

    /**
     * 在User-Agent头中追加签名版本标识
     * @param request
     */
    private void appendUserAgent(Request request) {
        // A null request is ignored. This matters for the user-action request, which can be null
        // when no host is set.
        if (request == null) {
            return;
        }
        // The existing headers are read as a map so that any User-Agent already set is kept and
        // extended.
        Map<String, String> headers = request.getHeaders().toRequestHeaders();
        // An existing User-Agent is extended rather than replaced. For example, "Foo/2" becomes
        // "Foo/2; GalnefenSign/1.1". Each call appends the marker again, so call this once per
        // request.
        if (!headers.containsKey("User-Agent")) {
            request.setHeader("User-Agent", "GalnefenSign/1.1");
        } else {
            String value = headers.get("User-Agent") + "; GalnefenSign/1.1";
            request.setHeader("User-Agent", value);
        }
    }

    /**
     * 添加请求队列以供执行请求
     * @param what 队列标识
     * @param request 请求对象
     * @param listener 监听接口
     * @param <T>
     */
    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        // The URL path becomes the "service=" part of the signed string. It stays empty if
        // Uri.parse throws. For a user request the path ends with the service name; for a service
        // request it is the shared external path, and the name is signed through the "service"
        // parameter instead.
        String servicePath = "";
        try {
            // Path only: the scheme, host, port and query are not signed, so the same request
            // signs the same way whatever base address is configured.
            Uri uri = Uri.parse(request.url());
            servicePath = uri.getPath();
        } catch (Exception e) {
            KLog.e(e);
        }
        // Collects the parameters that go into the signature. It is filled from the request's
        // current parameters, so anything added after this method runs is sent unsigned.
        List<NameValuePair> nvps = new ArrayList<>();
        for (Map.Entry<String, List<Object>> stringListEntry : request.getParamKeyValues().entrySet()) {
            String key = stringListEntry.getKey();
            // Only the first value of each key is signed, and any repeated values for that key are
            // ignored. This assumes each key's value list is non-empty.
            Object val = stringListEntry.getValue().get(0);
            // Null values, values that are not text (such as File uploads and the int modFlag) and
            // empty strings are left out of the signature, though they are still sent.
            if (val == null || !(val instanceof CharSequence) || TextUtils.isEmpty(String.valueOf(val))) {
                continue;
            }
            // The value is run through the inherited validator. If the result is empty, the key is
            // dropped from the signature entirely rather than signed as an empty value.
            String strVal = getValidateSignValue(String.valueOf(val));
            if (TextUtils.isEmpty(strVal)) {
                continue;
            }
            // Keys are lower-cased before sorting, so the signature does not depend on key case.
            // If two keys differ only in case, both are kept; the stable sort leaves them in map
            // order.
            NameValuePair param = new NameValuePair(key.toLowerCase(), strVal);
            nvps.add(param);
        }
        final StringBuilder valStrBuilder = new StringBuilder();
        // The builder is filled only when there is at least one pair. When it stays empty, the
        // "&param=" part is left out of the signed string below.
        if (nvps.size() > 0) {
            //对map中的key按照字典排序，即asci码的大小排序
            Collections.sort(nvps, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair lhs, NameValuePair rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            //利用排序后的key把参数串连在一起
            for (NameValuePair nvp : nvps) {
                // Every pair is written with a leading "&". For example, pairs a→1 and b→2 produce
                // "&a=1&b=2" before the next step.
                valStrBuilder.append("&").append(nvp.getName()).append("=").append(String.valueOf(nvp.getValue()));
            }

            // Removes the leading "&". This is safe only because it runs inside the size check,
            // where the builder is known to be non-empty. The example becomes "a=1&b=2".
            valStrBuilder.deleteCharAt(0);
            KLog.d("paramsStr:" + valStrBuilder.toString());
        }
        //签名串中securitykey字段的值为私钥的MD5
        long galnefenTmpTst = System.currentTimeMillis();
        // The signed string is "service=<path>&securitykey=<MD5 of the key>&galnefenTst=<millis>",
        // plus "&param=<MD5 of the encoded parameter string>" when any parameter survived the
        // filter. The same timestamp is also sent as galnefenTst, so the receiver can rebuild the
        // string. This whole string is hashed once more below.
        String galnefenSign = "service=" + servicePath + "&securitykey=" + MD5.getMD5Code("SECURITY_KEY_PLACEHOLDER") + "&galnefenTst=" + galnefenTmpTst;
        // A length check on the builder decides the param part. It matches the earlier size check,
        // because every pair appends at least "&=".
        if (valStrBuilder.length() > 0) {
            try {
                // Encodes the whole joined string, separators included. For example, "a=1&b=2"
                // becomes "a%3D1%26b%3D2" before it is hashed. The server has to encode the same
                // way for the signatures to match.
                String paramEncoded = URLEncoder.encode(valStrBuilder.toString(), "UTF-8");
                KLog.d("paramEncoded:" + paramEncoded);
                // The parameters enter the signed string only as their own MD5, so the outer
                // string stays short however many parameters there are.
                galnefenSign = galnefenSign + "&param=" + MD5.getMD5Code(paramEncoded);
            } catch (UnsupportedEncodingException e) {
                KLog.e(e);
            }
        }
        // The string is replaced by its own hash, so the galnefenSign value sent is the MD5 of the
        // whole "service=…&securitykey=…&galnefenTst=…[&param=…]" string.
        galnefenSign = MD5.getMD5Code(galnefenSign);
        KLog.d("galnefenSign:" + galnefenSign);

        // The galnefen* fields are added after signing, so they are not part of the parameter string
        // they sign.
        request.add("galnefenAppkey", "app");
        request.add("galnefenTst", galnefenTmpTst);
        request.add("galnefenSign", galnefenSign);

        // A missing listener is replaced with one that ignores every callback, so the inherited
        // queue method always gets a non-null listener.
        if (null == listener) {
            listener = new OnResponseListener<T>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<T> response) {

                }

                @Override
                public void onFailed(int what, Response<T> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            };
        }
        // This call must come last, after the signature fields are added. The inherited method is
        // what actually schedules the request under the given what value.
        addToHttpRequestQueue(what, request, listener);
    }

    /**
     * Builds a POST to the original-service URL with the service name in the path. No "service"
     * parameter is added, so the service is signed only through the URL path.
     */
    public Request<BaseRespBean> createUserRequest(String service) {
        Request<BaseRespBean> request = createRequest(getHttpRequestOriginalUrl()+service, RequestMethod.POST);
        appendUserAgent(request);
        return request;
    }

    /**
     * 以普通表单参数的形式添加用户请求参数，文件值按文件添加
     * @param request
     * @param nvps
     */
    public static void addUserRequestParams(Request<BaseRespBean> request, List<NameValuePair> nvps) {
        // A null request is a no-op, so callers may pass the result of a factory method without
        // checking it.
        if (null == request) {
            return;
        }
        // A null or empty list adds nothing, and the common parameters from createRequest still go
        // out.
        if (nvps != null && nvps.size() > 0) {
            for (NameValuePair nvp : nvps) {
                // File values are added as file parts. Being non-text, they are sent but not
                // signed.
                if (nvp.getValue() instanceof File) {
                    request.add(nvp.getName(), (File) nvp.getValue());
                } else {
                    // Other values are turned into strings before being added. A null value is
                    // sent as the text "null" and is signed as that text too, because it is no
                    // longer null by then.
                    request.add(nvp.getName(), String.valueOf(nvp.getValue()));
                }
            }
        }
    }

    /**
     * 创建登录请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createLoginRequest() {
        // All the user factories below differ only in the path segment they append. Add parameters
        // with addUserRequestParams before queueing.
        return createUserRequest("login");
    }

    /**
     * 创建注销请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createLogoutRequest() {
        return createUserRequest("loginOut");
    }

    /**
     * 创建找回密码请求
     *  <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createFindPwdRequest() {
        return createUserRequest("findPwd");
    }

    /**
     * 创建头像相关请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createAvatarRequest() {
        return createUserRequest("avatar");
    }

    /**
     * 创建更新头像地址请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createUpdateUserPhotoUrlRequest() {
        return createUserRequest("updateUserPhotoUrl");
    }

    /**
     * 创建更新用户信息请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createUpdateUserInfoRequest() {
        return createUserRequest("updateUserInfo");
    }

    /**
     * 创建更新密码请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createUpdatePwdRequest() {
        return createUserRequest("updatePwd");
    }

    /**
     * 创建注册请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createRegRequest(RequestMethod method) {
        // The method argument is not used: the request is always a POST built by
        // createUserRequest.
        return createUserRequest("reg");
    }

    /**
     * 创建发送短信的请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createSendSmsRequest() {
        return createUserRequest("sendSms");
    }

    /**
     * 创建检查验证码是否有效的短信的请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createCheckSmsRequest() {
        return createUserRequest("checkSms");
    }

    /**
     * 请求验证码
     * @return
     */
    public Request<BaseRespBean> createGetVerifyCodeRequest() {
        // Although it sits among the user requests, this goes to the external-service endpoint
        // with a "service" parameter, so its parameters belong in the JSON form.
        return createServiceRequest("getVerifyCode", RequestMethod.POST);
    }

    /**
     * 创建第三方登录请求
     * <p>{@link #addUserRequestParams}</p>
     * @return
     */
    public Request<BaseRespBean> createOauthLoginRequest() {
        return createUserRequest("oauthLogin");
    }
    /**
     * 获取用户绑定的平台信息
     * @return
     */
    public Request<BaseRespBean> creategetUserBindInfoRequest() {
        return createUserRequest("getUserBindInfo");
    }
    /**
     * 手机绑定
     * @return
     */
    public Request<BaseRespBean> createBindMobileRquest() {
        return createUserRequest("bindMobile");
    }
    /**
     * 手机更改绑定
     * @return
     */
    public Request<BaseRespBean> createBindChangedMobileRequest() {
        return createUserRequest("bindChangedMobile");
    }

    /**
     * app绑定用户登录和第三方登录
     * @return
     */
    public Request<BaseRespBean> createAppBindRequest() {
        return createUserRequest("appBindUserOauth");
    }

    /**
     * app解绑用户与第三方平台
     * @return
     */
    public Request<BaseRespBean> createAppUnBindRequest() {
        return createUserRequest("unBindUserOauth");
    }

    /**
     * 创建获取用户信息请求
     * @return
     */
    public Request<BaseRespBean> createGetUserInfoRequest() {
        return createUserRequest("getUserInfo");
    }
    /**
     * 创建通用任务完成请求
     * @return
     */
    public Request<BaseRespBean> createCreditsDoTaskRequest() {
        // The credits services go through the user path, so their parameters are plain form fields
        // rather than one JSON "params" value.
        return createUserRequest("credits_dotask");
    }
    /**
     * 创建获取阳符额度和金额
     * @return
     */
    public Request<BaseRespBean> createCreditsGetUserWealthRequest() {
        return createUserRequest("credits_getUserWealth");
    }


    /**
     * 创建一个用户服务请求
     * <p>{@link #addRequestParams}</p>
     * @param service
     * @param method
     * @return
     */
    public Request<BaseRespBean> createServiceRequest(String service, RequestMethod method) {
        // Each service request shares the external URL. The only thing that tells them apart on
        // the server is the parameter added next.
        Request<BaseRespBean> request = createRequest(getHttpRequestExternalUrl(), method);
        // Added before queueing, so "service" is part of the param hash. It is the only place the
        // service name enters the signature for these requests.
        request.add("service", service);
        appendUserAgent(request);
        return request;
    }

    /**
     * 添加请求参数
     * </p>格式如 {params:{}}</p>
     * @param request
     * @param nvps
     */
    public static void addRequestParams(Request<BaseRespBean> request, List<NameValuePair> nvps) {
        // The result of this call is discarded; the method's output does not depend on it.
        AppApplication.getApp().getApplicationContext();
        if (null == request) {
            return;
        }
        // All pairs are packed into one JSON string under the single key "params", so the
        // signature covers that whole string as one value. A null or empty list sends "{}".
        JSONObject jsonObject = new JSONObject();
        if (nvps != null && nvps.size() > 0) {
            for (NameValuePair nvp : nvps) {
                // Uses a fastjson JSONObject, which works as a map. A repeated name keeps the last
                // value, and Files or other objects are serialized by fastjson rather than
                // uploaded.
                jsonObject.put(nvp.getName(), nvp.getValue());
            }
        }
        // Adding this again to the same request would add a second value for "params". Only the
        // first value would be signed.
        request.add("params", jsonObject.toString());
    }

    /**
     * 添加请求参数
     * </p>格式如 {params:{}}</p>
     * @param request
     * @param nvps
     */
    public static void addRequest2Params(Request<BaseRespBean> request, List<NameValuePair> nvps) {
        AppApplication.getApp().getApplicationContext();
        if (null == request) {
            return;
        }
        // Same JSON "params" form as addRequestParams, built with org.json instead. With org.json,
        // putting a null value removes the name instead of storing a JSON null.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if (nvps != null && nvps.size() > 0) {
            try {
                for (NameValuePair nvp : nvps) {
                    // If put throws partway through, the loop stops. The pairs already stored are
                    // still sent, and the rest are dropped after the error is logged.
                    jsonObject.put(nvp.getName(), nvp.getValue());
                }
            } catch (JSONException e) {
                KLog.e("addRequest2Params get JSONException");
            }
        }
        // Sent even when there were no pairs or the loop failed, so the server always receives a
        // "params" field; at minimum it is "{}".
        request.add("params", jsonObject.toString());
    }

    /**
     * 获取启动广告图片
     * <p>{@link #addRequest2Params}</p>
     * @return
     */
    public Request<BaseRespBean> createGetStartAdsListRequest() {
        // Every service request from here on is a POST to the shared external URL. Pair each with
        // addRequestParams or addRequest2Params, as noted on the method, and then queue it with
        // addToRequestQueue.
        return createServiceRequest("getStartAdsList", RequestMethod.POST);
    }

    /**
     * 请求轮播图
     * @return
     */
    public Request<BaseRespBean> createGetBannerAdsRequest() {
        return createServiceRequest("getBannerAds", RequestMethod.POST);
    }

    /**
     * 获取配置请求
     * <p>{@link #addRequest2Params}</p>
     * @return
     */
    public Request<BaseRespBean> createGetConfigRequest() {
        // The server-side name, getParameterList, is what is sent, and it differs from the method
        // name. Search by the quoted service string when tracing server calls.
        return createServiceRequest("getParameterList", RequestMethod.POST);
    }

    /**
     * 热门搜索列表
     * @return
     */
    public Request<BaseRespBean> createGetPopularSearchList() {
        return createServiceRequest("getPopularSearchList", RequestMethod.POST);
    }

    /**
     * 综合搜索列表
     * @return
     */
    public Request<BaseRespBean> createSearchContentListRequest() {
        return createServiceRequest("searchContentList", RequestMethod.POST);
    }

    /**
     * 获取专栏列表
     * @return
     */
    public Request<BaseRespBean> createGetColumnListRequest() {
        return createServiceRequest("getColumnList", RequestMethod.POST);
    }
    /**
     * 获取本地栏目信息
     * @return
     */
    public Request<BaseRespBean> createGetLocalColumnInfoRequest() {
        return createServiceRequest("getLocalColumnInfo", RequestMethod.POST);
    }
    /**
     * 获取栏目焦点图列表
     * @return
     */
    public Request<BaseRespBean> createGetColumnFocusPicListRequest() {
        return createServiceRequest("getColumnFocusPicList", RequestMethod.POST);
    }
    /**
     * 获取横屏菜单列表
     */
    public Request<BaseRespBean> createGetLandscapeMenuListRequest() {
        return createServiceRequest("getLandscapeMenuList", RequestMethod.POST);
    }
    /**
     * 获取热点服务列表
     */
    public Request<BaseRespBean> createGetHotServiceListRequest() {
        return createServiceRequest("getHotServiceList", RequestMethod.POST);
    }

    /**
     * 通知公告配置模块数据
     */
    public Request<BaseRespBean> createGetNoticeModuleContentListRequest() {
        return createServiceRequest("getNoticeModuleContentList", RequestMethod.POST);
    }

    /**
     * 获取关注频道列表
     */
    public Request<BaseRespBean> createGetSubscriptionChannelListRequest() {
        return createServiceRequest("getChannelListOfConcern", RequestMethod.POST);
    }

    /**
     * 节目预约
     */
    public Request<BaseRespBean> createReservationProgramRequest() {
        return createServiceRequest("reservationProgram", RequestMethod.POST);
    }
    /**
     * 获取节目列表
     */
    public Request<BaseRespBean> createGetProgramListRequest() {
        return createServiceRequest("getProgramList", RequestMethod.POST);
    }

    /**
     * 点赞
     * @return
     */
    public Request<BaseRespBean> createPraiseRequest() {
        return createServiceRequest("praise", RequestMethod.POST);
    }

    /**
     * 收藏
     * @return
     */
    public Request<BaseRespBean> createCollectRequest() {
        return createServiceRequest("collect", RequestMethod.POST);
    }
    /**
     * 点亮
     * @return
     */
    public Request<BaseRespBean> createHeartRequest() {
        return createServiceRequest("heart", RequestMethod.POST);
    }
    /**
     * 升级
     * @return
     */
    public Request<BaseRespBean> createUpgradeRequest() {
        return createServiceRequest("upgrade", RequestMethod.POST);
    }

    /**
     * 频道详情
     * @return
     */
    public Request<BaseRespBean> createGetChannelDetailRequest() {
        return createServiceRequest("getChannelDetail", RequestMethod.POST);
    }

    /**
     * 获取我的投稿列表
     * @return
     */
    public Request<BaseRespBean> createGetMyContributionRequest() {
        return createServiceRequest("getContributionList", RequestMethod.POST);
    }

    /**
     * 删除我的投稿
     * @return
     */
    public Request<BaseRespBean> createDeleteContributionRequest() {
        return createServiceRequest("deleteContribution", RequestMethod.POST);
    }
    /**
     * 频道关注
     * @return
     */
    public Request<BaseRespBean> createConcernChannelRequest() {
        return createServiceRequest("concernChannel", RequestMethod.POST);
    }
    /**
     * 节目添加阳符
     * @return
     */
    public Request<BaseRespBean> createProgramAddHeartRequest() {
        return createServiceRequest("programAddHeart", RequestMethod.POST);
    }
    /**
     * 获取节目详情
     */
    public Request<BaseRespBean> createGetProgramDetailRequest() {
        return createServiceRequest("getProgramDetail", RequestMethod.POST);
    }
    /**
     * 频道搜索节目
     */
    public Request<BaseRespBean> createSearchProgramInChannelRequest() {
        return createServiceRequest("searchProgramInChannel", RequestMethod.POST);
    }

    /**
     * 热点搜索
     */
    public Request<BaseRespBean> createSearchInformationRequest() {
        return createServiceRequest("searchInformations", RequestMethod.POST);
    }

    /**
     * 获取栏目内容
     */
    public Request<BaseRespBean> createGetColumnContentListRequest() {
        return createServiceRequest("getListModuleData", RequestMethod.POST);
    }
    /**
     * 通过资源分类id获取内容列表
     */
    public Request<BaseRespBean> createGetContentByAssortmentRequest() {
        return createServiceRequest("getContentListByAssortmentIds", RequestMethod.POST);
    }
    /**
     * 获取专辑内容列表
     * @return
     */
    public Request<BaseRespBean> createGetAlbumContentListRequest() {
        return createServiceRequest("getAlbumContentList", RequestMethod.POST);
    }
    /**
     * 搜索专题列表
     * @return
     */
    public Request<BaseRespBean> createSearchSubjectListRequest() {
        return createServiceRequest("searchSpecial", RequestMethod.POST);
    }
    /**
     * 获取分类列表
     */
    public Request<BaseRespBean> createGetCategoryList() {
        return createServiceRequest("getChannelCategoryList", RequestMethod.POST);
    }
    /**
     * 获取分类频道列表
     */
    public Request<BaseRespBean> createGetCategoryChannelList() {
        return createServiceRequest("getChannelListByCategoryId", RequestMethod.POST);
    }
    /**
     * 获取视频详情
     */
    public Request<BaseRespBean> createGetVideoDetailRequest() {
        return createServiceRequest("getVideoDetail", RequestMethod.POST);
    }
    /**
     * 获取小视频详情
     */
    public Request<BaseRespBean> createGetShortVideoDetailRequest() {
        return createServiceRequest("getShortVideoDetail", RequestMethod.POST);
    }
    /**
     * 获取音频详情
     */
    public Request<BaseRespBean> createGetAudioDetailRequest() {
        return createServiceRequest("getAudioDetail", RequestMethod.POST);
    }
    /**
     * 查询视频节目
     */
    public Request<BaseRespBean> createSearchVideosRequest() {
        return createServiceRequest("searchVideos", RequestMethod.POST);
    }
    /**
     * 设置/关闭接收公告
     */
    public Request<BaseRespBean> createSetReceiveNoticeFlagRequest() {
        return createServiceRequest("setReceiveNoticeFlag", RequestMethod.POST);
    }

    /**
     * 获取收藏内容列表
     */
    public Request<BaseRespBean> createGetCollectedContentListRequest() {
        return createServiceRequest("getContentListOfCollected", RequestMethod.POST);
    }
    /**
     * 内容点击量
     */
    public Request<BaseRespBean> createBrowseRequest() {
        return createServiceRequest("browse", RequestMethod.POST);
    }
    /**
     * 投稿上传图片
     * @return
     */
    public Request<BaseRespBean> createContributePicture() {
        return createServiceRequest("contributePicture", RequestMethod.POST);
    }
    /**
     * 频道流
     * @return
     */
    public Request<BaseRespBean> createGetChannelContentList() {
        return createServiceRequest("getChannelContentList", RequestMethod.POST);
    }
    /**
     * 获取专题流
     */
    public Request<BaseRespBean> createGetSpecialContentList() {
        return createServiceRequest("getSpecialContentList", RequestMethod.POST);
    }
    /**
     * 获取专题栏目详情
     */
    public Request<BaseRespBean> createGetSpecialColumnContentList() {
        return createServiceRequest("getSpecialColumnContentList", RequestMethod.POST);
    }
    /**
     * 获取专题聊天列表
     */
    public Request<BaseRespBean> createGetSpecialChatList() {
        return createServiceRequest("getSpecialChatList", RequestMethod.POST);
    }
    /**
     * 发送专题聊天
     */
    public Request<BaseRespBean> createSendSpecialChat() {
        return createServiceRequest("sendSpecialChat", RequestMethod.POST);
    }
    /**
     * 获取节目相关内容
     */
    public Request<BaseRespBean> createGetRelatedProgramList() {
        return createServiceRequest("getRelatedProgramList", RequestMethod.POST);
    }
    /**
     * 获取频道相关内容
     */
    public Request<BaseRespBean> createGetRelatedChannelList() {
        return createServiceRequest("getRelatedChannelList", RequestMethod.POST);
    }

    /**
     * 获取预约节目列表
     */
    public Request<BaseRespBean> createGetProgramListOfReservation() {
        return createServiceRequest("getProgramListOfReservation", RequestMethod.POST);
    }
    /**
     * 获取节目状态
     */
    public Request<BaseRespBean> createGetProgramViewCount() {
        // Sends the service "getProgramStatus" despite the method's name. The quoted string is
        // what the server dispatches on.
        return createServiceRequest("getProgramStatus", RequestMethod.POST);
    }
    /**
     * 链接详情
     */
    public Request<BaseRespBean> createGetLinkDetail() {
        return createServiceRequest("getLinkDetail", RequestMethod.POST);
    }
    /**
     * 获取爆料详情
     * @return
     */
    public Request<BaseRespBean> createGetScoopDetailRequest() {
        return createServiceRequest("getScoopDetail", RequestMethod.POST);
    }
    /**
     * 获取融合信息
     * @return
     */
    public Request<BaseRespBean> createGetContentRichInfoRequest() {
        return createServiceRequest("getContentRichInfo", RequestMethod.POST);
    }
    /**
     * 删除指定消息
     * @return
     */
    public Request<BaseRespBean> createDeleteUserMessageRequest() {
        return createServiceRequest("deleteUserMessage", RequestMethod.POST);
    }
    /**
     * 获取最新资讯列表
     * @return
     */
    public Request<BaseRespBean> createGetNewInformationRequest() {
        return createServiceRequest("getNewInformationList", RequestMethod.POST);
    }

    /**
     * 详情页广告上报接口
     * @return
     */
    public Request<BaseRespBean> createReportAdCpmRequest() {
        return createServiceRequest("reportAdCpm", RequestMethod.POST);
    }

    /**
     * 领奖服务
     * @return
     */
    public Request<BaseRespBean> createDoPrizeRequest() {
        return createServiceRequest("doPrize", RequestMethod.POST);
    }

    /**
     * 获取余额服务
     * @return
     */
    public Request<BaseRespBean> createGetMyAccountRequest() {
        return createServiceRequest("getMyAccount", RequestMethod.POST);
    }

    /**
     * 是否绑定了支付宝
     * @return
     */
    public Request<BaseRespBean> createBindOrNotAlipayRequest() {
        return createServiceRequest("bindOrNotAlipay", RequestMethod.POST);
    }

    /**
     * 提现申请服务
     * @return
     */
    public Request<BaseRespBean> createApplyCashRequest() {
        return createServiceRequest("applyCash", RequestMethod.POST);
    }

    /**
     * 获取提现账户列表
     * @return
     */
    public Request<BaseRespBean> createGetMyTxAccountListRequest() {
        return createServiceRequest("getMyTxAccountList", RequestMethod.POST);
    }

    /**
     * 设置支付密码服务
     * @return
     */
    public Request<BaseRespBean> createPayPwdSetRequest() {
        return createServiceRequest("payPwdSet", RequestMethod.POST);
    }

    /**
     * 修改支付密码服务
     * @return
     */
    public Request<BaseRespBean> createPayPwdUpdateRequest() {
        return createServiceRequest("payPwdUpdate", RequestMethod.POST);
    }

    /**
     * 找回支付密码服务
     * @return
     */
    public Request<BaseRespBean> createPayPwdFindRequest() {
        return createServiceRequest("payPwdFind", RequestMethod.POST);
    }

    /**
     * 充值服务
     * @return
     */
    public Request<BaseRespBean> createPayTopupSystemAccountRequest() {
        return createServiceRequest("payTopupSystemAccount", RequestMethod.POST);
    }

    /**
     * 分享统计
     * @return
     */
    public Request<BaseRespBean> createShareStatisticsRequest() {
        return createServiceRequest("shareStatistics", RequestMethod.POST);
    }

    /**
     * 获取活动详情
     * @return
     */
    public Request<BaseRespBean> createGetActivityDetailRequest() {
        return createServiceRequest("getActivityDetail", RequestMethod.POST);
    }

    /**
     * 加入互动
     * @return
     */
    public Request<BaseRespBean> createJoinActivityRequest() {
        return createServiceRequest("joinActivity", RequestMethod.POST);
    }

    /**
     * 领奖温馨提示服务
     * @return
     */
    public Request<BaseRespBean> createWriteOffRequest() {
        return createServiceRequest("writeOff", RequestMethod.POST);
    }

    /**
     * 领奖服务
     * @return
     */
    public Request<BaseRespBean> createProvidePrizeRequest() {
        return createServiceRequest("providePrize", RequestMethod.POST);
    }

    /**
     * 广告时光机
     * @return
     */
    public Request<BaseRespBean> createGetADDetailRequest() {
        // Sends the service "getVideoAdsService"; the method name does not match it.
        return createServiceRequest("getVideoAdsService", RequestMethod.POST);
    }

    /**
     * 获取频道扩展信息
     * @return
     */
    public Request<BaseRespBean> createGetChannelExtendInfoRequest() {
        return createServiceRequest("getChannelExtendInfo", RequestMethod.POST);
    }

    /**
     * 公告列表
     * @return
     */
    public Request<BaseRespBean> createGetNoticeListRequest() {
        return createServiceRequest("getNoticeList", RequestMethod.POST);
    }

    /**
     * 推广接口
     * @return
     */
    public Request<BaseRespBean> createGetContentOperateInfoRequest() {
        return createServiceRequest("getContentOperateInfo", RequestMethod.POST);
    }

    /**
     * 活动列表
     * @return
     */
    public Request<BaseRespBean> createGetContentActivityListRequest() {
        return createServiceRequest("getContentActivityList", RequestMethod.POST);
    }

    /**
     * 垫片列表
     * @return
     */
    public Request<BaseRespBean> createGetGasketListRequest() {
        return createServiceRequest("getGasketList", RequestMethod.POST);
    }

    /**
     * 创建用户行为请求
     * @return
     */
    public Request<BehaviorRespBean> createGetUserActionUrlRequest() {
        // The host comes from stored settings, not from the configured base address. An empty
        // setting makes this method return null, so callers must check before use.
        String host = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ACTION_URL, "");
        if(TextUtils.isEmpty(host)) {
            return null;
        }
        String url = host + "/useraction/api/userReport";
        // Built directly rather than through createRequest, so none of the common device or
        // version parameters are added and the retry count is left at NoHttp's default. The
        // response is parsed as BehaviorRespBean.
        Request<BehaviorRespBean> request = new BeanJsonRequest<>(url, RequestMethod.POST, BehaviorRespBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        appendUserAgent(request);
        // Five-second connect and read timeouts, with low priority set next, keep this reporting
        // traffic from holding up the app's other queued requests.
        request.setConnectTimeout(5000);
        request.setReadTimeout(5000);
        request.setPriority(Priority.LOW);
        return request;
    }

    /**
     * 主播频道列表
     * @return
     */
    public Request<BaseRespBean> createGetAnchorChannelList() {
        return createServiceRequest("getAnchorChannelList", RequestMethod.POST);
    }

    /**
     * 发起直播
     * @return
     */
    public Request<BaseRespBean> createInitiateLive() {
        return createServiceRequest("initiateLive", RequestMethod.POST);
    }

    /**
     * 结束直播
     * @return
     */
    public Request<BaseRespBean> createOverLive() {
        return createServiceRequest("overLive", RequestMethod.POST);
    }

    /**
     * 设置主播创建的频道流信息
     * @return
     */
    public Request<BaseRespBean> createSetAnchorChannelLiveStreamInfo() {
        return createServiceRequest("setAnchorChannelLiveStreamInfo", RequestMethod.POST);
    }

    /**
     * 获取频道当前节目单
     * @return
     */
    public Request<BaseRespBean> createGetChannelCurProgram() {
        return createServiceRequest("getChannelCurProgram", RequestMethod.POST);
    }

    /**
     * 更新截图
     * @return
     */
    public Request<BaseRespBean> createUpdateProgramStills() {
        return createServiceRequest("updateProgramStills", RequestMethod.POST);
    }

    /**
     * 上传直播相关操作的日志
     * @return
     */
    public Request<BaseRespBean> createUploadOptLogs() {
        return createServiceRequest("uploadOptLogs", RequestMethod.POST);
    }

    /**
     * 提交爆料
     * @return
     */
    public Request<BaseRespBean> createSubmitScoop() {
        return createServiceRequest("submitScoop", RequestMethod.POST);
    }

    /**
     * 获取自己爆料列表
     * @return
     */
    public Request<BaseRespBean> createGetOwnScoopListRequest() {
        return createServiceRequest("getOwnScoopList", RequestMethod.POST);
    }

    /**
     * 删除爆料
     * @return
     */
    public Request<BaseRespBean> createDeleteScoopRequest() {
        return createServiceRequest("deleteScoop", RequestMethod.POST);
    }

    /**
     * 获取用户推送标签
     * @return
     */
    public Request<BaseRespBean> createGetSetsailUserTagRequest() {
        // Sends the service "getUserPushTag", which differs from the method name.
        return createServiceRequest("getUserPushTag", RequestMethod.POST);
    }

    /**
     * 获取相关视频列表
     * @return
     */
    public Request<BaseRespBean> createGetRelatedVideoListRequest() {
        return createServiceRequest("getRelatedVideoList", RequestMethod.POST);
    }

    /**
     * 获取杂志期数列表
     * @return
     */
    public Request<BaseRespBean> createGetCurrentIssueListRequest() {
        return createServiceRequest("getCurrentIssueList", RequestMethod.POST);
    }

    /**
     * 获取指定字段的期数、排行数据（频道流）
     * @return
     */
    public Request<BaseRespBean> createGetGratuityRealtimeListRequest() {
        return createServiceRequest("getGratuityRealtimeList", RequestMethod.POST);
    }

    /**
     * 并入其他账号
     * @return
     */
    public Request<BaseRespBean> createMergeIntoAccount() {
        return createServiceRequest("mergeIntoAccount", RequestMethod.POST);
    }

    /**
     * 红包规则
     * @return
     */
    public Request<BaseRespBean> createRedpacketRule() {
        return createServiceRequest("redpacketRule", RequestMethod.POST);
    }

    /**
     * 红包下单
     * @return
     */
    public Request<BaseRespBean> createRedpacketOrder() {
        return createServiceRequest("redpacketOrder", RequestMethod.POST);
    }

    /**
     * 红包领取状态
     * @return
     */
    public Request<BaseRespBean> createGetRedPacketState() {
        return createServiceRequest("redpacketStatusShow", RequestMethod.POST);
    }

    /**
     * 领取红包
     * @return
     */
    public Request<BaseRespBean> createOpenRedPacket() {
        return createServiceRequest("redpacketOpen", RequestMethod.POST);
    }

    /**
     * 红包领取历史
     * @return
     */
    public Request<BaseRespBean> createGetRedPacketHis() {
        return createServiceRequest("redpacketHisShow", RequestMethod.POST);
    }

    /**
     * 确认领取状态
     * @return
     */
    public Request<BaseRespBean> createPayAccountSure() {
        return createServiceRequest("payAccountSure", RequestMethod.POST);
    }

    /**
     * 订阅板块列表
     * @return
     */
    public Request<BaseRespBean> createGetCommunityHomeBlock() {
        return createServiceRequest("getCommunityHomeBlock", RequestMethod.POST);
    }

    /**
     * 我的社区内容列表
     * @return
     */
    public Request<BaseRespBean> createGetMyCommunityContentList() {
        return createServiceRequest("getMyCommunityContentList", RequestMethod.POST);
    }

    /**
     * 获取我的社区的圈子列表
     * @return
     */
    public Request<BaseRespBean> createGetMyCommunityLastMessageList() {
        return createServiceRequest("getMyCommunityLastMessageList", RequestMethod.POST);
    }

    /**
     * 获取我的社区的我关注的人
     * @return
     */
    public Request<BaseRespBean> createGetMyCommunityFocusContentList() {
        return createServiceRequest("getMyCommunityFocusContentList", RequestMethod.POST);
    }

    /**
     * 删除帖子
     * @return
     */
    public Request<BaseRespBean> createCommunitySubjectDelete() {
        return createServiceRequest("communitySubjectDelete", RequestMethod.POST);
    }

    /**
     *  社区详情内容列表 (头版的内容数据)
     * @return
     */
    public Request<BaseRespBean> createGetCommunityHomeContent() {
        return createServiceRequest("getCommunityHomeContent", RequestMethod.POST);
    }

    /**
     *  板块关注(加入或退出)
     * @return
     */
    public Request<BaseRespBean> createCommunityBlockAttention() {
        return createServiceRequest("communityBlockAttention", RequestMethod.POST);
    }

    /**
     * 获取圈子下的具体板块的帖子内容信息
     * @return
     */
    public Request<BaseRespBean> createGetCommunityBlockContentList() {
        return createServiceRequest("getCommunityBlockContentList", RequestMethod.POST);
    }

    /**
     * 获取帖子内容信息
     * @return
     */
    public Request<BaseRespBean> createGetCommunityObjectDetailRequest() {
        return createServiceRequest("getCommunityObjectDetail", RequestMethod.POST);
    }

    /**
     * 发布提交帖子
     * @return
     */
    public Request<BaseRespBean> createSubmitCommunityObjectRequest() {
        return createServiceRequest("submitCommunityObject", RequestMethod.POST);
    }

    /**
     * 批量忽略或删除或取消忽略
     * @return
     */
    public Request<BaseRespBean> createBatchDeleteTopicMessage() {
        return createServiceRequest("batchDeleteTopicMessage", RequestMethod.POST);
    }

    /**
     * 获取板块详情
     * @return
     */
    public Request<BaseRespBean> createGetCommunityBlockDetailRequest() {
        return createServiceRequest("getCommunityBlockDetail", RequestMethod.POST);
    }

    /**
     * 获取社区的所有板块
     * @return
     */
    public Request<BaseRespBean> createGetCommunityAllPlateRequest() {
        return createServiceRequest("getCommunityBlockList", RequestMethod.POST);
    }

    /**
     * 获取通知消息列表
     * @return
     */
    public Request<BaseRespBean> createGetPushMessageListRequest() {
        return createServiceRequest("getPushMessageList", RequestMethod.POST);
    }

    /**
     * 获取用户消息列表
     * @return
     */
    public Request<BaseRespBean> createGetUserMessageListRequest() {
        return createServiceRequest("getUserMessageList", RequestMethod.POST);
    }
    /**
     * 获取长链接
     * @return
     */
    public Request<BaseRespBean> createGetLongUrlRequest() {
        return createServiceRequest("getLongUrl", RequestMethod.POST);
    }
    /**
     * 获取精选频道列表
     * @return
     */
    public Request<BaseRespBean> createGetHandPickedChannelListRequest() {
        return createServiceRequest("getHandPickedChannelList", RequestMethod.POST);
    }
    /**
     * 获取所有主播列表
     * @return
     */
    public Request<BaseRespBean> createGetAllAnchorChannelListRequest() {
        return createServiceRequest("getAllAnchorChannelList", RequestMethod.POST);
    }
    /**
     * 获取所有本地栏目列表
     * @return
     */
    public Request<BaseRespBean> createGetAllLocalColumnListRequest() {
        return createServiceRequest("getAllLocalColumnList", RequestMethod.POST);
    }
    /**
     * 上传语音
     * @return
     */
    public Request<BaseRespBean> createRedAudioUploadRequest() {
        return createServiceRequest("redAudioUpload", RequestMethod.POST);
    }
    /**
     * 礼物列表
     * @return
     */
    public Request<BaseRespBean> createGetGiftListRequest() {
        return createServiceRequest("getGiftList", RequestMethod.POST);
    }
    /**
     * 打赏
     * @return
     */
    public Request<BaseRespBean> createSendGiftRequest() {
        return createServiceRequest("sendGift", RequestMethod.POST);
    }
    /**
     * 获取点播缩略信息
     * @return
     */
    public Request<BaseRespBean> createGetVideoThumbnailInfoRequest() {
        return createServiceRequest("getVideoThumbnailInfo", RequestMethod.POST);
    }

    /**
     * 获取小点列表
     * @return
     */
    public Request<BaseRespBean> createGetDotListRequest() {
        return createServiceRequest("getDotList", RequestMethod.POST);
    }

    /**
     * 发送私信
     * @return
     */
    public Request<BaseRespBean> createSendPrivateLetterRequest() {
        return createServiceRequest("sendPrivateLetter", RequestMethod.POST);
    }

    /**
     * 获取用户私信列表
     * @return
     */
    public Request<BaseRespBean> createGetUserPrivateLetterListRequest() {
        return createServiceRequest("getUserPrivateLetterList", RequestMethod.POST);
    }

    /**
     * 获取播放地址
     * @return
     */
    public Request<BaseRespBean> createGetPlayUrlRequest() {
        return createServiceRequest("getPlayUrl", RequestMethod.POST);
    }
    /**
     * 回复私信
     * @return
     */
    public Request<BaseRespBean> createReplyPrivateLetterRequest() {
        return createServiceRequest("replyPrivateLetter", RequestMethod.POST);
    }

    /**
     * 提交政务
     * @return
     */
    public Request<BaseRespBean> createSubmitPoliticsRequest() {
        return createServiceRequest("submitPolitics", RequestMethod.POST);
    }
    /**
     * 获取处置列表
     * @return
     */
    public Request<BaseRespBean> createPoliticsListRequest() {
        return createServiceRequest("getPoliticsList", RequestMethod.POST);
    }
    /**
     * 获取处置详情
     * @return
     */
    public Request<BaseRespBean> createPoliticsDetailRequest() {
        return createServiceRequest("getPoliticsDetail", RequestMethod.POST);
    }
    /**
     * 点赞给力or不给力接口
     * @return
     */
    public Request<BaseRespBean> createEvaluatePoliticsRequest() {
        return createServiceRequest("evaluatePolitics", RequestMethod.POST);
    }

    /**
     * The methods below follow the same pattern as the service factories above: each gives a POST
     * with a fixed service name and no other parameters.
     */
    public Request<BaseRespBean> createGetQuestionDeptListRequest() {
        return createServiceRequest("getQuestionDeptList", RequestMethod.POST);
    }

    public Request<BaseRespBean> createGetRecommendQuestionDeptListRequest() {
        return createServiceRequest("getRecommendQuestionDeptList", RequestMethod.POST);
    }

    public Request<BaseRespBean> createSubmitSeekHelpRequest() {
        return createServiceRequest("submitSeekHelp", RequestMethod.POST);
    }

    public Request<BaseRespBean> creategetSeekHelpListRequest() {
        return createServiceRequest("getSeekHelpList", RequestMethod.POST);
    }
    public Request<BaseRespBean> createGetSeekHelpDetailRequest() {
        return createServiceRequest("getSeekHelpDetail", RequestMethod.POST);
    }
    public Request<BaseRespBean> createGetCommunityCategoryListRequest() {
        return createServiceRequest("getCommunityCategoryList", RequestMethod.POST);
    }
    /**
     * Read from stored settings each time it is called. An empty setting yields the relative
     * string "/usercenter/external/", which has no host.
     */
    public String getHttpRequestUserCenterUrl() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_CENTER_URL, "") + "/usercenter/external/";
    }
    /**
     * 创建用户中心服务请求
     * @param service
     * @param method
     * @param params
     * @return
     */
    public Request<BaseRespBean> createUCServiceRequest(String service, RequestMethod method, String params) {
        // The service and query string are joined straight onto the base as "base + service + ? +
        // params" with no encoding. The query is also added to a POST-capable request object, but
        // the method passed in decides the verb.
        Request<BaseRespBean> request = createRequest(getHttpRequestUserCenterUrl() + service + "?" + params, method);
        appendUserAgent(request);
        return request;
    }

    /**
     * 获取用户邀请列表
     * @return
     */
    public Request<BaseRespBean> createGetMyInvitationRequest(String oauthToken, String mobile) {
        // Values are put into the query without URL encoding. A token or mobile number that
        // contains "&", "=" or spaces would change the parameters the server sees, so callers must
        // pass encoded or plain values.
        String params = "oauth_token=" + oauthToken + "&usermobile=" + mobile + "&terminalType=android";
        return createUCServiceRequest("getmyinvitation", RequestMethod.GET, params);
    }

    /**
     * 绑定邀请关系
     * @return
     */
    public Request<BaseRespBean> createBingInviterRelationRequest(String oauthToken, String inviteemobile, String invitermobile) {
        // Built as a GET through createUCServiceRequest, with both mobile numbers and the token
        // written directly into the URL query rather than as form fields.
        String params = "oauth_token=" + oauthToken + "&inviteemobile=" + inviteemobile + "&invitermobile=" + invitermobile + "&terminalType=android";
        return createUCServiceRequest("binginviterrelation", RequestMethod.GET, params);
    }

    /**
     * 获取请求TAG
     * @return
     */
    @Override
    protected String getTag() {
        // The tag string this class reports to the inherited base manager when it asks for one.
        return "NoHttpMuDan";
    }
}

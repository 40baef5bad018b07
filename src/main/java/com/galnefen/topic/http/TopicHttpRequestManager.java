/*
 * Singleton that builds signed nohttp requests for the topic message web API and hands them to the
 * base class's queue. Each factory method joins the host from TopicCallbackUtil, a fixed path and
 * an endpoint name, applies the shared settings and sets the cache key to the endpoint name. That
 * cache key later serves as the service name inside the signature. The required order is: create
 * the request, then addPostRequestParams or addGetRequestParams (adds apiVersion, appkey,
 * timestamp and sign), then addToRequestQueue.
 */
package com.galnefen.topic.http;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.List;

public class TopicHttpRequestManager extends BaseHttpRequestManager {
    private static final String HTTP_BASE_URL = "/webapi/message/";
    private static final String HTTP_AUTHOR_URL = "/webapi/account/";
    private static final String HTTP_ACTIVATE_URL = "/webapi/topic/tencent/";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile TopicHttpRequestManager instance;

    public static TopicHttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (TopicHttpRequestManager.class) {
                if (instance == null) {
                    instance = new TopicHttpRequestManager();
                }
            }
        }
        return instance;
    }

    private TopicHttpRequestManager() {
        super();
    }

    @Override
    protected String getTag() {
        return "galnefenTopic";
    }

    /**
     * A new TopicCallbackUtil is asked for the host on every call, so each request uses whatever
     * host it returns at creation time.
     */
    private String getBaseUrl() {
        return new TopicCallbackUtil().getHttpUrl() + HTTP_BASE_URL;
    }

    private String getAuthorUrl() {
        return new TopicCallbackUtil().getHttpUrl() + HTTP_AUTHOR_URL;
    }

    private String getActivateUrl() {
        return new TopicCallbackUtil().getHttpUrl() + HTTP_ACTIVATE_URL;
    }

    /**
     * queueId is passed through unchanged and chooses which base-class queue runs the request.
     */
    public <T> void addToRequestQueue(int queueId, Request<T> request, OnResponseListener<T> listener) {
        addToHttpRequestQueue(queueId, request, listener);
    }


    /**
     * Create public request properties
     *
     * @return
     */
    private <T> Request<T> createBaseRequest(Request<T> request) {
        // Responses are never served from cache, and a failed request is retried up to two more
        // times.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        return request;
    }

    private Request<BasePostRespBean> createPostRequest(String url) {
        // The raw BeanJsonRequest type is why the public param methods suppress unchecked
        // warnings.
        BeanJsonRequest request = new BeanJsonRequest<BasePostRespBean>(getBaseUrl() + url, RequestMethod.POST, BasePostRespBean.class);
        return createBaseRequest(request);
    }

    private Request<BaseGetRespBean> createGetRequest(String url) {
        BeanJsonRequest<BaseGetRespBean> request = new BeanJsonRequest<>(getBaseUrl() + url, RequestMethod.GET, BaseGetRespBean.class);
        return createBaseRequest(request);
    }

    private Request<BasePostRespBean> createAuthorizeRequest(String url) {
        BeanJsonRequest request = new BeanJsonRequest<BasePostRespBean>(getAuthorUrl() + url, RequestMethod.POST, BasePostRespBean.class);
        return createBaseRequest(request);
    }

    /**
     * The signature is computed from the request's cache key rather than its URL. setCacheKey must
     * therefore already have run, which every factory method does before returning. For a send
     * request the service in the signature is "send".
     */
    private static <T> void addBaseRequestParams(Request<T> request, String param) {
        long timestamp = DateUtil.getCurrentTimeLong();
        String appkey = new TopicCallbackUtil().getAppKey();
        String sign = SignGeneralService.general(appkey, new TopicCallbackUtil().getAppSecret(), timestamp, request.getCacheKey(), param);
        request.add("appkey", appkey);
        request.add("timestamp", timestamp);
        request.add("sign", sign);
    }

    @SuppressWarnings("unchecked")
    public static void addPostRequestParams(Request<BasePostRespBean> request, List<NameValuePair> nameValuePairList) {
        // A null request or an empty list returns early, so such a request gets no appkey,
        // timestamp, sign or body.
        if (null == request || null == nameValuePairList || nameValuePairList.size() <= 0) {
            return;
        }

        JSONObject postJson = new JSONObject();
        JSONObject signJson = new JSONObject();
        for (NameValuePair nameValuePair : nameValuePairList) {
            // The body keeps the caller's key case, while the signed JSON uses lower-cased keys.
            // Both get apiVersion "1.2" added below, so they carry the same values.
            postJson.put(nameValuePair.getName(), nameValuePair.getValue());
            //Lowercase is required for sign parameters.
            signJson.put(nameValuePair.getName().toLowerCase(), nameValuePair.getValue());
        }
        //Add api version
        postJson.put("apiVersion", "1.2");
        //Add paramSign parameter
        signJson.put("apiversion", "1.2");
        String json = postJson.toString();
        String paramSign = signJson.toString();
        //Add the extra parameters of the url.
        addBaseRequestParams(request, paramSign);
        // The request body is the original-case JSON, while the lower-cased copy is used only for
        // the sign.
        request.setDefineRequestBodyForJson(json);
    }

    @SuppressWarnings("unchecked")
    public static void addGetRequestParams(Request<BaseGetRespBean> request, List<NameValuePair> nameValuePairList) {
        if (null == request || null == nameValuePairList || nameValuePairList.size() <= 0) {
            return;
        }

        JSONObject JSONParams = new JSONObject();
        for (NameValuePair nameValuePair : nameValuePairList) {
            // File values are attached as file parameters. Every other value is sent as its string
            // form, so a pagesize of 20 becomes "20" and a boolean false becomes "false".
            if (nameValuePair.getValue() instanceof File) {
                request.add(nameValuePair.getName(), (File)nameValuePair.getValue());
                JSONParams.put(nameValuePair.getName().toLowerCase(), (File)nameValuePair.getValue());
            } else {
                request.add(nameValuePair.getName(), String.valueOf(nameValuePair.getValue()));
                JSONParams.put(nameValuePair.getName().toLowerCase(), String.valueOf(nameValuePair.getValue()));
            }
        }
        // GET requests carry apiVersion as a query parameter, matching the "apiversion" entry in
        // the signed JSON.
        request.add("apiVersion", "1.2");
        JSONParams.put("apiversion", "1.2");
        String url = request.url();
        String cacheKey = request.getCacheKey();
        String paramSign = JSONParams.toString();
        /** Add the extra parameters of the URL **/
        addBaseRequestParams(request, paramSign);
    }

    /**
     * This is the only factory that targets the account path instead of the message path.
     */
    public Request<BasePostRespBean> createAuthorizeRequest() {
        Request<BasePostRespBean> request = createAuthorizeRequest("authorize");
        request.setCacheKey("authorize");
        return request;
    }

    /**
     * Send information
     *
     * @return
     */
    public Request<BasePostRespBean> createSendMsgRequest() {
        // The cache key equals the endpoint name, and the same string becomes the signature's
        // service name.
        Request<BasePostRespBean> request = createPostRequest("send");
        request.setCacheKey("send");
        return request;
    }

    /**
     * Send a secondary message.
     *
     * @return
     */
    public Request<BasePostRespBean> createSendSubMsgRequest() {
        Request<BasePostRespBean> request = createPostRequest("sendsubmsg");
        request.setCacheKey("sendsubmsg");
        return request;
    }

    /**
     * Operation message
     *
     * @return
     */
    public Request<BasePostRespBean> createOperateRequest() {
        Request<BasePostRespBean> request = createPostRequest("operate");
        request.setCacheKey("operate");
        return request;
    }

    /**
     * Get message list
     *
     * @return
     */
    public Request<BaseGetRespBean> createGetMsgRequest() {
        Request<BaseGetRespBean> request = createGetRequest("getlist");
        request.setCacheKey("getlist");
        return request;
    }


    /**
     * Get sub message list.
     *
     * @return
     */
    public Request<BaseGetRespBean> createGetSubMsgRequest() {
        Request<BaseGetRespBean> request = createGetRequest("getsubmsgs");
        request.setCacheKey("getsubmsgs");
        return request;
    }

    /**
     * Get the number of messages under the topic id.
     *
     * @return
     */
    public Request<BasePostRespBean> createGetCountRequest() {
        Request<BasePostRespBean> request = createPostRequest("count");
        request.setCacheKey("count");
        return request;
    }

    /**
     * Query messages according to messageId
     * @return
     */
    public Request<BaseGetRespBean> createGetMsgByIdRequest() {
        // The mixed-case key "getMsgById" enters the signature exactly as written.
        Request<BaseGetRespBean> request = createGetRequest("getMsgById");
        request.setCacheKey("getMsgById");
        return request;
    }

    /**
     * Activate group
     *
     * @return
     */
    public Request<BasePostRespBean> createActivateGroup() {
        // This request bypasses createBaseRequest, so it gets no network-only cache mode, no retry
        // count and no gzip header. It also targets the tencent path.
        Request<BasePostRespBean> request = new BeanJsonRequest(getActivateUrl() + "app", RequestMethod.POST, BasePostRespBean.class);
        request.setCacheKey("app");
        return request;
    }

}

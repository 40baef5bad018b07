/*
 * Holds the twelve order values and posts all of them except the url as one JSON body to that url.
 * doRequest builds a JSONObject with fixed keys, creates a POST string request that skips the
 * cache, and hands it to the shared HttpRequestManager queue along with the caller's listener.
 * PayDialogBuilder builds one of these per payment and calls doRequest once.
 */
package com.elnenix.yangfan.payment.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付下单请求。
 */
public class PayOrderRequest {
    /**
     * Field names match the JSON keys sent; gameid and gametypeid carry what PayDialogBuilder
     * passes as content id and content type.
     */
    private String url;
    private String channelid;
    private String gameid;
    private String gametypeid;
    private String amount;
    private String paychannel;
    private String currency;
    private String subject;
    private String user_id;
    private String token;
    private String sourcetype;
    private String body;

    public PayOrderRequest(String url, String channelid, String gameid, String gametypeid, String amount,
                           String paychannel, String currency, String subject, String user_id, String token,
                           String sourcetype, String body) {
        this.url = url;
        this.channelid = channelid;
        this.gameid = gameid;
        this.gametypeid = gametypeid;
        this.amount = amount;
        this.paychannel = paychannel;
        this.currency = currency;
        this.subject = subject;
        this.user_id = user_id;
        this.token = token;
        this.sourcetype = sourcetype;
        this.body = body;
    }

    public void doRequest(OnResponseListener<String> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("channelid", channelid);
            jobj.put("gameid", gameid);
            jobj.put("gametypeid", gametypeid);
            jobj.put("amount", amount);
            jobj.put("paychannel", paychannel);
            jobj.put("currency", currency);
            jobj.put("subject", subject);
            jobj.put("user_id", user_id);
            jobj.put("token", token);
            jobj.put("sourcetype", sourcetype);
            jobj.put("body", body);
        } catch (JSONException e) {
            // On a JSON error the method returns before queuing, so the listener is never called
            // and the caller's wait dialog never opens.
            e.printStackTrace();
            return;
        }
        KLog.d(jobj);
        //创建请求类
        Request<String> req = NoHttp.createStringRequest(url, RequestMethod.POST);
        //请求参数
        req.setDefineRequestBodyForJson(jobj);
        //设置缓存模式，此方法表示只尝试请求网络。
        req.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The cache mode set above means a repeated order always reaches the server instead of
        // being answered from a cached response.
        HttpRequestManager.getInstance().addToRequestQueue(0, req, callback);
    }
}

/*
 * Loads the gift catalogue and sends gifts over HTTP. It caches the catalogue and keeps the user's
 * credit balance inside it in step with each successful send. Both requests share one response
 * listener, which tells them apart by request code. Each public call stores its callback in a
 * field first, so a second call of the same kind replaces the earlier callback before the first
 * reply arrives. The effect-mode flag is read while each request is built, so it must be set
 * before the call it should affect.
 */
package com.elnenix.yangfan.component.GiftView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.GiftPageBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class BizGift {
    /**
     * Request codes given to the queue and handed back to the listener as "what", where they
     * choose the success branch.
     */
    private static final int HTTP_REQUEST_GIFT_DATA = 1;
    private static final int HTTP_REQUEST_SEND_GIFT = 2;

    /**
     * Cached catalogue: null until the first successful list reply, and not reset by this class,
     * so later requestGiftData calls answer from it even if the effect mode has changed since.
     */
    private GiftPageBean mPageBean;
    private OnRequestDataSuccessCallBack mRequestDataCallBack;
    private OnSendGiftSuccessCallBack mSendGiftCallBack;
    /**
     * When true, both requests send optionType 2 instead of 1, and a successful send shows no
     * toast.
     */
    private boolean bgTeXiaoMode = false;

    public boolean isBgTeXiaoMode() {
        return bgTeXiaoMode;
    }

    public void setBgTeXiaoMode(boolean bgTeXiaoMode) {
        this.bgTeXiaoMode = bgTeXiaoMode;
    }

    public GiftPageBean getGiftPageBean(){
        return mPageBean;
    }
    /**
     * Answers at most once per call: from the network on the first load, or from the cache before
     * returning once a catalogue is held.
     */
    public void requestGiftData(OnRequestDataSuccessCallBack callBack){
        mRequestDataCallBack = callBack;
        if(mPageBean == null){
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetGiftListRequest();
            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
            postParams.add(new NameValuePair("optionType", isBgTeXiaoMode() ? 2 : 1));
            HttpRequestManager.addRequestParams(request, postParams);
            HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GIFT_DATA, request, mListener);
        }else{
            // Cache hit: the callback runs right away on the caller's thread, with no request
            // queued.
            if(mRequestDataCallBack != null){
                mRequestDataCallBack.getDataSuccess(mPageBean);
            }
        }
    }

    public void sendGift(String giftId, int giftIntegral, String programId,
                         String giftUid, OnSendGiftSuccessCallBack callBack){
        // The request carries its own cost as its tag, which its success handler subtracts from
        // the credits.
        mSendGiftCallBack = callBack;

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendGiftRequest();
        // Boxed as an Integer, which is why the success branch can cast the tag back with
        // (Integer).
        request.setTag(giftIntegral);
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        postParams.add(new NameValuePair("giftId", giftId));
        postParams.add(new NameValuePair("programId", programId));
        postParams.add(new NameValuePair("giftUid", giftUid));
        postParams.add(new NameValuePair("optionType", isBgTeXiaoMode() ? 2 : 1));
        HttpRequestManager.addRequestParams(request, postParams);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_SEND_GIFT, request, mListener);
    }

    private OnResponseListener<BaseRespBean> mListener =
            new OnResponseListener<BaseRespBean>() {
                @Override
                public void onStart(int what) {
                    KLog.i("start http request");
                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    KLog.i("接口调用成功");
                    // A reply with no parsed body gets the generic error toast with state -1 and
                    // reaches neither callback.
                    BaseRespBean resp = response.get();
                    if (resp == null) {
                        ToastUtil.showToast(getErrorStatusSting(R.string.http_unknown_error, -1));
                        return;
                    }
                    if (resp.isSuccess()) {
                        switch (what) {
                            case HTTP_REQUEST_GIFT_DATA:
                                // Replaces the cache with the parsed page; the callback then
                                // receives that same object.
                                mPageBean = resp.parseData(GiftPageBean.class);
                                if(mRequestDataCallBack != null){
                                    mRequestDataCallBack.getDataSuccess(mPageBean);
                                }
                                break;
                            case HTTP_REQUEST_SEND_GIFT:
                                if(!isBgTeXiaoMode()) {
                                    ToastUtil.showToast("发送成功");
                                }
                                // Credits are only adjusted while a catalogue is cached; with
                                // none, no balance is changed and the send callback is not called.
                                if(mPageBean != null){
                                    int total = mPageBean.getUserCredits();
                                    // Example: cached credits 500 and a tag of 120 give remaining
                                    // 380, which is stored back into the cached page and passed to
                                    // the callback.
                                    int remaining = total - (Integer) response.getTag();
                                    mPageBean.setUserCredits(remaining);
                                    if(mSendGiftCallBack != null){
                                        mSendGiftCallBack.sendGiftSuccess(remaining);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A failed state first goes to the token-invalid check; only states it
                        // does not take get the generic toast with the state code appended.
                        if(!(dealRespFailState(resp.getState(), resp.getMessage()))){
                            ToastUtil.showToast(getErrorStatusSting(R.string.http_unknown_error, resp.getState()));
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                    // Transport failures are only logged, so neither callback fires and the caller
                    // hears nothing.
                    KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                }

                @Override
                public void onFinish(int what) {
                    KLog.i("onFinish http request");
                }
            };

    public interface OnRequestDataSuccessCallBack{
        void getDataSuccess(GiftPageBean pageBean);
    }

    public interface OnSendGiftSuccessCallBack{
        void sendGiftSuccess(int remain);
    }

    /**
     * Produces the resource text followed by the code in brackets, such as "<text>(-1)".
     */
    private String getErrorStatusSting(int resId, int errorStatus){
        return CommonUtil.getResourceString(resId) + "(" + errorStatus + ")";
    }

    /**
     * True when the login layer treats the state as an invalid token, which suppresses the generic
     * toast.
     */
    private boolean dealRespFailState(int state, String message){
        return  BizLogin.isTokenInvalid(AppApplication.getApp(), state);
    }
}

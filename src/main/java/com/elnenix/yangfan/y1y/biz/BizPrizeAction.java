/*
 * Sends two requests keyed by a cashing code: one looks up the prize data, the other provides the
 * prize with a name and ID card number. Both share one response listener that routes by request
 * code: a lookup success passes the parsed PrizeListBean on as MSG_GET_PRIZE_INFO, and a provide
 * success shows a toast and sends MSG_PROVIDE_PRIZE. On failure the lookup sends MSG_FINISH_PAGE,
 * while the provide request sends nothing. The mIsGood flag carries providePrize's argument over
 * to its response. The lifecycle hooks are empty.
 */
package com.elnenix.yangfan.y1y.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.y1y.bean.PrizeListBean;

import java.util.ArrayList;
import java.util.List;

public class BizPrizeAction extends BaseActivityBiz {
    /**
     * CODE_* values tag requests in the NoHttp queue and MSG_* values are handler messages; the
     * two sets overlap (both CODE_PROVIDE_PRIZE and MSG_GET_PRIZE_INFO are 1), so they must not be
     * mixed.
     */
    private final static int CODE_WRITEOFF = 0;
    public final static int MSG_GET_PRIZE_INFO = 1;
    private final static int CODE_PROVIDE_PRIZE = 1;
    public final static int MSG_PROVIDE_PRIZE = 2;
    public final static int MSG_FINISH_PAGE = 0;

    private BaseHandler mHandle;
    private Context mContext;
    /**
     * Holds the flag from the latest providePrize call and is read when any provide response
     * arrives.
     */
    private boolean mIsGood;

    public BizPrizeAction(BaseHandler handler, Context context) {
        super(handler);
        this.mHandle = handler;
        this.mContext = context;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    public void getUserPrizeInfo(String cashingCode){
        KLog.d();
        // The token is read at call time, so a request made while logged out sends whatever
        // getOauthToken returns then.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createWriteOffRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",
                UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("cashingCode",cashingCode));
        HttpRequestManager.addRequestParams(request, list);

        // The code passed here comes back as "what" in every listener callback, which is how the
        // shared listener tells the two requests apart.
        HttpRequestManager.getInstance().addToRequestQueue(CODE_WRITEOFF, request,
                responseListener);
    }

    public void providePrize(String cashingCode, boolean isGood,
                             String name, String idCard){
        KLog.d();
        mIsGood = isGood;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createProvidePrizeRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token",
                UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("cashingCode",cashingCode));
        list.add(new NameValuePair("name",name));
        list.add(new NameValuePair("identityCard",idCard));
        HttpRequestManager.addRequestParams(request, list);

        // Shares the same listener as the lookup; CODE_PROVIDE_PRIZE routes its result.
        HttpRequestManager.getInstance().addToRequestQueue(CODE_PROVIDE_PRIZE, request,
                responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("onSucceed http request:" + what);
            BaseRespBean respBean = response.get();
            // A missing body counts as failure: a generic error toast, then the same per-request
            // failure step as a server error.
            if (respBean == null) {
                CommonUtil.showToast(mContext.getString(R.string.http_unknown_error));
                doFailOperate(what);
                return;
            }
            // A body with a failing state also ends in doFailOperate, after a toast that showToast
            // may suppress.
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "接口返回state：" + respBean.getState() +
                        "|message：" + respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                doFailOperate(what);
                return;
            }
            switch (what) {
                case CODE_WRITEOFF:
                    // The data part is parsed into PrizeListBean and sent with the message, so the
                    // page receives it already parsed.
                    PrizeListBean data = respBean.parseData(PrizeListBean.class);
                    sendMessage(MSG_GET_PRIZE_INFO, data);
                    break;
                case CODE_PROVIDE_PRIZE:
                    String success = mContext.getString(R.string.provider_prize_success);
                    // The goods-specific text is used when providePrize was called with isGood
                    // true, otherwise the generic success text.
                    CommonUtil.showToast(mIsGood ? mContext.getString(R.string.goods_prize_success) : success);
                    sendMessage(MSG_PROVIDE_PRIZE);
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures go to the shared handler with the application context, then the
            // same per-request failure step as a server error.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),
                    what, response);

            doFailOperate(what);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("onFinish http request:" + what);
        }
    };

    /**
     * A failed lookup sends MSG_FINISH_PAGE, since there is no prize to show; a failed provide
     * sends nothing and leaves the page as it is.
     */
    private void doFailOperate(int what){
        switch (what){
            case CODE_WRITEOFF:
                sendMessage(MSG_FINISH_PAGE);
                break;
            case CODE_PROVIDE_PRIZE:
                break;
        }
    }

    protected void showToast(int stateCode, String message) {
        //若是ToKen失效的情形，则不进行Toast提示
        if (!BizLogin
                .isTokenInvalid(AppApplication.getApp().getApplicationContext(), stateCode)) {
            CommonUtil.showToast(message);
        }
    }
}

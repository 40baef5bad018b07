/*
 * Fetches thumbnail information for a video play URL and passes the parsed VideoThumBean to a
 * caller's callback. One lazily created shared instance serves every caller. Start, failure and
 * finish are only logged. The callback runs whenever the HTTP call succeeds with a non-null body,
 * even if the body's state is not success.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoThumBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class BizGetImageThum {


    public interface RequestThumSuccessCallBack{
        void onSuccess(VideoThumBean thumBean);
    }

    /**
     * Set on the first getInstance call and null until then. getInstance checks it once outside
     * the class lock and again inside, so only one instance is created.
     */
    public static BizGetImageThum mInstance;

    public static BizGetImageThum getInstance() {
        if (mInstance == null) {
            synchronized (BizGetImageThum.class) {
                if (mInstance == null) {
                    mInstance = new BizGetImageThum();
                }
            }
        }

        return mInstance;
    }

    private BizGetImageThum() {}

    public void requestVideoThumbnailData(String videoUrl, final RequestThumSuccessCallBack callBack) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVideoThumbnailInfoRequest();

        List<NameValuePair> parameters = new ArrayList<>();
        // The URL is sent as the "playUrl" parameter, exactly as the caller passed it.
        parameters.add(new NameValuePair("playUrl", videoUrl));

        HttpRequestManager.addRequestParams(request, parameters);

        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("request start " + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("request success " + what);

                BaseRespBean respBean = response.get();
                // A null body ends here without calling the callback, so the caller gets no reply.
                if (respBean == null)
                    return;

                // isSuccess only decides whether the state and message are logged. Parsing and the
                // callback happen either way.
                if (respBean.isSuccess()) {
                    KLog.d("OnResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                }
                final VideoThumBean thumBean = respBean.parseData(VideoThumBean.class);
                // If callBack is null, the bean is parsed and then dropped.
                if(callBack != null){
                    callBack.onSuccess(thumBean);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures are only logged. The caller's callback is never invoked for
                // them.
                KLog.d("request failed " + what);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("request finish " + what);
            }
        });
    }
}

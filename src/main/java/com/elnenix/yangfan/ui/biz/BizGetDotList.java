/*
 * Fetches the dot list for one content id and passes the parsed VideoFocusListBean to a caller's
 * callback. One lazily created shared instance serves every caller. Start, failure and finish are
 * only logged. The callback runs whenever the HTTP call succeeds with a non-null body, even if the
 * body's state is not success.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.VideoFocusListBean;

import java.util.ArrayList;
import java.util.List;

public class BizGetDotList {

    public interface RequestDotSuccessCallBack{
        void onSuccess(VideoFocusListBean focusListBean);
    }

    /**
     * Set on the first getInstance call and null until then. getInstance checks it once outside
     * the class lock and again inside, so only one instance is created.
     */
    public static BizGetDotList mInstance;

    public static BizGetDotList getInstance() {
        if (mInstance == null) {
            synchronized (BizGetDotList.class) {
                if (mInstance == null) {
                    mInstance = new BizGetDotList();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BizGetDotList() {}

    public void requestVideoDotListData(String contentId, final RequestDotSuccessCallBack callBack) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetDotListRequest();

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("contentId", contentId));


        HttpRequestManager.addRequestParams(request, parameters);

        // Request id 1 is only logged by this listener. It does not pick a code path.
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

                final VideoFocusListBean focusListBean = respBean.parseData(VideoFocusListBean.class);
                // If callBack is null, the bean is parsed and then dropped.
                if(callBack != null){
                    callBack.onSuccess(focusListBean);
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

/*
 * Sends ad view and click reports off the calling thread. reportView and reportClick map to type 1
 * and 2. report queues a background task that builds the request with id and type and enqueues it
 * on HttpRequestManager. The response is only logged, and nothing is retried or returned to the
 * caller.
 */
package com.elnenix.yangfan.helper;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class ReportAdHelper {

    private static ReportAdHelper sReportAdHelper;

    /**
     * Lazily creates the single instance with a double null check; the lock is
     * HttpRequestManager.class, so this shares that monitor with any code locking the same class.
     */
    public static ReportAdHelper getInstance() {
        if (sReportAdHelper == null) {
            synchronized (HttpRequestManager.class) {
                if (sReportAdHelper == null) {
                    sReportAdHelper = new ReportAdHelper();
                }
            }
        }

        return sReportAdHelper;
    }

    public void reportClick(String contentId) {
        report(contentId, 2);
    }

    public void reportView(String contentId) {
        report(contentId, 1);
    }

    private void report(String contentId, int type) {
        KLog.d("report ad start id : " + contentId+"==type : "+type);
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The request and its parameters are built inside the background task, using the
                // contentId and type captured when report was called.
                Request httpRequest = HttpRequestManager.getInstance().createReportAdCpmRequest();
                List<NameValuePair> params = new ArrayList<>();
                params.add(new NameValuePair("id", contentId));
                params.add(new NameValuePair("type", Integer.valueOf(type)));

                HttpRequestManager.addRequestParams(httpRequest, params);
                // Every report uses what 0, so the listener cannot tell concurrent reports apart
                // by it.
                HttpRequestManager.getInstance().addToRequestQueue(0, httpRequest, new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        BaseRespBean respBean = response.get();
                        // A null body or a non-success state ends silently; only success is
                        // logged.
                        if (respBean == null) {
                            return;
                        }
                        if (respBean.isSuccess()) {
                            KLog.d("report ad success:" + respBean.getState() + "|message：" + respBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.d("report ad failed, " + BaseHttpResponseHandler.getResponseLog(response));
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
            }
        });
    }
}

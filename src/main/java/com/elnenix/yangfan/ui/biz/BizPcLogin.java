/*
 * Completes a login on another device for a code received in an Intent. getIntent must run before
 * requestPClogin, because the request reads the stored code. requestPClogin fills a configured URL
 * template with the code and the user's access token and sends a GET. Progress goes to the handler
 * as wait-dialog show and dismiss messages, followed by REQUEST_SUCCESS or REQUEST_FAIL. The
 * lifecycle hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PCLoginBean;

public class BizPcLogin extends BaseActivityBiz {
    public static final String INTENT_CODE = "code";

    /**
     * Message codes sent to the handler with the request's result.
     */
    public static final int REQUEST_FAIL = 1;
    public static final int REQUEST_SUCCESS = 2;
    private String mCode;
    private Activity act;

    public BizPcLogin(Activity act, BaseHandler mHandler) {
        super(mHandler);
        this.act = act;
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

    public void getIntent(Intent intent) {
        mCode = intent.getStringExtra(INTENT_CODE);
        KLog.d("code:" + mCode);
    }

    public void requestPClogin() {
        String path = SettingDao.getDao().getKeyValue(ConfigType.KEY_PCLOGIN_KEY_URL, "");
        String accessToken = UserData.getInstance().getOauthToken();
        // Only the exact pieces "id={0}" and "access_token={1}" are replaced. For example,
        // "…?id={0}&access_token={1}" with code "ab" and token "t" becomes
        // "…?id=ab&access_token=t". An unconfigured template gives "".
        String url = path.replace("id={0}", String.format("id=%s", mCode)).replace("access_token={1}", String.format("access_token=%s", accessToken));
        KLog.d("url: " + path);

        // The JSON reply is parsed into a PCLoginBean.
        BeanJsonRequest<PCLoginBean> request = new BeanJsonRequest<PCLoginBean>(url, RequestMethod.GET, PCLoginBean.class);

        //start http
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<PCLoginBean>() {

            @Override
            public void onStart(int what) {
                // 请求开始的时候被调用，此时意味着已经开始执行了。可以显示出一个dialog。
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<PCLoginBean> response) {

                // 请求成功

                if (act.isFinishing())
                    return;
                sendMessage(MSG_WAITDIALOG_DISMISS);

                PCLoginBean baseRespBean = response.get();
                // Only a parsed bean with code 0 counts as success; a null bean or any other code
                // fails.
                if (baseRespBean != null && baseRespBean.getCode() == 0) {
                    sendMessage(REQUEST_SUCCESS);
                } else {
                    sendMessage(REQUEST_FAIL);
                }

            }

            @Override
            public void onFailed(int what, Response<PCLoginBean> response) {
                // 请求失败
                KLog.d(new StringBuilder().append("respCode:")
                        .append(response.responseCode()).append(" | exception:")
                        .append(response.getException() == null ? "" : response.getException().getMessage()).toString());
                // The dialog is dismissed before the failure is reported, the same order as in
                // onSucceed.
                sendMessage(MSG_WAITDIALOG_DISMISS);
                sendMessage(REQUEST_FAIL);

            }

            @Override
            public void onFinish(int what) {
                // 请求结束，成功或者失败都会走到这里。
                KLog.d("what:" + what);

            }
        });//end http

    }

}

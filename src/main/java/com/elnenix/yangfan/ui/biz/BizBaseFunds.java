/*
 * Base for payment and funds business objects bound to an activity: subclasses send HTTP requests
 * with mResponseListener and receive each outcome through its hook methods. For a request, onStart
 * shows a wait dialog when getWaitDialogMessage returns text, and onFinish cancels it. A null
 * response body goes to nullDataOperate. A bean that is not successful is logged, toasted and
 * passed to errorStateOperate, and a successful one goes to successOperate. A transport failure
 * goes to the shared failure handler and then to failOperate. Only successOperate and
 * getWaitDialogMessage must be implemented.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpResponseHandler;

public abstract class BizBaseFunds extends BaseActivityBiz {
    /**
     * Request codes step by 0x10, so 0x30 is 48, and the list query at 112 equals 0x70, the step
     * after 0x60.
     */
    protected static final int CODE_BAND_PASSWORD = 0;//设置支付密码
    protected static final int CODE_CHANGE_PASSWORD = 0x10;//修改支付密码
    protected static final int CODE_RESET_PASSWORD = 0x20;//忘记支付密码
    protected static final int CODE_RECHARGE_FUNDS = 0x30;//充值
    protected static final int CODE_GET_CODE = 0x40;//获取验证码
    protected static final int CODE_ADD_OR_DELETE_ACCOUNT = 0x50;//添加/删除银行卡/支付宝账号
    protected static final int CODE_APPLE_CASH = 0x60;//提现
    protected static final int CODE_ACCOUNT_LIST = 112;//查询银行卡/支付宝列表
    //支付密码error code
    public static final int PASSWORD_ERROR = 8101;
    public static final int PASSWORD_DIFF = 8102;
    public static final int PASSWORD_LOCK = 8103;
    public static final int PASSWORD_HAS_SET = 8104;
    public static final int PASSWORD_NO_SET = 8105;


    protected Activity mAct;

    public BizBaseFunds(BaseHandler handler, Activity act) {
        super(handler);
        this.mAct = act;
    }

    protected OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            String message = getWaitDialogMessage(what);
            if (message != null) {
                sendShowWaitDialogMessage(message);
            }

        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A result that arrives after the activity has started finishing is dropped, so none
            // of the hooks run; a null mAct does not block handling.
            if (mAct != null && mAct.isFinishing()) {
                KLog.i("activity is finish");
                return;
            }

            BaseRespBean bean = response.get();
            if (bean == null) {
                nullDataOperate(what);
                return;
            }

            if (!bean.isSuccess()) {
                KLog.d("接口返回state：" + bean.getState() + " |message：" + bean.getMessage());
                showToast(bean.getState(), bean.getMessage());
                errorStateOperate(what, bean);
            } else {
                successOperate(what, bean);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The app-wide failure handler runs first, and then the subclass hook receives only
            // the request code.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            failOperate(what);
        }

        @Override
        public void onFinish(int what) {
            sendCancleWaitDialogMessage();
        }
    };

    protected void showToast(int state, String text) {
        // No toast is shown when BizLogin.isTokenInvalid accepts the state, so a token problem is
        // left to that check.
        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
            CommonUtil.showToast(text);
        }
    }

    protected abstract String getWaitDialogMessage(int what);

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

    protected abstract void successOperate(int what, BaseRespBean bean);

    protected void errorStateOperate(int what, BaseRespBean bean) {

    }

    protected void failOperate(int what) {

    }

    protected void nullDataOperate(int what) {

    }

}

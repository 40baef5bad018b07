/*
 * Holds what the give and receive red packet classes share: the operation codes, the current
 * activity, the progress dialog and one response listener that their requests are queued with. The
 * listener shows the progress dialog on start, hands successful replies to the subclass's
 * doSuccessOperate, reports failures through HttpResponseHandler and closes the dialog on finish.
 * Static helpers build the send request bean and read the logged-in user's saved packet state from
 * RedPacketDao.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.RedPacketDao;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

/**
 * 发送红包与领红包业务类基类
 *
 */
public abstract class BizRedPacket {
    //获取红包规则的状态码
    protected static final int CODE_GET_PACKET_RULE = 0x010;
    //生成红包订单状态码
    protected static final int CODE_CREATE_PACKET_ORDER = 0x020;
    //获取红包状态状态码
    protected static final int CODE_GET_PACKET_STATE = 0x030;
    //打开红包状态码
    protected static final int CODE_OPEN_PACKET = 0x040;

    //查看其它人领取情况码
    protected static final int CODE_SHOW_PACKET_HISTORY = 0x050;
    //用余额发红包
    protected static final int CODE_SEND_REDPACKET_BY_YUE = 0x060;

    /**同用变量*/
    protected CommonWaitDialog waitDialog;
    /**
     * Set by the public request calls and read by the listener and dialogs; while it is null or
     * finishing, no progress dialog is shown.
     */
    protected Activity mActivity;

    /**进度对话框是否显示，每次操作可单独设置*/
    protected boolean mShowDialog = true;

    /**
     * 接口调用结果监听器，子类实现去分类处理
     */
    protected OnResponseListener<BaseRespBean> mResListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            // No dialog can be attached to a missing or finishing activity, so the request runs
            // without one.
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            // mShowDialog is read when the request starts, so it reflects the last value any call
            // stored.
            if(mShowDialog){//用于控制进度弹框
                showWaitingDlg("正在加载");
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A reply for a finishing activity is dropped; a null activity still passes, so the
            // subclass handles the reply.
            if (mActivity != null && mActivity.isFinishing()) {
                KLog.i("OnResponseListener onSucceed");
                return;
            }
            //子类处理具体业务
            doSuccessOperate(what, response);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The application context lets failures be reported even when the activity is gone.
            Context context = AppApplication.getApp().getApplicationContext();
            HttpResponseHandler.dealOnFail(context, what, response);
        }

        @Override
        public void onFinish(int what) {
            // Runs after success or failure, closing the dialog that onStart may have opened.
            dismissWaitingDlg();
        }
    };

    //******************************公用工具方法******************************
    /**
     * token未失效时提示接口返回的信息
     * @param state
     */
    protected void showToast(int state, String message) {
        // Messages for a state that BizLogin reports as an invalid token are not shown.
        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
            CommonUtil.showToast(message);
        }
    }

    /**
     * 显示进度对话框
     *
     * @param message
     */
    protected void showWaitingDlg(String message) {
        // A dialog already showing is closed first, so waitDialog tracks one dialog at a time.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(mActivity, message);
        waitDialog.show();
    }

    /**
     * 收起进度对话框
     */
    protected void dismissWaitingDlg() {
        // The dialog is closed even while the activity is finishing, so its window is released;
        // once the activity is destroyed its windows are gone and dismiss would throw.
        if (waitDialog == null) {
            return;
        }

        if (waitDialog.isShowing() && (mActivity == null || !mActivity.isDestroyed())) {
            waitDialog.dismiss();
        }
        // Cleared even when dismiss was skipped, so the next showWaitingDlg starts from no dialog.
        waitDialog = null;
    }

    //******************************子类实现方法******************************
    /**
     * 子类实现处理各自的业务
     * @param what
     * @param response
     */
    protected abstract void doSuccessOperate(int what, Response<BaseRespBean> response);

    /**
     * 创建发送红包请求参数
     *
     * @param topicId
     * @param userId
     * @param livePlatId 为空时取"0"
     * @return
     */
    public static SendRedPacketBean creatRedPacketBean(String topicId, String userId, String livePlatId){
        SendRedPacketBean redPacketBean = new SendRedPacketBean();
        redPacketBean.setChannelid(topicId);
        redPacketBean.setPacketType(0);
        redPacketBean.setTopicID(userId);

        String token = UserData.getInstance().getOauthToken();
        redPacketBean.setToken(token);
        redPacketBean.setTerminalType("android");
        // A null or empty livePlatId becomes "0"; the other fields here get fixed values, while
        // count, amount, description and paychannel are not set by this method.
        redPacketBean.setGameid(TextUtils.isEmpty(livePlatId)? "0" : livePlatId);
        redPacketBean.setGametypeid("2");
        redPacketBean.setCurrency("cny");
        redPacketBean.setSubject("redpacket");
        redPacketBean.setUser_id(UserData.getInstance().getUserId());
        redPacketBean.setBody("BODY");
        redPacketBean.setSourcetype("1");
        KLog.d("creatRedPacketBean redBean is " + redPacketBean.toString());
        return redPacketBean;
    }

    /**
     * 获取当前登陆账号【领取方】的红包状态
     * @param redPacketId 红包ID
     * @return state      红包状态
     */
    public static int getRedPacketState(String redPacketId){
        String userId = UserData.getInstance().getUserId();
        // Keyed by both packet id and the logged-in user id, matching the key updateState in
        // BizGetRedPacket writes.
        int state = RedPacketDao.getDao().getState(redPacketId, userId);
        KLog.d("getRedPacketState redPacketId is " + redPacketId + " state is " + state);
        return state;
    }

    /**
     * 创建红包详情所需数据的 bean
     */
    public static RedPacketBean creatRedPacketBean(String redPacketId){
        RedPacketBean redPacketBean = new RedPacketBean();
        redPacketBean.setRedPacketId(redPacketId);
        redPacketBean.setUserId(UserData.getInstance().getUserId());
        // The bean starts with the locally saved state, so a state reply triggers an event and a
        // database write only when the server's state differs.
        redPacketBean.setRedPacketState(getRedPacketState(redPacketId));
        return redPacketBean;
    }

    /**
     * 是否显示红包
     * @return
     */
    public static boolean isShowRedPacket(){
        return false;
    }
}

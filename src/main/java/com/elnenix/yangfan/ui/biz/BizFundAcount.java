/*
 * Manages withdrawal accounts and cash withdrawals: it binds or unbinds an Alipay account, applies
 * for a withdrawal and fetches the user's account list. Each request goes through the inherited
 * mResponseListener with its own code: 80 for bind or unbind, 96 for a withdrawal, 112 for the
 * list. The base class then calls the overridden successOperate, errorStateOperate, failOperate or
 * nullDataOperate, which map that code to one of the MSG_* handler messages. Opt holds the
 * operation type of the latest bind call, so replies to code 80 are read as add or delete against
 * whichever call came last.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.FundsAccountBean;
import com.elnenix.yangfan.http.bean.FundsErrorBean;
import com.elnenix.yangfan.http.bean.PageFundsAccountListBean;

import java.util.ArrayList;
import java.util.List;

public class BizFundAcount extends BizBaseFunds {


    /**
     * Handler messages come in success/fail pairs from 0xb000 to 0xb007, one pair per operation.
     */
    public static final int MSG_ADD_SUCCESS = 0xb000;

    public static final int MSG_ADD_FAIL = 0xb001;

    public static final int MSG_DEL_SUCCESS = 0xb002;

    public static final int MSG_DEL_FAIL = 0xb003;

    public static final int MSG_APPLY_CASH_SUCCESS = 0xb004;

    public static final int MSG_APPLY_CASH_FAIL = 0xb005;

    public static final int MSG_GET_ACCOUNT_LIST_SUCCESS = 0xb006;

    public static final int MSG_GET_ACCOUNT_LIST_FAIL = 0xb007;

    /**
     * Null unless the latest list arrived with at least one row.
     */
    private List<FundsAccountBean> fundsAccountBeanList = null;

    /**
     * Sent to the server as operateType. In every callback below, any value other than OPT_ADD is
     * treated as a delete.
     */
    public static final int OPT_ADD = 1;

    public static final int OPT_DEL = 2;

    /**
     * 0 until bindOrNotAlipay is first called; set by each bind call and read by the code 80
     * callbacks.
     */
    private int Opt = 0;

    public List<FundsAccountBean> getFundsAccountBeanList() {
        return fundsAccountBeanList;
    }

    /**
     * Binds or unbinds an Alipay withdrawal account.
     */
    public void bindOrNotAlipay(String accountNo, String accountName, int accountType, final int operateType) {
        // All three requests carry the current OAuth token as their first parameter.
        Request request = HttpRequestManager.getInstance().createBindOrNotAlipayRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("operateType", operateType));
        list.add(new NameValuePair("accountType", accountType));
        list.add(new NameValuePair("txAccount", accountNo));
        // Stored before queueing so the wait dialog text and the result callbacks for code 80 can
        // tell add from delete.
        Opt = operateType;
        if (operateType == OPT_ADD) {
            // The account holder's name is only needed when adding. A delete sends just the
            // account number and type.
            list.add(new NameValuePair("accountName", accountName));
        }
        request.setCancelSign("bind_zfb");
        HttpRequestManager.addRequestParams(request, list);
        HttpRequestManager.getInstance().addToRequestQueue(80, request, mResponseListener);
    }

    /**
     * Queues a withdrawal under code 96. The digest is sent unchanged as the password parameter,
     * and money as an int.
     */
    public void applyCash(String accountNo, String accountName, int accountType, int money, String digest) {
        Request request = HttpRequestManager.getInstance().createApplyCashRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("txAccount", accountNo));
        list.add(new NameValuePair("accountName", accountName));
        list.add(new NameValuePair("accountType", accountType));
        list.add(new NameValuePair("money", money));
        list.add(new NameValuePair("password", digest));
        HttpRequestManager.addRequestParams(request, list);
        HttpRequestManager.getInstance().addToRequestQueue(96, request, mResponseListener);
    }

    /**
     * Queues the account list fetch under code 112. The result is kept in fundsAccountBeanList and
     * announced with MSG_GET_ACCOUNT_LIST_SUCCESS.
     */
    public void getMyTxAccountList() {
        Request request = HttpRequestManager.getInstance().createGetMyTxAccountListRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, list);
        HttpRequestManager.getInstance().addToRequestQueue(112, request, mResponseListener);
    }


    /**
     * constructor
     *
     */
    public BizFundAcount(BaseHandler handler, Activity activity) {
        super(handler, activity);
    }

    /**
     * After the base handling, a reply with no body is reported as a failure for its request code,
     * followed by a generic error toast.
     */
    @Override
    protected void nullDataOperate(int what) {
        super.nullDataOperate(what);
        doFailOperate(what, null);
        CommonUtil.showToast(mAct.getString(R.string.http_unknown_error));
    }

    /**
     * A non-success server state runs the base handling, then sends the failure message that
     * matches the request code.
     */
    @Override
    protected void errorStateOperate(int what, BaseRespBean resp) {
        super.errorStateOperate(what, resp);
        doFailOperate(what, resp);
    }

    @Override
    protected void failOperate(int what) {
        super.failOperate(what);
        doFailOperate(what, null);
    }

    /**
     * Only the bind request gets its own wait text, chosen by Opt; codes 96 and 112 return null.
     */
    @Override
    protected String getWaitDialogMessage(int what) {
        String message = null;
        switch (what) {
            case 80:
                if (Opt == OPT_ADD) {
                    message = mAct.getString(R.string.funds_add_account_ing);
                } else {
                    message = mAct.getString(R.string.funds_delete_account_ing);
                }
                break;

        }
        return message;
    }

    /**
     * Maps a failed request to its handler message. resp is null for network failures and empty
     * bodies.
     */
    private void doFailOperate(int what, BaseRespBean resp) {
        switch (what) {
            case 80:
                if (Opt == OPT_ADD) {
                    sendMessage(MSG_ADD_FAIL);
                } else {
                    sendMessage(MSG_DEL_FAIL);
                }
                break;
            // A failed withdrawal sends a message only for state 8101, which carries a
            // FundsErrorBean parsed from the body, and for 8103, which uses a default bean. A null
            // resp or any other state sends nothing.
            case 96:
                if (resp != null) {
                    if (resp.getState() == 8101) {
                        sendMessage(MSG_APPLY_CASH_FAIL, resp.parseData(FundsErrorBean.class));
                    } else if (resp.getState() == 8103) {
                        sendMessage(MSG_APPLY_CASH_FAIL, FundsErrorBean.createDefaultBean());
                    }
                }

                break;
            case 112:
                sendMessage(MSG_GET_ACCOUNT_LIST_FAIL);
                break;
            // Codes that no request here uses are only logged.
            default:
                KLog.e("doFailOperate unknown type : " + what);
                break;
        }
    }

    /**
     * Maps a successful reply to a toast and handler message by request code; the list case also
     * replaces the stored list.
     */
    @Override
    protected void successOperate(int what, BaseRespBean resp) {
        switch (what) {
            case 80:
                if (Opt == OPT_ADD) {
                    CommonUtil.showToast("添加成功");
                    sendMessage(MSG_ADD_SUCCESS);
                } else {
                    CommonUtil.showToast("删除成功");
                    sendMessage(MSG_DEL_SUCCESS);
                }
                break;
            case 96:
                CommonUtil.showToast("提现申请成功");
                sendMessage(MSG_APPLY_CASH_SUCCESS);
                break;
            case 112:
                // The list reply body is parsed as a page whose rows are the account beans.
                PageFundsAccountListBean pageFundsAccountListBean = resp.parseData(PageFundsAccountListBean
                        .class);
                // An empty or missing row list clears the previous list to null, and success is
                // still reported.
                if (pageFundsAccountListBean.getRows() != null && pageFundsAccountListBean.getRows().size() > 0) {
                    fundsAccountBeanList = pageFundsAccountListBean.getRows();
                } else {
                    fundsAccountBeanList = null;
                }
                sendMessage(MSG_GET_ACCOUNT_LIST_SUCCESS);
                break;

        }
    }
}

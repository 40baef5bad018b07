/*
 * Full-screen DialogFragment that runs the red envelope draw for one activity. When its view is
 * created, it asks the server for the remaining draw count of the id stored by setData, then shows
 * the open state. The grab button passes login and mobile-binding checks and sends a prize
 * request. The dialog stores the returned credits and count, then swaps in a won or lost view.
 * Each state view is created once, kept in a field, and placed in the root by addView; "once more"
 * returns to the open view with the latest figures. A wait dialog covers each request.
 */
package com.elnenix.yangfan.interactive.redenvelope;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.interactive.shakeLottery.bean.ShakeInfoBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPort;

/**
 * 描述：红包活动界面
 */
public class RedEnvelopeDialog extends DialogFragment
{
    public static final String TAG = "RedEnvelopeDialog";

    /**
     * May stay null; onDismiss checks it before calling.
     */
    private OnDismissListener dismissListener;
    /**
     * The state views are created on first use and then reused, so each one has its listener
     * attached only once.
     */
    private StateOpenView mOpenView;
    private StateWonView mWonView;
    private StateLostView mLostView;
    private View rootView;
    /**
     * At most one wait dialog is held here; each request replaces it, and dismissing sets it to
     * null.
     */
    private CommonWaitDialog waitDialog;

    private String mActivityId;
    private String mContentId;
    /**
     * 活动是否限制了本地手机号
     */
    private boolean isLocalLimit;
    /**
     * 活动总的积分额度
     */
    private int mAllCredit;
    /**
     * 活动单次使用积分
     */
    private int mOnceCredit;

    /**
     * Remaining draw count: set first from the shake info response, then from each prize response.
     * The open view displays it.
     */
    private int mCount;


    @Deprecated
    public void setData(String activityId, String contentId)
    {
        // Unlike the five-argument overload, this one logs an error for an empty id and leaves the
        // limit flag and credit figures untouched.
        if (TextUtils.isEmpty(activityId))
        {
            KLog.e(TAG, "activityId can't be empty");
            return;
        }
        KLog.i(TAG, String.format("activityId=%s,contentId=%s", activityId, contentId));
        mActivityId = activityId;
        mContentId = contentId;
    }


    public void setData(String activityId, String contentId, boolean isLocalLimit, int allCredit, int onceCredit)
    {
        KLog.i(TAG, String.format("activityId=%s,contentId=%s,isLimitLocal:%b", activityId, contentId, isLocalLimit));
        // An empty id returns before any field is set, so earlier values remain and getShakeInfo
        // later skips its request.
        if (TextUtils.isEmpty(activityId))
        {
            return;
        }
        mActivityId = activityId;
        mContentId = contentId;

        this.isLocalLimit = isLocalLimit;
        this.mAllCredit = allCredit;
        this.mOnceCredit = onceCredit;
    }

    public void setDismissListener(OnDismissListener listener)
    {
        dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getDialog() is used without a null check; this relies on the dialog already existing
        // here, as it does when shown through show().
        Window window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // rootView is assigned before the request starts because the success callback adds the
        // open view into it.
        rootView = inflater.inflate(R.layout.dialog_redenvelope_layout, container);

        getShakeInfo(mActivityId);

        return rootView;
    }

    /**
     * 展示抢红包界面
     *
     * @param rootView 父容器
     */
    private void showOpenPrizeView(View rootView)
    {
        KLog.i(TAG);
        // A null activity, such as when the fragment is no longer attached, skips the view update.
        if (getActivity() == null)
        {
            return;
        }
        // 开奖
        if (mOpenView == null)
        {
            mOpenView = new StateOpenView(getActivity());
            mOpenView.setClickListener(clickListener);
        }
        // Credits and count are refreshed on every show, so after a grab the open view shows the
        // figures from the latest response.
        mOpenView.refreshCredits(mAllCredit, mOnceCredit);
        mOpenView.refreshRemainderCnt(mCount);

        addView(mOpenView, rootView);
    }

    /**
     * 显示开奖结果(中奖)
     */
    private void showWonPrizeView(PrizeResultBean bean, View rootView)
    {
        KLog.d();
        if (getActivity() == null)
        {
            return;
        }
        // 中奖
        if (mWonView == null)
        {
            mWonView = new StateWonView(getActivity());
            mWonView.setListener(clickListener);
        }
        // setData runs on every show, even when the view is reused, so a second win replaces the
        // earlier prize details.
        mWonView.setData(bean);
        addView(mWonView, rootView);
    }


    /**
     * 显示开奖结果(没有中奖)
     */
    private void showLostPrizeView(String descMsg, int iconRes, View rootView)
    {
        KLog.i(TAG, String.format("descMsg=%s", descMsg));
        if (getActivity() == null)
        {
            return;
        }
        // 显示未中奖的界面
        if (mLostView == null)
        {
            mLostView = new StateLostView(getActivity());
            mLostView.setClickListener(clickListener);
        }
        mLostView.setData(descMsg, iconRes);
        addView(mLostView, rootView);
    }


    /**
     * 清理所有的view,添加新的view
     */
    private void addView(View view, View rootView)
    {
        ViewGroup viewGroup = ((ViewGroup) rootView);
        // Removing all children first keeps exactly one state view in the root. The cast requires
        // the inflated root to be a ViewGroup, and the RelativeLayout params make the view fill
        // it.
        viewGroup.removeAllViews();
        viewGroup.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private String getFormatMoney(int prizeMoney)
    {
        String formatMoney = CommonUtil.formatFen2Yuan(prizeMoney);
        KLog.i(TAG, String.format("prizeMoney=%d,formatMoney=%s", prizeMoney, formatMoney));
        // Fills the prize_money string resource with the amount after CommonUtil.formatFen2Yuan
        // has converted it.
        return String.format(getString(R.string.prize_money), formatMoney);
    }

    /**
     * 请求剩余抽奖次数
     */
    private void getShakeInfo(String activityId)
    {
        KLog.d("getShakeInfo:" + activityId);
        // Without an id no request is made, so no state view is added and the root stays as
        // inflated.
        if (TextUtils.isEmpty(activityId))
        {
            return;
        }
        BizPort.getShakeInfo(activityId, new BizPort.PortCallBack()
        {
            @Override
            public void onStart(int requestCode)
            {
                KLog.d("start http request:" + requestCode);
                showWaitingDlg(getResources().getString(R.string.loading_pleaseWait), null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg)
            {
                KLog.d("http request failed:" + errorCode + "," + errorMsg);
                ToastUtil.showToast(errorMsg);
                // A failed count request shows the server message as a toast, then closes the
                // whole dialog.
                dismiss();
            }

            @Override
            public void onSuccess(BaseRespBean response)
            {
                KLog.d("http request succeed:state=" + response.getState() + ", msg=" + response.getMessage());
                ShakeInfoBean shakeInfoBean = response.parseData(ShakeInfoBean.class);
                // The open view appears only after the count arrives, so its remainder shows the
                // server's value.
                mCount = shakeInfoBean.getRemainderCount();
                showOpenPrizeView(rootView);
            }

            @Override
            public void onFinish(int requestCode)
            {
                KLog.d("finish http request:" + requestCode);
                // Clears the wait dialog at the end of the request, whether it succeeded or
                // failed.
                dismissWaitingDlg();
            }
        });
    }

    private OnRedEnvelopeClickListener clickListener = new OnRedEnvelopeClickListener()
    {
        @Override
        public void onGrabPrize()
        {
            KLog.i(TAG);

            // The checks run in order: id, then login, then mobile binding. If any one fails, no
            // prize request is sent.
            if (TextUtils.isEmpty(mActivityId))
            {
                return;
            }
            if (!GotoActivityHelper.checkLogin(getContext()))
            {
                return;
            }

            if (!GotoActivityHelper.checkBindMobile(getContext()))
            {
                return;
            }
            grabRedEnvelope(mActivityId, mContentId);
        }

        @Override
        public void onViewPrize(int waresType)
        {
            InteractiveUrlManager.openPrizeListPage(getContext(), waresType);
            dismiss();
        }

        @Override
        public void onBindPrize()
        {
            KLog.i(TAG);
            // Binding and closing both only dismiss; the dismiss listener, if set, then runs from
            // onDismiss.
            dismiss();
        }

        @Override
        public void onClose()
        {
            KLog.i(TAG);
            dismiss();
        }

        @Override
        public void onOnceMore()
        {
            // No request is made here: the open view is redrawn from the credits and count stored
            // by the last grab response.
            showOpenPrizeView(rootView);
        }
    };


    /**
     * 发起抢红包请求
     */
    private void grabRedEnvelope(String activityId, String contentId)
    {
        KLog.i(TAG, String.format("activityId=%s", activityId));
        // The interactive credits task below is recorded right after this request is issued,
        // outside any callback, so it runs whatever the draw's outcome.
        BizPort.doPrize(AppApplication.getApp().getApplicationContext(), activityId, contentId, new BizPort.PortCallBack()
        {
            @Override
            public void onStart(int requestCode)
            {
                showWaitingDlg(getResources().getString(R.string.loading_pleaseWait), new CommonWaitDialog.IWaitDialogCallBack()
                {

                    @Override
                    public void cancelRequest()
                    {
                        // Cancelling the wait dialog asks HttpRequestManager to cancel by the tag
                        // "cancel_doprize".
                        HttpRequestManager.getInstance().cancelRequest("cancel_doprize");

                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg)
            {
                KLog.i(TAG, String.format("errorMsg=%s", errorMsg));
                // An invalid token closes the dialog without a toast. Any other failure shows the
                // message as a toast and leaves the open view in place for another try.
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), errorCode))
                {
                    dismiss();
                }
                else
                {
                    ToastUtil.showToast(errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseRespBean response)
            {
                PrizeResultBean resultBean = response.parseData(PrizeResultBean.class);
                // The response's credits and remaining count overwrite the values passed to
                // setData, so "once more" shows updated figures.
                mAllCredit = resultBean.getCreditsValue();
                mOnceCredit = resultBean.getUseCredits();
                mCount = resultBean.getRemainderCount();
                // 开奖
                dealGrabResult(resultBean);

            }

            @Override
            public void onFinish(int requestCode)
            {
                dismissWaitingDlg();
            }
        });
        // 任务
        CreditsTaskHelper.doTask(TaskType.interactive);
    }

    /**
     * 处理开奖结果 (理论有中奖、没有中奖两种情况)
     */
    private void dealGrabResult(PrizeResultBean resultBean)
    {
        int code = resultBean.getResultCode();
        // Only code 0 counts as a win. Every negative code in RedEnvelopeConstant, such as -5 for
        // no chances left, takes the lost branch with the server's message.
        if (code != RedEnvelopeConstant.CODE_WON)//没有中奖
        {
            KLog.i(TAG, String.format("Lost Prize %d", code));
            int iconRes = getLostIconRes(resultBean.getResultCode());
            showLostPrizeView(resultBean.getResultMsg(), iconRes, rootView);
        }
        else
        {
            KLog.i(TAG, String.format("Won Prize %d", code));
            showWonPrizeView(resultBean, rootView);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        KLog.i(TAG);
        super.onDismiss(dialog);
        // Clears any wait dialog so it does not stay on screen after this dialog closes.
        dismissWaitingDlg();
        if (dismissListener != null)
        {
            dismissListener.onDismiss();
        }
    }

    /**
     * show waiting dialog
     */
    private void showWaitingDlg(String message, CommonWaitDialog.IWaitDialogCallBack callBack)
    {
        // A wait dialog that is still showing is dismissed before the new one replaces it, so two
        // never stack.
        if (waitDialog != null && waitDialog.isShowing())
        {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(getActivity(), message);
        waitDialog.setCallBack(callBack);
        waitDialog.show();
    }

    /**
     * 关闭等待对话框
     */
    private void dismissWaitingDlg()
    {
        if (waitDialog != null)
        {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


    /**
     * 获取未中奖图标
     *
     * @param code 状态码
     * @return 对应的icon资源id
     */
    private int getLostIconRes(int code)
    {
        // Example: code -1 (CODE_LOST) gets the plain lost icon, while -4 (prizes run out) or any
        // other code gets the lost-with-reason icon.
        switch (code)
        {
            case RedEnvelopeConstant.CODE_LOST:
                return R.drawable.icon_redenvelope_lost;
            default:
                return R.drawable.icon_redenvelope_lost_reason;
        }
    }

    /**
     * Fired from onDismiss, after the wait dialog has been cleared.
     */
    public interface OnDismissListener
    {
        void onDismiss();
    }
}

package com.elnenix.library.tools;

import android.app.Activity;

import com.elnenix.yangfan.community.view.BottomMoreOperateDialog;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.activity.FundsPasswordActivity;
import com.elnenix.yangfan.ui.pop.CustomDialog;

/**
 * Dialogs shown from places that are not activities: a wait dialog, bottom more-menus and the
 * prompts that lead to binding a phone or setting the pay password.
 */
public class DialogHelper {

    private static DialogHelper sInstance;

    private final Activity mActivity;
    private CommonWaitDialog mWaitDialog;

    private DialogHelper(Activity activity) {
        mActivity = activity;
    }

    /** The helper of this activity; the wait dialog of a previous activity is closed. */
    public static synchronized DialogHelper getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            if (sInstance != null) {
                sInstance.cancleWaitDialog();
            }
            sInstance = new DialogHelper(activity);
        }
        return sInstance;
    }

    /** Shows the wait dialog with message, replacing one already showing. */
    public void showWaitDialog(String message) {
        cancleWaitDialog();
        if (mActivity.isFinishing()) {
            return;
        }
        mWaitDialog = new CommonWaitDialog(mActivity, message);
        mWaitDialog.show();
    }

    public void cancleWaitDialog() {
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            mWaitDialog = null;
        }
    }

    /** Bottom menu with copy (of content) and, when showDelete, delete (of id). */
    public static void showBottomMoreDialog(Activity activity, String content, String id, boolean showDelete,
                                            BottomMoreOperateDialog.BottomMoreOperateListener listener) {
        new BottomMoreOperateDialog(activity)
                .setCopyTxt(content)
                .setDeleteSubjectId(id)
                .isShowDeleteOperate(showDelete)
                .setBottomMoreOperateListener(listener)
                .show();
    }

    /** Asks to bind a phone number first; confirming opens the bind page. */
    public static void showBandPhoneDialog(final Activity activity) {
        CustomDialog.builder(activity)
                .setMessage("为了您的资金安全，请先绑定手机号")
                .setCancelBtn("取消", null)
                .setPositiveBtn("去绑定", new CustomDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        GotoActivityHelper.gotoBindMobileActivity(activity);
                    }
                })
                .showDialog();
    }

    /** Asks to set the pay password first; confirming opens the password page in set mode. */
    public static void showPsdSetDialog(final Activity activity, final String customerPhone) {
        CustomDialog.builder(activity)
                .setMessage("您还未设置支付密码，请先设置支付密码")
                .setCancelBtn("取消", null)
                .setPositiveBtn("去设置", new CustomDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        GotoActivityHelper.gotoFundsPasswordActivity(activity, FundsPasswordActivity.MODE_SET_PAYPSD,
                                customerPhone);
                    }
                })
                .showDialog();
    }
}

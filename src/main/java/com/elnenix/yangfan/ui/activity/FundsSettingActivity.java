/*
 * Shows the funds password settings menu and sends each of its three items to a password screen.
 * The phone number from the launching intent is passed through to FundsPasswordActivity. The set
 * and change items open FundsPasswordActivity in different modes. The set item first needs a bound
 * mobile number, otherwise it shows a bind-phone dialog. hasMobile is reread in onResume, so
 * coming back after binding a number lets the set item go through.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizFundsGetAccount;

public class FundsSettingActivity extends FundsBaseActivity implements View.OnClickListener{

    private SkinSupportTitleBar titleBar;
    private LinearLayout noPaypsdView;
    private LinearLayout hasPaypsdView;
    /**
     * Read from the intent extra; if that extra is absent this holds null and is passed on as is.
     */
    private String mCustomerPhone = "";

    /**
     * Refreshed on every onResume from UserData, so it reflects a number bound while this screen
     * was in the background.
     */
    private boolean hasMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_set);

        Intent intent = getIntent();
        mCustomerPhone = intent.getStringExtra(FundsPasswordActivity.CUSTOMER_PHONE);

        initTitleBar();
        initWidget();
        KLog.d("END:::");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取手机号状态
        hasMobile = !TextUtils.isEmpty(UserData.getInstance().getValueByKey("KEY_USER_MOBILE", ""));
    }

    private void initTitleBar() {
        titleBar = getSkinTitleBar();

        titleBar.enableBack();
        titleBar.setTitle(getResources().getString(R.string.set_title));
        setImmersionTitle(titleBar.getTitle());
    }

    private void initWidget() {
        noPaypsdView = (LinearLayout)findViewById(R.id.linearview_no_paypsd);
        hasPaypsdView = (LinearLayout)findViewById(R.id.linearview_has_paypsd);

        findViewById(R.id.psd_set_item1).setOnClickListener(this);
        findViewById(R.id.psd_set_item2).setOnClickListener(this);
        findViewById(R.id.psd_set_item3).setOnClickListener(this);

        // 初始化未设置密码部分view显示 影藏
        if (BizFundsGetAccount.mHasSetPassWord) {
            hasPaypsdView.setVisibility(View.VISIBLE);
        } else {
            noPaypsdView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.psd_set_item1: //设置密码
                KLog.d("点击 设置密码");
                // Only the set path closes this screen after navigating; change and reset leave it
                // on the back stack.
                if (hasMobile) {
                    GotoActivityHelper.gotoFundsPasswordActivity(FundsSettingActivity.this,
                            FundsPasswordActivity.MODE_SET_PAYPSD, mCustomerPhone);
                    finish();
                } else {
                    bindMobileDialog();
                }
                break;

            case R.id.psd_set_item2: //修改密码
                KLog.d("点击 修改密码");
                GotoActivityHelper.gotoFundsPasswordActivity(FundsSettingActivity.this,
                        FundsPasswordActivity.MODE_CHANGE_PAYPSD, mCustomerPhone);
                break;
            case R.id.psd_set_item3: //找回密码
                KLog.d("点击 找回密码");
                // The reset item does not check hasMobile before navigating.
                GotoActivityHelper.gotoResetPayPasswordActivity(FundsSettingActivity.this);
                break;
        }
    }

    // 绑定手机对话框
    private void bindMobileDialog(){
        KLog.d("显示绑定手机号码对话框");
        DialogHelper.showBandPhoneDialog(FundsSettingActivity.this);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

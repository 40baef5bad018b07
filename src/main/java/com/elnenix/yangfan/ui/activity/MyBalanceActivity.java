/*
 * Shows the user's funds: a total, an available amount and a frozen amount, with actions to
 * withdraw, open the bill list web page, recharge and open settings. On each resume with a network
 * connection, BizFundsGetAccount fetches the account. onSuccess stores the bean and writes the
 * three amounts, which are kept in cents and formatted as yuan by CommonUtil. Until a response
 * arrives, mAccountBean is a default bean, so clicks before then pass its values.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.ui.biz.BizFundsGetAccount;

/*** 杨帆项目  我的资产   */
public class MyBalanceActivity extends FundsBaseActivity implements View.OnClickListener {
    private BizFundsGetAccount mAccountBiz;
    private TextView totalCountTV=null,enableCountTV=null,unableCountTV=null,fundCashDescTv=null;
    private LinearLayout fundCashDescll=null;
    private RelativeLayout fundHead=null;

    /**
     * Starts as the default bean so the click handlers have a bean before the first response; it
     * is replaced only in onSuccess.
     */
    private MyAccountBean mAccountBean=MyAccountBean.getDefaultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        getTitleBar().setTitle(getString(R.string.me_funds));
        getTitleBar().enableBackBtn("", R.drawable.back_white_nor, null);
        getTitleBar().enableRightBtn(getString(R.string.set_title), 0,getResources().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the phone number from whichever bean is current when the button is
                // tapped, not the one present at creation.
                GotoActivityHelper.gotoFundsSettingActivity(MyBalanceActivity.this,mAccountBean.getCustomerPhone());
            }
        });
        setImmersionTitle(findViewById(R.id.funds_head));

        totalCountTV=findViewById(R.id.total_count);
        enableCountTV=findViewById(R.id.enable_count);
        unableCountTV=findViewById(R.id.unable_count);
        fundCashDescll=findViewById(R.id.fund_cash_desc);
        fundCashDescTv=findViewById(R.id.fund_cash_desc_txt);

        findViewById(R.id.unable_count_desc).setOnClickListener(this);
        findViewById(R.id.tixian_view).setOnClickListener(this);
        findViewById(R.id.zhangdan_view).setOnClickListener(this);
        findViewById(R.id.chongzhi_view).setOnClickListener(this);

        // Placeholder amounts shown until the first successful response.
        totalCountTV.setText("0.00");
        enableCountTV.setText("0.00");
        unableCountTV.setText("0.00");

        mAccountBiz=new BizFundsGetAccount(this,false);
        mAccountBiz.setResponseListener(new BizFundsGetAccount.ResponseListener() {
            @Override
            public void onSuccess(MyAccountBean bean) {
                mAccountBean=bean;
                // Total is remaining plus frozen, both in cents: for example, 1050 plus 250 gives
                // 1300 cents before it is formatted as yuan.
                totalCountTV.setText(CommonUtil.getFormatYuanFromCent(bean.getRemaining()+bean.getFreezingAmount()));
                enableCountTV.setText(CommonUtil.getFormatYuanFromCent(bean.getRemaining()));
                unableCountTV.setText(CommonUtil.getFormatYuanFromCent(bean.getFreezingAmount()));
            }

            // Null data, failure and error states change nothing, so the last shown amounts and
            // mAccountBean stay as they were.
            @Override
            public void onNullData() {
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onErrorState(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network connection it only shows a toast, and the previous amounts stay on
        // screen.
        if(NetWorkUtil.isNetworkConnected(this)){
            mAccountBiz.getMyCountData();
        }else{
            ToastUtil.showToast(getString(R.string.http_network_error));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.unable_count_desc:
                KLog.d("unable_count_desc is click");
                // Toggles the audit message panel only when there is a message; the text is
                // rewritten on each tap in case the bean changed.
                if(!TextUtils.isEmpty(mAccountBean.getAuditMsg())){
                    fundCashDescTv.setText(mAccountBean.getAuditMsg());
                    fundCashDescll.setVisibility(fundCashDescll.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
                break;
            case R.id.tixian_view:
                // Withdraw and bill actions hide the audit panel before leaving the page.
                fundCashDescll.setVisibility(View.GONE);
                // The remaining amount goes over as the raw cent value in a string, not the
                // formatted yuan text.
                GotoActivityHelper.gotoFundsCashingActivity(this,""+mAccountBean.getRemaining(),mAccountBean.getUpperLimit(),
                        mAccountBean.getLowerLimit(),mAccountBean.getApplySuccessMsg(),mAccountBean.getCustomerPhone());
                break;
            case R.id.zhangdan_view:
                fundCashDescll.setVisibility(View.GONE);
                if(NetWorkUtil.isNetworkConnected(this)){
                    // The bill page URL is the order list base URL with the OAuth token appended
                    // as a token query parameter; it is only opened when connected.
                    GotoActivityHelper.gotoComWebPage(this, HtmlPageHelper.getOrderListPageBaseUrl()+"?token="
                                    + UserData.getInstance().getOauthToken(), getString(R.string.funds_cashing_order_list)
                            ,false);
                }else {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                }
                break;
            case R.id.chongzhi_view:
                GotoActivityHelper.gotoFundsRechargeActivity(this);
                break;

        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

/*
 * Lets a user claim the prizes tied to a cashing code passed in the launching intent. onCreate
 * builds the list, then BizPrizeAction fetches the prizes and posts results to the activity's
 * handler, and handleActMessage turns them into list rows or closes the page. The page has two
 * states. While choosing goods, the submit button follows the selection count. If any chosen prize
 * needs an identity check, a name and ID form replaces the list before the claim is sent. A sent
 * claim or a finish message closes the page.
 */
package com.elnenix.yangfan.y1y.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.y1y.adapter.PrizeAdapter;
import com.elnenix.yangfan.y1y.bean.PrizeListBean;
import com.elnenix.yangfan.y1y.bean.PrizesBean;
import com.elnenix.yangfan.y1y.biz.BizPrizeAction;

import java.util.List;

public class PrizeActivity extends BaseActivity implements PrizeAdapter.OnSelectChangeListener {

    /**
     * Intent extra key under which the caller passes the cashing code used to fetch the prize
     * list.
     */
    public static final String KEY_CASHING_CODE = "key_cashing_code";

    private static final int STATE_CHOOSE_GOODS = 1;     // 选择奖品状态
    private static final int STATE_CHECK_ID = 2;         // 填写身份证状态
    @BindView(R.id.prize_list)
    EasyRecyclerView prizeList;
    @BindView(R.id.prize_name)
    EditText prizeName;
    @BindView(R.id.prize_id)
    EditText prizeId;
    @BindView(R.id.prize_check)
    LinearLayout prizeCheck;
    @BindView(R.id.prize_submit)
    Button prizeSubmit;
    @BindView(R.id.prize_root_view)
    RelativeLayout prizeRootView;
    private String mCashingCode;
    private String mErrorMsg;
    private BizPrizeAction mBiz;

    private PrizeAdapter mAdapter;
    private Unbinder mUnbinder;
    /**
     * Starts in the choosing state. changePageState is the only code that moves it to
     * STATE_CHECK_ID, and nothing moves it back.
     */
    private int mPageState = STATE_CHOOSE_GOODS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        mUnbinder = ButterKnife.bind(this);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_prize));
        getTitleBar().enableBack();

        mCashingCode = getIntent().getStringExtra(KEY_CASHING_CODE);
        // initView creates mAdapter before initBiz starts the request whose result
        // handleActMessage writes into that adapter.
        initView();
        initBiz();
    }

    private void initView() {
        RecyclerView.ItemAnimator animator = prizeList.getItemAnimator();
        // Change animations are turned off so an item redrawn after a selection change does not
        // flash. The cast assumes the list uses a DefaultItemAnimator.
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mAdapter = new PrizeAdapter(this);
        mAdapter.setOnSelectChangeListener(this);
        prizeList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        prizeList.setAdapterWithProgress(mAdapter);
        prizeList.setDrawingCacheEnabled(true);
        prizeList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        prizeList.setOtherStateBindListener(new OtherStateBindListener() {

            @Override
            public void onBindView(OtherStateViewHolder holder, int state) {
                // 1002: 加载出错状态
                if (state == 1002) {
                    // With no message set, the error view keeps the text from its layout.
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        ((TextView) holder.getView(R.id.error_msg)).setText(mErrorMsg);
                    }
                }
            }

            @Override
            public void onItemClick(View view, int state) {
                if (state == 1002) {
                    // Tapping the error view repeats the same request, with the progress view
                    // showing until the handler gets the result.
                    prizeList.showProgress();
                    mBiz.getUserPrizeInfo(mCashingCode);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
    }

    private void initBiz() {
        // mHandler belongs to the activity, so every result from this object arrives in
        // handleActMessage.
        mBiz = new BizPrizeAction(mHandler, this);
        mBiz.getUserPrizeInfo(mCashingCode);
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        finish();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizPrizeAction.MSG_FINISH_PAGE:
                closePage();
                break;
            case BizPrizeAction.MSG_GET_PRIZE_INFO:      //获取用户奖品列表
                PrizeListBean prizeResultBean = (PrizeListBean) msg.obj;
                // Replaces the list with the fetched rows; selecting among them then calls
                // onSelectChange.
                mAdapter.setData(prizeResultBean.getRows());
                break;
            // A sent claim ends the page just as a finish request does.
            case BizPrizeAction.MSG_PROVIDE_PRIZE:
                closePage();
                break;
        }
    }


    @Override
    public void onSelectChange(int selectCount) {
        // Only the choosing state reacts here. In the ID state, the counter set up in
        // changePageState controls the button.
        if (mPageState == STATE_CHOOSE_GOODS) {
            if (selectCount > 0) {
                prizeSubmit.setEnabled(true);
            } else {
                prizeSubmit.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.prize_submit)
    public void onViewClicked() {
        // Ignores rapid repeat taps and taps while the button is disabled.
        if (CommonUtil.isFastDoubleClick() || !prizeSubmit.isEnabled()) {
            return;
        }
        CommonUtil.hideSoftInputFromWindow(this);
        List<PrizesBean> chooseGoods = mAdapter.getChooseGoods();
        if (mPageState == STATE_CHOOSE_GOODS) {
            // 选择物品状态
            if (needCheckId(chooseGoods)) {
                // If any chosen prize needs an identity check, the page switches to the form
                // instead of claiming, and the claim goes out on the next submit.
                changePageState();
            } else {
                // 不需要先审核，直接领取
                List<PrizesBean> list = mAdapter.getChooseGoods();
                // No identity check is needed, so empty strings are sent for name and ID.
                mBiz.providePrize(getCashingCode(list), isGoodsParze(list), "", "");
            }
        } else {
            // 填入身份证开关状态
            String name = prizeName.getText().toString().trim();
            String id = prizeId.getText().toString().trim();
            // The ID is checked locally before any request. An invalid ID only shows a toast, and
            // the form stays open.
            if (CommonUtil.idCheck(id)) {
                List<PrizesBean> list = mAdapter.getChooseGoods();
                mBiz.providePrize(getCashingCode(list), isGoodsParze(list), name, id);
            } else {
                CommonUtil.showToast(getString(R.string.prize_id_error));
            }
        }
    }

    /**
     * 是否需要身份验证
     *
     * @return true 需要
     */
    private boolean needCheckId(List<PrizesBean> chooseGoods) {
        // A null or empty selection needs no check.
        if (chooseGoods == null || chooseGoods.size() <= 0) {
            return false;
        }
        for (PrizesBean bean : chooseGoods) {
            // A single chosen prize with identityAuth equal to 1 makes the whole claim need the
            // check.
            if (bean.getIdentityAuth() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the chosen prizes' cashing codes with commas. Codes A and B build A,B, and cutting the
     * last character gives A,B. An empty selection gives an empty string.
     */
    private String getCashingCode(List<PrizesBean> chooseGoods) {
        StringBuffer buffer = new StringBuffer();
        String returnStr = buffer.toString();
        for (PrizesBean bean : chooseGoods) {
            buffer.append(bean.getCashingCode());
            buffer.append(",");
        }
        if (buffer.length() > 0) {
            returnStr = buffer.substring(0, buffer.length() - 1);
        }
        KLog.d(returnStr);
        return returnStr;
    }

    /**
     * True when any chosen prize has a non-empty order id. The flag is sent along with the claim.
     */
    private boolean isGoodsParze(List<PrizesBean> chooseGoods) {
        for (PrizesBean bean : chooseGoods) {
            if (!TextUtils.isEmpty(bean.getOrderId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is reached only from the choosing state and leaves it, so the text listeners below are
     * added at most once.
     */
    private void changePageState() {
        prizeRootView.setBackgroundColor(getResources().getColor(R.color.prize_check_background));
        mPageState = STATE_CHECK_ID;
        prizeCheck.setVisibility(View.VISIBLE);
        prizeList.setVisibility(View.GONE);
        prizeSubmit.setEnabled(false);
        // Submit was just disabled, and this shared counter is built for two fields and given the
        // button. Both text listeners report to it, and the ID field's listener is also given 15
        // and 18.
        EditChangedCounter counter = new EditChangedCounter(prizeSubmit, 2);
        prizeName.addTextChangedListener(new EditChangedListener(counter));
        prizeId.addTextChangedListener(new EditChangedListener(15, 18, counter));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields and the submit click listener.
        mUnbinder.unbind();
    }
}

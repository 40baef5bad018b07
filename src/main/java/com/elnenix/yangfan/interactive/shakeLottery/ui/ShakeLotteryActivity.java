/*
 * Runs a shake-to-win lottery page on top of the accelerometer base activity. On creation it reads
 * the activity id, content id and credit figures from the intent, shows the credit line only when
 * a shake costs credits, and fetches activity info to fill the remaining and distributed counters.
 * Each detected shake plays a sound and posts a prize request. The result refreshes credits and
 * counters and opens a result dialog whose callbacks either unlock the sensor now or mark it to
 * unlock on the next resume. The page closes itself when the logged-in user changes or a request
 * reports an invalid token.
 */
package com.elnenix.yangfan.interactive.shakeLottery.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.helper.PlaySoundManager;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.interactive.shakeLottery.OnShakeResultClickListener;
import com.elnenix.yangfan.interactive.shakeLottery.bean.ShakeInfoBean;
import com.elnenix.yangfan.interactive.shakeLottery.bean.Y1ySoundKey;
import com.elnenix.yangfan.interactive.shakeLottery.constant.ShakeConstant;
import com.elnenix.yangfan.interactive.shakeLottery.ui.Component.ShakeResultDialog;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPort;

import java.util.HashMap;

public class ShakeLotteryActivity extends Y1yShakeBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read once in initData; a missing credit extra becomes 0, which hides the
     * credit line.
     */
    public static final String KEY_USE_CREDITS = "key_use_credits";
    public static final String KEY_ALL_CREDITS = "key_all_credits";
    public static final String KEY_ACTIVITY_ID = "key_activity_id";
    public static final String KEY_CONTENT_ID = "key_content_id";

    private String activityId;
    private String contentId;
    private int mUseCredits;
    private int mAllCredits;


    private TextView mAllCredit;
    private TextView mOnceCredit;
    private View mCreditView;
    private TextView tvRemainder;
    private TextView tvDistribute;
    /**
     * Latest activity info from getShakeInfo, replaced on each successful fetch and handed to
     * share(); it stays null until a fetch succeeds.
     */
    private ShakeInfoBean shakeInfoBean;
    /**
     * true: 回到页面且抽奖结果弹窗未显示时,允许用户继续摇一摇
     */
    private boolean resumeShakeable = false;

    /**
     * User id at creation time; onResume compares it with the current user to detect an account
     * switch.
     */
    private String curUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_lottery);

        initTitle();
        initView();

        initData();

        curUserId = UserData.getInstance().getUserId();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.shake_page_title));

        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        mAllCredit = (TextView) findViewById(R.id.all_credit);
        mOnceCredit = (TextView) findViewById(R.id.once_credit);
        mCreditView = findViewById(R.id.credit_parent);

        tvRemainder = (TextView) findViewById(R.id.tv_remainder);
        tvDistribute = (TextView) findViewById(R.id.tv_distribute);

        findViewById(R.id.btn_shake_rule).setOnClickListener(this);
        findViewById(R.id.btn_shake_prizes).setOnClickListener(this);
    }

    private void initData() {
        initSound();
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
            activityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);
            mAllCredits = getIntent().getIntExtra(KEY_ALL_CREDITS, 0);
            mUseCredits = getIntent().getIntExtra(KEY_USE_CREDITS, 0);

            //创建奖励赠送食用初始化花费积分及账户积分总数
            if (mUseCredits > 0) {
                // The credit line appears only for a positive cost; a later shake result rewrites
                // its texts but never changes this visibility.
                initCredit();
                mCreditView.setVisibility(View.VISIBLE);
            } else {
                mCreditView.setVisibility(View.GONE);
            }

            // Runs even without credits; an empty activity id makes getShakeInfo return before any
            // request, leaving both counters untouched.
            getShakeInfo(activityId);
        }

    }

    private void initCredit() {
        mAllCredit.setText(String.format(getString(R.string.all_credit_txt), mAllCredits));
        String onceText = String.format(getString(R.string.once_credit_txt), mUseCredits);
        SpannableStringBuilder builder = new SpannableStringBuilder(onceText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.once_credit_txt));
        // Colours characters from index 7 up to two before the end, so the highlight depends on
        // the once_credit_txt layout: a 12-character text gets indices 7 to 9 coloured.
        builder.setSpan(blueSpan, 7, onceText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnceCredit.setText(builder);
    }

    private void initSound() {
        HashMap<String, Integer> sounds = new HashMap<String, Integer>();
        // Only the shake sound is registered; the WIN and LOSE keys have no sound added here.
        sounds.put(Y1ySoundKey.SOUND_KEY_SHARK, R.raw.shark);

        PlaySoundManager.getInstance().addSounds(this, sounds);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        PlaySoundManager.getInstance().resume();
        // Unlocks only when a share or prize-list visit set the flag and the result dialog is no
        // longer attached, so returning with the dialog still up keeps shaking locked.
        if (resumeShakeable && !isDialogShowing()) {
            unlockSensor();
        }

        // A different current user id means the account changed while the page was away, so the
        // page closes rather than showing the previous user's lottery.
        if (!curUserId.equals(UserData.getInstance().getUserId())){
            finish();
        }
    }

    @Override
    public void onPause() {
        PlaySoundManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The sound manager is released before the base class tears down its sensor listener and
        // delay handler.
        PlaySoundManager.getInstance().release();
        super.onDestroy();
        dismissWaitingDlg();
    }

    @Override
    protected void onShakeSuccess() {
        KLog.d();
        PlaySoundManager.getInstance().playSound(Y1ySoundKey.SOUND_KEY_SHARK);
        // The base class has already locked the sensor; clearing the flag keeps a pause and resume
        // during the prize request from unlocking it early.
        resumeShakeable = false;
        doShakePrize(activityId);
    }

    @Override
    protected boolean isCanShake() {
        return true;
    }

    private void refreshViewAfterShake(PrizeResultBean resultBean) {
        KLog.d(String.format("resultCode:%d,remainderCount:%d,DistributeCount:%d",
                resultBean.getResultCode(), resultBean.getRemainderCount(),
                resultBean.getDistributeCount()));
        int remainderCount = resultBean.getRemainderCount();
        // For example, a result with code -5 and remainderCount 3 passes 0 and shows the used-up
        // text instead of 3.
        int resultCode = resultBean.getResultCode();
        // 这些结果码下不再显示剩余次数
        updateRemainderCnt(resultCode == -13 ||
                resultCode == -12 ||
                resultCode == -6 ||
                resultCode == -5 ? 0 : remainderCount);

        updateDistributeCnt(resultBean.getDistributeCount());
    }

    private void updateRemainderCnt(int remainderCount) {
        KLog.d("剩余摇奖次数:" + remainderCount);
        tvRemainder.setVisibility(View.VISIBLE);
        // Three cases: a positive count is shown with its digits highlighted, -1 hides the view
        // while keeping its space, and 0 or any other negative shows the used-up text.
        if (remainderCount > 0) {
            String text = String.format(getResources().getString(R.string.shake_remainde), remainderCount);
            SpannableString span = new SpannableString(text);
            // The highlight starts at index 4 and spans the digits, so a count of 12 colours
            // indices 4 and 5; this assumes the shake_remainde text puts the number at index 4.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shake_remainder_txt)),
                    4, 4 + String.valueOf(remainderCount).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRemainder.setText(span);
        } else if (ShakeConstant.SHAKE_TIME_NO_LIMIT==remainderCount) {
            tvRemainder.setVisibility(View.INVISIBLE);
        } else {
            tvRemainder.setText(R.string.shake_times_used_up);
        }
    }

    private void updateDistributeCnt(int distributeCount) {
        KLog.d("已派发奖品数:" + distributeCount);
        tvDistribute.setText(String.format(getResources().getString(R.string.shake_distribute), distributeCount));
    }

    private void dealGetInfoResultData(ShakeInfoBean shakeInfoBean) {
        updateRemainderCnt(shakeInfoBean.getRemainderCount());
        updateDistributeCnt(shakeInfoBean.getDistributeCount());
    }

    private void dealGetInfoFail(String errorMsg) {
        KLog.d("fail desc:" + errorMsg);

        ToastUtil.showToast(errorMsg);

        // A failed fetch shows the used-up text, while the distributed count falls back to 0 only
        // if nothing was shown before, keeping any previous value.
        updateRemainderCnt(0);
        if (TextUtils.isEmpty(tvDistribute.getText().toString())) {
            updateDistributeCnt(0);
        }
    }

    private void dealShakeResultData(PrizeResultBean resultBean) {
        // Server values replace the intent's credit figures so the credit texts track the balance
        // after each shake.
        mAllCredits = resultBean.getCreditsValue();
        mUseCredits = resultBean.getUseCredits();
        initCredit();
        refreshViewAfterShake(resultBean);

        showShakeResultDialog(resultBean);
    }


    private void showShakeResultDialog(PrizeResultBean resultBean) {
        ShakeResultDialog shakeResultDialog =new ShakeResultDialog().newInstance(resultBean);
        // Final copy of the result that each callback checks with canShakable.
        final PrizeResultBean resBean=resultBean;
        shakeResultDialog.setResultClickListener(new OnShakeResultClickListener() {
            @Override
            public void onClose() {
                //关闭按钮,如果允许继续摇奖,就解锁摇一摇
                if (canShakable(resBean)){
                    // Goes through the 500 ms delayed unlock in the base class, so shaking resumes
                    // shortly after the dialog closes.
                    unlockSensor();
                }
            }

            @Override
            public void onShare() {
                //点分享,允许用户继续摇一摇
                if (canShakable(resBean)) {
                    // Sharing leaves the page; the flag lets onResume unlock once the user returns
                    // and the dialog is gone.
                    resumeShakeable = true;
                }
                share(shakeInfoBean);

            }

            @Override
            public void onViewPrize(int activityId) {
                //点击查看奖品,允许用户继续摇一摇
                if (canShakable(resBean)) {
                    resumeShakeable = true;
                }

                // Uses the int activity id the dialog passes in, not this page's string activityId
                // field.
                InteractiveUrlManager.openPrizeListPage(ShakeLotteryActivity.this, activityId);
            }

            @Override
            public void onShakeAgain() {
                //再摇,允许用户继续摇一摇
                unlockSensor();
            }
        });
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // The class simple name is the tag isDialogShowing looks up; commitAllowingStateLoss lets
        // the dialog be added even when the prize response arrives after the state was saved.
        transaction.add(shakeResultDialog,this.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * @return true:该抽奖结果下允许用户继续摇一摇
     */
    private boolean canShakable(PrizeResultBean resultBean) {
        int resultCode=resultBean.getResultCode();
        KLog.d("resultCode:"+resultCode);
        // Only codes -5 and -6 end shaking; -12 and -13 hide the remaining count but still let the
        // user shake again.
        return !(resultCode == -6 || resultCode == -5);
    }

    private boolean isDialogShowing() {
        // Looks up the tag set in showShakeResultDialog; any other fragment under this tag counts
        // as not showing.
        Fragment fr=getSupportFragmentManager().findFragmentByTag(this.getClass().getSimpleName());
        return fr!=null&&fr instanceof ShakeResultDialog;
    }

    private void share(ShakeInfoBean shakeInfoBean) {
        // Builds the share payload from the last fetched activity info; both share outcomes
        // refetch that info so the counters show the server's latest numbers.
        ShareDialogBuilder.with(this)
                .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(shakeInfoBean))
                .setShareContentType(25)
                .setFullScreen(false)
                .setStatisticsListener(new BaseShareDialogBuilder.StatisticsListener() {
                    @Override
                    public void onFail(int code, String desc) {
                        KLog.d("code:" + code + ",msg:" + desc);

                        //分享失败后,刷新activityInfo
                        getShakeInfo(activityId);
                    }

                    @Override
                    public void onSuccess() {
                        KLog.d("share success,refresh");
                        getShakeInfo(activityId);
                    }
                }).build().show();
    }

    private void getShakeInfo(String activityId) {
        KLog.d("getShakeInfo:" + activityId);
        // With an empty id no request is made, so no waiting dialog shows and the counters keep
        // their previous state.
        if (TextUtils.isEmpty(activityId)) return;

        BizPort.getShakeInfo(activityId, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestCode) {
                KLog.d("start http request:" + requestCode);
                // Passes no cancel callback, unlike doShakePrize, whose waiting dialog can cancel
                // the prize request.
                showWaitingDlg(getResources().getString(R.string.loading_pleaseWait), null);
            }

            @Override
            public void onFail(int requestCode, String errorMsg) {
                KLog.d("http request failed:" + requestCode + "," + errorMsg);
                // An invalid token closes the page at once and skips the failure display.
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), requestCode)) {
                    finish();
                    return;
                }
                dealGetInfoFail(errorMsg);
            }

            @Override
            public void onSuccess(BaseRespBean response) {
                KLog.d("http request succeed:state=" + response.getState() + ", msg=" + response.getMessage());
                // Kept in the field so a later share uses it.
                shakeInfoBean = response.parseData(ShakeInfoBean.class);

                dealGetInfoResultData(shakeInfoBean);
            }

            @Override
            public void onFinish(int requestCode) {
                KLog.d("finish http request:" + requestCode);
                dismissWaitingDlg();
            }
        });
    }

    private void doShakePrize(String activityId) {
        KLog.d("doPrize:" + activityId);
        BizPort.doPrize(this, activityId, contentId, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestCode) {
                KLog.d("start http request:" + requestCode);
                showWaitingDlg(getResources().getString(R.string.loading_pleaseWait), new CommonWaitDialog.IWaitDialogCallBack() {
                    @Override
                    public void cancelRequest() {
                        // Cancelling the waiting dialog asks the request manager to cancel
                        // requests tagged cancel_doprize.
                        HttpRequestManager.getInstance().cancelRequest("cancel_doprize");
                    }
                });
            }

            @Override
            public void onFail(int requestCode, String errorMsg) {
                KLog.d("http request failed:" + requestCode + "," + errorMsg);
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), requestCode)) {
                    finish();
                } else {
                    ToastUtil.showToast(errorMsg);
                }

                // Every failure unlocks the sensor for a retry; when the page is finishing, the
                // delayed unlock does nothing.
                unlockSensor();
            }

            @Override
            public void onSuccess(BaseRespBean response) {
                KLog.d("http request succeed:state=" + response.getState() + ", msg=" + response.getMessage());
                PrizeResultBean bean = response.parseData(PrizeResultBean.class);

                // After success the sensor stays locked until a result dialog callback or a resume
                // unlocks it.
                dealShakeResultData(bean);
            }

            @Override
            public void onFinish(int requestCode) {
                KLog.d("finish http request:" + requestCode);
                dismissWaitingDlg();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shake_rule:
                //活动规则
                InteractiveUrlManager.openActivityRulePage(this, activityId);
                break;
            case R.id.btn_shake_prizes:
                //奖品列表
                InteractiveUrlManager.openActivityPrizesPage(this, activityId);
                break;
        }

    }
}

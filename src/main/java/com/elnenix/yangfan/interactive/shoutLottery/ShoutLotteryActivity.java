/*
 * Shows the hold-to-talk lottery screen. Pressing the mic button stops playback, resets to the
 * initial panel and starts speech recognition, and lifting the finger ends it. The recognizer
 * listener stores the recording path in mBiz and, for non-empty text, shows the text and sends the
 * prize query. Results come back as messages into handleActMessage, which shows exactly one of the
 * init, success and failure panels. The inner holder classes wrap each panel's views. mBiz is
 * created before the views because their listeners call it, and permissions are requested only
 * after the views exist.
 */
package com.elnenix.yangfan.interactive.shoutLottery;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.y1y.bean.PrizesBean;

/**
 * 喊一嗓子 ，领奖页面
 */

public class ShoutLotteryActivity extends BaseActivity {
    /**
     * Intent extra keys read in initBiz; the values are passed to the prize request as-is, null
     * when the extra is absent.
     */
    public static final String KEY_CONTENT_ID = "key_content_id";
    public static final String KEY_ACTIVITY_ID = "key_activity_id";

    private String contentId;
    private String activityId;

    private View mShoutInitView;
    private ShoutActionView mShoutActionView;
    private ShoutFailureView mShoutFailureView;
    private ShoutSuccessView mShoutSuccessView;

    private BizShoutLotteryAct mBiz;

    /**
     * Receives recognition results and live volume levels from SpeechRecognizerHelper; mBiz is
     * assigned in onCreate before the button that starts recognition can be pressed.
     */
    private SpeechRecognizerHelper.MyRecognizerListener myRecognizerListener = new SpeechRecognizerHelper.MyRecognizerListener() {

        @Override
        public void onResult(String voiceText, String saveFilePath) {
            // The path is stored before the text check, so the playback row shown on release plays
            // this recording even when no text was recognized.
            mBiz.setSaveFilePath(saveFilePath);
            // Empty text sends no query, so the panels stay as they were reset on press, with the
            // init panel showing.
            if (!TextUtils.isEmpty(voiceText)) {
                mShoutActionView.shoutContent.setText("“" + voiceText + "”");  // 展示音频文字信息
                mShoutActionView.upDateShoutStartView(true);
                mShoutActionView.canPlayerShout(true);
                mBiz.queryShoutLottery(activityId, contentId, voiceText);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume is ignored once the playback row is visible, which is the case after
            // release.
            mShoutActionView.updateShoutSoundView(volume);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView's listeners and permissionCheck's denial path both use mBiz,
        // so initBiz must run first.
        initBiz();
        initView();
        mBiz.onActivityCreate();
        permissionCheck();
    }

    private void initBiz() {
        mBiz = new BizShoutLotteryAct(mHandler, this);
        contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        activityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);
    }

    private void initView() {
        setContentView(R.layout.activity_shout_lottery_layout);
        findViewById(R.id.iv_shout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBiz.doBack();
            }
        });
        mShoutInitView = findViewById(R.id.tv_shout_init);

        mShoutActionView = new ShoutActionView(findViewById(R.id.rl_shout_action));
        mShoutSuccessView = new ShoutSuccessView(findViewById(R.id.rl_shout_success));
        mShoutFailureView = new ShoutFailureView(findViewById(R.id.rl_shout_failure));

        // Only the initial panel shows at start; the action view is not one of these three and
        // keeps its layout visibility.
        setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);

    }

    private void permissionCheck() {
        // 检测录音、存储权限
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("requestPermission onPositive");

            }

            @Override
            public void onNegative() {
                KLog.d("requestPermission onNegative");
                CommonUtil.showToast(getString(R.string.string_request_permission_failed));
                mBiz.doBack();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
        // The recognizer is a shared singleton, so it is destroyed here rather than by the biz
        // object.
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first; doBack then also stops any playback before its own
        // finish call.
        mBiz.doBack();
    }

    private void setShowShouResultView(PrizeResultBean prizeResultBean) {

        // A null bean gets the same treatment as a failed request.
        if (prizeResultBean == null) {
            setShowErrorView(null);
        } else {
            // A resultCode of 0 means a win, the same test the biz uses before registering the
            // upload.
            if (prizeResultBean.getResultCode() == 0) { // 有奖
                mShoutSuccessView.updateView(prizeResultBean);
                setInit_Success_FailureViewVisibility(View.GONE, View.VISIBLE, View.GONE);
            } else {
                // Any non-zero code is a no-win: the failure panel gets the no-win title and shows
                // the server's resultMsg.
                mShoutFailureView.updateTitle(getString(R.string.shout_red_failure_title));
                mShoutFailureView.updateView(prizeResultBean);
                setInit_Success_FailureViewVisibility(View.GONE, View.GONE, View.VISIBLE);
            }
        }
    }

    private void setShowErrorView(PrizeResultBean prizeResultBean) {
        // The title depends on whether a bean came with the error; the biz posts
        // MSG_SHOUT_ERROR_BACK without one, so the generic error title is the one used.
        if (prizeResultBean != null) {
            mShoutFailureView.updateTitle(getString(R.string.shout_red_shout_error_back_not_null));
        } else {
            mShoutFailureView.updateTitle(getString(R.string.shout_red_shout_error_back));
        }
        mShoutFailureView.updateView(prizeResultBean);
        setInit_Success_FailureViewVisibility(View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * 设置逻辑view中展示view
     *
     * @param initView
     * @param successView
     * @param failureView
     */
    private void setInit_Success_FailureViewVisibility(int initView, int successView, int failureView) {
        // Each call sets all three panels, so callers pass exactly one VISIBLE to keep a single
        // panel on screen.
        mShoutInitView.setVisibility(initView);
        mShoutSuccessView.setVisibility(successView);
        mShoutFailureView.setVisibility(failureView);
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizShoutLotteryAct.MSG_SHOUT_ERROR_BACK:
                // msg.obj may be null here; setShowErrorView handles both cases.
                setShowErrorView((PrizeResultBean) msg.obj);
                break;
            case BizShoutLotteryAct.MSG_SHOUT_RESULT_BACK:
                setShowShouResultView((PrizeResultBean) msg.obj);
                break;
            case BizShoutLotteryAct.MSG_SHOUT_ISPLAYING_BACK:
                // The switch is set to the inverse of the playing flag: true unchecks it and false
                // checks it.
                mShoutActionView.shoutPlayer_sb.setChecked(!(boolean) msg.obj);
                break;

        }
    }


    /**
     * Keeps a panel's root view so the activity can toggle the whole panel at once.
     */
    private class ShoutBaseView {
        private View view;

        public ShoutBaseView(View view) {
            this.view = view;
        }

        public void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Holds the mic, recognized text, tip and playback controls; it does not extend ShoutBaseView,
     * so setInit_Success_FailureViewVisibility never hides it.
     */
    private class ShoutActionView {
        private ImageView shout;    // 麦克风img
        private TextView shoutContent;  // 识别出的语音文字

        private TextView shoutTip;  // 提示text

        private View shoutPlayer_rl;    // 播放shout view
        /**
         * The click listener reads this switch's checked state to choose between starting and
         * stopping playback.
         */
        private SwitchButton shoutPlayer_sb; // 播放控制

        public ShoutActionView(View actionView) {
            shoutContent = (TextView) actionView.findViewById(R.id.tv_shout_action_text);
            shoutContent.setText("");
            shoutTip = (TextView) actionView.findViewById(R.id.tv_shout_action_tip);
            shout = (ImageView) actionView.findViewById(R.id.iv_shout);
            View shoutStart = actionView.findViewById(R.id.iv_shout_start);

            shoutStart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // With no network, returning false refuses the gesture, so recognition
                            // is not started and the release is not handled here.
                            if (!NetWorkUtil.isNetworkConnected(v.getContext())) {
                                showToast(R.string.no_network_connect);
                                return false;
                            }
                            // 停掉原來播放语音
                            upDateShoutStartView(false);
                            // Hiding the playback row before recognizing lets updateShoutSoundView
                            // animate the mic with the live volume.
                            canPlayerShout(false);
                            mBiz.stopPlayerShout();
                            // Hides any previous win or no-win panel before a new shout.
                            setInit_Success_FailureViewVisibility(View.VISIBLE, View.GONE, View.GONE);

                            SpeechRecognizerHelper.getInstance().startRecognize(ShoutLotteryActivity.this, myRecognizerListener);

                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Release and cancel both end recognition; the text and path arrive
                            // later through myRecognizerListener.
                            SpeechRecognizerHelper.getInstance().endRecognize();
                            upDateShoutStartView(true);
                            // The playback row is shown after every release; if no recording path
                            // was stored, startPlayerShout just shows a toast.
                            canPlayerShout(true);
                            break;
                    }
                    // Consuming the touch keeps ACTION_UP and ACTION_CANCEL coming to this
                    // listener after ACTION_DOWN.
                    return true;
                }
            });

            // 播放控制
            shoutPlayer_rl = findViewById(R.id.rl_shout_player);
            // These two views are found through the activity's findViewById, not inside
            // actionView.
            shoutPlayer_sb = (SwitchButton) findViewById(R.id.sb_shout_player);
            shoutPlayer_sb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checked, the switch starts playback of the stored recording; when
                    // unchecked, it stops it.
                    if (shoutPlayer_sb.isChecked()) {
                        // 开始播放录音
                        mBiz.startPlayerShout();
                    } else {
                        // 停止播放录音
                        mBiz.stopPlayerShout();
                    }
                }
            });

            // Initial state: playback row hidden and the mic idle with the tip visible.
            canPlayerShout(false);
            upDateShoutStartView(true);
        }

        public void upDateShoutStartView(boolean isNone) {
            // true shows the idle mic and the tip; false clears the previous text, sets the mic to
            // its lowest level and hides the tip with INVISIBLE so the layout keeps its space.
            if (isNone) {    // none status
                shout.setImageResource(R.drawable.shout_none);
                shoutTip.setVisibility(View.VISIBLE);
            } else {    // sound status
                shoutContent.setText("");
                updateShoutSoundView(0);
                shoutTip.setVisibility(View.INVISIBLE);
            }
        }

        public void canPlayerShout(boolean canPlayer) {
            shoutPlayer_rl.setVisibility(canPlayer ? View.VISIBLE : View.GONE);
        }

        public void updateShoutSoundView(int volume) {
            // Volume images only change while the playback row is hidden, meaning during
            // recording.
            if (shoutPlayer_rl.getVisibility() == View.VISIBLE) {
                return;
            }
            // Levels: 0 or less uses image 1, 1 to 9 image 2, 10 to 13 image 3, above 13 image 4;
            // for example a volume of 11 shows shout_sound_3.
            if (volume <= 0) {
                shout.setImageResource(R.drawable.shout_sound_1);
            } else if (volume <= 9) {
                shout.setImageResource(R.drawable.shout_sound_2);
            } else if (volume <= 13) {
                shout.setImageResource(R.drawable.shout_sound_3);
            } else {
                shout.setImageResource(R.drawable.shout_sound_4);
            }
        }

    }

    /**
     * 喊一嗓子，抽中奖view
     */
    private class ShoutSuccessView extends ShoutBaseView {
        private TextView tvTitle;
        private TextView tvPrizeValue;
        private TextView tvPrizeName;
        private TextView tvPrizeDesc;
        private TextView tvPrizeValidity;
        private ImageView ivPrizeIcon;
        private View prizeContent;

        public ShoutSuccessView(View successView) {
            super(successView);
            tvTitle = (TextView) successView.findViewById(R.id.tv_shout_success_title);

            tvPrizeValue = (TextView) successView.findViewById(R.id.tv_value);
            tvPrizeName = (TextView) successView.findViewById(R.id.tv_prizeName);
            tvPrizeDesc = (TextView) successView.findViewById(R.id.tv_prizeDesc);
            tvPrizeValidity = (TextView) successView.findViewById(R.id.tv_prizeValidity);
            ivPrizeIcon = (ImageView) successView.findViewById(R.id.iv_prize);
            prizeContent = successView.findViewById(R.id.rl_shout_success_content);
            prizeContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the waresType stored by updateView and is unboxed to int here;
                    // a win without prizes stores none.
                    if (v.getTag(R.id.rl_shout_success_content) == null) return;
                    int type = (int) v.getTag(R.id.rl_shout_success_content);
                    // The stored waresType picks which prize list the page opens.
                    InteractiveUrlManager.openPrizeListPage(ShoutLotteryActivity.this, type);

                }
            });
        }

        public void updateView(PrizeResultBean prizeResultBean) {
            // A null bean or a null prizes object changes nothing, leaving earlier texts and the
            // click tag as they were.
            if (prizeResultBean != null) {
                PrizesBean prizes = prizeResultBean.getPrizes();
                if (prizes != null) {

                    int prizeType = prizes.getWaresType();
                    KLog.d("prizeType:" + prizeType);

                    // The tag is set before the type switch, so the panel opens the prize list
                    // even for a type the switch does not handle.
                    prizeContent.setTag(R.id.rl_shout_success_content, prizeType);
                    // 设置有效期、优惠信息
                    switch (prizeType) {
                        // Type 1 shows the amount with no validity line; type 2 shows a validity
                        // line and an image; types 3 and 4 show a validity line and the amount;
                        // type 5 shows a validity line and a discount; any other type leaves these
                        // views as they were.
                        case 1:
                            showPrizeValue(prizes.getMoney());
                            tvPrizeValidity.setVisibility(View.GONE);
                            break;
                        case 2:
                            showValidityDate(prizes);
                            showPrizeImage(prizes.getCover());
                            break;
                        case 3:
                        case 4:
                            showValidityDate(prizes);
                            showPrizeValue(prizes.getMoney());
                            break;
                        case 5:
                            showValidityDate(prizes);
                            showPirzeDiscount(prizes.getDiscount());
                            break;
                    }

                    // title
                    showTitle(prizes);

                    // 设置奖品名称
                    tvPrizeName.setText(prizeResultBean.getPrizes().getWaresName());

                    // 设置奖品描述
                    String note = prizeResultBean.getPrizes().getNote();
                    // specsValue takes precedence, and the note is used only when specsValue is
                    // empty.
                    String desc = TextUtils.isEmpty(prizes.getSpecsValue()) ? note : prizes.getSpecsValue();
                    String prizeDesc = String.format(getResources().getString(R.string.shake_prize_desc), desc);
                    tvPrizeDesc.setText(prizeDesc);
                }
            }
        }

        private void showTitle(PrizesBean prizes) {
            String title;
            String waresInfo = prizes.getWaresInfo();
            String prizesGrade = prizes.getPrizesGrade();
            // With a grade, the title string formats waresInfo and the grade together; without
            // one, waresInfo is shown alone.
            if (!TextUtils.isEmpty(prizesGrade)) {
                title = String.format(getResources().getString(R.string.shake_prize_title), waresInfo, prizesGrade);
            } else {
                title = waresInfo;
            }
            tvTitle.setText(title);

        }

        // 设置有效期
        private void showValidityDate(PrizesBean prizes) {
            // Shown when either time is present; when both are empty, the validity view keeps its
            // previous text and visibility.
            if (!TextUtils.isEmpty(prizes.getBeginTime()) || !TextUtils.isEmpty(prizes.getEndTime())) {
                // Both times are converted from the yyyyMMddHHmmss pattern to yyyy.MM.dd HH:mm by
                // DateUtil before being formatted into the validity string.
                String beginTime = DateUtil.getNewFormatDateString(prizes.getBeginTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                String endTime = DateUtil.getNewFormatDateString(prizes.getEndTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");

                String prizeValidity = String.format(getResources().getString(R.string.shake_prize_validity), beginTime, endTime);
                tvPrizeValidity.setText(prizeValidity);
                tvPrizeValidity.setVisibility(View.VISIBLE);
            }
        }

        // 折扣显示
        private void showPirzeDiscount(String discount) {
            tvPrizeValue.setVisibility(View.VISIBLE);
            ivPrizeIcon.setVisibility(View.GONE);
            // An empty discount still shows the value view but keeps its previous text.
            if (!TextUtils.isEmpty(discount)) {
                String discountValue = String.format(getResources().getString(R.string.shake_prize_discount), discount);
                tvPrizeValue.setText(getDiscountFormatString(discountValue));
            }
        }

        // 图片显示
        private void showPrizeImage(String cover) {
            tvPrizeValue.setVisibility(View.GONE);
            ivPrizeIcon.setVisibility(View.VISIBLE);
            // The image is loaded at a square size taken from a dimension resource and
            // center-cropped to it.
            int size = getResources().getDimensionPixelSize(R.dimen.shake_prize_pic_size);
            try {
                RequestOptions options = new RequestOptions()
                        .override(size, size)  // 调整大小
                        .centerCrop()
                        .placeholder(R.drawable.icon_prize_inkindgood_default)
                        .error(R.drawable.icon_prize_inkindgood_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                // Loading and failed loads both show the default prize icon; anything thrown while
                // building the request is only logged.
                Glide.with(ShoutLotteryActivity.this).load(cover).apply(options).into(ivPrizeIcon);
            } catch (Exception e) {
                KLog.e(e);
            }

        }

        // 金额显示
        private void showPrizeValue(int money) {
            tvPrizeValue.setVisibility(View.VISIBLE);
            ivPrizeIcon.setVisibility(View.GONE);
            // The amount is converted by CommonUtil.formatFen2Yuan and prefixed with the currency
            // label, which getValueFormatString treats as a single character.
            String prizeValue = getResources().getString(R.string.prize_yuan) + CommonUtil.formatFen2Yuan(money);
            tvPrizeValue.setText(getValueFormatString(prizeValue));
        }

        /**
         * 值格式控制
         *
         * @param value
         * @return
         */
        private CharSequence getValueFormatString(String value) {

            SpannableString span = new SpannableString(value);
            // 首字符大小设置
            AbsoluteSizeSpan ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_12sp));
            // The first character, the currency label, is always drawn at 12sp.
            span.setSpan(ysize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //值 大小设置
            int len = value.length();
            // The length counts the label, so the number itself is length minus one: 2 to 4
            // characters total use 32sp, 5 uses 28sp, 6 uses 22sp and longer uses 18sp. For
            // example, a label plus 8.88 is 5 characters and gets 28sp.
            switch (len) {
                case 2:
                case 3:
                case 4:
                    ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_32sp));
                    span.setSpan(ysize, 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 5:
                    ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_28sp));
                    span.setSpan(ysize, 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 6:
                    ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_22sp));
                    span.setSpan(ysize, 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_18sp));
                    span.setSpan(ysize, 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            return span;
        }

        private CharSequence getDiscountFormatString(String value) {
            SpannableString span = new SpannableString(value);
            //值 大小设置
            AbsoluteSizeSpan ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_32sp));
            // Every character but the last is drawn at 32sp and the last at 12sp; for example, a
            // 4-character value gets 32sp on characters 0 to 2 and 12sp on character 3.
            span.setSpan(ysize, 0, value.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 末字符大小设置
            ysize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.word_size_12sp));
            span.setSpan(ysize, value.length() - 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

    }

    /**
     * 喊一嗓子，抽没中奖view、抽奖失败显示
     */
    private class ShoutFailureView extends ShoutBaseView {

        private TextView tvTitle;
        private TextView tvMessage;

        public ShoutFailureView(View failureView) {
            super(failureView);
            tvTitle = (TextView) failureView.findViewById(R.id.tv_shout_failure_title);
            tvMessage = (TextView) failureView.findViewById(R.id.tv_shout_failure_message);
        }

        public void updateTitle(String title) {
            tvTitle.setText(title);
        }

        public void updateView(PrizeResultBean prizeResultBean) {
            if (prizeResultBean == null) {
                // With no bean, a fixed data-error message is shown instead of a server message.
                tvMessage.setText(getString(R.string.shout_red_shout_data_get_error));
            } else {
                String message = prizeResultBean.getResultMsg();
                // The server's resultMsg is shown as-is, even when it is empty.
                tvMessage.setText(message);
            }
        }
    }
}

/*
 * Shows a purchase screen for a paid album, video or audio item and creates a pay order for it.
 * The scene and content bean come from the fragment arguments: onActivityCreated reads them,
 * initData copies price, id and channel into fields, and updateAlbumInfo draws the item and wires
 * the pay-method rows. The selected method lives in payMode and is read when the pay button builds
 * the order in payMoney. A ChargeResultEvent with an empty id opens a five-second countdown
 * dialog. When that dialog closes it posts the content id, sets RESULT_OK and finishes the
 * activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.ChargeResultEvent;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.math.BigDecimal;

public class AlbumPurchaseFragment extends BaseFragment {

    /**
     * Argument keys: the scene selects which bean type is stored under the content key and how
     * initData reads it.
     */
    public static final String KEY_PURCHASE_SCENE = "AlbumPurchaseFragment.purchase.scene";
    public static final String KEY_PURCHASE_CONTENT_BEAN = "AlbumPurchaseFragment.purchase.content.bean";
    /**
     * Scene values stored under KEY_PURCHASE_SCENE; a missing value falls back to SCENE_ALBUM.
     */
    public static final int SCENE_ALBUM = 0;
    public static final int SCENE_VIDEO = 1;
    public static final int SCENE_AUDIO = 2;
    public static final int SCENE_OTHER = 3;

    private ImageView coverIv = null;
    private TextView titleTv = null;
    private TextView priceTv = null;
    private Button rechargeBtn = null;

    private TextView yfyePayTv = null;
    private ImageView zhifubaoSelectIV = null;
    private ImageView weixinSelectIV = null;
    private ImageView yfyeSelectIV = null;
    private View zhifubaoView = null;
    private View weixinView = null;
    private View yfyeView = null;
    private Button payBtn = null;

    private String albumId = "";
    private int purchaseScene = SCENE_ALBUM;
    private AlbumBean albumBean = null;//专辑信息
    private AudioBean audioBean = null;//音频信息
    private VideoDetailBean videoBean = null;//视频信息

    private String imgUrl = "";
    private String titleStr = "";

    /**
     * Every price comparison and the order amount use this cent value, e.g. 1990 is shown through
     * getFormatMoney and sent as the string "1990".
     */
    private int moneyOfFen = 0;//购买内容的金额 单位为分
    private String contentId = "";//购买内容id 专辑id或点播id
    private String channelId = "";//购买内容所在频道id
    private String contentType = "";//购买内容类型
    private String payGameId = "";//支付渠道： payVod点播支付、payAudio音频支付、空为专辑

    private int payMode = 0;//0：无支付方式  1：余额支付 2： 支付宝 3：微信
    private final int PAY_MODE_YFYE = 1;//余额支付
    private final int PAY_MODE_ALI = 2;//支付宝
    private final int PAY_MODE_WX = 3;//微信

    private String yfyeAmount = "0.0";//用户当前余额

    /**
     * Countdown state: the handler message id, the number of one-second ticks, the ticks done so
     * far, and the dialog whose button shows the remaining seconds.
     */
    private final int MSG_COUNT_DOWN_TIME_SECOND = 2019;
    private final int COUNT_DOWN_TIME = 5;
    private int count = 0;
    CommonDialog timeDownDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.album_purchase_fragment_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is read and initData never runs, so the views keep their
        // layout defaults and no click listeners are set.
        if (getArguments() != null) {
            purchaseScene = getArguments().getInt(KEY_PURCHASE_SCENE, SCENE_ALBUM);//专辑页还是点播、音频 专辑默认
            albumId = getArguments().getString(AlbumContentListActivity.KEY_ALBUM_ID);
            initData();
        }
    }

    /**
     * Each scene copies the fields it needs from its own bean type. The matching bean must be
     * stored under KEY_PURCHASE_CONTENT_BEAN, or the cast or the getter calls throw.
     */
    private void initData() {
        if (SCENE_VIDEO == purchaseScene) {
            videoBean = (VideoDetailBean) getArguments().getSerializable(KEY_PURCHASE_CONTENT_BEAN);
            imgUrl = videoBean.getStills();
            titleStr = videoBean.getName();
            moneyOfFen = videoBean.getCharges();
            contentId = videoBean.getId();
            channelId = videoBean.getChannelId();
            payGameId = "payVod";
        }
        if (SCENE_AUDIO == purchaseScene) {
            audioBean = (AudioBean) getArguments().getSerializable(KEY_PURCHASE_CONTENT_BEAN);
            imgUrl = audioBean.getStills();
            titleStr = audioBean.getName();
            moneyOfFen = audioBean.getCharges();
            contentId = audioBean.getId();
            channelId = audioBean.getChannelId();
            payGameId = "payAudio";
        }
        // The album scene only keeps the bean and clears payGameId; image, title, price, content
        // id and channel keep their initial values here.
        if (SCENE_ALBUM == purchaseScene) {
            albumBean = (AlbumBean) getArguments().getSerializable(KEY_PURCHASE_CONTENT_BEAN);
            payGameId = "";
        }
        updateAlbumInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(View view) {
        coverIv = view.findViewById(R.id.album_cover_iv);
        titleTv = view.findViewById(R.id.album_title_tv);
        priceTv = view.findViewById(R.id.price_tv);
        rechargeBtn = view.findViewById(R.id.rechargeBtn);

        yfyePayTv = view.findViewById(R.id.yfye_tv);
        zhifubaoView = view.findViewById(R.id.zhifubao_view);
        weixinView = view.findViewById(R.id.weixin_view);
        yfyeView = view.findViewById(R.id.yfye_view);

        zhifubaoSelectIV = view.findViewById(R.id.zhifubao_select);
        weixinSelectIV = view.findViewById(R.id.weixin_select);
        yfyeSelectIV = view.findViewById(R.id.yfye_select);
        payBtn = view.findViewById(R.id.pay_btn);
    }

    /**
     * Must run after initView, since it writes into the views found there and attaches their
     * listeners.
     */
    private void updateAlbumInfo() {

        ImageHelper.loadImage(getActivity(), coverIv, imgUrl);

        titleTv.setText(titleStr);
        priceTv.setText(getFormatMoney(moneyOfFen));

        // Alipay is preselected, so the pay button starts enabled.
        selectPayMode(PAY_MODE_ALI);

        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoFundsRechargeActivity(getContext());
            }
        });

        zhifubaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPayMode(PAY_MODE_ALI);
            }
        });
        weixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat can only be chosen when the app is installed; otherwise a toast is shown
                // and the selection does not change.
                if (!AppInstallHelper.isWeixinAvilible(getContext())) {
                    showToast(getString(R.string.sharedialog_not_install_weixin));
                    return;
                }

                selectPayMode(PAY_MODE_WX);
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the click does nothing, so no wait dialog or order request
                // starts.
                if (!NetWorkUtil.checkNetwork(getContext())) {
                    return;
                }
                showPayWaitDialog();
            }
        });

        updateYFYEPayItem();

    }

    /**
     * 更新余额支付显示和点击
     */
    private void updateYFYEPayItem() {
        // The balance is wrapped in a colored font tag so Html.fromHtml renders it highlighted
        // inside the format string.
        String userAmount = yfyeAmount + "元";
        userAmount = "<font color='#ff753f'>" + userAmount + "</font>";
        if (albumBean != null) {
            // Balance and price are compared in cents. With a balance of "0.0" (0 cents) and a
            // price of 100, the else branch shows the recharge button, removes the balance row
            // listener and appends the not-enough text.
            if (getCentOfMoney(yfyeAmount) >= moneyOfFen) {
                rechargeBtn.setVisibility(View.INVISIBLE);
                yfyeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPayMode(PAY_MODE_YFYE);
                    }
                });
                yfyePayTv.setText(Html.fromHtml(String.format(getString(R.string.album_pay_yfye_format), userAmount, "")));
            } else {
                rechargeBtn.setVisibility(View.VISIBLE);
                yfyeView.setOnClickListener(null);
                yfyePayTv.setText(Html.fromHtml(String.format(getString(R.string.album_pay_yfye_format), userAmount, getString(R.string.album_pay_yfye_not_enough))));
            }
        } else {
            rechargeBtn.setVisibility(View.VISIBLE);
            yfyePayTv.setText(Html.fromHtml(String.format(getString(R.string.album_pay_yfye_format), userAmount, "")));
        }
    }

    /**
     * Keeps a single method marked by setting the chosen icon on the matching row and the unchosen
     * icon on the other two. A mode of 0 disables the pay button.
     */
    private void selectPayMode(int payMode) {
        this.payMode = payMode;
        yfyeSelectIV.setImageResource(this.payMode == PAY_MODE_YFYE ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        zhifubaoSelectIV.setImageResource(this.payMode == PAY_MODE_ALI ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        weixinSelectIV.setImageResource(this.payMode == PAY_MODE_WX ? R.drawable.album_payment_choose : R.drawable.album_payment_unchoose);
        if (payMode > 0) {
            payBtn.setEnabled(true);
        } else {
            payBtn.setEnabled(false);
        }
    }

    /**
     * Converts a cent amount into display text through CommonUtil.fen2yuan; static, so other
     * classes can use it.
     */
    public static String getFormatMoney(long cent) {
        return CommonUtil.fen2yuan(cent);
    }

    /**
     * Parses a yuan string into cents. Empty or unparseable text is logged and counts as 0.
     */
    private long getCentOfMoney(String money) {
        double amount = 0.0;
        if (!TextUtils.isEmpty(money)) {
            try {
                amount = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                KLog.d("自定义输入框内容非法");
            }
        } else {
            KLog.d("自定义输入框内容空");
        }
        BigDecimal bigDecimal = null;
        try {
            bigDecimal = new BigDecimal(Double.valueOf(amount));
        } catch (NumberFormatException e) {
            bigDecimal = new BigDecimal(0);
        }
        // Multiplies by 100 and rounds half-down to whole cents, e.g. "12.5" gives 1250. The
        // BigDecimal keeps the binary value of the double, so "0.1" gives 10.000000000000000555…
        // before rounding, then 10.
        long fen = bigDecimal.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
        return fen;
    }

    /**
     * Shows an error toast and finishes the host activity only while the fragment is attached.
     */
    private void errorExit() {
        KLog.i("专辑id为空，退出页面");
        ToastUtil.showToast(getString(R.string.album_request_error));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Maps payMode to the server's payment type string. Mode 0 leaves it empty, though
     * selectPayMode disables the button in that case.
     */
    private void showPayWaitDialog() {
        showWaitDialog("支付中，请稍后");
        String money = "" + moneyOfFen;
        String paymentType = "";
        paymentType = payMode == PAY_MODE_YFYE ? "system_account_pay" : paymentType;
        paymentType = payMode == PAY_MODE_ALI ? "alipay" : paymentType;
        paymentType = payMode == PAY_MODE_WX ? "wx" : paymentType;
        // PayConfig is filled with the channel id twice and the pay channel, then given the
        // "paywatch" type, before the order request is sent.
        new PayConfig(channelId, channelId, payGameId);
        PayConfig.setPayType("paywatch");
        payMoney(money, channelId, contentId, paymentType, titleStr);
    }

    /**
     * 发起购买 使用 记录
     *
     * @param money 购买金额 分
     */
    public void payMoney(final String money, final String channelId, final String albumId, final String payType, String subject) {
        KLog.i("money: " + money);
        // The order endpoint is read from the stored settings, falling back to an empty string,
        // and the request carries the current user id and OAuth token.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + url);
        String uid = UserData.getInstance().getUserId();
        String token = UserData.getInstance().getOauthToken();
        String payWatch = "paywatch";
        String RMB = "cny";
        String wiatyUser = "1";
        String BODY = "BODY";

        // The order subject defaults to "BODY" when the item title is null or empty.
        if (subject == null || TextUtils.isEmpty(subject)) {
            subject = BODY;
        }
        // Sends the order with the class field payGameId, not a parameter, so initData must have
        // set it for the current scene.
        new PayOrderRequest(url, channelId, albumId, payGameId, money, payType, RMB, payWatch, uid, token, wiatyUser, subject).doRequest(new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                cancleWaitDialog();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                cancleWaitDialog();
                String str = response.get();
                KLog.i(str);
                CreateOrderBean data = JSON.parseObject(str, CreateOrderBean.class);
                // A reply whose message is empty produces no feedback to the user.
                if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                    try {
                        // The message is only shown when BizLogin does not treat rc as an invalid
                        // token. If rc is not a number, the exception path still shows it.
                        int rc = Integer.valueOf(data.getRc());//token状态码
                        if (!BizLogin.isTokenInvalid(com.elnenix.yangfan.AppApplication.getApp().getApplicationContext(), rc)) {
                            showToast(data.getMsg());
                        }
                    } catch (Exception e) {
                        KLog.i(e.getMessage());

                        showToast(data.getMsg());
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                cancleWaitDialog();
                // Failed requests are handed to the shared HTTP error handler with the application
                // context, which stays valid if the fragment has detached.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only when the countdown reaches its
     * end.
     */
    private void CountDownTimerDialog(String contentId) {
        timeDownDialog = new CommonDialog(getActivity());
        timeDownDialog.setTitle("提示");
        timeDownDialog.setMessage("支付成功，正在同步购买状态，期间请勿重复购买。");
        timeDownDialog.setCancelable(false);
        // The single button is refreshed with the remaining seconds on each tick.
        timeDownDialog.setSingleButtonChat(null, getCountDownTxt(), false);
        timeDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusHelper.postEvent(new ChargeResultEvent(AlbumPurchaseFragment.this.contentId));
                if (null != getActivity()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        timeDownDialog.showDialog();
        // Starts the first one-second tick, which is handled in handleFragmentMessage.
        sendMessageDelayed(MSG_COUNT_DOWN_TIME_SECOND, "", 1000L);
    }

    /**
     * Remaining seconds are COUNT_DOWN_TIME minus ticks done: the dialog starts at 5 and shows 4
     * after the first tick.
     */
    private String getCountDownTxt() {
        return "取消（" + (COUNT_DOWN_TIME - count) + "）";
    }

    /**
     * Returning true asks the base class to keep this fragment on the event bus, so
     * onEventMainThread can receive ChargeResultEvent.
     */
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Each tick adds one to count. Ticks 1 to 4 show 4 down to 1 and schedule the next tick;
        // tick 5 dismisses the dialog about five seconds after it opened.
        if (null != msg && msg.what == MSG_COUNT_DOWN_TIME_SECOND) {
            count = count + 1;
            if (count < COUNT_DOWN_TIME) {
                timeDownDialog.setSingleButtonChat(null, getCountDownTxt(), false);
                sendMessageDelayed(MSG_COUNT_DOWN_TIME_SECOND, "", 1000L);
            } else {
                timeDownDialog.dismiss();
            }
        }
    }


    /**
     * Only events with an empty id start the countdown; events carrying an id are ignored here.
     */
    public void onEventMainThread(ChargeResultEvent event) {
        if (TextUtils.isEmpty(event.getId())) {
            CountDownTimerDialog(contentId);
        }
    }
}

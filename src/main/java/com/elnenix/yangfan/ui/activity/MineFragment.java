/*
 * Builds the user's "mine" screen, which shows either a logged-in header or a logged-out header
 * over a shared background view, routes taps on its rows to navigation helpers, and keeps the
 * header in step with credits, VIP and new-message events and with skin changes. onCreate
 * registers the fragment with EventBus and the skin manager and creates BizMineAct with the
 * fragment's handler; onDestroy undoes both registrations, so the two must stay paired. The event
 * handlers, onResume and updateSkin all touch views that initWidget binds in onCreateView, so they
 * rely on the view having been created first. The night-mode switch stores the choice, sets the
 * shared gray flag and loads a skin; skin changes reach updateSkin, which redraws the header and
 * its background, gray or not.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.VipMemberDialogView;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.CreditsRefreshEvent;
import com.elnenix.yangfan.event.NewMsgNotifyEvent;
import com.elnenix.yangfan.event.VipMemberEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.service.GetLatestUserInfoRunnable;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMineAct;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,SwitchButton.OnCheckedChangeListener, SkinObserver {
    private ImageView backBtn;
    /**
     * Header holders for the two login states; onResume and updateSkin show exactly one of them
     * and hide the other.
     */
    private LoginOnView mLoginOnView;
    private LoginOffView mLoginOffView;
    private LinearLayout bind_mobile;
    private ImageView bind_mobile_close_btn;
    /**
     * Red dot on the message row; onResume sets it from NewMsgNotifyHelper, and NewMsgNotifyEvent
     * turns it on.
     */
    private View msgStateView;
    private SwitchButton mNightModelBtn;
    /**
     * Created in onCreate with this fragment's handler; onResume forwards its resume hook to it.
     */
    private BizMineAct bizMineAct;
    private RelativeLayout rl_zhibo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SkinCompatManager.getInstance().addObserver(this);
        bizMineAct = new BizMineAct(mHandler,getActivity());
        bizMineAct.onActivityCreate();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mine_main, container, false);
        initWidget(view);
        return view;
    }



    private void initWidget(View view) {
        // channel_view serves twice: as the immersion title bar and as the background target that
        // both header holders draw into in updateBackGroud.
        View view1 = view.findViewById(R.id.channel_view);
        setImmersionBarTitle(view1);
        backBtn = (ImageView) view.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        mLoginOnView = new LoginOnView(view.findViewById(R.id.channel_login_on), view1);
        mLoginOnView.userView.setOnClickListener(this);
        mLoginOnView.signinTxt.setOnClickListener(this);
        mLoginOnView.levelTxt.setOnClickListener(this);
        mLoginOnView.liveTxt.setOnClickListener(this);
        // Shows the cached credits data at once, then asks for fresh data; fresh results are
        // applied in onEventMainThread(CreditsRefreshEvent).
        mLoginOnView.updateCreditsView(CreditsTaskHelper.getCreditsWealthData());
        CreditsTaskHelper.getWealth(true);
        mLoginOffView = new LoginOffView(view.findViewById(R.id.channel_login_off), view1);
        view.findViewById(R.id.channel_login_off).setOnClickListener(this);
        msgStateView = view.findViewById(R.id.my_notice_new);
        bind_mobile = (LinearLayout) view.findViewById(R.id.bind_mobile);
        bind_mobile.setOnClickListener(this);
        bind_mobile_close_btn = (ImageView) view.findViewById(R.id.bind_mobile_close_btn);
        bind_mobile_close_btn.setOnClickListener(this);
        view.findViewById(R.id.history_view).setOnClickListener(this);
        view.findViewById(R.id.dingyue_view).setOnClickListener(this);
        view.findViewById(R.id.collection_view).setOnClickListener(this);
        view.findViewById(R.id.rl_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_baoliao).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_wallet).setOnClickListener(this);
        view.findViewById(R.id.rl_media_apply).setOnClickListener(this);
        view.findViewById(R.id.rl_bonus).setOnClickListener(this);
        view.findViewById(R.id.rl_funds).setOnClickListener(this);
        view.findViewById(R.id.rl_community).setOnClickListener(this);
        view.findViewById(R.id.rl_order).setOnClickListener(this);
        view.findViewById(R.id.rl_order).setVisibility(View.GONE);
        view.findViewById(R.id.rl_guanzhu).setOnClickListener(this);
        view.findViewById(R.id.rl_shop).setOnClickListener(this);
        view.findViewById(R.id.rl_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_member_vip).setOnClickListener(this);
        view.findViewById(R.id.tv_member_off).setOnClickListener(this);
        view.findViewById(R.id.rl_scan).setOnClickListener(this);
        view.findViewById(R.id.rl_download).setVisibility(View.GONE);

        // The switch starts from the current night-mode check, and its changes go to
        // onCheckedChanged.
        mNightModelBtn = (SwitchButton) view.findViewById(R.id.allow_night_model_btn);
        mNightModelBtn.setOnCheckedChangeListener(this);
        mNightModelBtn.setChecked(CommonUtil.checkIsNightMode());

    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();

        bizMineAct.onActivityResume();
        if(UserData.getInstance().isLogin()){
            updateLoginView();
            // The my-page row is shown, and given its click listener, only for a logged-in user
            // whose KEY_CHANNELID value is non-empty; otherwise it is hidden.
            if (!TextUtils.isEmpty(UserData.getInstance().getValueByKey("KEY_CHANNELID", ""))) {//是否有频道号
                View rl_mypage = getView().findViewById(R.id.rl_mypage);
                rl_mypage.setVisibility(View.VISIBLE);
                rl_mypage.setOnClickListener(this);
            } else {
                getView().findViewById(R.id.rl_mypage).setVisibility(View.GONE);
            }

        }else{
            updateLogoutView();
            getView().findViewById(R.id.rl_mypage).setVisibility(View.GONE);
        }


        updateNewNoticeState();

    }

    //更新新消息通知小圆点
    private void updateNewNoticeState() {
        if(NewMsgNotifyHelper.getInstance().hasNewMsgNotify()){
            msgStateView.setVisibility(View.VISIBLE);
        }else {
            msgStateView.setVisibility(View.INVISIBLE);
        }
    }

    /* 更新登陆界面 */
    private void updateLoginView() {
        KLog.d("更新为 登录 状态");
        mLoginOffView.setVisibility(View.GONE);
        mLoginOnView.setVisibility(View.VISIBLE);
        mLoginOnView.updateAllView();
        mLoginOnView.updateBackGroud();

        if (BizLogin.haveBindPhone()) {
            bind_mobile.setVisibility(View.GONE);
        } else {
            bind_mobile.setVisibility(View.VISIBLE);
        }


    }


    /* 更新登出界面 */
    private void updateLogoutView() {
        // The bind-phone banner only makes sense for a logged-in user, so it is always hidden
        // here.
        KLog.d("更新为  用户未登录");
        mLoginOffView.setVisibility(View.VISIBLE);
        mLoginOnView.setVisibility(View.GONE);
        bind_mobile.setVisibility(View.GONE);
        mLoginOffView.updateBackGroud();


    }

    @Override
    public void onClick(View v) {

        if (CommonUtil.isFastDoubleClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.rl_baoliao:
                GotoActivityHelper.gotoMyScoopActivity(getActivity());
                break;
            case R.id.rl_setting:
                GotoActivityHelper.gotoSettingActivity(getActivity());
                break;
            // Screens behind checkLogin open only when it returns true; the return value decides
            // whether to continue.
            case R.id.rl_wallet:
                if (GotoActivityHelper.checkLogin(getContext())) {
                    InteractiveUrlManager.openMyWelfarePage(getContext());
                }
                break;
            case R.id.rl_download:
                GotoActivityHelper.gotoMyMyDownloadActivity(getActivity());
                break;
            case R.id.rl_msg:
                GotoActivityHelper.gotoNotifyActivity(getActivity());
                break;
            case R.id.rl_scan:
                GotoActivityHelper.gotoCaptureActivity(getActivity());
                break;
            case R.id.rl_invite:
                GotoActivityHelper.gotoInvitationRegisterActivity(getActivity());
                break;
            case R.id.rl_mypage:
                if (GotoActivityHelper.checkLogin(getActivity())) {
                    String value = UserData.getInstance().getValueByKey("KEY_CHANNELID", "");
                    if (!TextUtils.isEmpty(value)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(getActivity(), value);//频道详情
                    }
                }
                break;
            case R.id.rl_shop:
                ToastUtil.showToast("积分商城");
                break;
            case R.id.rl_media_apply:
                // The apply page is the configured H5 base URL plus a fixed path with no separator
                // added, so the base must end with a slash: "x/" gives "x/medium/apply.html". An
                // empty base opens nothing.
                if (GotoActivityHelper.checkLogin(getContext())) {
                    String baseurl = SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BASE_URL, "");
                    if (!TextUtils.isEmpty(baseurl)) {
                        String applyMediaUrl = baseurl + "medium/apply.html";
                        KLog.d(String.format("applyMediaUrl=%s", applyMediaUrl));
                        GotoActivityHelper.gotoComWebPage(getContext(), applyMediaUrl, false);
                    }
                }
                break;
            case R.id.rl_bonus:
                if (GotoActivityHelper.checkLogin(getContext())) {
                    String creditTaskUrl = CreditsTaskHelper.getCreditTaskUrl();
                    if (!TextUtils.isEmpty(creditTaskUrl)) {
                        KLog.d(String.format("creditTaskUrl=%s", creditTaskUrl));
                        GotoActivityHelper.gotoComWebPage(getContext(), creditTaskUrl, false);
                    }
                }
                break;
            case R.id.bind_mobile://绑定手机号
                GotoActivityHelper.gotoBindMobileActivity(getActivity());
                break;
            case R.id.bind_mobile_close_btn://不绑定手机号
                bind_mobile.setVisibility(View.GONE);
                break;
            case R.id.user_view:
                GotoActivityHelper.gotoUserInfoActivity(getActivity());
                break;
            // Sign-in runs only when credits data exists and today is not yet signed; the wait
            // dialog shown here is cancelled in the CreditsRefreshEvent handler when
            // needDissWaitDlg is set.
            case R.id.tv_signin:
                CreditsTaskBean signBean = CreditsTaskHelper.getCreditsWealthData();
                if (signBean != null && !signBean.isSign_in()) {
                    this.showWaitDialog(getString(R.string.me_sigining));
                    //签到
                    CreditsTaskHelper.doTask(TaskType.sign);
                }
                break;
            case R.id.tv_level:
                String creditLevelUrl =  CreditsTaskHelper.getCreditLevelUrl();
                if(!TextUtils.isEmpty(creditLevelUrl)) {
                    KLog.d(String.format("creditLevelUrl=%s", creditLevelUrl));
                    GotoActivityHelper.gotoComWebPage(getContext(), creditLevelUrl, false);
                }
                break;
            // The explanatory dialog appears only for users without live right; users who have it
            // get no action here.
            case R.id.my_live_tv:
                //开通直播
                if(!BizLogin.haveLiveRight()){
                    showOpenChannelDialog();
                }
                break;
            case R.id.history_view://历史
                GotoActivityHelper.gotoMyHistoryActivity(getActivity());
                break;
            case R.id.dingyue_view://订阅
                GotoActivityHelper.gotoMyAttentActivity(getActivity());
                break;
            case R.id.collection_view://收藏
                GotoActivityHelper.goToMyCollectionActivity(getActivity());
                break;
            case R.id.rl_community:
                GotoActivityHelper.gotoMyCommunityActivity(getActivity());
                break;
            case R.id.rl_order:
                GotoActivityHelper.gotoMyOrderActivity(getActivity());
                break;
            case R.id.rl_funds:
                GotoActivityHelper.gotoMyBalanceActivity(getContext());
                break;
            case R.id.channel_login_off://点击手机用户登录
                KLog.d("点击手机用户登录");
                BizLogin.startActivity(getActivity());
                break;
            // The choose-member callback only logs the channel and amount and returns true.
            case R.id.tv_member_vip:
                new VipMemberDialogView(getActivity(), new VipMemberDialogView.OnChooseMemberBack() {
                    @Override
                    public boolean onChooseMember(BigDecimal money, String channel, String data) {
                        KLog.i("paychannel: " + channel + " paymoney: " + money.toString());
                        return true;
                    }
                }).show();
                break;
            // Only the side effect of checkLogin is used here; its result is ignored.
            case R.id.tv_member_off:
                GotoActivityHelper.checkLogin(getActivity());
                break;

            default:
                break;

        }

    }

    /**
     * Picks which avatar URL to expose from the audit state: "0" returns the KEY_AVATAR_VERIFY
     * value, and any other value, including a missing key, returns KEY_AVATAR_AUTO.
     */
    public static String getUserAvatar(){
        String result;
        String status = UserData.getInstance().getValueByKey("KEY_AVATAR_AUDIT_STATE","");
        if("0".equals(status)){
            result = UserData.getInstance().getValueByKey("KEY_AVATAR_VERIFY","");
        }else{
            result = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO","");
        }
        return result;
    }

    /**
     * Loads the avatar by audit state: "0" shows the auditing badge and uses the KEY_AVATAR_VERIFY
     * URL; "1" and "-1" hide the badge and use KEY_AVATAR_AUTO; any other state leaves the badge
     * as it was and loads an empty URL, so the default avatar stands in via the placeholder and
     * error drawables.
     */
    public static void loadLoginUserAvatar(Context context, ImageView avatarIv, ImageView avatarAuditIv){
        String headUrl = "";
        switch (UserData.getInstance().getValueByKey("KEY_AVATAR_AUDIT_STATE","")){
            case "0":
                avatarAuditIv.setVisibility(View.VISIBLE);
                avatarAuditIv.setImageResource(R.drawable.icon_avatar_auditing);
                headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_VERIFY","");
                break;
            case "1":
                avatarAuditIv.setVisibility(View.GONE);
                headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO","");
                break;
            case "-1":
                avatarAuditIv.setVisibility(View.GONE);
                headUrl = UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO","");
                break;
            default:
                break;
        }
        KLog.d("加载头像：headUrl="+headUrl);
        // The head-icon dimension is passed to the resizing helper as the requested width, so the
        // server image is fetched near display size; DATA caches the downloaded bytes on disk.
        int l = context.getResources().getDimensionPixelSize(R.dimen.me_head_icon_size);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(context)
                .load(ImageProcessHelper.getResizedWidthImgUrl(headUrl,l))
                .apply(requestOptions)
                .into(avatarIv);
    }


    /* 登陆用户界面 */
    private class LoginOnView extends LoginBaseView {
        private RoundCornerImageView userIcon;
        private LinearLayout userView;
        private TextView nickNameTxt;
        private TextView signinTxt;
        private TextView levelTxt;
        private RoundCornerImageView levelIcon;
        private BImageView avatarAudit;
        private TextView liveTxt;

        LoginOnView(View rootView, View bgIv) {
            super(rootView, bgIv);
            userIcon = (RoundCornerImageView) rootView.findViewById(R.id.user_icon);
            // The corner radius is half the icon size, so a square icon is drawn as a circle.
            userIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_icon_size) / 2);
            userView = (LinearLayout) rootView.findViewById(R.id.user_view);
            nickNameTxt = (TextView) rootView.findViewById(R.id.nick_name);
            signinTxt = (TextView) rootView.findViewById(R.id.tv_signin);
            liveTxt = (TextView) rootView.findViewById(R.id.my_live_tv);
            levelTxt = (TextView) rootView.findViewById(R.id.tv_level);
            levelIcon = (RoundCornerImageView) rootView.findViewById(R.id.iv_level);
            avatarAudit = (BImageView) rootView.findViewById(R.id.user_icon_audit);

        }

        public void updateAllView() {
            updateNick();
            updateIcon();
            updateVipMember(false);
        }

        /**
         * With isRefresh true the label is forced to the active-VIP text without reading UserData,
         * as VipMemberEvent does before user info is refetched. Otherwise there are three labels:
         * valid VIP, expired VIP, and not a member.
         */
        public void updateVipMember(boolean isRefresh) {
            if (isRefresh) {
                vipMemberTv.setText("VIP会员");
            }else{
                if (UserData.getInstance().isVipMember()) {
                    if (UserData.getInstance().isValidVipMember()) {
                        vipMemberTv.setText("VIP会员");
                    } else {
                        vipMemberTv.setText("会员已过期");
                    }
                } else {
                    vipMemberTv.setText("开通VIP会员");
                }
            }


        }

        @Override
        protected int getvipRes() {
            return R.id.tv_member_vip;
        }


        private void updateNick() {
            String nick = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
            nickNameTxt.setText(nick);
            KLog.d("昵称：nick=" +nick);
        }

        private void updateIcon() {
            loadLoginUserAvatar(getContext(), userIcon,avatarAudit);
        }


        /**
         * A null bean leaves the view untouched. The level text is written only when it differs,
         * and the sign-in entry switches drawable, colour and text between signed and unsigned
         * states.
         */
        private void updateCreditsView(CreditsTaskBean bean){
            if(null == bean){
                return;
            }
            if (!levelTxt.getText().toString().equals(bean.getLevelTitle())) {
                levelTxt.setText(bean.getLevelTitle());
            }
            if (bean.isSign_in()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_user_already_signin);
                signinTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//drawableLeft
                signinTxt.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.length_5dp));
                signinTxt.setTextColor(getResources().getColor(R.color.me_signed_txt_color));
                signinTxt.setText(R.string.me_already_signin);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_user_signin);
                signinTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//drawableLeft
                signinTxt.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.length_5dp));
                signinTxt.setTextColor(getResources().getColor(android.R.color.white));
                signinTxt.setText(R.string.me_signin);
            }

            // An empty level icon URL hides the icon. Otherwise the icon is loaded at the
            // level-icon width with disk caching off, so it is fetched again on each update.
            if(TextUtils.isEmpty(bean.getLevelIcon())){//没有等级图标
                levelIcon.setVisibility(View.GONE);
            }else{
                levelIcon.setVisibility(View.VISIBLE);
                int l=getResources().getDimensionPixelSize(R.dimen.me_icon_level_size);
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(getContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getLevelIcon(),l))
                        .apply(requestOptions)
                        .into(levelIcon);
            }

        }
    }

    /* 登出用户界面 */
    private class LoginOffView extends LoginBaseView {

        private RoundCornerImageView user_icon_unlogin;
        private TextView loginMobile;

        LoginOffView(View rootView, View bgIv) {
            super(rootView, bgIv);

            loginMobile = (TextView) rootView.findViewById(R.id.mobile);

        }

        @Override
        protected int getvipRes() {
            return R.id.tv_member_off;
        }

    }


    /**
     * Shared base for both headers: it holds the root view, the background target and the VIP
     * label, whose id each subclass supplies.
     */
    private abstract class LoginBaseView {
        protected View rootView;
        private View bgIv;
        protected TextView vipMemberTv;

        public LoginBaseView(View rootView, View bgIv) {
            this.rootView = rootView;
            this.bgIv = bgIv;
            // getvipRes is called from this constructor before the subclass constructor body runs,
            // so overrides must return a constant and must not read subclass fields.
            vipMemberTv =  (TextView) rootView.findViewById(getvipRes());
            vipMemberTv.setVisibility(View.GONE);
        }

        public void setVisibility(int visibility) {
            rootView.setVisibility(visibility);
        }

        protected abstract int getvipRes();


        /**
         * Skips when the background target or context is missing. Otherwise it loads either the
         * image file saved under the "bg" preference, if that file still exists, or the built-in
         * me_bg drawable.
         */
        protected void updateBackGroud() {

            if (bgIv == null || mContext == null) {
                return;
            }

            String path = (String) SPUtil.get(mContext, "bg", "");
            Object model = !TextUtils.isEmpty(path) && new File(path).exists()
                    ? path : Integer.valueOf(R.drawable.me_bg);

            //先下载 后设置 可精确灰度
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.me_bg)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(new ObjectKey("" + new File(path).lastModified()));
            // submit() loads into a detached target instead of a view, so the drawable reaches
            // bgIv only through the listener below; on failure the listener does nothing and the
            // previous background stays.
            Glide.with(MineFragment.this.getActivity())
                    .load(model)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Posting onto bgIv applies the background on that view's UI thread.
                            // mutate() gives this drawable its own state, so the zero-saturation
                            // filter does not gray other users of the same image; returning false
                            // lets Glide finish normally.
                            bgIv.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (BImageView.GRAY_FLAG) {
                                        resource.mutate();
                                        ColorMatrix colorMatrix = new ColorMatrix();
                                        colorMatrix.setSaturation(0);
                                        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
                                        resource.setColorFilter(colorMatrixFilter);
                                    }
                                    bgIv.setBackground(resource);
                                }
                            });
                            return false;
                        }
                    })
                    .submit();

        }
    }


    /**
     * The dialog text and phone number come from the KEY_NO_LIVE_AUTH_TIPS config, a JSON object
     * with "msg" and "tel". A missing value or invalid JSON leaves both empty, so the dialog shows
     * no message and its call button does nothing.
     */
    private void showOpenChannelDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        String serviceMMKV = SettingDao.getDao().getKeyValue(ConfigType.KEY_NO_LIVE_AUTH_TIPS,"");
        String msg = "", servicePhone = "";
        if(!TextUtils.isEmpty(serviceMMKV)){
            try {
                JSONObject object = new JSONObject(serviceMMKV);
                msg = object.optString("msg");
                servicePhone = object.optString("tel");
            } catch (JSONException e) {
                KLog.e(e);
            }
        }
        dialog.setMessage(msg);
        dialog.setTilteGravity(Gravity.CENTER);
        dialog.setCancleButton(null, "知道了");

        final String finalServicePhone = servicePhone;
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if(!TextUtils.isEmpty(finalServicePhone)) {
                    playPhone(finalServicePhone);
                }
            }
        }, "立即播打", 0x08);

        dialog.showDialog();

    }


    /**
     * Asks for CALL_PHONE first; when it is granted, ACTION_CALL with a "tel:" URI places the call
     * directly, and when it is refused a short toast reports the failure.
     */
    private void playPhone(final String finalServicePhone) {
        PermissionManager.requestPermission(getActivity(), new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalServicePhone));
                KLog.d("拨打客服:" + finalServicePhone);
                startActivity(intent);
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(getActivity(),
                        getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        if(msg.what==0){
            KLog.d("收到刷新审核状态广播");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SkinCompatManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.allow_night_model_btn:
                GalnefenApplication.getApp().getDefaultMMKV().encode("night_btn_switch", isChecked?"1":"0");
                if (isChecked) {
                    // The gray flag is set before the skin loads, so backgrounds redrawn on the
                    // skin change read the new value.
                    BImageView.GRAY_FLAG = false;
                    SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                } else {
                    String currentStyle = GalnefenApplication.getApp().getAppStyle();
                    switch (currentStyle) {
                        case "0":
                            BImageView.GRAY_FLAG = false;
                            SkinCompatManager.getInstance().restoreDefaultTheme();
                            break;
                        case "1":
                            BImageView.GRAY_FLAG = true;
                            SkinCompatManager.getInstance().loadSkin("gray", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                            break;
                        default:
                            BImageView.GRAY_FLAG = false;
                            SkinCompatManager.getInstance().loadSkin("custom", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        if (!isAdded()) {
            return;
        }
        if(UserData.getInstance().isLogin()){
            updateLoginView();
        }else{
            updateLogoutView();
        }
    }

    /**
     * needDissWaitDlg closes the sign-in wait dialog and shows a failure toast, only while
     * visible, if the bean is missing or still unsigned. needQuery then requests data again;
     * otherwise a non-null bean is applied. Example: needDissWaitDlg true, needQuery false, signed
     * bean: the dialog closes, no toast appears and the header shows the signed state.
     */
    public void onEventMainThread(CreditsRefreshEvent event) {
        KLog.i(String.format("Received CreditsRefreshEvent,needQuery=%b,needDissWaitDlg=%b",event.needQuery,event.needDissWaitDlg));
        if (event.needDissWaitDlg) {
            cancleWaitDialog();
            if ((null == event.bean || !event.bean.isSign_in()) && isVisibleToUser) {
                showToast(getResources().getString(R.string.me_sigin_fail));
            }

        }
        if (event.needQuery) {
            KLog.i("needQuery---getWealth");
            CreditsTaskHelper.getWealth(true);
        } else if(null != event.bean){
            KLog.i("bean---updateCreditsView");
            CreditsTaskHelper.isDataDiff(event.bean);
            mLoginOnView.updateCreditsView(event.bean);
        }
    }

    /**
     * Turns the dot on without asking NewMsgNotifyHelper; onResume re-evaluates it from the
     * helper.
     */
    public void onEventMainThread(NewMsgNotifyEvent event) {
        KLog.i("Received NewMsgNotifyEvent");
        msgStateView.setVisibility(View.VISIBLE);
    }

    /**
     * The VIP label is updated at once; with refresh set, user info is fetched again 30000 ms,
     * that is 30 seconds, later on the fragment's handler.
     */
    public void onEventMainThread(VipMemberEvent event) {
        KLog.i("Received VipMemberEvent");
        if (mLoginOnView != null) {
            mLoginOnView.updateVipMember(true);
        }
        if (event.refresh) {
            //30s 后查询用户信息更新显示
            mHandler.postDelayed(new GetLatestUserInfoRunnable(), 30000);
        }
    }


    @Override
    public void initImmersionBar() {
        //状态栏相关 开始
        ImmersionBar.with(this).init();
        //状态栏相关 结束
    }

    /**
     * Marks the given view as the title bar so the layout makes room for the status bar above it.
     */
    private void setImmersionBarTitle(View title) {
        ImmersionBar.setTitleBar(getActivity(), title);
    }
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}

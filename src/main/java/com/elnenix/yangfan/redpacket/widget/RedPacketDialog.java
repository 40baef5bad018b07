/*
 * Shows a centered red-packet dialog driven by three launch arguments: a state code, a
 * GetRedPacketBean that supplies the sender's avatar, nickname and text, and a RedPacketBean that
 * is handed to BizGetRedPacket when the user acts. onCreate reads the arguments and registers the
 * dialog as the Biz listener. onCreateView then picks the portrait or landscape layout, onStart
 * sizes the window, and onViewCreated renders the state through initView. Taps on open or look
 * pass the packet to the Biz object, and its callbacks either re-render with a new state or switch
 * to the history dialog and close this one.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.biz.BizGetRedPacket;

public class RedPacketDialog extends DialogFragment implements BizGetRedPacket.OnGetRedPacketLintener{
    /**
     * Argument keys. Callers must store the model as a Serializable, the packet as a Parcelable
     * and the state as an int under these keys, matching how onCreate reads them.
     */
    public static final String REDPACKET_MODEL_KEY = "redpacket_model_key";
    public static final String REDPACKET_PACKET_KEY = "rdpacket_packet_key";
    public static final String REDPACKET_STATE_KEY = "redpacket_state_key";
    @BindView(R.id.redpacket_close_iv)
    ImageView redpacketCloseIv;
    @BindView(R.id.redpacket_icon)
    RoundCornerImageView redpacketIcon;
    @BindView(R.id.redpacket_nickname)
    TextView redpacketNickname;
    @BindView(R.id.redpacket_bless)
    TextView redpacketBless;
    @BindView(R.id.redpacket_open_on)
    OpenRedPacketView redpacketOpenOn;
    @BindView(R.id.redpacket_look)
    TextView redpacketLook;
    Unbinder unbinder;

    private GetRedPacketBean mGetPacketBean;
    /**
     * The state code selects a branch in initView. The values 8001, 8002 and 8003 have fixed
     * branches, and any other value shows the openable packet.
     */
    private int mPacketState;
    private BizGetRedPacket mBiz;
    private RedPacketBean mPacketBean;

    /**
     * The arguments Bundle is used without a null check, so the dialog must be created with its
     * arguments set. The listener is registered here, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        Bundle bundle = getArguments();
        mPacketState = bundle.getInt(REDPACKET_STATE_KEY);
        mGetPacketBean = (GetRedPacketBean) bundle.getSerializable(REDPACKET_MODEL_KEY);
        mPacketBean = bundle.getParcelable(REDPACKET_PACKET_KEY);
        mBiz = new BizGetRedPacket();
        mBiz.setRedPacketListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_redpacket_layout, null);
        // The layout follows the activity's requested orientation, not the current rotation. Only
        // exactly SCREEN_ORIENTATION_LANDSCAPE picks the land layout, so any other requested mode
        // gets the portrait one. Both layouts must contain every bound id, because the binding
        // requires them all.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(R.layout.dialog_redpacket_land_layout, null);
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // The transparent window background lets the layout's own shape show instead of the
            // theme's dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams param = window.getAttributes();
            param.gravity = Gravity.CENTER;
            // The size comes from fixed dimension resources. The land dimens replace them under
            // the same orientation check as onCreateView, so the window size and the layout stay
            // paired.
            param.width = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_width);
            param.height = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_height);
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                param.width = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_land_width);
                param.height = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_land_height);
            }
            // The attributes are applied in onStart, after the dialog and its window exist, and
            // are reapplied each time the fragment starts.
            window.setAttributes(param);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(mPacketState, mGetPacketBean);
    }

    /**
     * Renders one state. It runs first from onViewCreated and again from doRobPacket, so the 8001,
     * 8003 and default branches each set the visibility of both the look and open views, leaving
     * nothing stale from an earlier call. For example, 8003 sets the expire text, shows look and
     * hides open.
     */
    @SuppressLint("CheckResult")
    private void initView(int packetState, GetRedPacketBean model) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.user_icon_default)
                .error(R.drawable.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The image load uses the application context, and the default icon covers both the
        // loading and failure cases.
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(model.getFatcat().getAvatar_auto()).apply(options).into(redpacketIcon);
        redpacketNickname.setText(model.getFatcat().getUser_nickname());
        switch (packetState) {
            case 8001:
                //红包已抢完
                redpacketBless.setText(R.string.string_redpacket_state_out);
                redpacketLook.setVisibility(View.VISIBLE);
                redpacketOpenOn.setVisibility(View.GONE);
                break;
            case 8002:
                //进入抢红包历史记录页面
                goToHistoryDialog(model);
                break;
            case 8003:
                //红包已过期
                redpacketBless.setText(R.string.string_redpacket_state_expire);
                redpacketLook.setVisibility(View.VISIBLE);
                redpacketOpenOn.setVisibility(View.GONE);
                break;
            default:
                redpacketBless.setText(model.getFatcat().getDesc());
                redpacketLook.setVisibility(View.GONE);
                redpacketOpenOn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 进入抢红包历史记录页面
     */
    private void goToHistoryDialog(GetRedPacketBean model) {
        // The history dialog is shown on the same fragment manager before dismiss runs, so the
        // user moves straight from this dialog to the list.
        mBiz.showRedPacketHisDialog(model, getFragmentManager());
        //关闭抢红包页面
        dismiss();
    }

    /**
     * Listener callback from BizGetRedPacket. It re-renders with the state and model it receives,
     * which replace the argument values for this render only; the fields are not updated.
     */
    @Override
    public void doRobPacket(int packetState, GetRedPacketBean model) {
        //更新界面
        initView(packetState, model);
    }

    /**
     * Listener callback that opens the history dialog with the model it is given.
     */
    @Override
    public void onLookOther(GetRedPacketBean model) {
        goToHistoryDialog(model);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields and removes the click listeners. It pairs with
        // the single bind in onCreateView, because a second unbind throws.
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.redpacket_close_iv, R.id.redpacket_open_on, R.id.redpacket_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.redpacket_close_iv:
                dismiss();
                break;
            case R.id.redpacket_open_on:
                KLog.d("open redPacket");
                if (mBiz != null) {
                    mBiz.robRedPacket(getActivity(), true, mPacketBean);
                }
                break;
            case R.id.redpacket_look:
                KLog.d("look other user");
                if (mBiz != null) {
                    mBiz.lookOtherUser(getActivity(), mPacketBean);
                }
                break;
        }
    }
}

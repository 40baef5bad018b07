/*
 * Builds a full-width Dialog that shows a channel's cover, name, summary and play and subscriber
 * counts straight from the ChannelDetailBean, then fetches extended info over HTTP to fill in the
 * anchor tags and the subscription reminder switch. The constructor drives it all: it records the
 * subscription flag, inflates and binds the views, configures the window, fills in the known
 * details and sends the request. The request callbacks switch between the loading, error and
 * no-data views, and a tap on the error view retries. Later subscription changes come in through
 * updateSubscribeView, and reminder switch changes go out through OnSubsCheckListenr.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.WindowUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDescInfoBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.ui.adapter.ChannelAnchorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 频道简介对话框
 */
public class ChannelDescDialog implements SwitchButton.OnCheckedChangeListener {

    private final static int HTTP_REQUEST_CHANNEL_DESC_CONTENT = 100;

    private Context mContext;
    private LinearLayout mRlSubsTixing;
    private TextView mChannelName;
    private TextView mChannelLookSubs;
    private TextView mChannelDescription;
    private TextView error_msg;
    private GlideImageView mChannelDescCover;
    private FlowTagLayout mAnchorFlowtaglayout;
    private SwitchButton mSubsTixingBtn;
    private View mInfoView;
    private View loadingView;
    private View errorView;
    private View noDataView;
    /**
     * A value of 1 marks a subscribed channel, and only that value makes showChanelDescInfo reveal
     * the reminder switch row; set by the constructor before any view exists and later by
     * updateSubscribeView.
     */
    private int concernFlag;

    Dialog dialog;

    ChannelDetailBean mDetailBean;

    OnSubsCheckListenr mSubsCheckListenr;

    public void SetOnSubsCheckListenr(OnSubsCheckListenr mSubsCheckListenr) {
        this.mSubsCheckListenr = mSubsCheckListenr;
    }
    /**
     * <br> ClassName:   OnSubsCheckListenr
     */
    public interface OnSubsCheckListenr {
        /**
         *
         * @param isChecked isChecked
         */
        public void subsCheck(boolean isChecked);
    }

    public void setSubClockVisibility(int visibility) {
        mRlSubsTixing.setVisibility(visibility);
    }

    public void setSubsChecked(boolean isChecked) {
        mSubsTixingBtn.setChecked(isChecked);
    }

    /**
     * Order matters: the concern count is written into the bean before showChannelDetailInfo reads
     * it, and the request is sent last because its callbacks touch views created in initView;
     * channelBean must be non-null.
     */
    public ChannelDescDialog(Context mContext, ChannelDetailBean channelBean, int concernFlag, int concernNum) {
        this.mContext = mContext;
        setSubsState(concernFlag);
        mDetailBean = channelBean;
        mDetailBean.setConcernNum(concernNum);
        initView();
        initDialog();
        showChannelDetailInfo();
        requestChannelDescInfo();
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.channeldescdialog);
        dialog.setContentView(mInfoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);

        View decorView = window.getDecorView();

        decorView.setPadding(0, 0, 0, 0);


        WindowManager.LayoutParams wl = window.getAttributes();

        Point windoSize = CommonUtil.getDeviceSize(mContext);

        wl.x = 0;
        wl.y = windoSize.y;
        wl.width = windoSize.x;
        // The dialog fills the screen below a 16:9 area as wide as the screen, minus the status
        // bar: on a 1080x1920 screen with a 60-pixel status bar, 1920 - 9720/16 (607 in integer
        // maths) - 60 = 1253.
        wl.height = windoSize.y - windoSize.x * 9 / 16 - WindowUtil.getStatusBarHeight(mContext);
        dialog.onWindowAttributesChanged(wl);
    }


    private void initView() {
        mInfoView = View.inflate(mContext, R.layout.channel_descrip_layout, null);
        mInfoView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mChannelDescCover = (GlideImageView) mInfoView.findViewById(R.id.channel_desc_cover);
        // The cover is a third of the screen wide at a 16:9 ratio: 1080 / 3 = 360 wide, and 360 *
        // 0.5625 = 202.5, truncated to 202 high.
        int devWidth = CommonUtil.getDeviceSize(mContext).x / 3;
        ViewGroup.LayoutParams layoutParams = mChannelDescCover.getLayoutParams();
        layoutParams.width = devWidth;
        layoutParams.height = (int) (devWidth * 0.5625f);
        mChannelDescCover.setLayoutParams(layoutParams);

        mChannelName = (TextView) mInfoView.findViewById(R.id.channel_name);
        mChannelLookSubs = (TextView) mInfoView.findViewById(R.id.channel_look_subs);
        mChannelDescription = (TextView) mInfoView.findViewById(R.id.channel_description);
        mRlSubsTixing = (LinearLayout) mInfoView.findViewById(R.id.rl_subs_tixing);
        mSubsTixingBtn = (SwitchButton) mInfoView.findViewById(R.id.subs_tixing_btn);
        mSubsTixingBtn.setOnCheckedChangeListener(this);
        mAnchorFlowtaglayout = (FlowTagLayout) mInfoView.findViewById(R.id.anchor_flowtaglayout);

        loadingView = mInfoView.findViewById(R.id.loadView);
        loadingView.setVisibility(View.GONE);

        errorView = mInfoView.findViewById(R.id.errorView);

        noDataView = mInfoView.findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);

        // Tapping the error view retries the request, showing the loading view first.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                requestChannelDescInfo();
            }
        });
        error_msg = (TextView) mInfoView.findViewById(R.id.error_msg);
        errorView.setVisibility(View.GONE);
    }


    /**
     * 更新订阅和播放次数文本.
     *
     * @param subsCount
     * @param clickCount
     */
    private void updateSubsCount(int subsCount, int clickCount) {
        // Negative counts mean unknown and are left out. The two-space separator is added only
        // when the play text went in first, so clicks -1 and subs 5 give just the formatted 5
        // followed by the subscribe label.
        mChannelLookSubs.setText("");
        if (clickCount >= 0) {
            mChannelLookSubs.setText(StringHelper.getUIFormatCount(clickCount) + "来过");
        }
        if (subsCount >= 0) {
            if (mChannelLookSubs.getText().toString().length() > 0) {
                mChannelLookSubs.append("  ");
            }
            mChannelLookSubs.append(StringHelper.getUIFormatCount(subsCount) + mContext.getResources().getString(R.string.channel_subscibe));
        }
    }

    /**
     * 设置订阅状态.
     *
     * @param concernFlag
     */
    public void setSubsState(int concernFlag) {
        this.concernFlag = concernFlag;
    }

    /**
     * 订阅和取消订阅操作后更新信息.
     *
     * @param concernFlag
     * @param subsNum
     */
    public void updateSubscribeView(int concernFlag, int subsNum) {
        // Without a detail bean the play count is passed as -1, so only the subscriber text is
        // shown.
        setSubsState(concernFlag);
        if (mDetailBean != null) {
            updateSubsCount(subsNum, mDetailBean.getViewCount());
        } else {
            updateSubsCount(subsNum, -1);
        }
    }


    /**
     * 简介框的高度.
     *
     * @param percent
     */
    public void setWindowHeightMode(float percent) {
        if (dialog != null) {
            Window window = dialog.getWindow();

            View decorView = window.getDecorView();

            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();

            Point windoSize = CommonUtil.getDeviceSize(mContext);
            // Unlike initDialog, percent is a float and the result is truncated: 0.5625 on
            // 1080x1920 with a 60-pixel status bar gives 1920 - 607.5 - 60 = 1252.5, so 1252. Only
            // the height changes; position and width stay as initDialog set them.
            wl.height = (int) (windoSize.y - windoSize.x * percent - WindowUtil.getStatusBarHeight(mContext));

            dialog.onWindowAttributesChanged(wl);
        }
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        // The Dialog reference is kept after dismissal, so show can open it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void requestChannelDescInfo() {
        // Sends the channel id and the stored OAuth token as parameters, tagged with
        // HTTP_REQUEST_CHANNEL_DESC_CONTENT; the error view calls it again to retry.
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> mRequest = HttpRequestManager.getInstance().createGetChannelExtendInfoRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("channelId", mDetailBean.getId()));
        nameValuePairs.add(new NameValuePair("token", token));

        HttpRequestManager.addRequestParams(mRequest, nameValuePairs);

        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_DESC_CONTENT, mRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                loadingView.setVisibility(View.GONE);
                BaseRespBean baseRespBean = response.get();
                // An empty body hides the loader and shows none of the info, no-data or error
                // views.
                if (null == baseRespBean) {
                    return;
                }

                if (baseRespBean.isSuccess()) {
                    KLog.d("moreResponseListener 接口返回state："
                            + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    // When parseData yields null, the no-data view is shown instead.
                    ChannelDescInfoBean bean = baseRespBean.parseData(ChannelDescInfoBean.class);
                    if (bean != null) {
                        showChanelDescInfo(bean);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed state shows the unknown-error text followed by the state in
                    // brackets, so state 5 gives the message plus "(5)".
                    String errorString = getErrorStatusSting(R.string.show_http_unknown_error, baseRespBean.getState());
                    error_msg.setText(errorString);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Transport failures show the error view here and leave further handling, keyed by
                // the request code, to HttpResponseHandler.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void showChannelDetailInfo() {
        loadCoverImg(mDetailBean.getChannelCover());
        mChannelName.setText(mDetailBean.getName());
        mChannelDescription.setText(mDetailBean.getSummary());
        updateSubsCount(mDetailBean.getConcernNum(), mDetailBean.getViewCount());
    }

    private void showChanelDescInfo(ChannelDescInfoBean bean) {

        // The reminder row and its switch appear only for a subscribed channel (concernFlag 1),
        // with the switch on when the server's notice flag is 1.
        if (concernFlag == 1) {

            mRlSubsTixing.setVisibility(View.VISIBLE);
            mSubsTixingBtn.setChecked(bean.getReceiveNoticeFlag() == 1);
        } else {
            mRlSubsTixing.setVisibility(View.GONE);
        }
        // A new adapter is attached on every successful load, so a retry replaces the anchor tags.
        ChannelAnchorAdapter adapter = new ChannelAnchorAdapter(mContext);
        // anchors are shown as tags only, not checkable
        mAnchorFlowtaglayout.setTagCheckedMode(0);
        mAnchorFlowtaglayout.setAdapter(adapter);
        adapter.setDates(bean.getAnchors());
    }

    private void loadCoverImg(String coverUrl) {
        // A null or empty URL leaves the cover as laid out.
        if (mChannelDescCover != null && !TextUtils.isEmpty(coverUrl)) {
            mChannelDescCover.loadImageUrl(coverUrl);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only changes from the reminder switch are forwarded, and only when a listener was set
        // through SetOnSubsCheckListenr.
        int id = view.getId();
        if (id == R.id.subs_tixing_btn) {
            if (mSubsCheckListenr != null) {
                mSubsCheckListenr.subsCheck(isChecked);
            }
        }
    }

    private String getErrorStatusSting(int id, int state) {
        // Resolves the string through the application's resources rather than the dialog's
        // context.
        return AppApplication.getApp().getResources().getString(id) + "(" + state + ")";
    }

}

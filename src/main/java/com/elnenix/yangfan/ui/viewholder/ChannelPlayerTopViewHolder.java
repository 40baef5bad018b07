/*
 * Builds the header view of a channel page and picks one of two cover layouts from the
 * ChannelDetailBean given at construction. The constructor classifies the channel. onCreateView
 * then inflates the layout, sizes both covers to the screen width, binds the chosen cover's
 * children into shared fields, and fills in the logo, name, cover image and visit count.
 * updateSubscribeView and onClick later work through those shared fields, so onCreateView must run
 * first. Most taps are forwarded to a ChannelPlayerTopListener set by the owner; the live
 * indicator and the contribution button open pages directly.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

//频道页头部
public class ChannelPlayerTopViewHolder implements RecyclerArrayAdapter.ItemView, View.OnClickListener {
    /**
     * These are the values of mChannelType. DEFAULT remains only when no detail bean was given, in
     * which case neither cover is initialised; otherwise the type is NORMAL_COVER or SHOW_V_COVER.
     */
    public static final int CHANNEL_TOP_TYPE_DEFAULT = 0;//不区分，默认为普通台
    public static final int CHANNEL_TOP_TYPE_NORMAL_COVER = 1;//普通台
    public static final int CHANNEL_TOP_TYPE_SHOW_V_COVER = 2;//Show V台

    /**
     * The owner implements these callbacks to handle taps on the name or logo, subscribe, back and
     * more. Each tap is skipped while no listener is set.
     */
    public interface ChannelPlayerTopListener {
        void showChannelDesc();

        void onSub();

        void onBack();

        void onMore();
    }

    //用来区分是普通台 还是 Show V台
    private int mChannelType = CHANNEL_TOP_TYPE_DEFAULT;
    private Context mContext;
    private String mChannelId;
    private RelativeLayout channelcoverlayout;
    private RelativeLayout channelcovershowvlayout;
    private ChannelDetailBean mDetailBean;
    private ChannelPlayerTopListener mTopListener;
    private ProgramBean mProgramBean;
    private ImageView mLogo;
    private ImageView mChannelcoverMoreIv;

    private BImageView mChannelCoverBg;
    private TextView mChannelName;
    private TextView mChannelDesc;
    private ImageView mChannelCoverSubcriBtn;
    private View mContriBtn;//投稿
    private ImageView mChannelShowVCoverOnliveIv;

    /**
     * The type is resolved here, before any view exists, because onCreateView reads mChannelType
     * and mProgramBean to choose and fill the cover.
     */
    public ChannelPlayerTopViewHolder(Context context, String channelId, ChannelDetailBean bean) {
        this.mContext = context;
        this.mChannelId = channelId;
        this.mDetailBean = bean;
        initChannelUI_Type();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Both cover layouts come from one inflated view; initCoverView later makes only one of
        // them visible.
        View view = LayoutInflater.from(mContext).inflate(R.layout.channelplayertop_layout, parent, false);
        channelcoverlayout = (RelativeLayout) view.findViewById(R.id.channel_cover_layout);
        ViewGroup.LayoutParams channelcoverlayoutParams = channelcoverlayout.getLayoutParams();
        channelcoverlayoutParams.width = CommonUtil.getDeviceSize(mContext).x;
        // The integer division happens before the multiply, so the 16:9 height rounds down in
        // steps of 9. A 1080 px wide screen gives 9 * 67 = 603 px rather than 607.
        channelcoverlayoutParams.height = 9 * (channelcoverlayoutParams.width / 16);
        channelcoverlayout.setLayoutParams(channelcoverlayoutParams);
        channelcoverlayout.setVisibility(View.GONE);//默认不显示

        channelcovershowvlayout = (RelativeLayout) view.findViewById(R.id.channel_cover_showv_layout);
        ViewGroup.LayoutParams channelcoverShowVlayoutParams = channelcovershowvlayout.getLayoutParams();
        channelcoverShowVlayoutParams.width = CommonUtil.getDeviceSize(mContext).x;
        // The Show V cover uses a 5:4 box with the same rounding; a 1080 px width gives 4 * 216 =
        // 864 px.
        channelcoverShowVlayoutParams.height = 4 * (channelcoverShowVlayoutParams.width / 5);
        channelcovershowvlayout.setLayoutParams(channelcoverShowVlayoutParams);
        channelcovershowvlayout.setVisibility(View.GONE);//默认不显示

        // The order matters: initCoverView binds mLogo, mChannelName, mChannelDesc, the subscribe
        // button and mContriBtn, and initMoreBtn and showTitleInfo then read those fields.
        initCoverView();
        initMoreBtn();
        showTitleInfo();
        return view;
    }



    //通过数据判断是普通台还是Show V台
    private void initChannelUI_Type() {
        // A current program is kept in mProgramBean only when its status is 2; otherwise
        // mProgramBean is set to null.
        mChannelType = CHANNEL_TOP_TYPE_DEFAULT;
        if (null != mDetailBean) {
            if (null != mDetailBean.getCurrentProgram() && mDetailBean.getCurrentProgram().getStatus() == 2) {
                mProgramBean = mDetailBean.getCurrentProgram();
            } else {
                mProgramBean = null;
            }
            // Channel type 3 selects the Show V cover; every other value falls back to the normal
            // cover.
            if (mDetailBean.getChannelType() == 3) {
                mChannelType = CHANNEL_TOP_TYPE_SHOW_V_COVER;
            } else {
                mChannelType = CHANNEL_TOP_TYPE_NORMAL_COVER;
            }
        }
    }

    //初始化cover
    private void initCoverView() {
        // With CHANNEL_TOP_TYPE_DEFAULT no case matches and mContriBtn stays null, so the lines
        // after the switch depend on a non-null detail bean.
        switch (mChannelType) {
            case CHANNEL_TOP_TYPE_NORMAL_COVER:
                initTopViewHolder_NormalCover();
                break;
            case CHANNEL_TOP_TYPE_SHOW_V_COVER:
                initTopViewHolder_ShowVCover();
                break;
        }
        mContriBtn.setOnClickListener(this);
        // The contribution button starts out INVISIBLE; showTitleInfo later sets it to GONE.
        mContriBtn.setVisibility(View.INVISIBLE);//默认隐藏
    }

    //初始化普通台Cover
    private void initTopViewHolder_NormalCover() {
        // Makes the 16:9 cover the visible one and binds the shared view fields to its children.
        // The Show V initializer binds the same fields to the other layout, so the code that
        // follows works with either cover.
        channelcoverlayout.setVisibility(View.VISIBLE);
        channelcovershowvlayout.setVisibility(View.GONE);
        mLogo = (ImageView) channelcoverlayout.findViewById(R.id.channel_cover_icon);
        mLogo.setOnClickListener(this);
        mChannelcoverMoreIv = (ImageView) channelcoverlayout.findViewById(R.id.channel_cover_action_more);
        mChannelCoverBg = (BImageView) channelcoverlayout.findViewById(R.id.channel_cover_bg);
        mChannelName = (TextView) channelcoverlayout.findViewById(R.id.channel_cover_name);
        mChannelDesc = (TextView) channelcoverlayout.findViewById(R.id.channel_cover_desc);
        mChannelCoverSubcriBtn = (ImageView) channelcoverlayout.findViewById(R.id.channel_cover_subcri_btn);
        mContriBtn = channelcoverlayout.findViewById(R.id.channel_cover_contribution_btn);
        mChannelShowVCoverOnliveIv = (ImageView) channelcoverlayout.findViewById(R.id.channel_cover_online);
        if (null != mProgramBean) {
            mChannelShowVCoverOnliveIv.setVisibility(View.VISIBLE);
        } else {
            mChannelShowVCoverOnliveIv.setVisibility(View.INVISIBLE);
        }
        mChannelShowVCoverOnliveIv.setVisibility(View.INVISIBLE);
        int coverWidth = CommonUtil.getDeviceSize(mContext).x;
        // The override matches the sized 16:9 box, so Glide decodes the cover at screen width.
        // me_bg is shown both while loading and on error.
        int coverHeight = (coverWidth / 16) * 9;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_bg)
                .error(R.drawable.me_bg).override(coverWidth, coverHeight);
        Glide.with(mContext).asBitmap().load(mDetailBean.getChannelCover()).apply(options).into(mChannelCoverBg);
        channelcoverlayout.findViewById(R.id.channel_cover_back_btn).setOnClickListener(this);
        mChannelcoverMoreIv.setOnClickListener(this);
        mChannelName.setOnClickListener(this);
        mChannelCoverSubcriBtn.setOnClickListener(this);
        mChannelShowVCoverOnliveIv.setOnClickListener(this);
    }

    //初始化ShowV台Cover
    private void initTopViewHolder_ShowVCover() {
        // Mirrors the normal initializer for the Show V layout and binds the same shared fields to
        // that layout's children.
        channelcovershowvlayout.setVisibility(View.VISIBLE);
        channelcoverlayout.setVisibility(View.GONE);
        mLogo = (ImageView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_icon);
        mLogo.setOnClickListener(this);
        mChannelcoverMoreIv = (ImageView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_action_more);
        mChannelcoverMoreIv.setOnClickListener(this);
        mChannelCoverBg = (BImageView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_bg);
        mChannelName = (TextView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_name);
        mChannelDesc = (TextView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_desc);
        mChannelCoverSubcriBtn = (ImageView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_subcri_btn);
        mContriBtn = channelcovershowvlayout.findViewById(R.id.channel_cover_showv_contribution_btn);
        mChannelShowVCoverOnliveIv = (ImageView) channelcovershowvlayout.findViewById(R.id.channel_cover_showv_online);
        if (null != mProgramBean) {
            mChannelShowVCoverOnliveIv.setVisibility(View.VISIBLE);
        } else {
            mChannelShowVCoverOnliveIv.setVisibility(View.INVISIBLE);
        }
        mChannelShowVCoverOnliveIv.setVisibility(View.INVISIBLE);//ShowV台不显示直播

        int coverWidth = CommonUtil.getDeviceSize(mContext).x;
        // The same rounding rule applies as for the layout height: the width is divided by 5
        // first, then multiplied by 4.
        int coverHeight = (coverWidth / 5) * 4;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_bg)
                .error(R.drawable.me_bg).override(coverWidth, coverHeight);
        Glide.with(mContext).asBitmap().load(mDetailBean.getChannelCover()).apply(options).into(mChannelCoverBg);
        channelcovershowvlayout.findViewById(R.id.channel_cover_showv_back_btn).setOnClickListener(this);
        mChannelName.setOnClickListener(this);
        mChannelCoverSubcriBtn.setOnClickListener(this);
        mChannelShowVCoverOnliveIv.setOnClickListener(this);
    }

    //初始化更多按钮
    private void initMoreBtn() {
        boolean show = false;
        // The more button is shown only when share data can be built from the detail bean.
        // Otherwise it becomes INVISIBLE and keeps its space in the layout.
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(mDetailBean);
        show = null != shareDataBean;
        KLog.d("show: " + show);
        // The field is null when neither cover was initialised, hence the check.
        if (null != mChannelcoverMoreIv) {
            mChannelcoverMoreIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    //显示标题栏信息
    private void showTitleInfo() {
        // A null or empty icon URL shows the default Show V logo directly, with no image load.
        String icon = mDetailBean.getChannelIcon();
        if (!TextUtils.isEmpty(icon)) {
            if (null != mLogo) {
                int channel_logo_size = mContext.getResources().getDimensionPixelSize(R.dimen.channel_showv_logo_size);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.channel_logo_showv_default)
                        .error(R.drawable.channel_logo_showv_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // The load is tied to the application context rather than mContext. The icon is
                // requested at the channel_showv_logo_size width, and the RESOURCE disk cache
                // stores the decoded, cropped image.
                Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(icon, channel_logo_size)).apply(options).into(mLogo);
            }
        } else {
            if (null != mLogo) {
                mLogo.setImageResource(R.drawable.channel_logo_showv_default);
            }
        }
        mChannelName.setText(mDetailBean.getName());
        int viewCount = mDetailBean.getViewCount();
        KLog.d("channelName:" + mDetailBean.getName());
        KLog.d("channelType:" + mDetailBean.getChannelType());
        // A negative view count leaves the description as inflated; updateSubscribeView rebuilds
        // it later.
        if (viewCount >= 0) {
            mChannelDesc.setText(StringHelper.getUIFormatCount(viewCount) + "来过");
        }
        // Both buttons start hidden. updateSubscribeView later shows the subscribe button, and
        // nothing in this class makes the contribution button visible again.
        mChannelCoverSubcriBtn.setVisibility(View.GONE);
        mContriBtn.setVisibility(View.GONE);
    }
    //更新_订阅情况
    public void updateSubscribeView(int isSubscribe, int subcribeNums) {
        // This must run after onCreateView because it uses the bound subscribe button and
        // description view. An isSubscribe of 1 selects the subscribed drawable; any other value
        // selects the unsubscribed one.
        mChannelCoverSubcriBtn.setVisibility(View.VISIBLE);
        showSubcriView(isSubscribe == 1);
        int viewCount = -1;
        if (null != mDetailBean) {
            viewCount = mDetailBean.getViewCount();
        }
        // The description is rebuilt from scratch: visits, then two spaces, then subscribers, each
        // part only when its count is non-negative. With counts 1200 and 35 it reads formatted
        // 1200 plus 来过, two spaces, then formatted 35 plus 订阅. With a negative view count only the
        // subscriber part appears, with no leading spaces.
        mChannelDesc.setText("");
        if (viewCount >= 0) {
            mChannelDesc.setText(StringHelper.getUIFormatCount(viewCount) + "来过");
        }
        if (subcribeNums >= 0) {
            if (mChannelDesc.getText().toString().length() > 0) {
                mChannelDesc.append("  ");
            }
            mChannelDesc.append(StringHelper.getUIFormatCount(subcribeNums) + "订阅");
        }
    }

    //显示订阅情况
    private void showSubcriView(boolean isSubcribe) {
        if (isSubcribe) {
            mChannelCoverSubcriBtn.setImageResource(R.drawable.selector_channelcover_subcri_bg);
        } else {
            mChannelCoverSubcriBtn.setImageResource(R.drawable.selector_channelcover_unsubcri_bg);
        }
    }


    /**
     * Left empty because all binding happens in onCreateView, using data fixed at construction.
     */
    @Override
    public void onBindView(View headerView) {

    }

    /**
     * Reads mProgramBean, which initChannelUI_Type fills only for a current program with status 2.
     * Program channel type 3 opens the full-screen page; any other type opens the detail page.
     */
    private void gotoLiveAct() {
        if (mProgramBean.getChannelType() == 3) {
            GotoActivityHelper.gotoShowFullScreenActivity(mContext, mProgramBean.getId());
        } else {
            GotoActivityHelper.gotoProgramDetailAcitivity(mContext, mProgramBean.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isFastDoubleClick judges too close to the previous one are dropped
        // before any handling.
        if (CommonUtil.isFastDoubleClick()) return;
        // Each action lists the ids from both cover layouts, because whichever cover was
        // initialised registers this same listener.
        switch (v.getId()) {
            case R.id.channel_cover_icon:
            case R.id.channel_cover_showv_icon:
            case R.id.channel_cover_showv_name:
            case R.id.channel_cover_name:
                if (null != mTopListener) {
                    mTopListener.showChannelDesc();
                }
                break;
            case R.id.channel_cover_online:
            case R.id.channel_cover_showv_online:
                //去直播
                gotoLiveAct();
                break;
            case R.id.channel_cover_showv_subcri_btn:
            case R.id.channel_cover_subcri_btn:
                if (null != mTopListener) {
                    mTopListener.onSub();
                }
                break;
            case R.id.channel_cover_showv_back_btn:
            case R.id.channel_cover_back_btn:
                if (null != mTopListener) {
                    mTopListener.onBack();
                }
                break;
            case R.id.channel_cover_action_more:
            case R.id.channel_cover_showv_action_more:
                if (null != mTopListener) {
                    mTopListener.onMore();
                }
                break;
            case R.id.channel_cover_contribution_btn:
            case R.id.channel_cover_showv_contribution_btn:
                KLog.d("点击投稿");
                // Without a login the tap stops here after logging. Otherwise the contribution
                // page opens with the channel id and name from the detail bean.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    KLog.d("还未登录，不能投稿");
                    return;
                }
                //前往投稿页面
                GotoActivityHelper.gotoContributeActivity(mContext,mDetailBean.getId(),mDetailBean.getName());
                break;
        }
    }

    /**
     * This may be set after the view is built. Clicks check for a null listener at tap time, so
     * forwarded taps are simply ignored until a listener is set.
     */
    public void setChannelPlayerTopListener(ChannelPlayerTopListener topListener) {
        this.mTopListener = topListener;
    }
}

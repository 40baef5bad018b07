/*
 * Builds the home section page: a title bar with the user's avatar, search entries, a scan button
 * and voice search above a scrolling column area. The toolbar fades in as the app bar collapses,
 * and the title background is chosen from the app style or from a downloaded custom image. The
 * avatar URL last shown is stored in bizFragmt when the title is built and read back in onResume,
 * so the image reloads only when that URL has changed. initView must create bizFragmt before
 * initWidget runs, because building the title already reports the avatar to it.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.WindowUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LandscapeADView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.http.bean.CustomAppStyleBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.io.File;

import skin.support.observe.SkinObservable;

public class HomePageSectionFragment extends BaseSectionFragment {

    private RoundCornerImageView iconOn;
    private BImageView iconOff;
    private View iconView;
    private ImageView scan;
    private ImageView voiceView;
    private AppBarLayout appBarLayout = null;
    TextView weather;
    ImageView weather_img;
    private RelativeLayout mHomePageTitle;
    private LandscapeADView mAdView;

    private Toolbar mToolbar;

    private View msgStateView;
    /**
     * Created in initView and then fed every avatar change through updateIcon; onResume reads the
     * stored URL back to decide whether a reload is needed.
     */
    private BizColumnFragmt bizFragmt = null;

    @Override
    public void initView(View contentView) {
        KLog.d();
        // Must come before initWidget: initTitle calls updateIcon, which calls
        // bizFragmt.onUserIconChanged and would fail on a null field.
        bizFragmt = new BizColumnFragmt(mHandler);
        initWidget(contentView);
    }

    @Override
    public void initImmersionBar() {
        // 初始化沉浸式
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void initWidget(View view) {
        KLog.d();
        initTitle(view);
        initIsNewTagView();
        initLandscapeAdView(view);
    }

    private void initTitle(View iniView) {
        mHomePageTitle = iniView.findViewById(R.id.page_title_include);
        weather_img = iniView.findViewById(R.id.weather_img);
        weather = iniView.findViewById(R.id.weather);
        iconView = iniView.findViewById(R.id.right);
        iconOff = iniView.findViewById(R.id.icon_offline);
        iconOn = iniView.findViewById(R.id.icon_online);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击头像，跳转到【我的】");
                Intent intent = new Intent(getActivity(), MineActivity.class);
                startActivity(intent);
            }
        });

        // Sets the first avatar state and also records this URL in bizFragmt, which is the
        // baseline for the comparison in onResume.
        updateIcon(MineFragment.getUserAvatar());

        // Shown or hidden by updateNewNoticeState on every resume.
        msgStateView = iniView.findViewById(R.id.my_notice_new);

        iniView.findViewById(R.id.search_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
            }
        });
        // The centre area of the title and the search text both open the same query page.
        iniView.findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
            }
        });

        scan = (ImageView) iniView.findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击 扫一扫");
                GotoActivityHelper.gotoCaptureActivity(getActivity());
            }
        });

        voiceView = (ImageView) iniView.findViewById(R.id.voice);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 语音识别
                PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.d("requestPermission onPositive");
                        SpeechRecognizerHelper.getInstance().showRecognizerDialog(mContext, new SpeechRecognizerHelper.MyRecognizerDialogListener() {
                            @Override
                            public void onResult(String text) {
                                // Empty or null results are dropped. Other text is trimmed and
                                // sent as the search string with the SEARCH_ALL flag, so a spoken
                                // phrase runs an all-type search directly and skips the query
                                // page.
                                if (!TextUtils.isEmpty(text)) {
                                    //搜索
                                    Intent i = new Intent(getContext(), ChannelQueryResultActivity.class);
                                    i.putExtra("channel_query_flag", ChannelQueryResultActivity.SearchType.SEARCH_ALL);
                                    i.putExtra("channel_query_searchstr", text.trim());
                                    startActivity(i);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNegative() {
                        KLog.d("requestPermission onNegative");
                        CommonUtil.showToast(getString(R.string.string_request_permission_failed));
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        appBarLayout = iniView.findViewById(R.id.appbar_layout);
        mToolbar = iniView.findViewById(R.id.toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mToolbar != null) {
                    //当前percent取值范围是0.0~1.0
                    float percent = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                    KLog.d(TAG, "percent is " + percent + " verticalOffset is " + verticalOffset + " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
                    //通过percent设置toolbar的透明度
                    mToolbar.setAlpha(percent);
                }
            }
        });

        // Both calls use mHomePageTitle and mToolbar, so they must run after those views are
        // looked up above.
        resetTitleHeight();
        setTitleBgByTheme();
    }

    private void updateIcon(String avatarUrl) {
        KLog.i();
        // When logged in, the online image is shown and loaded from the URL. When logged out, the
        // placeholder view is shown and "" is recorded, so a later login makes onResume see a
        // different URL and refresh.
        if (UserData.getInstance().isLogin()) {
            iconOff.setVisibility(View.GONE);
            iconOn.setVisibility(View.VISIBLE);
            setUserIcon(avatarUrl);
            bizFragmt.onUserIconChanged(avatarUrl);
        } else {
            iconOff.setVisibility(View.VISIBLE);
            iconOn.setVisibility(View.GONE);
            bizFragmt.onUserIconChanged("");
        }
    }

    private void setUserIcon(String iconUrl) {
        // The placeholder and the error image are both the default user icon, so a missing or
        // failing URL still shows an avatar. DiskCacheStrategy.NONE keeps Glide from caching the
        // image on disk, so a new image at the same URL is fetched again.
        RequestOptions mOptions = new RequestOptions()
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();
        Glide.with(HomePageSectionFragment.this)
                .load(iconUrl)
                .apply(mOptions)
                .into(iconOn);
    }

    private void resetTitleHeight() {
        // Height = page_title_height_new + status bar height, and the top padding equals the
        // status bar height. Example: 144 px + 72 px gives a 216 px title whose content starts 72
        // px down, below the status bar that the immersive bar draws over.
        ViewGroup.LayoutParams layoutParams = mHomePageTitle.getLayoutParams();
        int statusBarHeight = WindowUtil.getStatusBarHeight(mContext);
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.page_title_height_new) + statusBarHeight;

        mHomePageTitle.setLayoutParams(layoutParams);
        mHomePageTitle.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setTitleBgByTheme() {
        // getResources needs an attached fragment. Skin callbacks can arrive after detach, so the
        // method stops here instead of throwing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Styles "0", "1" and "-1" pick the default, gray and night colors for both title and
        // toolbar. Any other value, including null, goes to the custom style stored under
        // "appStyleConf".
        if ("0".equals(AppApplication.getApp().getAppStyle())) {
            mHomePageTitle.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg));
        } else if ("1".equals(AppApplication.getApp().getAppStyle())) {
            mHomePageTitle.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg_gray));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg_gray));
        } else if ("-1".equals(AppApplication.getApp().getAppStyle())) {
            mHomePageTitle.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg_night));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg_night));
        } else {
            String styleData = (String) SPUtil.get(AppApplication.getApp(), "appStyleConf", "");
            KLog.d("styleData : " + styleData);
            if (!TextUtils.isEmpty(styleData)) {
                CustomAppStyleBean customAppStyleBean = JSON.parseObject(styleData, CustomAppStyleBean.class);
                if (customAppStyleBean != null && !TextUtils.isEmpty(customAppStyleBean.getTitleBgUrl())) {
                    // Only an image already saved to the download path is used. No download starts
                    // here, so if the file is missing the code falls through to the default color
                    // below.
                    String localPath = NoHttpDownLoadManager.getDownloadFilePath(customAppStyleBean.getTitleBgUrl());
                    File localFile = new File(localPath);
                    if (localFile.exists() && localFile.isFile()) {
                        RequestOptions mOptions = new RequestOptions().priority(Priority.IMMEDIATE)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .centerCrop();
                        // Loaded with the application context and submitted rather than bound to a
                        // view. onResourceReady runs on Glide's worker thread, so it posts the
                        // drawable to the title's thread; returning false lets Glide finish normally.
                        Glide.with(AppApplication.getApp()).load(localPath).apply(mOptions).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mHomePageTitle.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHomePageTitle.setBackground(resource);
                                    }
                                });
                                return false;
                            }
                        }).submit();
                        // The toolbar gets the app's title color string. Color.parseColor throws
                        // IllegalArgumentException if the string is not a valid color.
                        mToolbar.setBackgroundColor(Color.parseColor(AppApplication.getApp().getTitleColor()));
                        // Skips the default-color fallback, so the image set asynchronously is not
                        // covered by the default background.
                        return;
                    }
                }
            }
            // Reached when the stored config is empty, parses to null, has no title background
            // URL, or its file is not on disk.
            mHomePageTitle.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg));
            mToolbar.setBackgroundColor(getResources().getColor(R.color.page_title_line_bg));
        }
    }

    private void initLandscapeAdView(View view) {
        mAdView = view.findViewById(R.id.landscape_ad_view);
        // 创建
        mAdView.createAdByData();
    }

    @Override
    protected boolean isNestScroll() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //初始化是否有新消息标记
        updateNewNoticeState();
        //动态更新头像
        String avatarUrl = MineFragment.getUserAvatar();
        // Compares with the URL stored in bizFragmt and reloads only on a change, so a plain
        // resume does not restart a Glide load.
        if (!bizFragmt.getCurUserIconUrl().equals(avatarUrl)) {
            updateIcon(avatarUrl);
        }
    }

    private void updateNewNoticeState() {
        // INVISIBLE rather than GONE keeps the marker's space, so the title row does not shift
        // when it toggles.
        if (NewMsgNotifyHelper.getInstance().hasNewMsgNotify()) {
            msgStateView.setVisibility(View.VISIBLE);
        } else {
            msgStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.d();
        // The recognizer is a shared singleton opened from the voice button, so it is released
        // with this view.
        SpeechRecognizerHelper.getInstance().destroy();
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        setTitleBgByTheme();
    }

    @Override
    protected void loadColumns(boolean needUpdate) {
        //加载真实的栏目数据
        super.loadColumns(needUpdate);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.column_main;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.toolbar;
    }

    @Override
    protected int getIsNewTagViewId() {
        return R.id.isnew_flag;
    }

    @Override
    protected int getSortBtnId() {
        return R.id.column_mgr_icon;
    }

    @Override
    protected int getGradientViewId() {
        return R.id.gradientView;
    }
}

/*
 * Shows one album's detail page with a collapsing cover header, a two-tab pager, a fading toolbar
 * and share buttons, filled from a single album request. onCreate reads the album id, calls
 * initView to bind the views, listeners and pager, resets the toolbar to its clear look, then
 * calls initAlbumData. A successful response fills the header and adapter, records history, may
 * request an ad and switches the default-page controller to content. mAlbumId, entryToken and
 * beanAlbum are shared by these steps; beanAlbum stays null until the first successful load, and
 * both share actions read it. onResume reloads when the login token has changed, and onNewIntent
 * rebuilds and reloads for a different album id.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.google.android.material.appbar.AppBarLayout;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.interactive.BaseInteractiveActivity;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.AlbumDetailAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends BaseInteractiveActivity {

    /**
     * Bundle keys under which onSaveInstanceState stores the album id and token, so a recreated
     * activity keeps showing the same album.
     */
    private static final String STATE_ALBUM_ID = "state_album_id";
    private static final String STATE_ENTRY_TOKEN = "state_entry_token";
    /**
     * 专辑Id参数
     */
    public static final String KEY_ALBUM_ID = "key_album_id";
    /**
     * Album id sent with every request; onCreate finishes the page when it ends up null or empty,
     * so later code runs only with a non-empty id.
     */
    private String mAlbumId = "";

    private SlidingTabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private AlbumDetailAdapter columnAdapter = null;
    private GlideImageView coverBg_Iv = null;
    private View priceViewRl = null;
    private TextView priceTv = null;
    private Button buyBtn = null;
    private TextView titleTv = null;
    private TextView countTv = null;


    /**
     * Album from the last successful response; null until then, so sharing before the first load
     * depends on how the share builder handles null.
     */
    private AlbumBean beanAlbum;

    private AppBarLayout channelDetailApplayout;
    private Toolbar mTitle;
    private BImageView toolbarBack;
    private BImageView toolbarMore;
    private TextView toolbarChannelname;

    private View mContentView;

    private ImageView sinaIv = null;
    private ImageView wxIv = null;
    private ImageView wxFriendIv = null;

    /**
     * Login token seen at the last load; onResume compares the current token against it to decide
     * whether to reload.
     */
    private String entryToken = "";

    /**
     * Switches among the album container and the no-data, loading and error views; initView
     * replaces it on every call.
     */
    private BizControlDefaultPage mControlDefaultPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail_layout);

        // The token is taken before the saved-state check, so a restored token overrides it.
        entryToken = UserData.getInstance().getOauthToken();
        if (getIntent() != null) {
            mAlbumId = getIntent().getStringExtra(KEY_ALBUM_ID);
            KLog.d("albumId=" + mAlbumId);
        }
        // Saved state wins over the intent, so a recreated activity keeps the id and token it had,
        // even when the launching intent differs.
        if (savedInstanceState != null) {
            entryToken = savedInstanceState.getString(STATE_ENTRY_TOKEN, "");
            mAlbumId = savedInstanceState.getString(STATE_ALBUM_ID, "");
        }
        if (TextUtils.isEmpty(mAlbumId)) {
            KLog.i("专辑id为空，退出页面");
            finish();
            return;
        }
        // initView must run first, because titleStart and the load callbacks use the views it
        // finds.
        initView();
        titleStart();
        initAlbumData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String albumId = intent.getStringExtra(KEY_ALBUM_ID);
            KLog.d("new album Id=" + albumId);
            // A null, empty or unchanged id is ignored, so re-delivering the same album does not
            // rebuild the page.
            if (!TextUtils.isEmpty(albumId) && !albumId.equals(mAlbumId)) {
                setIntent(intent);
                mAlbumId = albumId;
                // Rebuilding creates a new controller, adapter and listeners before the reload for
                // the new id.
                initView();
                initAlbumData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String token = UserData.getInstance().getOauthToken();
        // A login or logout while the page was in the background gives a different token, which
        // triggers a reload with the current user's token.
        if (!entryToken.equals(token)) {
            entryToken = token;
            initAlbumData();
        }
    }

    @Override
    public void onBackPressed() {
        dealWithIntent();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ENTRY_TOKEN, entryToken);
        outState.putString(STATE_ALBUM_ID, mAlbumId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (outState != null) {
            outState.putString(STATE_ENTRY_TOKEN, entryToken);
            outState.putString(STATE_ALBUM_ID, mAlbumId);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initView() {
        // The retry listener shows the loading view again and repeats the whole album request.
        mControlDefaultPage = new BizControlDefaultPage(this, findViewById(R.id.album_container),
                findViewById(R.id.noDataView), findViewById(R.id.loadView),
                findViewById(R.id.errorView), (TextView) findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mControlDefaultPage.showLoadingView();
                        initAlbumData();
                    }
                });
        // Loading is shown until the request reports success, no data or an error.
        mControlDefaultPage.showLoadingView();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
        channelDetailApplayout = findViewById(R.id.channel_detail_applayout);

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarMore = findViewById(R.id.toolbar_more);

        toolbarChannelname = findViewById(R.id.toolbar_channelname);
        mTitle = findViewById(R.id.toolbar);


        coverBg_Iv = findViewById(R.id.channel_cover_bg);
        mContentView = findViewById(R.id.channel_cover_bottom_layout);

        priceViewRl = findViewById(R.id.priceViewRl);
        priceTv = findViewById(R.id.price_tv);
        buyBtn = findViewById(R.id.buyBtn);
        titleTv = findViewById(R.id.title_tv);
        countTv = findViewById(R.id.channel_cover_name);

        sinaIv = findViewById(R.id.iv_share_sina);
        wxIv = findViewById(R.id.iv_share_wx);
        wxFriendIv = findViewById(R.id.iv_share_wxfriend);


        // A new adapter is set on each initView call, and tab titles come from initTab, so the
        // pager shows two pages.
        columnAdapter = new AlbumDetailAdapter(getSupportFragmentManager());
        viewPager.setAdapter(columnAdapter);
        tabLayout.setViewPager(viewPager, initTab());
        // Index 1 opens the second tab, 目录, rather than the first.
        tabLayout.setCurrentTab(1);

        SkinSupportTitleBar.setTitleColorByTheme(mTitle);
        setImmersionTitle(mTitle);
        // Runs after setImmersionTitle, so header sizes include the status bar height.
        resetTitleHeight();
        initListener();
    }

    private List<TitleBean> initTab() {
        List<TitleBean> titleBeanList = new ArrayList<>();
        titleBeanList.add(new TitleBean("简介"));
        titleBeanList.add(new TitleBean("目录"));
        return titleBeanList;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * 计算mContentView 的 marginTop
     */
    private void resetTitleHeight() {
        ViewGroup.LayoutParams layoutParams = coverBg_Iv.getLayoutParams();
        int backHeight = getResources().getDimensionPixelOffset(R.dimen.album_detail_background_height);
        int statusBarHeight = CommonUtil.getStatusBarHeight(this);
        int marginTopSize = getResources().getDimensionPixelOffset(R.dimen.channel_listmodule_logobg_size);

        // For example, a 200 px background plus a 60 px status bar gives 260 px of cover; with a
        // 80 px offset size the content block gets a 180 px top margin, overlapping the cover's
        // lower part.
        backHeight += statusBarHeight;
        layoutParams.height = backHeight;
        coverBg_Iv.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams bottomLayoutParams = mContentView.getLayoutParams();
        // The margin is set only when the content view's parent gives it margin-capable layout
        // params; otherwise its position is left as is.
        if (bottomLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayoutParams;
            params.topMargin = backHeight - marginTopSize;
            mContentView.setLayoutParams(params);
        }
    }


    private void updateAlbumInfo(int total) {
        if (beanAlbum != null) {
            // The cover is requested at screen width and the same status-bar-inclusive height set
            // in resetTitleHeight, so the image matches the view's size.
            int deviceWidth = CommonUtil.getDeviceSize(this).x;
            int backHeight = getResources().getDimensionPixelOffset(R.dimen.album_detail_background_height);
            int statusBarHeight = CommonUtil.getStatusBarHeight(this);
            backHeight += statusBarHeight;
            coverBg_Iv.loadImageUrl(beanAlbum.getAlbumCover(), deviceWidth, backHeight);
            titleTv.setText(beanAlbum.getAlbumName());
            // The total comes from the response's count, not from this album bean; for example 36
            // shows as 36集.
            countTv.setText(total + "集");
            // The toolbar title gets the same name but stays hidden until the header collapses and
            // the alpha rises.
            toolbarChannelname.setText(beanAlbum.getAlbumName());

        }
    }

    private void initListener() {
        channelDetailApplayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Collapse ratio from 0 (expanded) to 1 (fully collapsed); for example an offset of
            // -150 with a scroll range of 300 gives 0.5.
            float percent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            KLog.d(TAG, "percent is " + percent + " verticalOffset is "
                    + verticalOffset + " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
            if (mTitle != null) {
                // Exact 0 and 1 switch the back and share icons between the white and themed sets,
                // while values in between only fade the title and background.
                if (percent == 0) {
                    titleStart();
                } else if (percent == 1) {
                    titleEnd();
                } else {
                    titleChange(percent);
                }
            }
        });
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        sinaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SinaWeibo.NAME);
            }
        });
        wxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(Wechat.NAME);
            }
        });

        wxFriendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(WechatMoments.NAME);
            }
        });



    }

    private void titleStart() {
        toolbarBack.setImageResource(R.drawable.selector_back_custom);
        toolbarMore.setImageResource(R.drawable.information_show_share_white);

        toolbarChannelname.setAlpha(0);
        // mutate() keeps the alpha change on this toolbar's own background drawable instead of
        // every view sharing the same drawable state.
        mTitle.getBackground().mutate().setAlpha(0);
    }

    private void titleEnd() {
        toolbarBack.setImageResource(SkinSupportTitleBar.getBackRes());
        toolbarMore.setImageResource(SkinSupportTitleBar.getShareRes());

        toolbarChannelname.setAlpha(1);
        mTitle.getBackground().mutate().setAlpha(255);
    }

    private void titleChange(float percent) {
        toolbarChannelname.setAlpha(percent);
        // Alpha is scaled to 0–255; for example percent 0.5 gives (int) 127.5, which is 127.
        mTitle.getBackground().mutate().setAlpha((int) (percent * 255));
    }

    public void initAlbumData() {
        Request request = HttpRequestManager.getInstance().createGetAlbumContentListRequest();
        List<NameValuePair> InfoList = new ArrayList<>();
        // Asks for the first page, index 0 and 20 items, with detailTag 1, for the current album
        // id.
        InfoList.add(new NameValuePair("idx", 0));
        InfoList.add(new NameValuePair("size", 20));
        InfoList.add(new NameValuePair("detailTag", 1));
        InfoList.add(new NameValuePair("albumId", mAlbumId));
        HttpRequestManager.addRequestParams(request, InfoList);

        // The request uses what 0 and takes mAlbumId at call time, so reloads after onNewIntent
        // use the new id.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onRespError(int what, int responseCode, String tips) {
                super.onRespError(what, responseCode, tips);
                // Server-reported errors pass the same tips text for both message arguments.
                mControlDefaultPage.showErrorViewOrToastError(tips, tips);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                // Starts from the unknown-error texts and replaces both only for network or
                // timeout states, so any other failure shows the unknown-error pair.
                int errorState = BaseHttpResponseHandler.getErrorState(response);
                String tips = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                String httpTips = CommonUtil.getResourceString(R.string.http_unknown_error);
                if (errorState == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                    tips = CommonUtil.getResourceString(R.string.show_http_network_error);
                    httpTips = CommonUtil.getResourceString(R.string.http_network_error);
                } else if (errorState == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                    tips = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                    httpTips = CommonUtil.getResourceString(R.string.http_timeout_error);
                }
                mControlDefaultPage.showErrorViewOrToastError(tips, httpTips);
            }

            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                PageNewAlbumContentListBean albumListBean = respBean.parseData(PageNewAlbumContentListBean.class);
                // A body that does not parse into the list bean, or that has no album detail, shows
                // the no-data view instead of the content.
                if (albumListBean != null && albumListBean.getAlbumDetail() != null) {
                    // beanAlbum is set before the calls below, so the header, adapter, history and
                    // share actions all use the new album.
                    beanAlbum = albumListBean.getAlbumDetail();
                    updateAlbumInfo(albumListBean.getTotalCount());
                    columnAdapter.setData(beanAlbum.getId(), beanAlbum.getAlbumDesc(), beanAlbum.getAlbumType());
                    saveAlbumViewedRecord(beanAlbum);
                    showPopAdById(beanAlbum);
                    interactiveCheck(beanAlbum.getActivityFlag(), beanAlbum.getId());
                    mControlDefaultPage.showListView();
                } else {
                    mControlDefaultPage.showNoDateView();
                }
            }
        }); // do request
    }

    private void saveAlbumViewedRecord(AlbumBean albumBean) {
        // Each successful load writes a history entry built from the album with the value 4.
        HistoryEntity album = new HistoryEntity(albumBean, 4);
        HistoryDao.getDao().insertOrUpdate(album);
    }

    private void showPopAdById(AlbumBean albumBean) {
        // An ad is requested only when the album's related-ads flag equals 1.
        if (albumBean != null && albumBean.getRelatedAdsFlag() == 1) {
            getAdDataById(albumBean.getId());
        }
    }

    private void shareToPlatform(String platformName) {
        // When the builder yields no share bean, a toast is shown and nothing is shared.
        ShareDataBean bean = ShareDialogBuilder.getShareBeanFromDataBean(beanAlbum);
        if (bean == null) {
            showToast("当前频道无法分享");
            return;
        }

        ShareDialogBuilder.with(this)
                .setShareData(bean)
                .setShareContentType(4)
                .directShare2Platform(platformName);
    }

    private void showShareDialog() {
        ShareDataBean bean = ShareDialogBuilder.getShareBeanFromDataBean(beanAlbum);
        if (bean == null) {
            showToast("当前频道无法分享");
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        // Only landscape uses full-screen mode; portrait and any other orientation keep the
        // default false.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            isFullScreen = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            isFullScreen = true;
        }
        ShareDialogBuilder.with(this)
                .setShareData(bean)
                .setFullScreen(isFullScreen)
                .setShareContentType(4)
                .build()
                .show();
    }

}

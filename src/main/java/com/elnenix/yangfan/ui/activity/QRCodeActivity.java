/*
 * Builds a shareable poster screen: it reads a channel detail object or share data from the
 * launching Intent, fills a cover, host icon, title, description and hint labels, and draws a QR
 * code for the share URL, with an icon in its centre when one loads. When share data names a
 * channel but lacks its name, host icon or cover, it first fetches the channel details over HTTP
 * and renders afterwards. Tapping save or a share icon captures the content layout into a
 * rounded-corner PNG at a path derived from the MD5 of the share URL. That file then goes to a
 * share dialog, or is copied into public picture storage on a background task. The fields
 * localFilePath, saveSucccess and creatingQRCodeFile carry state between these steps.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.ContentConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QRCodeActivity extends BaseActivity  implements View.OnClickListener{
    private static final String TAG = "QRCodeActivity";
    public static final int MSG_GET_INFO_SUCC = 101;
    public static final int MSG_GET_INFO_FAIL = 102;
    public static final int MSG_SHOW_TOAST_TEXT  = 103;//显示toast提示文本
    /**
     * Intent extra keys read in onCreate: RAW_CHANNEL_DATA carries a serialized ChannelDetailBean,
     * and SHARE_DATA carries a ShareDataBean whose title URL becomes the QR content.
     */
    public static final String RAW_CHANNEL_DATA = "QrCode.raw.channel.data";
    public static final String SHARE_DATA = "QrCode.share.data";
    /**
     * shareUrl is both the QR content and the seed of the poster file name; it stays empty when no
     * share data was passed.
     */
    private ChannelDetailBean channelDetailBean = null;    private ShareDataBean   sharebean   = null;    private String           shareUrl   = "";
    /**
     * Set while viewSaveToImage renders and writes the poster; createQrCodeFileToShare refuses new
     * work while it is true.
     */
    private boolean creatingQRCodeFile = false;
    /**
     * Result of the last saveSrcImg call, checked together with file existence before the poster
     * is shared or saved.
     */
    private boolean saveSucccess = false;
    /**
     * Cache path of the generated poster PNG; getQRCodeFilePath fills it once, and it stays empty
     * when shareUrl is empty.
     */
    private String localFilePath = "";

    /**返回按钮*/
    private Button backBtn = null;    private RelativeLayout contentRl;
    private RoundCornerImageView coverIv;
    private RoundCornerImageView hostIconIv;
    private ImageView qrcodeIv;
    private TextView nameTv;
    private TextView channelNameTv;
    private TextView descTv;
    private TextView hintTv;
    private TextView hint1Tv;
    private TextView hint2Tv;

    private ImageView saveBtn;
    private ImageView wxFriendBtn;
    private ImageView wxBtn;
    private ImageView wbBtn;
    private ImageView qqBtn;
    private ImageView qqZoneBtn;

    private String contentType = "";
    /**
     * Display values. initData fills them, and for share data requestChannelInfo completes them:
     * channelName, channelStills and, on the share path, hostUserIcon come only from the network
     * response, and hostUserIcon decides whether the QR code gets a centre logo.
     */
    private String coverUrl = "", hostIconUrl = "", title = "", desc = "", channelName = "", hostUserIcon = "", channelStills = "";
    private int channelType = -1;
    private String channelId = "";

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_TOAST_TEXT:
                ToastUtil.showToast((String)msg.obj);
                break;
        }
    }


    /**方法描述：   onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first; formatView and initUIData choose the cover ratio and hidden labels from it,
        // and an empty value keeps the defaults.
        contentType = ContentConfig.getContentType();
        super.onCreate(savedInstanceState);

        KLog.i("BEGIN::");
        // Either extra may be absent; without share data shareUrl falls back to an empty string,
        // which later leaves the poster path empty as well.
        channelDetailBean = (ChannelDetailBean) getIntent().getSerializableExtra(RAW_CHANNEL_DATA);        sharebean = (ShareDataBean) getIntent().getSerializableExtra(SHARE_DATA);        shareUrl = sharebean!= null?sharebean.getTitleurl():"";
        KLog.i(TAG, "shareUrl:" + shareUrl);

        setContentView(R.layout.activity_qrcode_layout);

        initView();

        // A false result means the channel details must be fetched first; the response handler
        // calls showUI after both success and failure, so the screen is still drawn when the
        // request fails.
        if(initData()) {            showUI();
        }else {
            requestChannelInfo(channelId);
        }

        // The path depends only on shareUrl and must be set before any save or share click, since
        // saveSrcImg writes to it.
        getQRCodeFilePath();
    }

    /**
     * Single entry point for rendering, reached either directly from onCreate or from the channel
     * detail callbacks.
     */
    private void showUI() {
        initUIData();
    }
    /**方法描述：   初始化View
     */
    private void initView(){
        // Looks up the poster views and routes the save icon and the five share icons to this
        // activity's onClick; it must run after setContentView and before initUIData, which uses
        // these fields.
        setImmersionTitle(findViewById(R.id.title_bar));

        /*title*/
        backBtn = (Button) findViewById(R.id.back_btn);
        // The title back button calls finish directly, so it bypasses onBackPressed and its
        // dealWithIntent call.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentRl = (RelativeLayout) findViewById(R.id.content_rl);
        coverIv = (RoundCornerImageView) findViewById(R.id.cover_iv);
        hostIconIv = (RoundCornerImageView) findViewById(R.id.hostIcon_iv);
        qrcodeIv = (ImageView) findViewById(R.id.qrcodeIv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        channelNameTv = (TextView) findViewById(R.id.channelNameTv);
        descTv = (TextView) findViewById(R.id.descTv);
        hintTv = (TextView) findViewById(R.id.hintTv);
        hint1Tv = (TextView) findViewById(R.id.hint1Tv);
        hint2Tv = (TextView) findViewById(R.id.hint2Tv);
        saveBtn = (ImageView) findViewById(R.id.save_icon);
        wxFriendBtn = (ImageView) findViewById(R.id.share_wxfriend_icon);
        wxBtn = (ImageView) findViewById(R.id.share_wx_icon);
        wbBtn = (ImageView) findViewById(R.id.share_sina_icon);
        qqBtn = (ImageView) findViewById(R.id.share_qq_icon);
        qqZoneBtn = (ImageView) findViewById(R.id.share_qq_zone_icon);

        saveBtn.setOnClickListener(this);
        wxFriendBtn.setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        wbBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        qqZoneBtn.setOnClickListener(this);

    }

    /*返回true表示数据已齐全，可直接显示；false表示需要先请求频道详情*/
    private boolean initData() {
        // Channel detail data counts as complete: its icon serves both as the host icon over the
        // cover and as the QR logo.
        if (channelDetailBean != null) {
            coverUrl = channelDetailBean.getChannelCover();
            hostIconUrl = channelDetailBean.getChannelIcon();
            title = channelDetailBean.getName();
            desc = channelDetailBean.getSummary();
            hostUserIcon = hostIconUrl;

            return true;
        } else {
            // Share data path: the cover prefers the big image, then the normal image, then
            // channelStills; the host icon is cleared, so no icon is drawn over the cover.
            coverUrl = sharebean.getBigImageUrl();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = sharebean.getImageUrl();
            }
            hostIconUrl = "";
            title = sharebean.getTitle();
            desc = sharebean.getText();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = channelStills;
            }

            channelId = sharebean.getChannelId();
            // An empty id or the value -999 skips the channel lookup, and the share data alone is
            // shown.
            if (TextUtils.isEmpty(channelId) || channelId.equals("-999")) {

            } else {
                // On the first call channelName and hostUserIcon are still empty, so every other
                // channel id leads to a detail request.
                if (!TextUtils.isEmpty(channelName)
                        && !TextUtils.isEmpty(hostUserIcon)
                        && !TextUtils.isEmpty(coverUrl)) {

                } else {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sizes the cover from screen width and an aspect ratio, fills the labels, then draws the QR
     * code. Example: a 1080 px screen with 30 px side padding gives a 1020 px wide cover, and
     * ratio 0.5625 makes it 573 px tall (1020 * 0.5625 = 573.75, truncated by the int cast).
     */
    private void initUIData() {
        int windowWidth = CommonUtil.getDeviceSize(this).x;
        int coverWidth = windowWidth - getResources().getDimensionPixelSize(R.dimen.qrcode_cover_padding_lr) * 2;

        // Default is 9:16 height to width; channel detail of type 3 with a cover uses 0.8, and
        // share data with content type 12 uses 0.4.
        float ratio = 0.5625f;
        if (channelDetailBean != null) {
            if (!TextUtils.isEmpty(coverUrl) && channelDetailBean.getChannelType() == 3) {
                ratio = 0.8f;
            }
        } else {
            if (contentType.equals("12")) {
                ratio = 0.4f;
            }
        }

        int coverHeight = (int) (coverWidth * ratio);
        // Both branches give the cover view the same size, so the poster keeps its layout whether
        // or not an image URL exists; without a host icon the bottom margin is removed.
        if (!TextUtils.isEmpty(coverUrl)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverIv.getLayoutParams();
            lp.height = coverHeight;
            lp.width = coverWidth;
            if (TextUtils.isEmpty(hostIconUrl)) {
                lp.bottomMargin = 0;
            }
            coverIv.setLayoutParams(lp);
            coverIv.setVisibility(View.VISIBLE);

            ImageHelper.loadImage(this, coverIv, coverUrl, R.drawable.qrcode_def_cover);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverIv.getLayoutParams();
            lp.height = coverHeight;
            lp.width = coverWidth;
            if (TextUtils.isEmpty(hostIconUrl)) {
                lp.bottomMargin = 0;
            }
            coverIv.setLayoutParams(lp);
            coverIv.setImageResource(R.drawable.qrcode_def_cover);
        }

        // The host icon is requested through a URL resized to its display width, which is also
        // passed on to the loader.
        if (!TextUtils.isEmpty(hostIconUrl)) {
            hostIconIv.setVisibility(View.VISIBLE);
            int hostIconWidth = getResources().getDimensionPixelSize(R.dimen.qrcode_cover_hosticon_width);
            String resizedImgUrl = ImageProcessHelper.getResizedWidthImgUrl(hostIconUrl, hostIconWidth);
            ImageProcessHelper.loadLogoImg(hostIconIv, resizedImgUrl, hostIconWidth);//加載主持人頭像
        } else {
            hostIconIv.setVisibility(View.GONE);
        }

        // Channel posters centre the name and hide the content hint and channel name; content
        // posters left-align the name and show both.
        if (channelDetailBean != null){
            nameTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            hintTv.setVisibility(View.GONE);
            hint1Tv.setText("长按识别二维码查看该频道");
            channelNameTv.setVisibility(View.GONE);

        } else {
            nameTv.setGravity(Gravity.LEFT);
            hintTv.setVisibility(View.VISIBLE);
            hint1Tv.setText("长按识别二维码查看");
            channelNameTv.setVisibility(View.VISIBLE);
            setTextViewTxt(channelNameTv, channelName);
        }

        String hintText = String.format("这条内容很不错，进入“%s”APP和我一起看", AppApplication.getApp().getString(R.string.app_name));
        hintTv.setText(hintText);
        setTextViewTxt(nameTv, title);
        setTextViewTxt(descTv, desc);

        // The QR code is requested square, qrcode_width on each side, before its white border is
        // trimmed.
        int qrcodeSize = getResources().getDimensionPixelSize(R.dimen.qrcode_width);
        // The app name is coloured through an HTML font tag that Html.fromHtml turns into styled
        // text.
        String appName = "<font color='#9852ff'>" + AppApplication.getApp().getString(R.string.app_name) + "</font>";
        String hintText2 = String.format("来自  %s  %s", appName, getString(R.string.share_qrcode_app));
        hint2Tv.setText(Html.fromHtml(hintText2));

        // formatView runs after the labels are set, so its hides override the visibility set
        // above; the QR call then uses hostUserIcon, not hostIconUrl, because for share data the
        // logo comes from the channel detail response.
        formatView();

        //展示二维码
        showQRCode(shareUrl, hostUserIcon, qrcodeSize, qrcodeSize);

    }

    /**
     * 根据数据类型， 选择性地显示某些Label
     */
    private void formatView() {
        // An empty content type keeps every label as initUIData left it.
        if (contentType.isEmpty()) {
            return;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric type; only the listed
        // types get a multi-line title with the channel name and description hidden.
        int type = Integer.valueOf(contentType);
        switch (type) {
            case 2:
            case 12:
            case 4:
            case 5:
            case 22:
            case 23:
            case 24:
                nameTv.setSingleLine(false);
                channelNameTv.setVisibility(View.GONE);
                descTv.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 设置TextView的内容，并控制是否隐藏
     *
     * @param tv   TextView逻辑实现对象
     * @param str  用于填充TextView显示内容的字符串
     */
    public void setTextViewTxt(TextView tv, String str) {
        if (tv == null) return;
        // Null or empty text hides the view with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Posts the toast through mHandler instead of showing it directly, so it can be called from
     * the background copy in saveLocalFile; a null handler or empty text does nothing.
     */
    private void showToastByMsg(String msgstr) {
        if (null != mHandler && !TextUtils.isEmpty(msgstr)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOW_TOAST_TEXT;
            msg.obj = msgstr;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Regenerates the poster file on every click, then dispatches on the clicked view id: share
     * icons open a share dialog with the image path and the share data, while save first asks for
     * storage permissions and then copies the file to public storage.
     */
    private void createQrCodeFileToShare(final int clickViewId){
        // Prevents a second capture while one is marked in progress.
        if(creatingQRCodeFile){
            showToastByMsg("正在生成海报图片，请稍后");
            return;
        }

        // The capture draws views onto a canvas, which is done on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                viewSaveToImage(contentRl);
                // Both the flag and the file are checked: saveSrcImg deletes the file on failure,
                // and an empty path makes existQrCodeFile return false.
                if(saveSucccess && existQrCodeFile(localFilePath)){
                    switch (clickViewId) {
                        case R.id.share_qq_icon:
                            new ShareDialogBuilder(QRCodeActivity.this).shareImg(QQ.NAME, localFilePath, sharebean);
                            break;
                        case R.id.share_qq_zone_icon:
                            new ShareDialogBuilder(QRCodeActivity.this).shareImg(QZone.NAME, localFilePath, sharebean);
                            break;
                        case R.id.save_icon:
                            // Copying into public pictures needs read and write storage
                            // permission; on refusal only a toast is shown and nothing is copied.
                            PermissionManager.requestPermission(QRCodeActivity.this, new PermissionManager.PermissionCallBack() {
                                @Override
                                public void onPositive() {
                                    KLog.d("requestPermission onPositive");
                                    savePosterToSD();
                                }

                                @Override
                                public void onNegative() {
                                    KLog.i("requestPermission onNegative");
                                    Toast.makeText(QRCodeActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            break;
                        case R.id.share_wx_icon:
                            new ShareDialogBuilder(QRCodeActivity.this).shareImg(Wechat.NAME, localFilePath, sharebean);
                            break;
                        case R.id.share_wxfriend_icon://微信分享
                            new ShareDialogBuilder(QRCodeActivity.this).shareImg(WechatMoments.NAME, localFilePath, sharebean);
                            break;
                        case R.id.share_sina_icon:
                            new ShareDialogBuilder(QRCodeActivity.this).shareImg(SinaWeibo.NAME, localFilePath, sharebean);
                            break;
                        default:
                            break;
                    }
                } else {
                    showToastByMsg("生成海报图片失败，请重试");
                }
            }
        });
    }

    /**
     * Ignores null views and taps that CommonUtil reports as fast double clicks; all six icons
     * take the same route, and the id decides the action later.
     */
    @Override
    public void onClick(View v) {
        if(v == null) return;
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.share_qq_icon:
                createQrCodeFileToShare(v.getId());
                break;
            case R.id.share_qq_zone_icon:
                createQrCodeFileToShare(v.getId());
                break;
            case R.id.save_icon:
                createQrCodeFileToShare(v.getId());
                break;
            case R.id.share_wx_icon:
                createQrCodeFileToShare(v.getId());
                break;
            case R.id.share_wxfriend_icon://微信分享
                createQrCodeFileToShare(v.getId());
                break;
            case R.id.share_sina_icon:
                createQrCodeFileToShare(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * dealWithIntent runs after the base handling of the back press.
     */
    @Override
    public void onBackPressed() {
        KLog.d();
        super.onBackPressed();
        dealWithIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed to onBackPressed and consumed here, so that key event never reaches the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            KLog.d(keyCode);
            onBackPressed();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取频道详情
     *
     */
    public void requestChannelInfo(final String channelId) {
        // Queues a channel detail request with the channelId parameter; each outcome ends in
        // showUI, except a success that arrives while the activity is finishing.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new NameValuePair("channelId", channelId));
        HttpRequestManager.addRequestParams(request, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(final int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // Skips rendering when the activity is already closing.
                if (isFinishing()) return;

                BaseRespBean respBean = response.get();
                // Only a successful response with parseable data fills channelName, hostUserIcon
                // and channelStills; the cover falls back to channelStills when the share data had
                // none.
                if (respBean.isSuccess()) {
                    ChannelDetailBean channelDetailBean = respBean.parseData(ChannelDetailBean.class);
                    if (channelDetailBean != null) {
                        channelName = channelDetailBean.getName();
                        hostUserIcon = channelDetailBean.getChannelIcon();
                        channelStills = channelDetailBean.getChannelCover();

                        if(TextUtils.isEmpty(coverUrl)) {
                            coverUrl = channelStills;
                        }
                    }
                }

                showUI();
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // On failure the screen is drawn from share data only, so the QR code has no logo.
                showUI();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 生成二维码
     *
     * @param shareUrl     二维码的分享link
     * @param iconUrl      二维码上显示的图标url
     * @param qrcodeWidth  二维码宽度
     * @param qrcodeHeight 二维码高度
     */
    public void showQRCode(final String shareUrl, String iconUrl, final int qrcodeWidth, final int qrcodeHeight) {
        // Without an icon URL the plain QR code is drawn at once. With one, Glide loads the icon
        // as a bitmap, and the listener draws the QR code with the icon in its centre when it
        // loads, or plain when it fails; both callbacks return false, leaving Glide's own handling
        // in place, and submit starts the load without a view target.
        if (TextUtils.isEmpty(iconUrl)) {

            Bitmap bitmap = Create2DCode(shareUrl, qrcodeWidth, qrcodeHeight);
            if (bitmap != null) {
                qrcodeIv.setImageBitmap(bitmap);
            }
        } else {
            int logoWidthPx = qrcodeWidth / 4;
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(QRCodeActivity.this).asBitmap().load(iconUrl)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                            Bitmap bitmap = Create2DCode(shareUrl, qrcodeWidth, qrcodeHeight);
                            if (bitmap != null) {
                                qrcodeIv.setImageBitmap(bitmap);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                Bitmap bitmap = createQRCodeWithLogo(shareUrl, qrcodeWidth, resource);
                                if (bitmap != null) {
                                    qrcodeIv.setImageBitmap(bitmap);
                                }
                            }

                            return false;
                        }
                    }).submit();
        }
    }

    /**
     * 生成带Logo的二维码
     * <br/>并且处理好多余的边距，也就是所见即所得
     *
     * @param content   二维码内容
     * @param qrCodeDim 二维码长和宽分别的尺寸
     * @param logo      二维码中心的Logo图标
     * @return 生成一个Bitmap
     */
    public static Bitmap createQRCodeWithLogo(String content, int qrCodeDim, Bitmap logo) {
        // Encodes at the highest error-correction level, so the covered centre can still be read.
        // After trimming the white border, a square around the centre is filled from the logo
        // scaled to 2 * widthSize on each side; every other pixel is black or white from the
        // matrix. Example: a trimmed 400 px matrix gives widthSize 50 and centre 200, so x and y
        // from 151 to 249 come from the 100 by 100 logo at offsets 1 to 99.
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//容错级别
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrCodeDim, qrCodeDim, hst);
            matrix = deleteWhite(matrix);//删除白边
            int maxWidth = matrix.getWidth();
            int maxHeight = matrix.getHeight();
            int centerWidth = maxWidth / 2;
            int centerHeight = maxHeight / 2;
            int widthSize = maxWidth / 8;
            Matrix m = new Matrix();
            float sx = (float) 2 * widthSize / logo.getWidth();
            float sy = (float) 2 * widthSize / logo.getHeight();
            m.setScale(sx, sy);
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
            // Pixels are stored row by row at index y * maxWidth + x, matching setPixels with
            // stride maxWidth.
            int[] pixels = new int[maxWidth * maxWidth];
            for (int y = 0; y < maxWidth; y++) {
                for (int x = 0; x < maxWidth; x++) {
                    if (x > centerWidth - widthSize && x < centerWidth + widthSize
                            && y > centerHeight - widthSize && y < centerHeight + widthSize) {
                        pixels[y * maxWidth + x] = logo.getPixel(x - centerWidth + widthSize, y - centerHeight + widthSize);
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * maxWidth + x] = 0xff000000;
                        } else {
                            pixels[y * maxWidth + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxWidth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, maxWidth, 0, 0, maxWidth, maxWidth);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // Encoding errors and IllegalArgumentException, for example from empty content, return
            // null, which callers check before display.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成二维码
     *
     * @param content   二维码内容
     * @param qrCodeDim 二维码宽度
     * @param maxHeight 二维码高度
     * @return 生成一个Bitmap，失败时返回null
     */
    public static Bitmap Create2DCode(String content, int qrCodeDim, int maxHeight) {
        // Encodes at the requested size so no later bitmap scaling blurs the modules; margin 1
        // asks for a one-module quiet zone, but deleteWhite then crops to the dark area.
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter writer = new QRCodeWriter();
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrCodeDim, maxHeight, hints);
            matrix = deleteWhite(matrix);//删除白边
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int maxWidth = matrix.getWidth();
            // The bitmap takes the trimmed matrix size, so it can be smaller than the requested
            // dimensions.
            maxHeight = matrix.getHeight();
            int[] pixels = new int[maxWidth * maxHeight];

            for (int y = 0; y < maxHeight; y++) {
                for (int x = 0; x < maxWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * maxWidth + x] = 0xff000000;
                    } else {
                        pixels[y * maxWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, maxWidth, 0, 0, maxWidth, maxHeight);
            return bitmap;
        } catch (Exception e) {
            // Any exception returns null, and callers then leave the QR view unchanged.
            return null;
        }
    }

    /**
     * 删除白边
     *
     * @param matrix 二维图信息
     * @return 二维图信息
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // Copies the bits inside the enclosing rectangle of set bits (left, top, width, height)
        // into a new matrix anchored at 0,0, adding one column and one row. Example: dark area
        // from 20,20 with width and height 260 in a 300 px matrix gives a 261 by 261 result.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 把当前的view绘制成圆角图片并保存到本地文件
     */

    private void viewSaveToImage(View view) {
        // The busy flag is set for the duration and reset before each return.
        creatingQRCodeFile = true;
        Bitmap cachebmp = getBitmapFromView(view);
        if (cachebmp == null) {
            creatingQRCodeFile = false;
            return;
        }
        Bitmap bmp = getRoundedCornerBitmap(cachebmp, getResources().getDimension(R.dimen.qrcode_cover_cornor_radius));
        if (bmp == null) {
            creatingQRCodeFile = false;
            return;
        }
        saveSrcImg(bmp);
        // The rounded bitmap is no longer needed once written to the PNG, so its memory is
        // released right away.
        bmp.recycle();

        creatingQRCodeFile = false;
    }


    /**
     * 圆角处理
     *
     * @param bitmap 原图
     * @param pixels 圆角半径
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        // Draws an opaque rounded rectangle as a mask, then draws the source over it.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // With SRC_IN only source pixels inside the mask are kept; the corners stay transparent,
        // and the PNG output preserves them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 从给出的View中采样生成Bitmap
     *
     * @param view 用于生成Bitmap的View View对象
     * @return 返回生成后的Bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so this needs a view that has
        // already been laid out.
        Bitmap newBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // Without a background drawable the canvas is filled white, so only the rounded corners
        // end up transparent in the poster.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return newBitmap;
    }

    /*-- 1.保存文件 --*/
    private void saveSrcImg(Bitmap bmp) {
        // Writes a lossless PNG to localFilePath (the quality value is ignored for PNG), replacing
        // an earlier poster for the same share URL; any failure, including an empty path, deletes
        // the partial file and clears saveSucccess.
        try {

            FileOutputStream fos = new FileOutputStream(localFilePath);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            saveSucccess = true;
            KLog.d("海报文件保存成功" + localFilePath);
        } catch (Exception e) {
            KLog.e(TAG, e.getMessage());
            KLog.d("海报文件保存失败");
            deleteQrCodeFile(localFilePath);
            saveSucccess = false;
        }
    }

    /**
     * Derives the cache path once as qrcode plus the MD5 of shareUrl plus .png in the app's
     * inforPicFolder, so the same share URL maps to the same file.
     */
    private void getQRCodeFilePath(){
        if(TextUtils.isEmpty(localFilePath) && !TextUtils.isEmpty(shareUrl)){
            localFilePath = AppDirectoryHelper.getDir("inforPicFolder") + "/qrcode" + MD5.getMD5Code(shareUrl) + ".png";
        }

        KLog.i(TAG, "localFilePath:" + localFilePath);
    }

    //把海报图片保存到公共图片目录
    private void savePosterToSD(){
        // Needs a share URL and an existing cached poster; otherwise it returns without any
        // message.
        if(TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(localFilePath) || !(new File(localFilePath).exists())) return;
        Uri uri=null;
        String filepath;
        String fileName = "qrcode" + MD5.getMD5Code(shareUrl) + ".png";
        // Below API level Q the target is a plain path in the public Pictures folder. From Q on,
        // an image with the same name is looked up first, and only when none is found a new entry
        // is created through a Uri whose path is resolved for display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filepath = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "inforPicFolder") + File.separator + fileName;
        } else {
            filepath = DocumentsHelper.getImgPathByName(this, fileName);
            if (TextUtils.isEmpty(filepath) || !(new File(filepath).exists())) {
                uri = AppDirectoryHelper.getPicPublicDir(this, "inforPicFolder", fileName);
                filepath = DocumentsHelper.getPath(this, uri);
            }
        }

        // Because the name comes from the share URL hash, a poster saved earlier for the same URL
        // is not copied again; the user is only told where it is.
        if(new File(filepath).exists()){
            showToastByMsg(getString(R.string.save_picture_tip, filepath));
        }else{
            saveLocalFile(filepath, uri);
        }
    }

    /**
     * Copies the cached poster on a background task, to the content Uri when one was created and
     * to the plain path otherwise, then asks CommonUtil to scan the new file; toasts go through
     * showToastByMsg because this runs off the UI thread.
     */
    private void saveLocalFile(final String filepath, final Uri fileUri){
        KLog.d();
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(localFilePath)) {
                    KLog.d("saveLocalFile 源文件路径：" + localFilePath + "|目标文件路径：" + filepath);
                    FileInputStream in = null;
                    OutputStream os = null;
                    try {
                        if (fileUri != null) {
                            os = getContentResolver().openOutputStream(fileUri);
                        } else {
                            os = new FileOutputStream(filepath);
                        }

                        in = new FileInputStream(localFilePath);
                        // Copies in 1 KB chunks; read returns -1 at end of stream, and the loop
                        // stops on any count that is not positive.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }

                        os.flush();
                        CommonUtil.scanFileAsync(QRCodeActivity.this, filepath);
                        showToastByMsg(getString(R.string.save_picture_tip, filepath));
                    } catch (OutOfMemoryError outOfMemoryError) {
                        KLog.e("os.write and os.flush出现异常", outOfMemoryError);
                        showToastByMsg(getString(R.string.download_pic_failed));
                    } catch (Exception e) {
                        showToastByMsg(getString(R.string.download_pic_failed));
                    } finally {
                        // Both streams are closed whichever way the copy ended; an error while
                        // closing is reported as a failed save.
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (Exception ex) {
                            KLog.e("in.close and os.close出现异常", ex);
                            showToastByMsg(getString(R.string.download_pic_failed));
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty path counts as a missing file.
     */
    private boolean existQrCodeFile(String filePath){
        if(TextUtils.isEmpty(filePath)) return false;

        return new File(filePath).exists();
    }

    /**
     * Returns true only when a file existed and was deleted; saveSrcImg uses it to drop a partly
     * written poster.
     */
    private boolean deleteQrCodeFile(String filePath){
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }

        return false;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

/*
 * Builds and configures a share dialog and sends content to WeChat, WeChat Moments, Sina Weibo, QQ
 * or QZone through ShareSDK. Chained setters store options, and build() creates a BaseShareDialog
 * whose button callbacks call the per-platform share methods or the optional hooks. Each share
 * method checks that the target app is installed, gets its data from getFinalShareData, fills
 * ShareParams and passes them to simpleShare, which attaches the shared listener. That listener
 * first offers results to an optional ShareActionListener that can consume them; otherwise it runs
 * the toast, credits, statistics and behavior-collection hooks. shareContentId is written when
 * share data is resolved and read later by the listener, and subclasses supply toasts, file paths,
 * downloads and navigation.
 */
package com.elnenix.yangfan.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.tools.bitmaplib.BitmapCompressManager;
import com.elnenix.yangfan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 通用分享对话框构建基类，其中包含通用分享对话框配置
 *
 */
public abstract class BaseShareDialogBuilder {
    /**
     * Name of the bundled asset image, and also the file name of its copy in
     * getAppDirectoryShareDir(). That copy is the fallback image whenever the share data has no
     * image URL.
     */
    public static final String LOCAL_SHARE_PIC_FILE_NAME = "logoforshare.png";

    protected Context mContext;
    private boolean isFullScreen;
    private ShareDataInterface shareDataInterface;
    private ShareCodeInterface shareCodeInterface;
    private ShareActionListener shareActionListener;
    private boolean showFontSizeBtn;
    /**
     * build() shows the QR code icon when this flag or autoShowQRCodeIcon() is true, and only for
     * a dialog that is not full screen.
     */
    private boolean showQRCode = false;
    /**
     * The builder never changes this flag after it is set. The same value goes to the dialog's
     * collection button and to every onCollectEvent call.
     */
    private boolean isCollected;
    /**
     * Set each time getFinalShareData resolves non-null data, then read by the listener when a
     * result arrives. If the data resolves to null, the value from an earlier share stays.
     */
    private String shareContentId;
    private ShareInterface shareInterface;
    /**
     * Default share data, used when no ShareDataInterface is set or when it returns null for a
     * platform.
     */
    private ShareDataBean shareDataBean;
    private boolean showCollection;
    /**
     * Replaced on each build() call, so each call returns a new dialog.
     */
    private BaseShareDialog shareDialog;
    private CollectInterface collectInterface;
    /**
     * Stays -1 unless setShareContentType is called, and is passed as-is to
     * doShareBehaviorCollectTask.
     */
    protected int shareContentType = -1;
    private StatisticsListener statisticsListener;

    /**
     * The context is used for resources, install checks, the clipboard service and asset access,
     * so it must stay valid while shares run.
     */
    public BaseShareDialogBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * 设置分享数据
     *
     * @param shareDataBean
     * @return
     */
    public BaseShareDialogBuilder setShareData(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
        return this;
    }

    /**
     * 设置是否是全屏的(横屏)分享，全屏分享不显示二维码
     * 不设置情况下默认为false
     *
     * @param isFullScreen
     */
    public BaseShareDialogBuilder setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        return this;
    }

    /**
     * 设置是否显示收藏按钮
     *
     * @param isShow
     * @return
     */
    public BaseShareDialogBuilder setShowCollection(boolean isShow) {
        this.showCollection = isShow;
        return this;
    }

    /**
     * 设置显示分享二维码图标来实现分享功能
     *
     * @param show
     * @return
     */
    public BaseShareDialogBuilder setShowShareCode(boolean show) {
        this.showQRCode = show;
        return this;
    }

    /**
     * 该视频是否已经被收藏了，影响展示的收藏图标是已经被收藏了还是可以收藏
     *
     * @param isCollected
     * @return
     */
    public BaseShareDialogBuilder setCollected(boolean isCollected) {
        this.isCollected = isCollected;
        return this;
    }

    public BaseShareDialogBuilder setCollectInterface(CollectInterface collectInterface) {
        this.collectInterface = collectInterface;
        return this;
    }

    /**
     * 用于自定义二维码分享功能，未设置时跳转默认的二维码界面
     * 需要二维码分享功能的type，使setShowShareCode(true),autoShowQRCodeIcon()
     *
     * @param shareCodeInterface
     * @return
     */
    public BaseShareDialogBuilder setShareCodeInterface(ShareCodeInterface shareCodeInterface) {
        this.shareCodeInterface = shareCodeInterface;
        return this;
    }

    public BaseShareDialogBuilder setShareDataInterface(ShareDataInterface shareDataInterface) {
        this.shareDataInterface = shareDataInterface;
        return this;
    }

    public BaseShareDialogBuilder setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
        return this;
    }

    public BaseShareDialogBuilder setShareActionListener(ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
        return this;
    }

    /**
     * 设置是否显示调整字体的按钮
     *
     * @param showFontSizeBtn
     * @return
     */
    public BaseShareDialogBuilder showFontSizeBtn(boolean showFontSizeBtn) {
        this.showFontSizeBtn = showFontSizeBtn;
        return this;
    }

    /**
     * 用于收藏数据类型的标记
     *
     * @param shareContentType
     * @return
     */
    public BaseShareDialogBuilder setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
        return this;
    }

    /**
     * 预先下载微信分享使用的图片。
     * build方法会自动为setShareData设置的http图片做预先下载，如果有其他图标需要下载，可以调用该方法手动
     * 添加url。
     *
     * @param imgs
     * @return
     */
    public BaseShareDialogBuilder preDownLoadWXShareImages(String... imgs) {
        // Each URL goes to downLoadShareImage in the given order, with no http check here; build()
        // filters the URL before calling this method. An empty argument list does nothing.
        if (imgs.length > 0) {
            for (String img : imgs) {
                KLog.d("预先下载微信平台分享图标：" + img);
                downLoadShareImage(img);
            }
        }

        return this;
    }

    /**
     * 是否是http前缀的图片路径
     *
     * @param url
     * @return
     */
    private boolean isHttpImg(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http");
        }
    }

    /**
     * 直接分享确定好的本地图片地址，省去配置分享信息的过程
     *
     * @param platform  分享的目标平台，支持微信、微信朋友圈、新浪微博、QQ、QQ空间
     * @param shareData 本次分享的数据，新浪微博分享时使用其中的title，text，titleUrl
     * @param imagePath 分享图片的地址
     */
    public void shareImg(String platform, String imagePath, ShareDataBean shareData) {
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(imagePath)) {
            return;
        }

        // Both WeChat branches send image-only shares (SHARE_IMAGE); the title, text and URL are
        // not set.
        if (Wechat.NAME.equals(platform)) {//微信
            if (!AppInstallHelper.isWeixinAvilible(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
                return;
            } else {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setImagePath(imagePath);
                params.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, params);
            }
        } else if (WechatMoments.NAME.equals(platform)) {//微信朋友圈
            if (!AppInstallHelper.isWeixinAvilible(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
                return;
            } else {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setImagePath(imagePath);
                params.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, params);
            }
        } else if (SinaWeibo.NAME.equals(platform)) {//新浪微博
            if (!AppInstallHelper.isWeiBoInstall(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weibo));
                return;
            } else {
                Platform.ShareParams params = new Platform.ShareParams();
                // The title returned by getSuffixedShareTitle is already bracketed and gets a
                // second pair of brackets here. Title "A", empty text and URL "u" give "【【A】】u".
                if (TextUtils.isEmpty(shareData.getText())) {
                    params.setText("【" + getSuffixedShareTitle(shareData.getTitle(), true) + "】" +
                            shareData.getTitleurl());
                } else {
                    params.setText("【" + getSuffixedShareTitle(shareData.getTitle(), true) + "】" +
                            shareData.getText() +
                            shareData.getTitleurl());
                }
                params.setImagePath(imagePath);
                params.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, params);
            }
        } else if (QQ.NAME.equals(platform)) {//QQ
            if (!AppInstallHelper.isQQInstall(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
                return;
            } else {
                // Unlike the other branches, the QQ branch sets only the image path and no share
                // type.
                Platform.ShareParams params = new Platform.ShareParams();
                params.setImagePath(imagePath);
                simpleShare(platform, params);
            }
        } else if (QZone.NAME.equals(platform)) {//QQ空间
            if (!AppInstallHelper.isQQInstall(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
                return;
            } else {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setImagePath(imagePath);
                params.setShareType(Platform.SHARE_IMAGE);
                simpleShare(platform, params);
            }
        }
    }

    /**
     * Nothing happens if the platform is empty or the params are null. Every share from this
     * builder uses the same listener field, so all results go through the same handling.
     */
    private void simpleShare(String platform, Platform.ShareParams params) {
        if (!TextUtils.isEmpty(platform) && params != null) {
            Platform plat = ShareSDK.getPlatform(platform);
            plat.SSOSetting(false);
            plat.setPlatformActionListener(listener);
            plat.share(params);
            // onShareToPlatformEnd runs right after share() is called, not from the listener. It
            // therefore runs whether the share later succeeds, fails or is cancelled.
            if (shareInterface != null) {
                shareInterface.onShareToPlatformEnd(platform);
            }
        }
    }

    /**
     * APP端的分享统计成功与否的监听
     *
     * @param statisticsListener
     * @return
     */
    public BaseShareDialogBuilder setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;

        return this;
    }

    /**
     * @return 生成分享的Dialog
     */
    public BaseShareDialog build() {
        // Starts downloading the main http image early, so the WeChat share methods can later load
        // it from local storage instead of passing a remote URL.
        if (shareDataBean != null) {
            if (isHttpUrl(shareDataBean.getImageUrl())) {
                preDownLoadWXShareImages(shareDataBean.getImageUrl());
            }
        }
        // Maps each dialog button to a share method or hook. The callbacks read builder fields
        // when clicked, so setters called after build() still affect them.
        shareDialog = new BaseShareDialog(isFullScreen, mContext, new BaseShareDialog.ShareDialogInterFace() {
            @Override
            public void shareToWX() {
                share2WeChat();
            }

            @Override
            public void shareToQQ() {
                share2QQ();
            }

            @Override
            public void shareToZone() {
                share2QZone();
            }

            @Override
            public void shareToWXFriend() {
                share2WechatMoments();
            }

            @Override
            public void shareToSina() {
                share2SinaWeibo();
            }

            @Override
            public void copyUrl() {
                // Reads shareDataBean directly rather than getFinalShareData, so a
                // ShareDataInterface does not change the copied link. With no bean set, the click
                // does nothing and no toast appears.
                if (shareDataBean == null) {
                    return;
                }

                ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(shareDataBean.getTitleurl());
                showToast("已复制");
            }

            @Override
            public void report() {
                new ReportDialog(mContext, new ReportDialog.ReportInterFace() {
                    @Override
                    public void smuttyEvent() {

                    }

                    @Override
                    public void regionEvent() {

                    }

                    @Override
                    public void marketingEvent() {

                    }

                    @Override
                    public void otherEvent() {

                    }
                }).show();
            }

            @Override
            public void changeSize() {
                // The font-size button is shown only when showFontSizeBtn is set. With no
                // ShareInterface set, a click does nothing.
                if (shareInterface != null) {
                    shareInterface.onChangeWebFontSize();
                }
            }

            @Override
            public void collectionEvent() {
                // Passes the stored isCollected value. Toggling the state and refreshing the icon
                // is left to the CollectInterface.
                if (collectInterface != null) {
                    collectInterface.onCollectEvent(isCollected);
                }
            }

            @Override
            public void feedback() {
                gotoFeedbackAct();
            }

            @Override
            public void shareCode() {
                // A custom handler takes priority. Otherwise the subclass opens its QR page with
                // shareDataBean, which may be null.
                if (shareCodeInterface != null) {
                    shareCodeInterface.onShareCode();
                } else {
                    gotoQRCodeActivity(shareDataBean);
                }
            }
        });

        // These optional buttons are applied after the dialog is created, so they depend on the
        // flags as they stand when build() runs.
        if (showCollection) {
            shareDialog.showCollectionBtn(isCollected);
        }
        if (showFontSizeBtn) {
            shareDialog.showChangeWebFontSize();
        }
        // Full screen overrides both the setShowShareCode flag and autoShowQRCodeIcon().
        if (!isFullScreen) {
            if (showQRCode || autoShowQRCodeIcon()) {
                shareDialog.showShareQRCode();
            }
        }

        return shareDialog;
    }

    /**
     * @param platform
     * @return 获取经过多重过滤后真正最终的分享数据
     */
    private ShareDataBean getFinalShareData(String platform) {
        ShareDataBean shareData = null;
        if (shareDataInterface != null) {
            shareData = shareDataInterface.getShareData(platform);
        }

        if (shareData == null) {
            shareData = shareDataBean;
        }

        if (shareData != null) {
            shareContentId = shareData.getContentId();
        }

        return shareData;
    }

    /**
     * Image choice: an empty URL uses the bundled default copied to storage; an http URL is sent
     * as a remote image URL; any other value is treated as a local file path.
     */
    private void share2QQ() {
        if (!AppInstallHelper.isQQInstall(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            return;
        }

        ShareDataBean shareData = getFinalShareData(QQ.NAME);
        if (shareData == null) {
            KLog.d("无QQ分享数据");
            return;
        }

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getSuffixedShareTitle(shareData.getTitle(), false));
        params.setTitleUrl(shareData.getTitleurl());

        params.setText(getShareText(shareData.getText()));

        String img = shareData.getImageUrl();
        if (TextUtils.isEmpty(img)) {
            // The copy must run before its path is set. If the copy fails, the path still points
            // to a file that may not exist.
            copyAssetsSharePicToSD(mContext);
            params.setImagePath(getLocalDefaultSharePicPath());
        } else {
            if (isHttpUrl(img)) {
                params.setImageUrl(img);
            } else {
                params.setImagePath(img);
            }
        }
        simpleShare(QQ.NAME, params);
    }

    private void share2QZone() {
        if (!AppInstallHelper.isQQInstall(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            return;
        }

        ShareDataBean shareData = getFinalShareData(QZone.NAME);
        if (shareData == null) {
            KLog.d("无QQ空间分享数据");
            return;
        }

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getSuffixedShareTitle(shareData.getTitle(), false));
        params.setTitleUrl(shareData.getTitleurl());

        // An empty description becomes the default sentence from getShareText.
        params.setText(getShareText(shareData.getText()));

        String img = shareData.getImageUrl();
        if (TextUtils.isEmpty(img)) {
            copyAssetsSharePicToSD(mContext);
            params.setImagePath(getLocalDefaultSharePicPath());
        } else {
            if (isHttpUrl(img)) {
                params.setImageUrl(img);
            } else {
                params.setImagePath(img);
            }
        }

        // QZone also needs site fields, filled here with the same title and link.
        params.setSite(shareData.getTitle());
        params.setSiteUrl(shareData.getTitleurl());

        simpleShare(QZone.NAME, params);
    }

    /**
     * Builds a webpage card. The link goes to setUrl instead of setTitleUrl, and the description
     * is cut to at most 100 chars; a 150-char text keeps its first 100.
     */
    private void share2WeChat() {
        if (!AppInstallHelper.isWeixinAvilible(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            return;
        }

        ShareDataBean shareData = getFinalShareData(Wechat.NAME);
        if (shareData == null) {
            KLog.d("无微信分享数据");
            return;
        }

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getSuffixedShareTitle(shareData.getTitle(), false));
        params.setUrl(shareData.getTitleurl());

        String text = getShareText(shareData.getText());
        params.setText(text.length() > 100 ? text.substring(0, 100) : text);

        params.setShareType(Platform.SHARE_WEBPAGE);

        if (TextUtils.isEmpty(shareData.getImageUrl())) {
            copyAssetsSharePicToSD(mContext);
            params.setImagePath(getLocalDefaultSharePicPath());
        } else if (isHttpUrl(shareData.getImageUrl())) {
            // The subclass's getSharePicDownloadFilePath must return the same path that
            // downLoadShareImage writes to; otherwise the file is never found and the remote URL
            // is always used.
            File file = new File(getSharePicDownloadFilePath(shareData.getImageUrl()));
            if (file.exists()) {
                Bitmap wxShareBitmap = getBitmap(file.getAbsolutePath());
                if (wxShareBitmap != null) {
                    params.setImageData(wxShareBitmap);
                } else {
                    params.setImageUrl(shareData.getImageUrl());
                }
            } else {
                params.setImageUrl(shareData.getImageUrl());
            }
        } else {
            params.setImagePath(shareData.getImageUrl());
        }
        simpleShare(Wechat.NAME, params);
    }

    /**
     * Same image handling as share2WeChat, but no description is set for Moments.
     */
    private void share2WechatMoments() {
        if (!AppInstallHelper.isWeixinAvilible(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            return;
        }

        ShareDataBean shareData = getFinalShareData(WechatMoments.NAME);
        if (shareData == null) {
            KLog.d("无微信朋友圈分享数据");
            return;
        }

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(getSuffixedShareTitle(shareData.getTitle(), false));
        params.setUrl(shareData.getTitleurl());

        params.setShareType(Platform.SHARE_WEBPAGE);

        if (TextUtils.isEmpty(shareData.getImageUrl())) {
            copyAssetsSharePicToSD(mContext);
            params.setImagePath(getLocalDefaultSharePicPath());
        } else if (isHttpUrl(shareData.getImageUrl())) {
            File file = new File(getSharePicDownloadFilePath(shareData.getImageUrl()));
            if (file.exists()) {
                Bitmap wxShareBitmap = getBitmap(file.getAbsolutePath());
                if (wxShareBitmap != null) {
                    params.setImageData(wxShareBitmap);
                } else {
                    params.setImageUrl(shareData.getImageUrl());
                }
            } else {
                params.setImageUrl(shareData.getImageUrl());
            }
        } else {
            params.setImagePath(shareData.getImageUrl());
        }
        simpleShare(WechatMoments.NAME, params);
    }

    private void share2SinaWeibo() {
        if (!AppInstallHelper.isWeiBoInstall(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weibo));
            return;
        }

        ShareDataBean shareData = getFinalShareData(SinaWeibo.NAME);
        if (shareData == null) {
            KLog.d("无新浪微博分享数据");
            return;
        }

        Platform.ShareParams params = new Platform.ShareParams();
        if (TextUtils.isEmpty(shareData.getText())) {
            // The bracketed title, optional text and link are joined with no separators. Title
            // "T", text "d" and link "u" give "【T】du".
            params.setText(getSuffixedShareTitle(shareData.getTitle(), true) +
                    shareData.getTitleurl());
        } else {
            params.setText(getSuffixedShareTitle(shareData.getTitle(), true) +
                    shareData.getText() +
                    shareData.getTitleurl());
        }

        // Prefers the big image and falls back to the normal image URL, then to the bundled
        // default.
        String img = shareData.getBigImageUrl();
        if (TextUtils.isEmpty(img)) {
            img = shareData.getImageUrl();
        }
        if (TextUtils.isEmpty(img)) {
            copyAssetsSharePicToSD(mContext);
            params.setImagePath(getLocalDefaultSharePicPath());
        } else {
            if (isHttpUrl(img)) {
                params.setImageUrl(img);
            } else {
                params.setImagePath(img);
            }
        }
        simpleShare(SinaWeibo.NAME, params);
    }

    /**
     * 直接启动分享数据配置，然后分享到指定平台，无需主动启动分享对话框
     *
     * @param platform
     */
    public void directShare2Platform(String platform) {
        // Runs the same path as the dialog buttons without showing a dialog, so it only needs
        // share data and does not need build().
        KLog.d(platform);
        if (QQ.NAME.equals(platform)) {//QQ
            share2QQ();
        } else if (QZone.NAME.equals(platform)) {//QQ空间
            share2QZone();
        } else if (Wechat.NAME.equals(platform)) {//微信
            share2WeChat();
        } else if (WechatMoments.NAME.equals(platform)) {//微信朋友圈
            share2WechatMoments();
        } else if (SinaWeibo.NAME.equals(platform)) {//新浪微博
            share2SinaWeibo();
        } else {
            KLog.d("未识别的分享平台");
        }
    }

    /**
     * Any empty or null description is replaced by a fixed sentence that contains getAppName();
     * other text is returned unchanged.
     */
    private String getShareText(String desc) {
        if (TextUtils.isEmpty(desc)) {
            desc = "上【" + getAppName() + "】客户端参与互动交流";
        }

        return desc;
    }

    /**
     * @param originalTitle 为空时使用应用名
     * @param isWeiBo       为true时标题前后加上"【】"
     * @return
     */
    private String getSuffixedShareTitle(String originalTitle, boolean isWeiBo) {

        String title;
        if (TextUtils.isEmpty(originalTitle)) {
            title = (isWeiBo ? "【" : "") + getAppName() + (isWeiBo ? "】" : "");
        } else {
            title = (isWeiBo ? "【" : "") + originalTitle + (isWeiBo ? "】" : "");
        }

        return title;
    }

    /**
     * @return 获取本地默认的分享图片地址
     */
    private String getLocalDefaultSharePicPath() {
        // The default image path is derived from the subclass share directory, so it changes if
        // getAppDirectoryShareDir() does.
        return getAppDirectoryShareDir() + File.separator + LOCAL_SHARE_PIC_FILE_NAME;
    }

    /**
     * Copies the asset only once; an existing file is kept as-is. Failures are only logged, so
     * callers cannot tell whether the file exists afterwards.
     */
    private void copyAssetsSharePicToSD(Context cxt) {

        File shareImgFile = new File(getLocalDefaultSharePicPath());
        if (shareImgFile.exists()) {
            return;
        }

        try {
            KLog.d("复制assets目录下的分享图标到sd卡");
            String shareImgDirPath = getAppDirectoryShareDir();
            File dir = new File(shareImgDirPath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    KLog.d("sd卡不可用或者没有权限等原因导致无法创建目录");
                    return;
                }
            }

            InputStream myInput = cxt.getAssets().open(
                    LOCAL_SHARE_PIC_FILE_NAME);
            // The asset is decoded and re-encoded rather than copied byte for byte. The quality
            // value 100 has no effect on PNG output, which is lossless.
            Bitmap bm = BitmapFactory.decodeStream(myInput);
            OutputStream os = new FileOutputStream(shareImgFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
            myInput.close();
        } catch (Exception e) {
            KLog.d(e + "");
        }
    }

    /**
     * 根据文件地址获取图片
     *
     * @param imageFilePath
     * @return
     */
    private Bitmap getBitmap(String imageFilePath) {
        // Resolves a content URI for the file and then decodes it. Any exception gives null, which
        // the WeChat methods treat as a signal to fall back to the remote URL.
        try {
            Uri uri = BitmapCompressManager.getImageContentUri(mContext, imageFilePath);
            return BitmapCompressManager.getBitmapFromUri(mContext, uri, null);
        } catch (Exception e) {
            KLog.e(e.getMessage());
            return null;
        }
    }

    /**
     * 判断一个图片的路径是否是http路径
     *
     * @param imgPath
     * @return
     */
    private boolean isHttpUrl(String imgPath) {
        // Same prefix rule as isHttpImg: "https" links also count as http, and an empty path
        // returns false.
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }

        return imgPath.startsWith("http");
    }

    /**
     * 自动显示分享二维码图标
     *
     * @return
     */
    protected boolean autoShowQRCodeIcon() {
        return false;
    }

    /**
     * One listener serves every share made by this builder. It reports against the current
     * shareContentId and shareContentType fields, not values captured when the share started.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        public void onError(Platform plat, int action, Throwable t) {
            KLog.d("onError:" + plat.getName() + " | " + action + " | " + t.getLocalizedMessage());

            // If the ShareActionListener returns true, it consumes the event and the default
            // handling below is skipped.
            if (shareActionListener != null) {
                boolean consume = shareActionListener.onShareError(plat, action, t);
                if (consume) {
                    return;
                }
            }

            // Default error handling: a failure toast, then behavior collection with
            // success=false. Statistics and credits are not run.
            showToast(mContext.getResources().getString(R.string.share_failed));

            doShareBehaviorCollectTask(plat.getName(), shareContentId, shareContentType, false);
        }

        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            KLog.d("onComplete:" + plat.getName() + " | " + action);

            if (shareActionListener != null) {
                boolean consume = shareActionListener.onShareComplete(plat, action, res);
                if (consume) {
                    return;
                }
            }

            // Order on success: credits, then statistics with the listener given to
            // setStatisticsListener (possibly null), then behavior collection with success=true.
            doCreditsTask();
            doShareStatistics(plat, shareContentId, statisticsListener);
            doShareBehaviorCollectTask(plat.getName(), shareContentId, shareContentType, true);
        }

        public void onCancel(Platform plat, int action) {
            KLog.d("onCancel:" + plat.getName() + " | " + action);

            // A cancelled share has no default handling; it is only offered to the
            // ShareActionListener.
            if (shareActionListener != null) {
                boolean consume = shareActionListener.onShareCancel(plat, action);
                if (consume) {
                    return;
                }
            }
        }
    };

    protected abstract void gotoFeedbackAct();

    protected abstract void gotoQRCodeActivity(ShareDataBean shareDataBean);

    protected abstract void showToast(String msg);

    protected abstract String getAppName();

    /**
     * Must return the local path that downLoadShareImage writes for the same URL, because
     * share2WeChat and share2WechatMoments look for the file there.
     */
    protected abstract String getSharePicDownloadFilePath(String url);

    protected abstract void downLoadShareImage(String url);

    protected abstract void doCreditsTask();

    /**
     * Directory that holds the copy of the default share image; copyAssetsSharePicToSD creates it
     * when it is missing.
     */
    protected abstract String getAppDirectoryShareDir();

    /**
     * Called with success=true after a completed share and success=false after an error, unless a
     * ShareActionListener consumed the event.
     */
    protected abstract void doShareBehaviorCollectTask(String name, String shareContentId, int shareContentType, boolean success);

    protected abstract void doShareStatistics(Platform plat, String shareContentId, StatisticsListener statisticsListener);

    /**
     * Called at most once per share action, with the platform's NAME constant. Returning null
     * makes that share use the data from setShareData.
     */
    public interface ShareDataInterface {
        /**
         * 获得分享数据
         *
         * @param platform
         * @return
         */
        ShareDataBean getShareData(String platform);
    }

    /**
     * onShareToPlatformEnd fires as soon as the share is handed to the platform.
     * onChangeWebFontSize fires from the font-size button.
     */
    public interface ShareInterface {
        void onShareToPlatformEnd(String platform);

        void onChangeWebFontSize();
    }

    public interface ShareCodeInterface {
        void onShareCode();
    }

    /**
     * Receives the isCollected flag set on the builder at the moment the collection button is
     * clicked.
     */
    public interface CollectInterface {
        void onCollectEvent(boolean isCollected);
    }

    /**
     * The builder never calls these methods itself; it only passes the listener to
     * doShareStatistics after a completed share.
     */
    public interface StatisticsListener {
        void onSuccess();

        void onFail(int code, String msg);
    }
}

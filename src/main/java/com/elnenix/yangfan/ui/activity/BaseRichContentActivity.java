/*
 * Gives subclass activities a web view that supports full-screen video, page file uploads and
 * geolocation prompts. A subclass calls initWebview with its AppWebLayout. That takes the layout's
 * DWebView, finds the frame_web_video container and installs a VideoEnabledWebChromeClient built
 * by prepareWebChromeClient. When a page asks for files, its callback is held in
 * mUploadMessageForAndroid5 until onActivityResult hands back the picked URIs and clears it. Back
 * presses go to the chrome client first, so initWebview must have run before onBackPressed, which
 * uses mWebChromeClient directly.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.webviewclient.ToggledFullscreenCallback;
import com.elnenix.yangfan.component.webviewclient.VideoEnabledWebChromeClient;
import com.elnenix.yangfan.component.webviewclient.VideoEnabledWebChromeClientConfig;
import com.elnenix.yangfan.component.webviewclient.WindowManagerUtils;

import wendu.dsbridge.DWebView;

/**
 * @description 这是一个基类，主要作用是用来处理适配后的webview的功能
 */
public abstract class BaseRichContentActivity extends BaseActivity {
    /**
     * 处理富文本需要设置webview，那么在这里处理
     */
    private DWebView mWebView;
    private AppWebLayout mWebLayout;
    private FrameLayout mVideoView;
    private VideoEnabledWebChromeClient mWebChromeClient;

    /**
     * Switches the window between full-screen and normal mode when the chrome client reports that
     * video entered or left full screen.
     */
    private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {
            if (fullscreen) {
                WindowManagerUtils.fullScreen(BaseRichContentActivity.this);
            } else {
                WindowManagerUtils.smallScreen(BaseRichContentActivity.this);
            }

        }
    };

    /**
     * Must run after the content view is set, since it looks up frame_web_video in the activity
     * layout. The three fields are assigned before prepareWebChromeClient because the builder
     * reads them.
     */
    public void initWebview(AppWebLayout webLayout) {
        KLog.d();
        this.mWebLayout = webLayout;
        mWebView = webLayout.getWebView();
        mVideoView = findViewById(R.id.frame_web_video);
        mWebChromeClient = prepareWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * 构建支持全屏视频播放、文件选择和定位授权的WebChromeClient
     */
    private VideoEnabledWebChromeClient prepareWebChromeClient() {
        // The web layout is the normal content and mVideoView receives the full-screen video; the
        // callback above is told whenever they swap.
        VideoEnabledWebChromeClientConfig config = VideoEnabledWebChromeClientConfig.newBuilder()
                .mNonVideoLayout(mWebLayout)
                .mVideoLayout(mVideoView)
                .mWebView(mWebView)
                .mToggledFullscreenCallback(mToggledFullscreenCallback).build();
        return new VideoEnabledWebChromeClient(config) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards each progress value to the layout after the base class has handled it.
                mWebLayout.onWebProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                PermissionManager.requestPermission(BaseRichContentActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        // Kept in a field because the picker result only arrives later in
                        // onActivityResult.
                        mUploadMessageForAndroid5 = filePathCallback;
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        String title = "选择文件";
                        if (acceptTypes.length > 0) {
                            if (acceptTypes[0].contains("image")) {
                                intent.setType("image/*");
                                title = "选择图片";
                            } else if (acceptTypes[0].contains("video")){
                                intent.setType("video/*");
                                title = "选择视频";
                            } else {
                                intent.setType("*/*");
                            }
                        } else {
                            intent.setType("*/*");
                        }
                        startActivityForResult(Intent.createChooser(intent, title), REQUEST_FILE_PICKER);
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        // Answering null ends the request so the page is not left waiting for
                        // files.
                        filePathCallback.onReceiveValue(null);
                        Toast.makeText(BaseRichContentActivity.this, BaseRichContentActivity.this.getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                final String requestOrigin = origin;
                final GeolocationPermissionsCallback permissionsCallback = callback;
                // The dialog cannot be cancelled, so it closes only through one of its two
                // buttons. Each button answers the callback for this origin with false as the
                // third argument, so the choice is not retained.
                new AlertDialog.Builder(BaseRichContentActivity.this)
                        .setMessage("网页 " + requestOrigin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionsCallback.invoke(requestOrigin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionsCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        };
    }

    /**
     * 需要调用自定义，具体返回机制还可以自己再完善
     */
    @Override
    public void onBackPressed() {
        // The chrome client gets the back press first; the activity handles it only when the
        // client returns false.
        if (!mWebChromeClient.onBackPressed()) {
            super.onBackPressed();
        }
    }


    // WebView文件选择
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request code that ties onActivityResult to the chooser started in onShowFileChooser.
     */
    private static final int REQUEST_FILE_PICKER = 3002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FILE_PICKER == requestCode) {
            Uri[] results = null;
            // A cancelled picker or missing data leaves results null, which tells the page that no
            // file was chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multi-select results arrive as ClipData; each item's URI fills the array in
                // order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A single data URI, when present, replaces any ClipData array, so the page then
                // receives exactly one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            mUploadMessageForAndroid5.onReceiveValue(results);
            // Cleared so that a later result cannot reach a callback that has already been
            // answered.
            mUploadMessageForAndroid5 = null;
        }
    }

}

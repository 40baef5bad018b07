/*
 * Hosts a dsbridge DWebView inside a fragment and answers the page's browser requests for it.
 * onCreateView inflates the subclass layout, finds the web layout and video frame, and installs a
 * video-capable chrome client. That client forwards progress, filters titles, asks the user about
 * geolocation and handles file-chooser requests. A file request stores the page's callback in
 * mUploadMessageForAndroid5, asks for permissions, then launches one chooser offering both picking
 * and camera capture. onActivityResultNestedCompat later hands the chosen or captured Uri back and
 * clears the callback, while the capture target in takePhotoFile is kept across recreation through
 * the saved instance state.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.UrlEncoderUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.webviewclient.ToggledFullscreenCallback;
import com.elnenix.yangfan.component.webviewclient.VideoEnabledWebChromeClient;
import com.elnenix.yangfan.component.webviewclient.VideoEnabledWebChromeClientConfig;
import com.elnenix.yangfan.component.webviewclient.WindowManagerUtils;
import com.elnenix.yangfan.dsbridge.H5Api;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * 公共的H5 webview 在Fragment
 */
public abstract class BaseHtmlFragment extends BehaviorColumnFragmt {

    /**
     * Taken from webLayout in initWebView, so it stays null until onCreateView has run; onResume
     * and onPause pass it to H5Api to tell the page about lifecycle changes.
     */
    protected DWebView webView;

    /**
     * Found by the subclass-supplied id from getWebLayoutRes; it owns the web view, receives load
     * progress, reloads for refreshCurrentPage and is torn down in onDestroyView.
     */
    protected AppWebLayout webLayout;

    //支持视频播放的 WebChromeClient
    private VideoEnabledWebChromeClient webChromeClient;

    /**
     * Container from the frame_web_video id that the chrome client uses as its video layout, with
     * webLayout as the non-video layout.
     */
    private FrameLayout mVideoView;

    /***选择图片或视频的请求码*/
    private static final int SELECT_PHOTO5 = 3002;

    private static final String TYPE_PHOTO = "image/*";

    private static final String TYPE_VIDEO = "video/*";

    // 选择文件的回调
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Passed into the chrome client config; switches the host activity's window between full and
     * normal screen when page video enters or leaves full screen.
     */
    private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {
            Activity activity = getActivity();
            // Skipped when the fragment is detached or its activity is destroyed, so the window
            // helpers are only given a live activity.
            if (activity != null && !activity.isDestroyed()) {
                if (fullscreen) {
                    WindowManagerUtils.fullScreen(activity);
                } else {
                    WindowManagerUtils.smallScreen(activity);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d();
        // Inflated without attaching, as fragments require; the subclass layout must contain both
        // the web layout id and frame_web_video.
        View rootView = inflater.inflate(getContentViewRes(), container, false);
        initWebView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on webView having been set in onCreateView, which the fragment lifecycle runs
        // before onResume.
        H5Api.sendPageLifeCircle(webView, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        H5Api.sendPageLifeCircle(webView, "onPause");
    }

    /**
     * Order matters: webLayout must be found before webView and mVideoView, and all three before
     * prepareWebChromeClient builds its config from them; initView runs last so subclasses see a
     * fully wired web view.
     */
    private void initWebView(View rootView) {
        KLog.i("");
        webLayout = rootView.findViewById(getWebLayoutRes());
        webView = webLayout.getWebView();

        mVideoView = rootView.findViewById(R.id.frame_web_video);

        webChromeClient = prepareWebChromeClient();
        webView.setWebChromeClient(webChromeClient);

        initView(rootView);
    }

    private VideoEnabledWebChromeClient prepareWebChromeClient() {
        final VideoEnabledWebChromeClientConfig videoEnabledWebChromeClientConfig = VideoEnabledWebChromeClientConfig.newBuilder()
                .mNonVideoLayout(webLayout)
                .mVideoLayout(mVideoView)
                .mWebView(webView)
                .mToggledFullscreenCallback(mToggledFullscreenCallback)
                .build();

        // Each override calls super first so the base client's video and fullscreen handling keeps
        // running.
        return new VideoEnabledWebChromeClient(videoEnabledWebChromeClientConfig) {
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Forwards the 0 to 100 progress value so the layout can reflect page loading.
                webLayout.onWebProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                try {
                    // The URL is brought into the same encoding state as the title so the two can
                    // be compared: an encoded title gets an encoded URL, a plain title gets a
                    // decoded URL.
                    String url = view.getUrl();

                    if (UrlEncoderUtils.hasUrlEncoded(receivedTitle)) {//title 已编码
                        if (!UrlEncoderUtils.hasUrlEncoded(url)) { //url 未编码,则编码
                            url = URLEncoder.encode(url, "utf-8");
                        }
                    } else { //title 未编码
                        if (UrlEncoderUtils.hasUrlEncoded(url)) { //url 已编码,则解码
                            url = URLDecoder.decode(url, "utf-8");
                        }
                    }

                    KLog.d(String.format("compileUrl=%s,receivedTitle=%s", url, receivedTitle));

                    // A title found inside the URL is taken as the URL echoed back rather than a
                    // real page title and is not passed on; for example a URL ending in a%20b.html
                    // with title a b.html is decoded to end in a b.html, contains the title, and
                    // is dropped.
                    if (!url.contains(receivedTitle)) {
                        onChromeReceivedTitle(view, receivedTitle);
                    }
                } catch (Exception e) {
                    // If any step throws, the title is passed on unfiltered so subclasses still
                    // receive it.
                    KLog.e(e);
                    onChromeReceivedTitle(view, receivedTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                PermissionManager.requestPermission(
                        getContext(),
                        new PermissionManager.PermissionCallBack() {

                            @Override
                            public void onPositive() {
                                // Stored before any dialog or activity starts so the later
                                // permission denial or activity result can find and answer it.
                                mUploadMessageForAndroid5 = filePathCallback;
                                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                                if (acceptTypes != null && acceptTypes.length > 0) {
                                    //只用录制视频
                                    if (TYPE_VIDEO.equals(acceptTypes[0])) {
                                        selectVideo5();
                                        return;
                                    }
                                }
                                //用手机相机进行拍照功能
                                selectPhoto5();
                            }

                            // Denial takes the same path as approval; the storage-only request
                            // inside selectVideo5 or selectPhoto5 decides whether a chooser opens.
                            @Override
                            public void onNegative() {
                                mUploadMessageForAndroid5 = filePathCallback;
                                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                                if (acceptTypes != null && acceptTypes.length > 0) {
                                    //只用录制视频
                                    if (TYPE_VIDEO.equals(acceptTypes[0])) {
                                        selectVideo5();
                                        return;
                                    }
                                }
                                //用手机相机进行拍照功能
                                selectPhoto5();
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Returning true tells the web view this client will deliver the file result
                // through filePathCallback.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // Every path answers the callback: a refusal when there is no live activity,
                // otherwise one invocation from OK, Cancel or dismissing the dialog.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    callback.invoke(origin, false, false);
                    return;
                }
                // callback 回调是否开启定位服务。第三个参数位知否记录选中的值，下次不再询问
                new AlertDialog.Builder(activity)
                        .setMessage(origin + " 请求获取您的位置信息，是否允许？")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webLayout != null) {
            // Hands teardown to the web layout when the fragment's views go away; the null check
            // covers a view that was never created.
            webLayout.onDestroy();
        }
    }

    /**
     * Asks only for storage access before opening the video chooser; on denial the pending page
     * callback gets null and is cleared so the page is not left waiting, and a toast reports the
     * failure.
     */
    private void selectVideo5() {
        PermissionManager.requestPermission(
                mContext,
                new PermissionManager.PermissionCallBack() {

                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        doSelectVideo5();
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        Toast.makeText(mContext, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();

                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doSelectVideo5() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_VIDEO);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = new Intent(Intent.ACTION_CHOOSER); //打开选择器

        chooser.putExtra(Intent.EXTRA_INTENT, i);
        // 设置弹出框的标题
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_vod));

        // Building this intent also sets takePhotoFile, which the result handler reads if the user
        // records instead of picking.
        final Intent vodIntent = this.getVodCaptureIntent();
        if (vodIntent != null) {
            List<Intent> initialIntents = new ArrayList<>();
            //动作和类型的组合
            initialIntents.add(vodIntent); //拍摄
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toArray(new Parcelable[]{}));
        }
        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    /**
     * select photo
     */
    private void selectPhoto5() {
        // Same flow as selectVideo5, ending in the image chooser.
        PermissionManager.requestPermission(
                mContext,
                new PermissionManager.PermissionCallBack() {

                    @Override
                    public void onPositive() {
                        KLog.i("requestPermission onPositive");
                        doSelectPhoto5();
                    }

                    @Override
                    public void onNegative() {
                        KLog.i("requestPermission onNegative");
                        if (mUploadMessageForAndroid5 != null) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                        Toast.makeText(mContext, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();

                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doSelectPhoto5() {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(TYPE_PHOTO);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = new Intent(Intent.ACTION_CHOOSER); //打开选择器

        chooser.putExtra(Intent.EXTRA_INTENT, i);
        // 设置弹出框的标题
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));

        final Intent capturePhotoIntent = this.getCaptureIntent();
        if (capturePhotoIntent != null) {
            List<Intent> initialIntents = new ArrayList<>();
            //动作和类型的组合
            initialIntents.add(capturePhotoIntent); //拍摄
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toArray(new Parcelable[]{}));
        }
        startActivityForResult(chooser, SELECT_PHOTO5);
    }

    /**
     * Creates a fresh .mp4 target in the public Movies takePhoto folder and passes its Uri from
     * DocumentsHelper as EXTRA_OUTPUT, with DocumentsHelper.addUriPermission applied to the
     * intent.
     */
    private Intent getVodCaptureIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        boolean video = true;
        this.initTakePhotoFile(video);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(this.getContext(), takePhotoFile));
        DocumentsHelper.addUriPermission(captureIntent);
        return captureIntent;
    }

    /**
     * Same as getVodCaptureIntent but for a still image: a fresh .jpg in the public Pictures
     * takePhoto folder.
     */
    private Intent getCaptureIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.initTakePhotoFile(false);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(this.getContext(), takePhotoFile));
        DocumentsHelper.addUriPermission(captureIntent);
        return captureIntent;
    }

    /**
     * Capture target shared by the capture-intent builders, state saving and restoring, and the
     * activity result, which clears it once used; each new chooser replaces it.
     */
    private File takePhotoFile = null;

    /**
     * Names the file by the current time in milliseconds, so a call at time t gives t.jpg or t.mp4
     * and each call gets a new name; on an exception takePhotoFile keeps whatever was set before
     * the failure, possibly the old file, the bare folder or null.
     */
    private File initTakePhotoFile(boolean video) {
        KLog.i("BEGIN:::");
        try {
            String tempJpegName;
            String tempDir;
            if (video) {
                tempJpegName = System.currentTimeMillis() + ".mp4"; //保存视频的名字
                tempDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_MOVIES, "takePhoto");

            } else {
                tempJpegName = System.currentTimeMillis() + ".jpg"; //保存图片的名字
                tempDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "takePhoto");
            }
            // Points at the folder only long enough to create it; the next assignment replaces it
            // with the file inside.
            takePhotoFile = new File(tempDir);
            if (!takePhotoFile.exists()) {
                takePhotoFile.mkdirs();
            }
            takePhotoFile = new File(tempDir, tempJpegName);
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }

        if (takePhotoFile != null) {
            KLog.i("takePhotoFile.path=" + takePhotoFile.getAbsolutePath());
        } else {
            KLog.i("takePhotoFile==null");
        }

        return takePhotoFile;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        KLog.i("BEGIN:::恢复状态变量");
        if (savedInstanceState != null) {
            KLog.i("取出之前保存的文件路径");

            String path = savedInstanceState.getString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(path)) {
                try {
                    // Restores the path saved by onSaveInstanceState so a result arriving after
                    // recreation can still find the captured file; a path already held in memory
                    // wins over the saved one.
                    if (takePhotoFile == null) {
                        takePhotoFile = new File(path);
                        KLog.i("takePhotoFile:" + takePhotoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    KLog.e("Exception:e");
                }
            }
        }
    }

    /**
     * Key under which onSaveInstanceState stores the absolute capture path and onViewStateRestored
     * reads it back.
     */
    public static final String KEY_TAKEPHOTO_FILE_ORIGINAL_PATH = "key_takephoto_file_original_path";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        // Only a pending capture target is saved; once the result handler has cleared it, nothing
        // is written.
        if (takePhotoFile != null && !TextUtils.isEmpty(takePhotoFile.getAbsolutePath())) {
            KLog.i("takePhotoFile:" + takePhotoFile.getAbsolutePath());
            outState.putString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH, takePhotoFile.getAbsolutePath());
        }
        KLog.i("END:::");
    }

    /**
     * For SELECT_PHOTO5 a non-null intent takes the picker path and a null intent the camera path;
     * other request codes are handled only when cancelled.
     */
    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent intent) {
        super.onActivityResultNestedCompat(requestCode, resultCode, intent);

        if (SELECT_PHOTO5 == requestCode) {
            KLog.d("SELECT_PHOTO5");
            if (intent != null) {// 选了文件
                // No page is waiting, so nothing is delivered and takePhotoFile is left as it is.
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }

                Uri originalUri = null;
                // -1 is Activity.RESULT_OK; any other code leaves the Uri null.
                if (resultCode == -1) {
                    originalUri = intent.getData();
                }
                // A successful result without data is treated as a camera capture into
                // takePhotoFile, which is then consumed.
                if (originalUri == null && resultCode == -1 && takePhotoFile != null) {
                    originalUri = DocumentsHelper.getImgCaptureUrl(getContext(), takePhotoFile);
                    takePhotoFile = null;
                }
                if (originalUri != null) {
                    KLog.i("originalUri:" + originalUri + " | path:" + DocumentsHelper.getPath(getContext(), originalUri));
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{originalUri});
                } else {
                    // An empty array rather than null when the picker returned nothing usable.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                }
                // Cleared so the callback is answered only once.
                mUploadMessageForAndroid5 = null;
            } else { // 拍摄
                // Camera path: results stay null unless the capture succeeded, so RESULT_CANCELED
                // delivers null; the target file is dropped either way.
                Uri[] results = null;

                if (takePhotoFile != null) {
                    if (resultCode == Activity.RESULT_OK) { //拍摄了
                        Uri pictUri = DocumentsHelper.getImgCaptureUrl(getContext(), takePhotoFile);
                        results = new Uri[]{pictUri};
                    }
                    takePhotoFile = null;
                }

                if (mUploadMessageForAndroid5 != null) {
                    KLog.d("onReceiveValue null");
                    if (results != null) {
                        mUploadMessageForAndroid5.onReceiveValue(results);
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    }
                    mUploadMessageForAndroid5 = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) { // 未拍摄
            // A cancelled result with another request code still answers and clears a pending file
            // callback, so the page is not left waiting.
            KLog.d("RESULT_CANCELED");

            if (mUploadMessageForAndroid5 != null) {
                KLog.d("onReceiveValue null");
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Called at the end of initWebView, after the web view and chrome client are set.
     */
    protected abstract void initView(View rootView);

    /**
     * Id of the AppWebLayout inside the layout from getContentViewRes.
     */
    protected abstract int getWebLayoutRes();

    protected abstract int getContentViewRes();

    /**
     * 标题改变,仅仅H5页需要
     *
     * @param receivedTitle
     */
    protected void onChromeReceivedTitle(com.tencent.smtt.sdk.WebView webView, String receivedTitle) {

    }

    /**
     * Ignores autoRefresh and reloads the current URL whenever the web layout exists.
     */
    @Override
    public void refreshCurrentPage(boolean autoRefresh) {
        if (webLayout != null) {
            webLayout.reloadCurrentUrl();
        }
    }
}

/*
 * Hosts a DWebView in a base activity; subclasses finish it by supplying layout ids and initView.
 * onCreate sets the content view, reads the NEED_OPEN_MAINPAGE extra, then attaches a
 * VideoEnabledWebChromeClient. That client reports progress and titles to the layout, toggles
 * fullscreen for video, grants geolocation and answers the page's file-chooser requests. A file
 * request is kept in mUploadMessageForAndroid5 while a chooser of gallery content plus a camera
 * capture is shown, and onActivityResult later hands back a picked Uri, the captured takePhotoFile
 * Uri, an empty array or null, then clears the callback. The capture path is carried across
 * activity recreation through the saved instance state, and resume and pause are forwarded to the
 * page through H5Api.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AndroidBug5497Workaround;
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
import com.elnenix.yangfan.interactive.BaseInteractiveActivity;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

public abstract class BaseHtmlActivity extends BaseInteractiveActivity {
	protected AppWebLayout webLayout;
	protected DWebView webView;
	private FrameLayout videoView;
	private VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Pending file-chooser callback from the page. It is set before a chooser opens and nulled
	 * after a value is delivered, so each request is answered at most once.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;

	public static final String KEY_TAKEPHOTO_FILE_ORIGINAL_PATH = "key_takephoto_file_original_path"; //拍摄文件原始路径
	/**
	 * Target file for the camera. Each chooser build replaces it, and it is cleared once its Uri
	 * has been delivered.
	 */
	private File takePhotoFile = null; //拍摄文件

	public static final String NEED_OPEN_MAINPAGE = "need_open_mainpage";
	/**
	 * Defaults to true when the extra is absent; exitActivity reads it.
	 */
	private boolean mNeedOpenMainPage;

	/**
	 * The chrome client calls this when a video enters or leaves fullscreen, and the window mode
	 * is switched to match.
	 */
	private ToggledFullscreenCallback mToggledFullscreenCallback = new ToggledFullscreenCallback(){
		@Override
		public void toggledFullscreen(boolean fullscreen) {
			if (fullscreen) {
				WindowManagerUtils.fullScreen(BaseHtmlActivity.this);
			} else {
				WindowManagerUtils.smallScreen(BaseHtmlActivity.this);
			}

		}
	};

	protected abstract int getContentViewRes();
	/**
	 * Id of the AppWebLayout inside the content layout; initWebView looks it up after
	 * setContentView.
	 */
	protected abstract int getWebLayoutRes();
	/**
	 * Runs at the end of initWebView, so webLayout, webView and the chrome client are already set.
	 */
	protected abstract void initView();

	/**
	 * Hook for filtered page titles; it does nothing by default.
	 */
	protected void onChromeReceivedTitle(WebView webView, String title) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("");
		super.onCreate(savedInstanceState);
		// Must precede initWebView, whose findViewById calls need the inflated layout.
		setContentView(getContentViewRes());
		AndroidBug5497Workaround.assistActivity(this);
		if(getIntent() != null) {
			// Runs before initWebView, so an override cannot use webView yet.
			dealIntent(getIntent());
		}
		initWebView();
	}

	protected void dealIntent(Intent intent) {
		//需要跳转首页
		mNeedOpenMainPage = intent.getBooleanExtra(NEED_OPEN_MAINPAGE, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page receives "onResume" or "onPause" through H5Api after the super call.
		H5Api.sendPageLifeCircle(webView, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		H5Api.sendPageLifeCircle(webView, "onPause");
	}

	private void initWebView() {
		KLog.i("");
		webLayout = findViewById(getWebLayoutRes());
		webView = webLayout.getWebView();
		// The content layout must contain frame_web_video, which is the container for fullscreen
		// video.
		videoView = findViewById(R.id.frame_web_video);
		webChromeClient = prepareWebChromeClient();
		webView.setWebChromeClient(webChromeClient);
		initView();
	}

	private VideoEnabledWebChromeClient prepareWebChromeClient() {
		VideoEnabledWebChromeClientConfig config = VideoEnabledWebChromeClientConfig.newBuilder()
				.mNonVideoLayout(webLayout).mVideoLayout(videoView).mWebView(webView)
				.mToggledFullscreenCallback(mToggledFullscreenCallback)
				.build();
		return new VideoEnabledWebChromeClient(config) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				webLayout.onWebProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// Only forward the title when it is not just the page URL
				try {
					// Brings the URL to the same encoding as the title before comparing. If only
					// the title is flagged as encoded, the URL is encoded; if only the URL is, it
					// is decoded. Example: URL ".../p?q=a%20b" flagged as encoded with title "a b"
					// decodes to ".../p?q=a b", which contains the title, so nothing is forwarded.
					String compileUrl = view.getUrl();
					if (UrlEncoderUtils.hasUrlEncoded(title)) {
						if (!UrlEncoderUtils.hasUrlEncoded(compileUrl)) {
							compileUrl = URLEncoder.encode(compileUrl, "utf-8");
						}
					}
					else {
						if (UrlEncoderUtils.hasUrlEncoded(compileUrl)) {
							compileUrl = URLDecoder.decode(compileUrl, "utf-8");
						}
					}
					KLog.d(String.format("compileUrl=%s,receivedTitle=%s", compileUrl, title));
					// A title found inside the URL counts as URL-derived and is dropped. An empty
					// title is contained in every string, so it is never forwarded here.
					if (!compileUrl.contains(title)) {
						onChromeReceivedTitle(view, title);
					}
				} catch (Exception e) {
					// On any exception, such as a null URL reaching contains, the title is
					// forwarded unfiltered.
					KLog.e(e);
					onChromeReceivedTitle(view, title);
				}
			}

			@Override
			public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> uploadMsg, final WebChromeClient.FileChooserParams fileChooserParams) {
				KLog.i("BEGIN---");
				PermissionManager.requestPermission(BaseHtmlActivity.this, new PermissionManager.PermissionCallBack() {
					@Override
					public void onPositive() {
						mUploadMessageForAndroid5 = uploadMsg;
                        String[] acceptType = fileChooserParams.getAcceptTypes();
                        if ((acceptType != null) && (acceptType.length > 0) && (TYPE_VIDEO.equals(acceptType[0]))) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }
					}

					@Override
					public void onNegative() {
						mUploadMessageForAndroid5 = uploadMsg;
                        String[] acceptType = fileChooserParams.getAcceptTypes();
                        if ((acceptType != null) && (acceptType.length > 0) && (TYPE_VIDEO.equals(acceptType[0]))) {
                            selectVideo5();
                        } else {
                            selectPhoto5();
                        }
					}
				} ,Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// True means the page waits for a later onReceiveValue, so every path below must
				// end by answering mUploadMessageForAndroid5.
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
				// Allows geolocation for every origin; the false argument means the grant is not
				// retained.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webLayout != null) {
			webLayout.onDestroy();
		}
	}


	@Override
	public void onBackPressed() {
		// Back first leaves fullscreen video if the client consumes it, then steps back in web
		// history, and only then closes the activity.
		if (!webChromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void exitActivity() {
		super.exitActivity();
		if(mNeedOpenMainPage) {
			dealWithIntent();
		}
	}

	/**
	 * One request code serves both the photo and the video chooser, so onActivityResult treats
	 * them alike.
	 */
	private static final int SELECT_PHOTO5 = 3004;

	private static final String TYPE_PHOTO = "image/*";

	private static final String TYPE_VIDEO = "video/*";

    private void selectVideo5() {
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
			@Override
			public void onPositive() {
				KLog.i("requestPermission onPositive");
				doSelectVideo5();
			}

			@Override
			public void onNegative() {
				KLog.i("requestPermission onNegative");
				Toast.makeText(BaseHtmlActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
				// On denial the page is answered with null, so its file input is not left waiting.
				if (mUploadMessageForAndroid5 != null) {
					mUploadMessageForAndroid5.onReceiveValue(null);
					mUploadMessageForAndroid5 = null;
				}
			}
		} , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

	private void doSelectVideo5() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType(TYPE_VIDEO);
		i.addCategory(Intent.CATEGORY_OPENABLE);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_vod));
		// Building the capture intent also creates a new takePhotoFile, so each chooser opening
		// replaces the previous capture target.
		Intent vodCapture = getVodCaptureIntent();
		if (vodCapture != null) {
			List<Intent> list = new ArrayList<Intent>();
			list.add(vodCapture);
			// Extra initial intents put the camera capture beside the content pickers in the
			// chooser.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[] {}));
		}
		startActivityForResult(chooserIntent, SELECT_PHOTO5);
    }

	private void selectPhoto5() {
		PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
			@Override
			public void onPositive() {
				KLog.i("requestPermission onPositive");
				doSelectPhoto5();
			}

			@Override
			public void onNegative() {
				KLog.i("requestPermission onNegative");
				Toast.makeText(BaseHtmlActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
				if (mUploadMessageForAndroid5 != null) {
					mUploadMessageForAndroid5.onReceiveValue(null);
					mUploadMessageForAndroid5 = null;
				}
			}
		} , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void doSelectPhoto5() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType(TYPE_PHOTO);
		i.addCategory(Intent.CATEGORY_OPENABLE);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));
		Intent capture = getCaptureIntent();
		if (capture != null) {
			List<Intent> list = new ArrayList<Intent>();
			list.add(capture);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[] {}));
		}
		startActivityForResult(chooserIntent, SELECT_PHOTO5);
	}


    private Intent getVodCaptureIntent() {
        Intent vodCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        initTakePhotoFile(true);
		// EXTRA_OUTPUT points the camera at takePhotoFile; onActivityResult rebuilds the same Uri
		// from that file afterwards.
		vodCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), takePhotoFile));
		DocumentsHelper.addUriPermission(vodCaptureIntent);
        return vodCaptureIntent;
    }

	private Intent getCaptureIntent() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        initTakePhotoFile(false);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), takePhotoFile));
		DocumentsHelper.addUriPermission(imageCaptureIntent);
        return imageCaptureIntent;
    }

	/**
	 * The name is the current time in milliseconds plus ".mp4" or ".jpg", placed in a "takePhoto"
	 * folder under the public Movies or Pictures directory. The folder is created if missing.
	 * Exceptions are logged, not thrown, and the current field value is returned.
	 */
	private File initTakePhotoFile(boolean isVideo) {
		KLog.i("BEGIN:::");
		try {
			String takePhotoFileDir;
			String takePhotoFileName;
			if (isVideo) {
				takePhotoFileName = System.currentTimeMillis() + ".mp4";
				takePhotoFileDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_MOVIES, "takePhoto");
			} else {
				takePhotoFileName = System.currentTimeMillis() + ".jpg";
				takePhotoFileDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_PICTURES, "takePhoto");
			}
			takePhotoFile = new File(takePhotoFileDir);
			if (!takePhotoFile.exists()) {
				takePhotoFile.mkdirs();
			}
			takePhotoFile = new File(takePhotoFileDir, takePhotoFileName);
		} catch (Exception e){
			KLog.e("Exception:"+e);
		}
		if(takePhotoFile != null){
			KLog.i("takePhotoFile.path="+takePhotoFile.getAbsolutePath());
		}else {
			KLog.i("takePhotoFile==null");
		}
		return takePhotoFile;
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		KLog.i("BEGIN:::恢复状态变量");
		if (savedInstanceState != null) {
			KLog.i("取出之前保存的文件路径");
			// Restores the capture path after the activity is recreated while the camera was open,
			// so onActivityResult can still deliver the file. A takePhotoFile that is already set
			// is kept.
			String takePhotoFileName = savedInstanceState.getString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH);
			if(!TextUtils.isEmpty(takePhotoFileName)) {
				try {
					if(takePhotoFile == null) {
						takePhotoFile = new File(takePhotoFileName);
						KLog.i("takePhotoFile:"+takePhotoFile.getAbsolutePath());
					}
				} catch (Exception e) {
					KLog.e("Exception:e");
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		KLog.i("BEGIN:::保存状态变量");
		// Saved so the capture target survives if the activity is destroyed while the camera app
		// is in front.
		if(takePhotoFile != null && !TextUtils.isEmpty(takePhotoFile.getAbsolutePath())) {
			KLog.i("takePhotoFile:"+takePhotoFile.getAbsolutePath());
			outState.putString(KEY_TAKEPHOTO_FILE_ORIGINAL_PATH, takePhotoFile.getAbsolutePath());
		}
		KLog.i("END:::");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (SELECT_PHOTO5 == requestCode) {
			KLog.d("SELECT_PHOTO5");
			// With result data: a non-OK result gives an empty array, OK with a Uri delivers that
			// Uri, and OK without one falls back to takePhotoFile.
			if (data != null) {
				if (mUploadMessageForAndroid5 == null) {
					// With no pending callback it returns early and leaves takePhotoFile
					// untouched.
					return;
				}
				Uri result = resultCode != RESULT_OK ? null : data.getData();
				if (result == null && resultCode == RESULT_OK && takePhotoFile != null) {
					result = DocumentsHelper.getImgCaptureUrl(getBaseContext(), takePhotoFile);
					takePhotoFile = null;
				}
				if (result != null) {
					// The resolved path is only logged; the page gets the Uri itself.
					String imagePath = DocumentsHelper.getPath(this, result);
					KLog.i("originalUri:" + result + " | path:" + imagePath);
					mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
				} else {
					mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
				}
				mUploadMessageForAndroid5 = null;
			} else {
				// Without result data: OK plus a known takePhotoFile delivers the capture Uri; any
				// other case delivers null.
				Uri[] result = null;
				if (resultCode == RESULT_OK && takePhotoFile != null) {
                    result = new Uri[]{DocumentsHelper.getImgCaptureUrl(getBaseContext(), takePhotoFile)};
                    takePhotoFile = null;
				}
				if (mUploadMessageForAndroid5 != null) {
					KLog.d("onReceiveValue null");
                    if (result != null) {
                        mUploadMessageForAndroid5.onReceiveValue(result);
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                    }
					mUploadMessageForAndroid5 = null;
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			KLog.d("RESULT_CANCELED");
			if (mUploadMessageForAndroid5 != null) {
				KLog.d("onReceiveValue null");
				mUploadMessageForAndroid5.onReceiveValue(null);
				mUploadMessageForAndroid5 = null;
			}
		}
	}
}

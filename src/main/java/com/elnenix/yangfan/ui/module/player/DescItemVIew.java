/*
 * Shows an audio description as HTML in a web view and sizes the view to fit its content.
 * onBindData hides the view when the description is empty; otherwise it wraps the text into a page
 * with RichTextHelper and loads it. When the page finishes loading, a script runs after a delay,
 * reads the bottom edge of the body and sends it back through the "handler" JavaScript interface.
 * resize stores a changed height, posts it as the view's height in dp, and runs the script again,
 * acting on at most three reports.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.RichTextHelper;

public class DescItemVIew extends BaseItemModuleView {

  @BindView(R.id.audio_desc)
  AppWebLayout audioDesc;

  private String mTitle;
  private String mDesc;
  // 调整 webView 高度使用
  private int mCount = 0;
  /**
   * Last height reported by the page, applied as dp. Because it starts at 0, the first non-zero
   * report always resizes the view.
   */
  private float mCurrentHeight = 0;

  /**
   * Bound to the looper of the thread that creates this view. resize is called from the JavaScript
   * bridge, so height changes are posted through this handler rather than applied directly.
   */
  private Handler mHandler = new Handler();
  private Runnable mRun = new Runnable() {
    @Override
    public void run() {
      if (audioDesc != null) {
        KLog.d("audioDesc handle height");
        audioDesc.getWebView()
            .loadUrl("javascript:window.handler.resize(document.body.getBoundingClientRect().bottom)");
      }

    }
  };

  private Runnable mResetRun = new Runnable() {
    @Override
    public void run() {
      // Skips the update once the view is detached. The reported value is converted from dp to
      // pixels.
      if (audioDesc != null && audioDesc.isAttachedToWindow()) {
        KLog.d("resetHeight :" + mCurrentHeight);
        ViewGroup.LayoutParams params = audioDesc.getLayoutParams();
        params.height = CommonUtil.dp2px(mContext, mCurrentHeight);
        audioDesc.setLayoutParams(params);
      }
    }
  };

  public DescItemVIew(Context context, String title, String desc) {
    super(context);
    mTitle = title;
    mDesc = desc;
  }

  @Override
  protected void initView(View parentView) {
    super.initView(parentView);
    // The name "handler" must match window.handler in the script that mRun loads.
    audioDesc.getWebView().addJavascriptInterface(new JavascriptHandler(), "handler");
    audioDesc.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
      @Override
      public void onPageFinished(WebView webView, String s) {
        KLog.d("page finish");
        postRunnable();
      }
    });
  }

  /**
   * data 参数暂时用不到
   */
  @Override
  public void onBindData(Object data) {
    if (TextUtils.isEmpty(mDesc)) {
      audioDesc.setVisibility(View.GONE);
    } else {
      KLog.d(mDesc);
      audioDesc.setVisibility(View.VISIBLE);
      String htmlPath = RichTextHelper.getLocalHtmlPath(mContext);
      String htmlContent = RichTextHelper.replaceHtmlBody(mDesc, "暂无音频内容介绍", mTitle, htmlPath);
      // The about:blank fallback affects only the base URL; the HTML was already built with the
      // original path.
      if (TextUtils.isEmpty(htmlPath)) {
        htmlPath = "about:blank";
      }
      audioDesc.getWebView().loadDataWithBaseURL(htmlPath, htmlContent, "text/html", "UTF-8", null);
    }
  }

  /**
   * Waits 200 ms before measuring, both after the page finishes and after each handled report.
   */
  private void postRunnable() {
    mHandler.postDelayed(mRun, 200);
  }

  private void resetWebHeight() {
    mHandler.post(mResetRun);
  }


  @Override
  protected int getLayoutRes() {
    return R.layout.desc_audio_item_view_layout;
  }


  /**
   * Exposed to the page as "handler". Example: reports of 300, 300 and 320 resize the view twice,
   * to 300 and then to 320, and stop re-measuring after the third report. An unchanged height only
   * advances the count.
   */
  class JavascriptHandler {

    // 使用 JavascriptInterface 注解是告诉解释器，这个方法可以在 js 中调用
    @JavascriptInterface
    public void resize(final float height) {
      KLog.d(mCount + " | " + height + " | " + mCurrentHeight);
      if (mCount < 3) {
        if (height != mCurrentHeight) {
          mCurrentHeight = height;
          resetWebHeight();
        }
        mCount++;
        postRunnable();
      }
    }
  }
}

/*
 * Gives a player module one HTTP request and reports its outcome through ModuleInitListener. A
 * subclass supplies the request and its parameters. requestHttp attaches them, forces a
 * network-only fetch and queues the request under the given code, which is also its cancel sign.
 * The shared listener tracks whether a request is in flight and turns each reply into
 * onRequestSuccessed or onRequestFailed; by default these just report true or false to the
 * listener. A reply whose state marks an invalid token triggers neither.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

public abstract class BaseRequestItemModuleView extends BaseItemModuleView {

  /**
   * Request codes passed to requestHttp. Each one comes back as "what" in every listener callback,
   * so subclasses can tell their requests apart.
   */
  protected static final int HTTP_REQUEST_CODE_ALBUM = 0x300;
  protected static final int HTTP_REQUEST_CODE_RECOMMEND = 0x100;
  protected static final int HTTP_REQUEST_CODE_RECOMMEND_MORE = 0x200;
  protected static final int HTTP_REQUEST_CODE_REWARD = 0x400;

  protected Request<BaseRespBean> mRequest;

  protected ModuleInitListener mListener;

  /**
   * Starts true. onStart sets it false and onFinish sets it back, so isRequestFinish reads false
   * only while a request is running.
   */
  private boolean mRequestFinish = true;

  private OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
    @Override
    public void onStart(int what) {
      KLog.d("responseListener start : " + what);
      mRequestFinish = false;
    }

    @Override
    public void onSucceed(int what, Response<BaseRespBean> response) {
      KLog.d("responseListener success : " + what);
      // A reply without a body counts as a failure with state -1.
      BaseRespBean bean = response.get();
      if (bean == null) {
        onRequestFailed(what, response, -1); // 数据返回空
        return;
      }

      // When BizLogin.isTokenInvalid accepts the state, the reply is dropped without calling
      // either hook, so the module listener is never told.
      if (!bean.isSuccess()) {
        // 请求返回的错误
        if (BizLogin.isTokenInvalid(mContext, bean.getState())) {
          return;  // token 失效，return；
        }

        // 后台返回的失败错误
        onRequestFailed(what, response, bean.getState());
      } else {
        onRequestSuccessed(what, bean);
      }
    }

    @Override
    public void onFailed(int what, Response<BaseRespBean> response) {
      KLog.d("responseListener fail : " + what);
      // A failed reply may still carry a body. Its state is passed on if present, otherwise -1.
      BaseRespBean bean = response.get();
      if (bean == null) {
        onRequestFailed(what, response, -1); // 数据返回空
      } else {
        onRequestFailed(what, response, bean.getState());
      }
    }

    @Override
    public void onFinish(int what) {
      KLog.d("responseListener finish : " + what);
      mRequestFinish = true;
    }
  };

  public BaseRequestItemModuleView(Context context) {
    super(context);
  }

  /**
   * 获取请求；
   */
  protected abstract Request<BaseRespBean> getHttpRequest();

  /**
   * 构建请求参数；
   */
  protected abstract List<NameValuePair> getHttpRequestParams();

  /**
   * 发起请求；
   */
  protected void requestHttp(int requestCode) {
    // A missing request or parameter list reports failure at once and queues nothing.
    mRequest = getHttpRequest();
    List<NameValuePair> params = getHttpRequestParams();
    if (mRequest == null || params == null) {
      sendCallBack(false);
      return;
    }
    HttpRequestManager.addRequestParams(mRequest, params);
    mRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);  // 不走缓存，直接走网络请求；
    mRequest.setCancelSign(requestCode);  // 设置 request 取消的标识；
    HttpRequestManager.getInstance().addToRequestQueue(requestCode, mRequest, mResponseListener);
  }

  /**
   * 请求返回之后，子类可以在这里做相应的处理；
   */
  protected void onRequestSuccessed(int requestCode, BaseRespBean resp) {
    sendCallBack(true);
  }

  /**
   * 请求失败的回调，子类可以在这里做对应的处理.
   */
  protected void onRequestFailed(int requestCode, int state) {
    sendCallBack(false);
  }

  /**
   * Every failure path goes through here, so HttpResponseHandler.dealOnFail runs before the
   * overridable failure hook.
   */
  private void onRequestFailed(int requestCode, Response<BaseRespBean> response, int state) {
    HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), requestCode,
        response);
    onRequestFailed(requestCode, state);
  }

  protected boolean isRequestFinish() {
    return mRequestFinish;
  }

  /**
   * Does nothing until setModuleInitListener has been called.
   */
  protected void sendCallBack(boolean successed) {
    if (mListener != null) {
      mListener.onModuleInited(this, successed);
    }
  }

  public void setModuleInitListener(ModuleInitListener listener) {
    mListener = listener;
  }

  public interface ModuleInitListener {

    void onModuleInited(BaseRequestItemModuleView view, boolean status);
  }
}

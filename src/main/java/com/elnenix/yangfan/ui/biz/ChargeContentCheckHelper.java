/*
 * Decides whether a paid item may play, and either starts playback or offers a purchase. With no
 * OAuth token it shows the purchase dialog at once. With a token it asks the server for a play URL
 * and a purchase state, then shows the dialog or starts whichever video views were set. Callers
 * should call setContentInfo and one of the scene setters before checkToPlay, because the request
 * reads albumId and contentId and the success branch reads the view fields. The buy button casts
 * the context to Activity.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.player.ChnModuleVideoController;
import com.elnenix.yangfan.player.ChnModuleVideoView;
import com.elnenix.yangfan.player.ColumnVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费内容检测辅助类
 */
public class ChargeContentCheckHelper {

    /**
     * Must be an Activity, because the dialog's buy button casts it to one before opening the
     * purchase screen.
     */
    private Context actContext = null;
    /**
     * Both ids stay empty strings until setContentInfo runs, and requestPlayUrl sends them as
     * request parameters either way.
     */
    private String albumId = "";
    private String contentId = "";
    private GalnefenVideoView galnefenVideoView = null;
    private ColumnVideoController columnVideoController = null;
    private ChnModuleVideoView chnModuleVideoView = null;
    private ChnModuleVideoController chnModuleVideoController = null;

    public ChargeContentCheckHelper(Context actContext){
        this.actContext = actContext;
    }

    public void setContentInfo(String albumId, String contentId){
        this.albumId = albumId;
        this.contentId = contentId;
    }

    /**
     * Both scenes can be set on one helper; after a confirmed purchase each non-null video view is
     * given the URL and started.
     */
    public void setColumnVideoScene(GalnefenVideoView videoView, ColumnVideoController controller){
        this.galnefenVideoView = videoView;
        this.columnVideoController = controller;
    }

    public void setChnModuleVideoScene(ChnModuleVideoView videoView, ChnModuleVideoController controller){
        this.chnModuleVideoView = videoView;
        this.chnModuleVideoController = controller;
    }

    /**
     * chargeMessage, scene and contentInfo pass through unchanged to the dialog and the purchase
     * screen. A null or empty token skips the network and goes straight to the dialog.
     */
    public void checkToPlay(String chargeMessage, int scene, Object contentInfo){
        if(TextUtils.isEmpty(UserData.getInstance().getOauthToken())){
            showPurchaseDialog(chargeMessage, scene, contentInfo);
        }else{
            requestPlayUrl(chargeMessage, scene, contentInfo);
        }
    }

    public void showPurchaseDialog(String chargeMessage, int scene, Object contentInfo){
        CommonDialog dialog = new CommonDialog(actContext);
        dialog.setMainMessage(chargeMessage);
        // The cancel listener has an empty body.
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        }, "取消");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Throws ClassCastException if actContext is not an Activity.
                GotoActivityHelper.gotoPurchaseActivity((Activity)actContext, scene, contentInfo);
            }
        }, "购买");
        dialog.setDialog();
        dialog.showDialog();
    }

    private void requestPlayUrl(String chargeMessage, int scene, Object contentInfo){
        // With no connection the user sees only a toast; no request is sent and no dialog is
        // shown.
        if(!NetWorkUtil.isNetworkConnected(actContext)){
            ToastUtil.showToast(actContext.getString(R.string.http_network_error));
            return;
        }
        Request<BaseRespBean> Request = HttpRequestManager.getInstance().createGetPlayUrlRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nameValuePairs.add(new NameValuePair( "contentId", contentId));
        nameValuePairs.add(new NameValuePair( "albumId", albumId));
        HttpRequestManager.addRequestParams(Request, nameValuePairs);
        // The request is queued with what code 0.
        HttpRequestManager.getInstance().addToRequestQueue(0, Request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean result = response.get();
                // A missing body gets the same toast as a transport failure in onFailed.
                if(result == null){
                    ToastUtil.showToast("获取播放地址失败");
                    return;
                }
                if(result.isSuccess()){
                    try{
                        // Malformed data JSON raises JSONException, which is caught below and
                        // turned into the failure toast.
                        JSONObject dataObj = JSONObject.parseObject(result.getData());
                        String playUrl = dataObj.getString("playUrl");
                        // fastjson's getIntValue returns 0 for a missing key, so a response
                        // without purchaseState is treated as not purchased.
                        int purchaseState = dataObj.getIntValue("purchaseState");
                        if(purchaseState != 1){//未购买
                            showPurchaseDialog(chargeMessage, scene, contentInfo);
                        }else{//已购买
                            if(chnModuleVideoView != null){
                                chnModuleVideoView.setUrl(playUrl);
                                chnModuleVideoView.start();
                            }
                            if(galnefenVideoView != null){
                                galnefenVideoView.setUrl(playUrl);
                                galnefenVideoView.start();
                            }
                        }
                    }catch(JSONException ex){
                        KLog.e(ex.getMessage());
                        ToastUtil.showToast("获取播放地址失败");
                    }
                }else{
                    // When the server reports failure, its own message is shown instead of the
                    // generic text.
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                ToastUtil.showToast("获取播放地址失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}

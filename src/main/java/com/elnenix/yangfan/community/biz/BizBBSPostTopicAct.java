/*
 * Backs the screen for posting a new forum topic. The activity first hands it the section id and
 * name from the launching Intent, then calls submitBBSTopic to send the post, and may call
 * cancelSubmitBBSTopic to abort it. Results go back as handler messages: submit success, dialog
 * dismissal when the request finishes, and upload progress for attachment beans whose record key
 * matches a change reported once registerUploadCallback has run.
 */
package com.elnenix.yangfan.community.biz;

import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.zjupload.UploadNormalUIManager;
import com.elnenix.yangfan.zjupload.bean.UploadInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发主题主页面业务类
 */
public class BizBBSPostTopicAct extends BaseActivityBiz {
    /**
     * Extra keys read by getIntentData; the launching screen must store the section id and name
     * under these names.
     */
    public static final String KEY_SECTION_ID = "section_id";
    public static final String KEY_SECTION_NAME = "section_name";

    /**
     * Message codes sent to the handler. Progress carries the matching UploadInfoBean, and the
     * other two carry no payload.
     */
    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_DISMISS_DIALOG = 2;
    public static final int MSG_SUBMIT_SUCEED = 3;
    /**
     * 主题所属板块id
     */
    private String sectionId;
    /**
     * 主题所属板块名称
     */
    private String sectionName;
    /**
     * Holds only the latest submit request, because each submitBBSTopic call replaces it;
     * cancelSubmitBBSTopic acts on that one.
     */
    private Request<BaseRespBean> submitRequest;
    private List<UploadInfoBean> datalist;

    /**
     * Receives a record key when an upload changes. Every non-null bean in datalist with that key
     * is sent as its own progress message, so two beans sharing one key give two messages.
     */
    private UploadNormalUIManager.UploadUIChangeListener uiChangeListener = new UploadNormalUIManager.UploadUIChangeListener() {
        @Override
        public void onUIChange(String s) {
            KLog.d(s);
            for(UploadInfoBean bean : datalist){
                if(bean !=null && s.equals(bean.getRecordkey())){
                    sendMessage(MSG_UPDATE_PROGRESS,bean);
                }
            }
        }
    };

    public String getSectionName() {
        return sectionName;
    }

    public BizBBSPostTopicAct(BaseHandler handler) {
        super(handler);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * Must run before submitBBSTopic, whose blockId parameter comes from sectionId. A missing
     * extra leaves the field null.
     */
    public void getIntentData(Intent data) {
        sectionId = data.getStringExtra(KEY_SECTION_ID);
        sectionName = data.getStringExtra(KEY_SECTION_NAME);
    }

    public void cancelSubmitBBSTopic(){
       if(submitRequest!=null){
           submitRequest.cancel();
       }
    }

    /**
     * Sends the topic with the current OAuth token under request code 0; the title goes out as
     * "name" and istop as "count". Success sends MSG_SUBMIT_SUCEED, and a server error state is
     * shown as a toast. A transport failure is passed to HttpResponseHandler with the application
     * context, and onFinish sends MSG_DISMISS_DIALOG.
     */
    public void submitBBSTopic(String title, String content, int istop, String attachList) {
        submitRequest = HttpRequestManager.getInstance().createSubmitCommunityObjectRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("name", title));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("blockId", sectionId));
        params.add(new NameValuePair("count", istop));
        params.add(new NameValuePair("attachList", attachList));
        HttpRequestManager.addRequestParams(submitRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, submitRequest, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean bean) {
                super.onSuccess(what, bean);
                sendMessage(MSG_SUBMIT_SUCEED);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            protected void onRespError(int what, int state, String message) {
                super.onRespError(what, state, message);
                showToast(message);

            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                sendMessage(MSG_DISMISS_DIALOG);
            }
        });
    }

    /**
     * Creates an upload manager for the current user id and attaches uiChangeListener to it. It
     * then keeps the manager's bean list as datalist, which the listener searches for matching
     * record keys.
     */
    public void registerUploadCallback(){
        String userid  = UserData.getInstance().getUserId();
        UploadNormalUIManager uploadNormalUIManager = new UploadNormalUIManager(userid);
        uploadNormalUIManager.setUploadUIChangeListener(uiChangeListener);
        datalist =  uploadNormalUIManager.getMyWorkBeanList();
    }
}

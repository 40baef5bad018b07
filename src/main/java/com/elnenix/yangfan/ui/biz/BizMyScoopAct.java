/*
 * Backs the screen listing the user's own scoops: it loads them from the server, merges them with
 * local upload records from an UploadScoopUIManager, and posts message codes through the inherited
 * sendMessage for list refreshes, upload progress and load errors. Every activity resume reloads
 * the list, and only a successful load calls initUploadData, which assigns uiManager and datalist.
 * The upload controls and deleteMyScoop dereference those fields, so a load must have succeeded
 * first. Deletion goes by list position: a local upload is cancelled first; then an entry without
 * an id is dropped locally, while one with an id is removed after the server confirms.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyScoopBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.zjupload.UploadManager;
import com.elnenix.yangfan.zjupload.UploadScoopUIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的大喇叭业务处理
 */
public class BizMyScoopAct extends BaseActivityBiz implements UploadScoopUIManager.UploadUIChangeListener {
    /**
     * Message codes: list refresh, upload progress text from the manager, and localized load-error
     * text.
     */
    public static final int MSG_UPDATE_LIST = 1;
    public static final int MSG_UPLOAD_UICHANGE = 2;
    public static final int MSG_UPLOAD_NETERROR = 3;

    /**
     * List shown by the screen; it is reassigned on each successful load and then edited in place.
     */
    private List<ScoopBean> datalist;
    private UploadScoopUIManager uiManager;


    public BizMyScoopAct(BaseHandler handler) {
        super(handler);
    }

    /**
     * Returns the current list object; each load swaps it, so callers should read it again after a
     * refresh.
     */
    public List<ScoopBean> getDatalist() {
        return datalist;
    }

    /**
     * 初始化列表，从本地上传记录中读取
     */
    public void initUploadData() {
        KLog.d("start");
        String mUid = UserData.getInstance().getUserId();
        // Built anew for the current user id on every load, replacing the previous manager and its
        // listener registration.
        uiManager = new UploadScoopUIManager(mUid);
        uiManager.setUploadUIChangeListener(this);
        datalist = uiManager.getMyWorkBeanList();
        KLog.d("end");
    }

    /**
     * 启动断点上传
     *
     * @param key
     */
    public void startUploader(String key) {
        uiManager.startResumeUploader(key);
    }

    /**
     * 暂停断点上传
     *
     * @param key
     */
    public void pauseUploader(String key) {
        uiManager.pauseResumeUploader(key);
    }


    /**
     * 删除我的大喇叭对象，如果key存在，取消上传；有id时请求服务端删除
     *
     * @param position
     */
    public void deleteMyScoop(int position) {
        // Only the upper bound is checked, so callers must pass a non-negative position.
        if (datalist != null && datalist.size() > position) {
            ScoopBean bean = datalist.get(position);
            // The upload is cancelled before any server answer, so it stays cancelled even if the
            // server delete then fails.
            if (!TextUtils.isEmpty(bean.getRecordkey())) {
                uiManager.deleteScoopResumeUploader(bean.getRecordkey());
            }
            // Without a server id the entry exists only locally, so it is removed here and the
            // screen is refreshed at once.
            if (TextUtils.isEmpty(bean.getId())) {
                datalist.remove(position);
                sendMessage(MSG_UPDATE_LIST);
            } else {
                requestDeleteMyScoop(position, bean.getId());
            }
        }

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
        // Reloads on every resume, including the first one after creation, so the list is rebuilt
        // each time the screen comes back.
        requestOwnScoop();
    }

    @Override
    public void onActivityDestory() {

    }


    @Override
    public void onUIChange(String msg) {
        sendMessage(MSG_UPLOAD_UICHANGE, msg);

    }

    public void requestData() {
        requestOwnScoop();
    }

    /**
     * 请求网络加载个人大喇叭列表
     */
    private void requestOwnScoop() {
        final String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetOwnScoopListRequest();
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new NameValuePair("idx", 0));
        nvpList.add(new NameValuePair("token", token));
        // Requests up to 99999 entries from index 0 in a single page.
        nvpList.add(new NameValuePair("size", 99999));
        HttpRequestManager.addRequestParams(request, nvpList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean bean = response.get();
                if (bean.isSuccess()) {
                    // The manager and base list are reassigned from the local records before the
                    // server entries are merged in.
                    initUploadData();

                    MyScoopBean data = bean.parseData(MyScoopBean.class);
                    if (data != null && data.getBeanlist() != null && data.getBeanlist().size() > 0) {
                        combineScoopBeans(data.getBeanlist());
                    }
                    sendMessage(MSG_UPDATE_LIST);

                } else {
                    // A failed state toasts the server message unless it is reported as an invalid
                    // token; no refresh is posted.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState())) {
                        showToast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                String unknowError = null;
                int resourceId = 0;
                Exception ex = response.getException();
                // Read without a null check, so a failed response must carry an exception; the
                // mapping below matches the one used for contributions, with "timeout" in any case
                // choosing the timeout text.
                String exStr = ex.getMessage();
                Context appContext = AppApplication.getApp().getApplicationContext();
                if (ex instanceof NetworkError) {
                    resourceId = R.string.http_network_error;
                } else if (ex instanceof TimeoutError || (exStr != null && exStr.toLowerCase().contains("timeout"))) {
                    resourceId = R.string.http_timeout_error;
                } else {
                    resourceId = R.string.http_unknown_error;
                }

                unknowError = appContext.getResources().getString(resourceId);
                sendMessage(MSG_UPLOAD_NETERROR, unknowError);
            }

            @Override
            public void onFinish(int what) {
                KLog.d();
            }
        });
    }

    /**
     * 服务端返回的数据和本地数据合并，id相同的以服务端数据替换本地数据
     *
     * @param beans
     */
    private void combineScoopBeans(List<ScoopBean> beans) {
        if (beans != null && beans.size() > 0) {
            List<ScoopBean> oldBeans = this.datalist; // 本地的数据
            // With an empty local list all server entries are appended unmatched; a null list is
            // skipped because the loop also checks for null.
            if (oldBeans != null && oldBeans.size() == 0) { // 本地若没有数据，则直接加入
                this.datalist.addAll(beans);
                return;
            }

            for (ScoopBean newBean : beans) {
                // Entries are matched by id, so each server entry needs a non-null id or equals
                // throws.
                String id = newBean.getId();
                oldBeans = this.datalist;
                if (oldBeans != null) {
                    boolean isExist = false;
                    for (ScoopBean oldBean : oldBeans) {
                        // The local record's file is deleted through UploadManager, and the server
                        // entry replaces it at the end of the list. The break right after is
                        // needed because the list being iterated was just changed. Example: local
                        // [A id 1, B no id] with server [S id 1, T id 2] gives [B, S, T].
                        if (id.equals(oldBean.getId())) {
                            isExist = true;
                            //清除本地旧数据
                            UploadManager.getInstance().deleteFile(oldBean.getRecordkey());
                            this.datalist.remove(oldBean);
                            this.datalist.add(newBean);
                            break;
                        }
                    }

                    if (!isExist) {
                        this.datalist.add(newBean);
                    }

                }
            }
        }
    }

    /**
     * 组装ids，以逗号分隔
     *
     * @param beanList
     * @return
     */
    private String getIds(List<ScoopBean> beanList) {
        // Joins the ids with commas, for example ids 1 and 4 give "1,4"; an empty list gives an
        // empty string.
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < beanList.size(); i++) {
            if (i == beanList.size() - 1)
                ret.append(beanList.get(i).getId());
            else {
                ret.append(beanList.get(i).getId());
                ret.append(",");
            }
        }
        return ret.toString();
    }

    /**
     * 请求网络删除我的大喇叭
     */
    private void requestDeleteMyScoop(final int position, final String scoopId) {
        // An empty id sends nothing, so no wait dialog or refresh follows.
        if (TextUtils.isEmpty(scoopId)) {
            return;
        }
        final String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createDeleteScoopRequest();
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new NameValuePair("token", token));
        // The scoop is deleted on the server by its id alone.
        nvpList.add(new NameValuePair("scoopId", scoopId));
        HttpRequestManager.addRequestParams(request, nvpList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                // 显示加载框
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                if (bean.isSuccess()) {
                    // Removes the entry with the deleted id, wherever it now sits in the list.
                    for (int i = 0; i < datalist.size(); i++) {
                        if (scoopId.equals(datalist.get(i).getId())) {
                            datalist.remove(i);
                            break;
                        }
                    }
                    sendMessage(MSG_UPDATE_LIST);
                } else {
                    // A failed state leaves datalist unchanged and posts no refresh; it toasts
                    // unless the state is reported as an invalid token.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState())) {
                        showToast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // A transport failure is reported through HttpResponseHandler and still posts a
                // refresh, leaving the entry in the list.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                sendMessage(MSG_UPDATE_LIST);
            }

            @Override
            public void onFinish(int what) {
                // 取消加载框
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }
}

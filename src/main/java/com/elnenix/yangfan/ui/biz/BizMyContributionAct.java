/*
 * Backs the contributions list screen: it loads the user's contributions from the server, merges
 * them into the locally recorded uploads held by an UploadUIManager, and reports every change by
 * posting message codes through the inherited sendMessage. Creating the activity starts the first
 * load, and only a successful load calls initUploadData, which assigns both uiManager and
 * datalist. The upload controls and deleteMyContribution dereference uiManager, so they need that
 * load to have succeeded first. Upload progress comes back through onUIChange. Deletions are split
 * between cancelling local uploads and a server delete request whose result edits datalist before
 * a list refresh is posted.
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
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.http.bean.DeleteContributionBean;
import com.elnenix.yangfan.http.bean.MyContributionBean;
import com.elnenix.yangfan.zjupload.UploadUIManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 我的投稿业务处理
 */
public class BizMyContributionAct extends BaseActivityBiz implements UploadUIManager.UploadUIChangeListener {
    /**
     * Message codes posted to the handler: a list refresh, an upload progress change carrying the
     * manager's message, and a load failure carrying a localized error text.
     */
    public static final int MSG_UPDATE_LIST = 1;
    public static final int MSG_UPLOAD_UICHANGE = 2;
    public static final int MSG_UPLOAD_NETERROR = 3;

    /**
     * List shown by the screen; it is reassigned on each successful load and then edited in place
     * by merging and deleting.
     */
    private List<ContributionBean> datalist;
    private UploadUIManager uiManager;


    public BizMyContributionAct(BaseHandler handler) {
        super(handler);
    }

    /**
     * Returns the current list object itself; because initUploadData swaps in a different list,
     * callers should read it again after MSG_UPDATE_LIST rather than keep an earlier reference.
     */
    public List<ContributionBean> getDatalist() {
        return datalist;
    }

    /**
     * 初始化投稿列表，从本地上传记录中读取
     */
    public void initUploadData() {
        KLog.d("start");
        String mUid = UserData.getInstance().getUserId();
        // A new manager is built for the current user id on every call, so its records and
        // listener follow whoever is logged in at load time.
        uiManager = new UploadUIManager(mUid);
        uiManager.setUploadUIChangeListener(this);
        // The local upload records become the base list that combineContributionBeans then merges
        // server entries into.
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
     * 启动多图上传
     */
    public void startMultiImageUploader(String key) {
        uiManager.startMultiImageUploader(key);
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
     * 暂停多图上传
     *
     * @param key
     */
    public void pauseMultiImageUploader(String key) {
        uiManager.pauseMultiImageUploader(key);
    }


    /**
     * 删除我的投稿对象，如果key存在且未上传完成，取消上传；其余的请求服务端删除
     *
     * @param beans
     */
    public void deleteMyContribution(Collection<Object> beans) {
        // A null or empty collection does nothing, not even a list refresh.
        if (beans != null && beans.size() > 0) {
            List<ContributionBean> serverDeleteList = new ArrayList<ContributionBean>();
            for (Object obj : beans) {
                // Every element must be a ContributionBean, otherwise this cast throws
                // ClassCastException.
                ContributionBean bean = (ContributionBean) obj;
                // An entry with a record key and a status other than 2 (the value the merge gives
                // to entries matched with a server record) is handled locally: its upload is
                // cancelled and it is dropped without any request. Example: key "a" with status 0
                // and key "b" with status 2 leave only "b" for the server.
                if (!TextUtils.isEmpty(bean.getRecordkey()) && bean.getStatus() != 2) {
                    uiManager.deleteResumeUploader(bean.getRecordkey());
                    datalist.remove(bean);
                    continue;
                }
                serverDeleteList.add(bean);
            }

            // When nothing needs the server the refresh is posted here; otherwise the delete
            // response posts it.
            if (serverDeleteList.size() > 0) {
                requestDeleteMyContribution(serverDeleteList);
            } else {
                sendMessage(MSG_UPDATE_LIST);
            }

        }
    }

    @Override
    public void onActivityCreate() {

        // The first load runs only on creation; later reloads come from requestData.
        requestMyContribution();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityDestory() {

    }


    @Override
    public void onUIChange(String msg) {
        sendMessage(MSG_UPLOAD_UICHANGE, msg);

    }

    public void requestData() {
        requestMyContribution();
    }

    /**
     * 请求网络加载我的投稿
     */
    private void requestMyContribution() {
        final String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createGetMyContributionRequest();
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // Asks for at most 100 entries starting at index 0.
        nvpList.add(new NameValuePair("idx", 0));
        nvpList.add(new NameValuePair("token", token));
        nvpList.add(new NameValuePair("size", 100));
        HttpRequestManager.addRequestParams(request, nvpList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean bean = response.get();
                // initUploadData reassigns the manager and the base list before parsing, so the
                // merge works on the list just read from the local records.
                if (bean.isSuccess()) {
                    initUploadData();
                    MyContributionBean data = bean.parseData(MyContributionBean.class);
                    if (data != null && data.getBeanlist() != null && data.getBeanlist().size() > 0) {
                        combineContributionBeans(data.getBeanlist());
                    }
                    sendMessage(MSG_UPDATE_LIST);
                } else {
                    // A failed state toasts the server message unless BizLogin.isTokenInvalid
                    // reports it as a token problem; no refresh is posted in either case.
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
                // The message is read without a null check on ex, so this relies on a failed
                // response carrying an exception.
                String exStr = ex.getMessage();
                Context appContext = AppApplication.getApp().getApplicationContext();
                // Maps the failure to one text: NetworkError gives the network text; a
                // TimeoutError or any message containing "timeout" in any case, such as "Read
                // Timeout", gives the timeout text; everything else gives the unknown-error text.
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
     * 服务端返回的数据和本地数据合并，以本地为主
     *
     * @param beans
     */
    private void combineContributionBeans(List<ContributionBean> beans) {
        if (beans != null && beans.size() > 0) {
            List<ContributionBean> oldBeans = this.datalist; // 本地的数据
            // With an empty local list every server entry is appended as is and no matching is
            // done; a null list is skipped entirely because the loop below also checks for null.
            if (oldBeans != null && oldBeans.size() == 0) { // 本地若没有数据，则直接加入
                this.datalist.addAll(beans);
                return;
            }

            for (ContributionBean newBean : beans) {
                // Entries are matched by contribution timestamp, so each server entry's timestamp
                // must be non-null or equals throws.
                String newTime = newBean.getContributeTimestamp();
                // Re-read on each pass because earlier passes may have appended to datalist, so
                // later server entries can also match those appended ones.
                oldBeans = this.datalist;
                if (oldBeans != null) {
                    boolean isExist = false;
                    for (ContributionBean oldBean : oldBeans) {
                        if (newTime.equals(oldBean.getContributeTimestamp())) {
                            isExist = true;
                            // The local entry is kept and only these server fields are copied onto
                            // it; its record key is not touched.
                            oldBean.setId(newBean.getId());
                            oldBean.setPublishState(newBean.getPublishState());
                            oldBean.setvLength(newBean.getvLength());
                            oldBean.setPlayUrl(newBean.getPlayUrl());
                            oldBean.setStills(newBean.getStills());

                            // Status 2 marks the entry as matched with the server, which makes
                            // deleteMyContribution send it to the server instead of cancelling it
                            // locally.
                            oldBean.setStatus(2);

                            break;
                        }
                    }

                    // Example: local [A at t1] with server [B at t1, C at t2] gives [A carrying
                    // B's id, URL and stills, C].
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
    private String getIds(List<ContributionBean> beanList) {
        // Joins the ids with commas, for example ids 5 and 7 give "5,7"; an empty list gives an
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
     * 组装oldUrl，存字符串
     *
     * @param beanList
     * @return
     */
    private List<String> getOldUrls(List<ContributionBean> beanList) {
        // Returns null for a null or empty list, otherwise one oldUrl per bean in order, null
        // values included.
        List<String> ret = null;
        if (beanList != null && beanList.size() > 0) {
            ret = new ArrayList<String>();
            for (ContributionBean bean : beanList) {
                ret.add(bean.getOldUrl());
            }
        }
        return ret;
    }

    /**
     * 请求网络删除我的投稿
     */
    private void requestDeleteMyContribution(final List<ContributionBean> idsList) {
        // idsList is the same list object built by deleteMyContribution, and the response handler
        // removes entries from it.
        if (idsList != null && idsList.size() != 0) {
            StringBuffer contributionIds = null;
            List<String> oldUrlList = null;

            if (idsList.size() > 0) {
                for (ContributionBean bean : idsList) {
                    // Beans with an oldUrl are deleted by URL, all others by id. Example: X with
                    // oldUrl "u", Y with id 3 and Z with id 9 send oldUrl ["u"] and contributionId
                    // "3,9".
                    if (!TextUtils.isEmpty(bean.getOldUrl())) {
                        if (oldUrlList == null) {
                            oldUrlList = new ArrayList<String>();
                        }
                        oldUrlList.add(bean.getOldUrl());
                    } else {
                        if (contributionIds == null) {
                            contributionIds = new StringBuffer();
                            contributionIds.append(bean.getId());
                        } else {
                            contributionIds.append(",");
                            contributionIds.append(bean.getId());
                        }
                    }
                }
            }


            final String token = UserData.getInstance().getOauthToken();
            Request request = HttpRequestManager.getInstance().createDeleteContributionRequest();
            List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
            nvpList.add(new NameValuePair("token", token));
            // Each parameter is sent only when at least one bean fell into its group.
            if (oldUrlList != null) {
                nvpList.add(new NameValuePair("oldUrl", oldUrlList));
            }
            if (contributionIds != null) {
                nvpList.add(new NameValuePair("contributionId", contributionIds.toString()));
            }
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
                        DeleteContributionBean data = bean.parseData(DeleteContributionBean.class);
                        // rows holds old URLs that were not deleted, as the toast texts state;
                        // each one takes the first bean with that oldUrl out of idsList, so that
                        // bean stays in datalist.
                        if (data != null && data.getRows() != null && data.getRows().size() > 0) {
                            KLog.d("before idsList: "+idsList.size());
                            for (String url : data.getRows()) {
                                for (ContributionBean deleteBean : idsList) {
                                    if (url.equals(deleteBean.getOldUrl())) {
                                        idsList.remove(deleteBean);
                                        break;
                                    }
                                }
                            }
                            // If every bean was held back a general toast is shown; otherwise the
                            // toast gives the number of returned rows.
                            if (idsList.size() == 0) {
                                showToast("正在入库文件不可删除，请稍后再试");
                            } else {
                                showToast(String.format("有%s条正在入库文件不可删除，请稍后再试", data.getRows().size()));
                            }
                        }

                        KLog.d("idsList.size: "+idsList.size());

                        // The beans still in idsList are removed locally: any upload with a record
                        // key is cancelled, and the bean leaves datalist.
                        for (ContributionBean deleteBean : idsList) {
                            if (!TextUtils.isEmpty(deleteBean.getRecordkey())) {
                                uiManager.deleteResumeUploader(deleteBean.getRecordkey());
                            }
                            datalist.remove(deleteBean);
                        }

                        sendMessage(MSG_UPDATE_LIST);
                    } else {
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState())) {
                            showToast(bean.getMessage());
                        }
                        sendMessage(MSG_UPDATE_LIST);
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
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
}

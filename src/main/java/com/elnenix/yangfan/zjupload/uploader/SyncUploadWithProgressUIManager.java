/*
 * Uploads a list of local files one at a time through the shared direct uploader, optionally
 * behind a progress dialog, and reports each success, failure, cancel and the final completion to
 * a ResultCallBack. startUpload builds one UploadFileBean per path and starts index 0. Each
 * upload's completion handler marks its bean successful and chains the next upload, so only one
 * transfer runs at once. A failure stops the chain and closes the dialog; the caller can then
 * retry from the first unfinished file with resumeUpload, or drop the failed file with
 * continueUpload. beanList, curUploadIndex, the dialog and the callback are state shared between
 * the public methods and the upload callbacks, and a new startUpload clears the previous batch's
 * list.
 */
package com.elnenix.yangfan.zjupload.uploader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.galnefen.android.upload.storage.DirectUploader;
import com.galnefen.topic.component.UploadDialog;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.zjupload.UploadManager;

import java.util.ArrayList;
import java.util.List;

public class SyncUploadWithProgressUIManager {

    /**
     * Handle of the transfer in flight; each uploadAttach call replaces it, so cancelUpload only
     * reaches the most recent file.
     */
    private DirectUploader directUploader;

    /**
     * One entry per file in upload order; the callbacks and continueUpload use indexes into this
     * list, and each entry's status and remote URL record its outcome.
     */
    private List<UploadFileBean> beanList = new ArrayList<>();
    /**
     * Position of the file being uploaded; on resume it is recomputed as the number of successful
     * entries, which matches the next file only while successes form a prefix of the list.
     */
    private int curUploadIndex = 0;
    private Context mContext;
    private boolean showDialog = true;

    private ResultCallBack callBack = null;
    private UploadDialog uploadDialog = null;


    public SyncUploadWithProgressUIManager(Context context) {
        this.mContext = context;
    }

    /**
     * 开始上传
     *
     * @param localFilePathList  本地文件list
     * @param showDialog         是否显示弹框
     * @param resultCallBack     结果回调
     */
    public void startUpload(List<String> localFilePathList, boolean showDialog, ResultCallBack resultCallBack) {
        this.showDialog = showDialog;
        this.callBack = resultCallBack;
        // A null or empty list finishes at once: onComplete fires with no dialog and no upload.
        if (localFilePathList != null && localFilePathList.size() > 0) {
            initUploadFileBean(localFilePathList);
            curUploadIndex = 0;
            showUploadDialog();
            uploadAttach(curUploadIndex);
        } else {
            if (callBack != null) {
                callBack.onComplete(); //完成回调
            }
        }
    }

    /**
     * 恢复上传
     */    public void resumeUpload() {
        // Example: with 3 files where the first succeeded and the second failed, one success is
        // counted, so uploading restarts at index 1.
        curUploadIndex = countUploadedNum();
        uploadAttach(curUploadIndex);
        showUploadDialog();
    }

    /**
     * 继续上传
     * @param index
     */
    public void continueUpload(int index) {
        // Dropping the failed entry shifts later files down one place; removing index 1 of 3
        // leaves the former third file at index 1, which resumeUpload then starts. An index past
        // the end reports onError(-2) and starts nothing.
        if (index < getFileCount()) {
            this.beanList.remove(index);
            resumeUpload();
        } else {
            if (callBack != null) {
                callBack.onError(-2);
            }
        }
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // If the uploader then reports onCancel, handleUploadDelete closes the dialog again (doing
        // nothing once it is null) and sends onError(0).
        if (directUploader != null) {
            directUploader.cancel();
        }
        dismissUploadDialog();
    }

    /**
     * 上传成功后，获取到URL的list
     *
     * @return
     */
    public List<String> getResultUrlList() {
        // URLs come back in list order, and entries that never got a remote URL are skipped, so
        // after a partial batch the result can be shorter than the file list.
        List<String> urlList = new ArrayList<>();
        for (UploadFileBean bean : this.beanList) {
            if (bean != null && !TextUtils.isEmpty(bean.getRemoteUrl())) {
                urlList.add(bean.getRemoteUrl());
            }
        }
        return urlList;
    }


    // ########### 内部工具方法 ########### //
    /**
     * 初始化相关参数
     * @param localFilePathList
     */
    private void initUploadFileBean(List<String> localFilePathList) {
        // Each batch starts from fresh beans; everything from an earlier batch, including its
        // URLs, is discarded.
        if (this.beanList != null) {
            this.beanList.clear();
        } else {
            this.beanList = new ArrayList<>();
        }
        for (String path : localFilePathList) {
            UploadFileBean tmpBean = new UploadFileBean();
            tmpBean.setLocalPath(path);
            beanList.add(tmpBean);
        }
    }
    /**
     * 获取附件个数
     *
     * @return
     */
    private int getFileCount() {
        if (this.beanList != null) {
            return this.beanList.size();
        }
        return 0;
    }
    /**
     * 上传进度弹框中显示第几个附件的上传进度及总份数
     *
     * @return
     */
    private int countUploadedNum() {
        int alreadyUploadNum = 0;
        if (this.beanList != null && beanList.size() > 0) {
            for (UploadFileBean tmpBean : this.beanList) {
                // Counts entries marked UPLOAD_SUCCESS; the dialog and resumeUpload use this count
                // as the index of the next file.
                if (tmpBean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                    alreadyUploadNum += 1;
                }
            }
        }
        KLog.d("allready Upload Num:" + alreadyUploadNum);
        return alreadyUploadNum;
    }


    /**
     * 需要上传的个数（剔除已经上传成功的）
     *
     * @return
     */
    private int countNeedUploadNum() {
        int needUploadNum = 0;
        if (beanList != null && beanList.size() > 0) {
            for (UploadFileBean bean : this.beanList) {
                // Pending and failed entries both count as still needing upload;
                // handleUploadSuccess stops chaining when this count reaches zero.
                if (!bean.getStatus().equals(UploadStatus.UPLOAD_SUCCESS)) {
                    needUploadNum += 1;
                }
            }
        }
        KLog.d("needUploadNum:" + needUploadNum);
        return needUploadNum;
    }

    /**
     * 上传附件
     *
     * @param index
     */
    private void uploadAttach(final int index) {
        KLog.d("uploadIndex:" + index);
        // An out-of-range index or an empty path returns without starting a transfer or firing any
        // callback.
        if (beanList == null || beanList.size() == 0 || beanList.size() <= index) {
            return;
        }
        String localPath = beanList.get(index).getLocalPath();
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // The handlers capture index, so each result is stored on the bean that was actually sent,
        // even if curUploadIndex changes meanwhile.
        directUploader = UploadManager.getInstance().putDirectUploader(localPath,
                new CompletionHandler() {
                    @Override
                    public void complete(int requestCode, Response response) {
                        if (response == null) {
                            KLog.d("upload complete response==null");
                            handleUploadFailed(index);

                        } else {
                            // Only a succeeded response carrying a non-empty file path counts as
                            // success; a null response, a failed response and a missing path all
                            // go to handleUploadFailed.
                            if (response.isSucceed()) {
                                com.galnefen.android.upload.http.bean.UploadDirectBean resultBean = (UploadDirectBean) response.get();
                                if (resultBean == null || TextUtils.isEmpty(resultBean.getFilepath())) {
                                    handleUploadFailed(index);

                                } else {
                                    handleUploadSuccess(index, resultBean.getFilepath());
                                }
                            } else {
                                handleUploadFailed(index);
                            }
                        }
                    }
                }, new OnUploadListener() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onCancel(int what) {
                        // Cancellation is reported as onError(0), not as onFail.
                        handleUploadDelete();
                    }

                    @Override
                    public void onProgress(int what, int progress) {
                        // Progress only updates the dialog; the callback never receives it.
                        updateUploadProgress(progress);
                    }

                    @Override
                    public void onFinish(int what) {
                    }

                    @Override
                    public void onError(int what, Exception exception) {
                        handleUploadFailed(index);
                    }
                });
    }

    private void showUploadDialog() {
        // There is no dialog when the caller opted out or the context is not an Activity, such as
        // an application context; uploads still run and callbacks still fire.
        if (!showDialog || !(mContext instanceof Activity)) {
            return;
        }
        curUploadIndex = countUploadedNum();
        uploadDialog = new UploadDialog(mContext,
                UploadDialog.DialogType.content_with_attach);
        uploadDialog.setUploadTotalCount(getFileCount());
        // The dialog shows a 1-based position: with 1 of 3 files done it displays file 2 of 3.
        uploadDialog.updateUploadIndex(curUploadIndex + 1);
        uploadDialog.setCancelClick(new UploadDialog.onCancelClickListener() {
            @Override
            public void onCancel() {
                KLog.d("取消上传:" + curUploadIndex);
                cancelUpload();
            }
        });
        uploadDialog.showDialog();
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismissDialog();
            uploadDialog = null;
        }
    }

    private void updateUploadProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.updateUploadProgress(progress);
        }
    }

    private void handleUploadSuccess(int index, String url) {
        UploadFileBean tmpBean = beanList.get(index);
        // A repeated success for an entry already marked successful is ignored, so onSuccess and
        // the next upload fire at most once per entry.
        if (UploadStatus.UPLOAD_SUCCESS.equals(tmpBean.getStatus())) {
            return;
        }
        tmpBean.setRemoteUrl(url);
        tmpBean.setStatus(UploadStatus.UPLOAD_SUCCESS);

        if (callBack != null) {
            // Reports curUploadIndex rather than the handler's index; the two are equal because
            // each upload is started at curUploadIndex.
            callBack.onSuccess(curUploadIndex);  //回传当前成功文件的序号
        }

        int needUploadNum = countNeedUploadNum();
        if (needUploadNum > 0) {
            // The next file is the following list position; after index 0 of 3 succeeds, index 1
            // starts and the dialog shows 2.
            curUploadIndex = curUploadIndex + 1;
            uploadAttach(curUploadIndex);
            if (uploadDialog != null) {
                uploadDialog.updateUploadIndex(curUploadIndex + 1);
            }
        } else {
            if (callBack != null) {
                callBack.onComplete();
            }
            dismissUploadDialog();
        }
    }

    private void handleUploadFailed(int index) {
        if (callBack != null) {
            // A failure ends the chain: no further file starts until resumeUpload or
            // continueUpload is called.
            callBack.onFail(index,"上传失败，请检查您的网络连接");
        }
        dismissUploadDialog();
    }

    private void handleUploadDelete() {
        dismissUploadDialog();
        if (callBack != null) {
            callBack.onError(0); //取消上传
        }
    }

    /**
     * 上传结果回调
     */
    public interface ResultCallBack {

        /**
         * 成功
         *
         * @param index
         */
        void onSuccess(int index);

        /**
         * 失败
         *
         * @param index
         */
        void onFail(int index,String msg);

        /**
         * 完成
         */
        void onComplete();

        /**
         * 取消或出错
         * @param code
         */
        void onError(int code);
    }
}

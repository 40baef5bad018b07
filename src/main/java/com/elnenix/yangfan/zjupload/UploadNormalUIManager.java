/*
 * Keeps a per-user list of UploadInfoBean rows in step with background resumable uploads of record
 * type 3, and tells one listener when a row changes. The constructor runs init, which loads each
 * stored record of that type for the uid and copies it into a row. For each such key, init also
 * binds a new UploadUIBean's completion and progress callbacks to the NormalResumeUploader. Those
 * callbacks and startResumeUploader find rows by key in the shared myWorkBeanList, update status,
 * progress, speed or message, then call onUIChange with the key. Pause and delete act only on the
 * uploader or UploadManager and leave the row as it is.
 */
package com.elnenix.yangfan.zjupload;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.elnenix.yangfan.zjupload.bean.UploadInfoBean;
import com.elnenix.yangfan.zjupload.uploader.NormalResumeUploader;
import com.elnenix.yangfan.zjupload.uploader.ResumeUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadNormalUIManager {
    /**
     * Rows are filled only by init, in the order UploadManager lists the keys. getMyWorkBeanList
     * returns this same list object, so callers see later status and progress changes in place.
     */
    private List<UploadInfoBean> myWorkBeanList = new ArrayList<>();
    private String uid;
    /**
     * There is a single listener and a new one replaces the old. While it is null, rows still
     * change but nobody is told.
     */
    private UploadUIChangeListener mListener;

    public void setUploadUIChangeListener(UploadUIChangeListener listener) {
        mListener = listener;
    }

    /**
     * Keeps a reference to the UploadUIBean made for each key. A key seen twice replaces the
     * earlier entry.
     */
    private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<>();

    /**
     * uid must be assigned before init runs, because init uses it to look up each record.
     */
    public UploadNormalUIManager(String uid) {
        this.uid = uid;
        init();
    }

    public List<UploadInfoBean> getMyWorkBeanList() {
        return myWorkBeanList;
    }

    /**
     * Does nothing unless an uploader exists for the key and reports isCancelled. The order is
     * restart, submit to AsyncRun, mark the row with status 1, then notify.
     */
    public void startResumeUploader(String key) {
        KLog.i("start: " + key);

        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        if (resumeUploader != null && resumeUploader.isCancelled()) {
            resumeUploader.restart();
            AsyncRun.run(resumeUploader);
            handleResumeUploaderRestart(key);
            if (mListener != null)
                mListener.onUIChange(key);
        }
    }

    /**
     * Only asks the uploader to pause. The row's status is changed later by a completion callback,
     * not here.
     */
    public void pauseResumeUploader(String key) {
        KLog.i("pause: " + key);

        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        if (resumeUploader != null) {
            resumeUploader.pause();
        }
    }

    public void deleteResumeUploader(String key) {
        KLog.i("delete: " + key);

        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        // A key with no row, or with a row in status 1 (the value set on restart), is deleted
        // through its uploader. Any other row's key goes straight to UploadManager.deleteFile.
        if (myWorkBean == null || (myWorkBean != null && myWorkBean.getStatus() == 1)) {
            ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
            if (resumeUploader != null) {
                resumeUploader.delete();
            }
        } else {
            UploadManager.getInstance().deleteFile(key);
        }
    }

    private void init() {
        // A null key list leaves the row list empty and binds no handlers.
        List<String> uploadKeyList = UploadManager.getInstance().getUploadKeyList();
        if (uploadKeyList != null) {
            for (String key : uploadKeyList) {
                BaseFileRecordBean baseRecordBean = UploadManager.getInstance().getBaseRecordBean(key);
                // record type 3 is a normal file upload
                if (baseRecordBean == null || baseRecordBean.getRecordtype() != 3) continue;

                // A null record for this key and uid skips the key, so it gets neither a row nor
                // handlers.
                BaseFileRecordBean bean = UploadManager.getInstance().getNormalFileRecordBean(key, uid);

                if (bean != null) {
                    UploadInfoBean infoBean = initMyWorkBean(bean, key);
                    myWorkBeanList.add(infoBean);

                    // set up the normal resume uploader
                    NormalResumeUploader uploader = UploadManager.getInstance().getNormalResumeUpload(key);
                    if (uploader == null) {
                        uploader = UploadManager.getInstance().addNormalUploader(bean.getFilepath(), key);
                    }

                    UploadUIBean uploadUiBean = new UploadUIBean();

                    mUploadUiBeanMap.put(key, uploadUiBean);
                    // The row is added before the handlers are bound, so any callback for this key
                    // can already find its row.
                    uploader.setUsercompletionHandler(uploadUiBean.completionHandler);
                    uploader.setUserUploadOpt(uploadUiBean.options);

                }
            }
            KLog.i("beanList.size(): " + myWorkBeanList.size());

        }

    }

    /**
     * Holds the pair of callbacks for one key. As an inner class it reads and updates the
     * enclosing manager's rows and listener.
     */
    public class UploadUIBean {
        UpCompletionHandler completionHandler;
        UploadOptions options;

        public UploadUIBean() {
            this.completionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, int retCode, String desp) {
                    KLog.i("key:" + key + ",code:" + retCode + ",desc:" + desp);

                    // Maps the code to one row update: 0 goes to done (status 2), -2 to cancel
                    // (0), -4 to delete (4), -3 to missing file (3) and -1 to network error (3).
                    // Any other code changes nothing, but the listener below is still notified.
                    switch (retCode) {
                        case 0:
                            handleEventUploadDone(key);
                            break;
                        case -2:
                            handleEventCancel(key);
                            break;
                        case -4:
                            handleEventDelete(key);
                            break;
                        case -3:
                            handleEventInvalidFile(key);
                            break;
                        case -1:
                            handleEventNetworkError(key);
                            break;
                    }

                    if (mListener != null) {
                        mListener.onUIChange(key);
                    }
                }
            };

            this.options = new UploadOptions(new UpProgressHandler() {
                @Override
                public void progress(String key, String speed, double percent) {
                    KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key);
                    UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
                    if (myWorkBean != null) {
                        // percent is multiplied by 100 and truncated, so 0.375 gives 37 and 0.999
                        // gives 99.
                        myWorkBean.setProgress((int)(percent * 100.0));
                        myWorkBean.setSpeed(speed);
                    }

                    if (mListener != null)
                        mListener.onUIChange(key);
                }

                @Override
                public void submitProgress(String s, String s1) {

                }

                // Makes the same update as progress, with s as key, s1 as speed and v as the
                // fraction. The index i is only logged.
                @Override
                public void multiProgress(String s, String s1, double v, int i) {
                    KLog.i("----- progress: " + v + "  speed: " + s1 + "  key:" + s + "  index:" + i);
                    UploadInfoBean myWorkBean = getMyWorkBeanByKey(s);
                    if (myWorkBean != null) {
                        myWorkBean.setProgress((int)(v * 100.0));
                        myWorkBean.setSpeed(s1);
                    }

                    if (mListener != null)
                        mListener.onUIChange(s);
                }
            });

        }
    }

    private UploadInfoBean initMyWorkBean(BaseFileRecordBean bean, String key) {
        UploadInfoBean myWorkBean = null;
        if (bean != null) {
            myWorkBean = new UploadInfoBean();
            myWorkBean.setRecordkey(key);
            myWorkBean.setStatus(bean.getState());
            myWorkBean.setFilepath(bean.getFilepath());
            // Resumes the bar from the stored offset, so offset 512 of size 2048 gives 25. With
            // size 0 the double division yields NaN or Infinity. The int cast turns that into 0
            // when the offset is 0, or Integer.MAX_VALUE when the offset is above 0.
            myWorkBean.setProgress((int) ((double) bean.getOffset() / (double)bean.getSize() * 100.0));
            myWorkBean.setSize(bean.getSize());
            myWorkBean.setRemoteUrl(bean.getRemoteurl());
        }

        return myWorkBean;
    }

    /**
     * Scans linearly and returns the first row whose record key matches, or null. key must not be
     * null, since equals is called on it.
     */
    private UploadInfoBean getMyWorkBeanByKey(String key) {
        if (myWorkBeanList != null) {
            for (UploadInfoBean myWorkBean : myWorkBeanList) {
                if (key.equals(myWorkBean.getRecordkey())) {
                    return myWorkBean;
                }
            }
        }
        return null;
    }


    private void handleResumeUploaderRestart(String key) {
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null)
            myWorkBean.setStatus(1);
    }

    private void handleEventCancel(String key){
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null){
            myWorkBean.setStatus(0);
        }
    }

    private void handleEventDelete(String key){
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null){
            myWorkBean.setStatus(4);
        }
    }

    private void handleEventUploadDone(String key){
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null){
            // Rereads the stored record on success to take the remote URL now held for the key. If
            // that record is null, the old URL stays and status still becomes 2.
            BaseFileRecordBean normalFileRecordBean = UploadManager.getInstance().getNormalFileRecordBean(key, uid);
            if (normalFileRecordBean != null) {
                myWorkBean.setRemoteUrl(normalFileRecordBean.getRemoteurl());
            }

            myWorkBean.setStatus(2);
        }
    }

    private void handleEventInvalidFile(String key){
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null){
            myWorkBean.setStatus(3);
            myWorkBean.setDesp("上传文件不存在，上传失败");
        }
    }

    /**
     * Missing file and network error both set status 3, so only the message tells them apart.
     */
    private void handleEventNetworkError(String key) {
        UploadInfoBean myWorkBean = getMyWorkBeanByKey(key);
        if(myWorkBean != null){
            myWorkBean.setStatus(3);
            myWorkBean.setDesp("网络异常，上传失败");
        }
    }

    /**
     * The listener is given only the key and must find the changed row in getMyWorkBeanList.
     */
    public interface UploadUIChangeListener {
        void onUIChange(String key);
    }
}

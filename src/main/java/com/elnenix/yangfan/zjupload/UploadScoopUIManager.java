/*
 * Keeps a per-user list of ScoopBean rows in step with background resumable uploads of record type
 * 4, and tells one listener when a row changes. The constructor's init loads each stored record of
 * that type for the uid and copies its fields into a row. It then binds a new UploadUIBean's
 * callbacks to the ScoopResumeUploader for the key, creating that uploader if UploadManager has
 * none. Callbacks look rows up by key in the shared list and set status, progress, speed, message
 * or size, then notify. startResumeUploader marks a row as running, while pause and delete act
 * only on the uploader or UploadManager.
 */
package com.elnenix.yangfan.zjupload;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.ScoopFileRecordBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.zjupload.uploader.ScoopResumeUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadScoopUIManager {
    /**
     * Rows are filled only by init. getMyWorkBeanList returns this same list object, so callers
     * see updates in place.
     */
    private List<ScoopBean> myWorkBeanList = new ArrayList<>();
    private String uid;
    /**
     * While this is null, rows still change but no one is told.
     */
    private UploadUIChangeListener mListener;

    public void setUploadUIChangeListener(UploadUIChangeListener listener) {
        mListener = listener;
    }

    /**
     * Keeps a reference to each key's UploadUIBean. A repeated key replaces the earlier entry.
     */
    private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<>();

    public UploadScoopUIManager(String uid) {
        this.uid = uid;
        init();
    }

    public List<ScoopBean> getMyWorkBeanList() {
        return myWorkBeanList;
    }

    /**
     * Acts only on an existing uploader that reports isCancelled. It restarts the uploader,
     * submits it to AsyncRun, sets status 1 and then notifies.
     */
    public void startResumeUploader(String key) {
        KLog.i("start: " + key);

        ScoopResumeUploader resumeUploader = UploadManager.getInstance().getScoopResumeUploader(key);
        if (resumeUploader != null && resumeUploader.isCancelled()) {
            resumeUploader.restart();
            AsyncRun.run(resumeUploader);
            handleResumeUploaderRestart(key);
            if (mListener != null)
                mListener.onUIChange(key);
        }
    }

    /**
     * Leaves the row untouched; only a later completion callback changes its status.
     */
    public void pauseResumeUploader(String key) {
        KLog.i("pause: " + key);

        ScoopResumeUploader resumeUploader = UploadManager.getInstance().getScoopResumeUploader(key);
        if (resumeUploader != null) {
            resumeUploader.pause();
        }
    }

    public void deleteScoopResumeUploader(String key) {
        KLog.i("delete: " + key);

        // A row in status 1 (the value set on restart), or no row at all, is deleted through the
        // uploader. Any other key goes to UploadManager.deleteFile.
        ScoopBean myWorkBean = getMyWorkBeanByKey(key);
        if (myWorkBean == null || (myWorkBean != null && myWorkBean.getStatus() == 1)) {
            ScoopResumeUploader resumeUploader = UploadManager.getInstance().getScoopResumeUploader(key);
            if (resumeUploader != null) {
                resumeUploader.delete();
            }
        } else {
            UploadManager.getInstance().deleteFile(key);
        }
    }

    private void init() {
        List<String> uploadKeyList = UploadManager.getInstance().getUploadKeyList();
        if (uploadKeyList != null) {
            for (String key : uploadKeyList) {
                BaseFileRecordBean baseRecordBean = UploadManager.getInstance().getBaseRecordBean(key);
                // record type 4 is a scoop upload
                if (baseRecordBean == null || baseRecordBean.getRecordtype() != 4)
                    continue;

                // A null scoop record for this key and uid skips the key entirely.
                ScoopFileRecordBean scoopFileRecordBean = UploadManager.getInstance().getScoopFileRecordBean(key, uid);

                if (scoopFileRecordBean != null) {
                    ScoopBean scoopBean = initScoopBean(scoopFileRecordBean, key);
                    myWorkBeanList.add(scoopBean);

                    // set up the scoop resume uploader
                    ScoopResumeUploader uploader = UploadManager.getInstance().getScoopResumeUploader(key);
                    if (uploader == null) {
                        // Unlike the normal-file manager, a missing uploader is created from the
                        // key alone, with no file path.
                        uploader = UploadManager.getInstance().addScoopResumeUploader(key);
                    }

                    UploadUIBean uploadUiBean = new UploadUIBean();

                    mUploadUiBeanMap.put(key, uploadUiBean);
                    // The row is added before the handlers are bound, so callbacks for this key
                    // can find it.
                    uploader.setUsercompletionHandler(uploadUiBean.completionHandler);
                    uploader.setUserUploadOpt(uploadUiBean.options);

                }
            }
            KLog.i("beanList.size(): " + myWorkBeanList.size());

        }

    }

    public class UploadUIBean {
        UpCompletionHandler completionHandler;
        UploadOptions options;

        public UploadUIBean() {
            this.completionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String s, int i, String s1) {
                    KLog.i("  -----key:" + s);
                    // Maps the code to one row update: 0 goes to done (status 2, publish state 4),
                    // -2 to cancel (0), -3 to missing file (3), -1 to network error (3, using the
                    // reported text) and -5 to token invalid (5). An unlisted code leaves the row
                    // unchanged, but the listener is still notified.
                    switch (i) {
                        case 0:
                            handleEventUploadDone(s);
                            break;
                        case -2:
                            handleEventCancel(s);
                            break;
                        case -3:
                            handleEventInvalidFile(s);
                            break;
                        case -1:
                            handleEventNetworkError(s, s1);
                            break;
                        case -5:
                            handleEventTokenInvalid(s);
                            break;
                    }

                    if (mListener != null) {
                        mListener.onUIChange(s);
                    }
                }
            };

            this.options = new UploadOptions(new UpProgressHandler() {
                @Override
                public void progress(String key, String speed, double percent) {
                    KLog.i("----- progress: " + percent + "  speed: " + speed + "  key:" + key);
                    ScoopBean myWorkBean = getMyWorkBeanByKey(key);
                    if (myWorkBean != null) {
                        // percent is multiplied by 100 and truncated, so 0.42 gives 42.
                        myWorkBean.setProgress((int) (percent * 100.0));
                        myWorkBean.setSpeed(speed);
                    }

                    if (mListener != null)
                        mListener.onUIChange(key);
                }

                @Override
                public void submitProgress(String s, String s1) {

                }

                @Override
                public void multiProgress(String s, String s1, double v, int i) {
                    KLog.i("----- progress: " + v + "  speed: " + s1 + "  key:" + s + "  index:" + i);
                    ScoopBean myWorkBean = getMyWorkBeanByKey(s);
                    if (myWorkBean != null) {
                        myWorkBean.setProgress((int) (v * 100.0));
                        myWorkBean.setSpeed(s1);
                        // The boolean from setUploadIndex decides whether size is refreshed. On
                        // true, the row's size is replaced by the uploader's getCurrentFileSize.
                        // On false, or with no uploader for s, the size stays as it was.
                        if (myWorkBean.setUploadIndex(i)) {
                            ScoopResumeUploader uploader = UploadManager.getInstance().getScoopResumeUploader(s);
                            if (uploader != null) {
                                KLog.i("reset size");
                                myWorkBean.setSize(uploader.getCurrentFileSize());
                            }
                        }
                    }

                    // The listener is told even when no row matched s.
                    if (mListener != null)
                        mListener.onUIChange(s);
                }
            });


        }
    }

    /**
     * Copies the stored record into a new row. A null record gives a null result, but init only
     * calls this after its own null check.
     */
    private ScoopBean initScoopBean(ScoopFileRecordBean bean, String key) {
        ScoopBean scoopBean = null;
        if (bean != null) {
            scoopBean = new ScoopBean();
            scoopBean.setId(bean.getScoopId());
            scoopBean.setRecordkey(key);
            scoopBean.setStatus(bean.getState());
            scoopBean.setPublishContent(bean.getContent());
            scoopBean.setAddress(bean.getAddress());
            scoopBean.setCoordinate(bean.getCoordinate());
            scoopBean.setPhone(bean.getPhone());
            scoopBean.setAttachList(bean.getAttachlist());
            scoopBean.setCreateDate(bean.getCreateDate());
            scoopBean.setSize(bean.getSize());
            // Uses the same arithmetic as the normal manager, with the int 100 promoted to double,
            // so offset 300 of size 1200 gives 25. Size 0 gives 0 when the offset is 0, or
            // Integer.MAX_VALUE when the offset is above 0.
            scoopBean.setProgress((int) ((double)bean.getOffset() / (double)bean.getSize() * 100));
        }

        return scoopBean;
    }

    /**
     * Returns the first row whose record key matches, or null. key must be non-null.
     */
    private ScoopBean getMyWorkBeanByKey(String key) {
        if (myWorkBeanList != null) {
            for (ScoopBean myWorkBean : myWorkBeanList) {
                if (key.equals(myWorkBean.getRecordkey())) {
                    return myWorkBean;
                }
            }
        }
        return null;
    }


    private void handleResumeUploaderRestart(String key) {
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if(scoopBean != null)
            scoopBean.setStatus(1);
    }

    private void handleEventCancel(String key){
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if (scoopBean != null) {
            scoopBean.setStatus(0);
        }
    }

    /**
     * Success sets both the upload status 2 and the publish state 4. Unlike the normal-file
     * manager, it does not reread the record.
     */
    private void handleEventUploadDone(String key) {
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if (scoopBean != null) {
            scoopBean.setStatus(2);
            scoopBean.setPublishState(4);
        }

    }

    private void handleEventInvalidFile(String key){
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if (scoopBean != null) {
            scoopBean.setStatus(3);
            scoopBean.setDesp("上传文件不存在，上传失败");
        }
    }

    /**
     * A description from the uploader is shown as given. A null or empty one (TextUtils.isEmpty
     * covers both) falls back to the fixed network message.
     */
    private void handleEventNetworkError(String key, String desp){
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if (scoopBean != null) {
            scoopBean.setStatus(3);
            if (TextUtils.isEmpty(desp))
                scoopBean.setDesp("网络异常，上传失败");
            else
                scoopBean.setDesp(desp);
        }
    }

    /**
     * Status 5 is set only here, when the completion code is -5.
     */
    private void handleEventTokenInvalid(String key) {
        ScoopBean scoopBean = getMyWorkBeanByKey(key);
        if (scoopBean != null) {
            scoopBean.setStatus(5);
            scoopBean.setDesp("Token失效");
        }
    }

    /**
     * The listener is given only the key and must look the row up in getMyWorkBeanList.
     */
    public interface UploadUIChangeListener {
        void onUIChange(String key);
    }
}

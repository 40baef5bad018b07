/*
 * Mirrors one user's stored upload tasks from UploadManager into a list of ContributionBean
 * entries that a screen can show, and keeps those entries current while uploads run. The
 * constructor reads every stored record key once. For record type 1 (one file, ResumeUploader) or
 * type 2 (multi-image, MultiImageUploader) it builds a bean, makes sure an uploader exists and
 * attaches a new UploadUIBean whose callbacks write status, progress and speed back into the bean
 * with the same key. The public start, pause and delete methods act on uploaders by key. Restarts
 * and callbacks then report the key through onUIChange, so the listener should be set before
 * uploads are started.
 */
package com.elnenix.yangfan.zjupload;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecordBean;
import com.galnefen.android.upload.storage.persistent.MultiImageRecordBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.zjupload.uploader.MultiImageUploader;
import com.elnenix.yangfan.zjupload.uploader.ResumeUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadUIManager {
    private String uid;
    /**
     * Filled only by init; getMyWorkBeanList hands out this same list, so callers see the in-place
     * edits the callbacks make, and nothing in this class removes entries.
     */
    private List<ContributionBean> myWorkBeanList = new ArrayList<>();
    private UploadUIChangeListener mListener;

    /**
     * Keyed by record key; if a key appears twice in the key list, the later UploadUIBean replaces
     * the earlier one.
     */
    private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<>();

    /**
     * init runs here and needs uid, so uid must be assigned first.
     */
    public UploadUIManager(String uid) {
        this.uid = uid;
        init();
    }

    public interface UploadUIChangeListener {
        void onUIChange(String key);
    }

    public void setUploadUIChangeListener(UploadUIChangeListener listener) {
        mListener = listener;
    }

    public List<ContributionBean> getMyWorkBeanList() {
        return myWorkBeanList;
    }

    // api
    public void startResumeUploader(String key) {
        KLog.i("start: " + key);
        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        if (resumeUploader == null)
            return;

        // Only a cancelled uploader is restarted; calling this on one that is running or finished
        // does nothing and sends no UI change. restart comes before AsyncRun.run so the task
        // starts from its reset state.
        if (resumeUploader.isCancelled()) {
            resumeUploader.restart();
            AsyncRun.run(resumeUploader);
            handleResumeUploaderRestart(key);
            if (mListener != null)
                mListener.onUIChange(key);
        }
    }

    // api
    public void startMultiImageUploader(String key) {
        KLog.i("start: " + key);
        MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
        if (multiImageUploader == null)
            return;

        if (multiImageUploader.isCancelled()) {
            multiImageUploader.restart();
            AsyncRun.run(multiImageUploader);
            // The same restart handler serves both uploader kinds; it only sets the bean's status
            // to 1.
            handleResumeUploaderRestart(key);
            if (mListener != null)
                mListener.onUIChange(key);
        }
    }

    // api
    public void pauseResumeUploader(String key) {
        KLog.i("pause: " + key);
        ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
        // Pausing does not touch the bean; it changes only if the uploader later reports through
        // its completion handler.
        if (resumeUploader != null)
            resumeUploader.pause();
    }

    // api
    public void pauseMultiImageUploader(String key) {
        KLog.i("pause: " + key);
        MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
        if (multiImageUploader != null)
            multiImageUploader.pause();
    }

    // api
    public void deleteResumeUploader(String key) {
        KLog.i("delete: " + key);
        ContributionBean bean = getMyWorkBeanByKey(key);
        // 本地作品没有真实上传完成,则在上传任务列表中一定能找到对应的上传任务
        if (bean == null || bean.getStatus() == 1) {
            ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
            if (resumeUploader != null)
                resumeUploader.delete();
        } else {
            UploadManager.getInstance().deleteFile(key);
        }
    }

    private void init() {
        List<String> uploadKeyList = UploadManager.getInstance().getUploadKeyList();
        // A null key list leaves the bean list empty and attaches no handlers.
        if (uploadKeyList == null) {
            return;
        }

        for (String key : uploadKeyList) {
            BaseFileRecordBean recordBean = UploadManager.getInstance().getBaseRecordBean(key);
            if (recordBean == null)
                continue;

            // Record types other than 1 and 2 are skipped without a bean or handlers.
            if (recordBean.getRecordtype() == 1) {
                FileRecordBean fileRecordBean = UploadManager.getInstance().getFileRecordBean(key, uid);
                if (fileRecordBean == null)
                    continue;

                myWorkBeanList.add(initMyWorkBean(fileRecordBean, key));

                ResumeUploader resumeUploader = UploadManager.getInstance().getResumeUploader(key);
                // An uploader is created when none is registered, so every bean built here has an
                // uploader carrying this manager's handlers.
                if (resumeUploader == null)
                    resumeUploader = UploadManager.getInstance().add(fileRecordBean.getFilepath(), key);

                UploadUIBean bean = new UploadUIBean();
                mUploadUiBeanMap.put(key, bean);
                // Each uploader gets the handlers of its own UploadUIBean, and those look the bean
                // up by the key passed to them.
                resumeUploader.setUsercompletionHandler(bean.completionHandler);
                resumeUploader.setUserUploadOpt(bean.options);

            } else if (recordBean.getRecordtype() == 2) {
                MultiImageRecordBean fileRecordBean = UploadManager.getInstance().getMultiFileRecordBean(key, uid);
                if (fileRecordBean == null)
                    continue;

                myWorkBeanList.add(initMyWorkBean(fileRecordBean, key));

                MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
                if (multiImageUploader == null)
                    multiImageUploader = UploadManager.getInstance().addMultiImageUploader(key);

                UploadUIBean bean = new UploadUIBean();
                mUploadUiBeanMap.put(key, bean);
                multiImageUploader.setUsercompletionHandler(bean.completionHandler);
                multiImageUploader.setUserUploadOpt(bean.options);
            }
        }

        KLog.i("beanList.size(): " + myWorkBeanList.size());
    }

    private ContributionBean initMyWorkBean(MultiImageRecordBean record, String key) {
        ContributionBean bean = null;
        if (record != null) {
            bean = new ContributionBean();
            bean.setId(key);
            bean.setRecordkey(key);
            bean.setFilepath(record.getLocalStill());
            bean.setStatus(record.getState());
            // The cast to double avoids integer division: offset 30 of size 120 gives 0.25 * 100 =
            // 25. With size 0 the division gives NaN or infinity instead of throwing.
            bean.setProgress((int) ((double) record.getOffset() / record.getSize() * 100));
            bean.setChannelName(record.getChannelname());
            // Drops dashes, spaces and colons, so "12-34 56:78" becomes "12345678". A null time
            // throws here.
            bean.setContributeTime(record.getTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
            bean.setName(record.getName());
            bean.setSize(record.getSize());
            // The sub type is stored as a string, and handleEventUploadDone later matches it
            // against "1", "2" and "3".
            bean.setvSubType(record.getvSubType() + "");
            bean.setvSize(record.getUploadFileLength());
            bean.setContributeTimestamp(record.getTimestamp());
            bean.setUploadsize(record.getUploadFileNum());
            bean.setUploadIndex(record.getIndex());
            bean.setUploadPathList(record.getPathlist());
        }
        return bean;
    }

    /**
     * Unlike the multi-image version, this one also carries the remote URL and vLength, but no
     * upload index or path list.
     */
    private ContributionBean initMyWorkBean(FileRecordBean record, String key) {
        ContributionBean bean = null;
        if (record != null) {
            bean = new ContributionBean();
            bean.setId(key);
            bean.setRecordkey(key);
            bean.setOldUrl(record.getRemoteurl());
            bean.setStatus(record.getState());
            bean.setFilepath(record.getFilepath());
            bean.setProgress((int) ((double) record.getOffset() / record.getSize() * 100));
            bean.setChannelName(record.getChannelname());
            bean.setContributeTime(record.getTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
            bean.setName(record.getName());
            bean.setSize(record.getSize());
            bean.setvSubType(record.getvSubType() + "");
            bean.setvLength(record.getvLength());
            bean.setContributeTimestamp(record.getTimestamp());
        }
        return bean;
    }

    private ContributionBean getMyWorkBeanByKey(String key) {
        if (myWorkBeanList != null) {
            for (ContributionBean bean : myWorkBeanList) {
                // This is a linear search that returns the first bean whose record key matches. A
                // null key throws.
                if (key.equals(bean.getRecordkey()))
                    return bean;
            }
        }
        return null;
    }

    private void handleResumeUploaderRestart(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(1);
        }
    }

    private void handleEventCancel(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(0);
        }
    }

    private void handleEventUploadDone(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(2);
            bean.setPublishState(2);

            // A null sub type throws in this switch. Types 1 and 2 refresh the old URL from the
            // file record. Type 3 replaces the id, which was set to the key in initMyWorkBean,
            // with the record's id. Any other type only gets the status changes above.
            switch (bean.getvSubType()) {
                case "1":
                case "2": {
                    FileRecordBean recordBean = UploadManager.getInstance().getFileRecordBean(key, uid);
                    if (recordBean != null)
                        bean.setOldUrl(recordBean.getRemoteurl());
                    break;
                }
                case "3": {
                    MultiImageRecordBean multiImageRecordBean = UploadManager.getInstance().getMultiFileRecordBean(key, uid);
                    if (multiImageRecordBean != null)
                        bean.setId(multiImageRecordBean.getId());
                    break;
                }
            }
        }
    }

    private void handleEventInvalidFile(String key) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(3);
            // A fixed message is stored, because the uploader reports no text for this case.
            bean.setDesp("上传文件不存在，上传失败");
        }
    }

    private void handleEventNetworkError(String key, String desp) {
        ContributionBean bean = getMyWorkBeanByKey(key);
        if (bean != null) {
            bean.setStatus(3);
            // A null or empty description falls back to the default network-error message.
            if (TextUtils.isEmpty(desp))
                bean.setDesp("网络异常，上传失败");
            else
                bean.setDesp(desp);
        }
    }

    /**
     * This is a non-static inner class, so its callbacks can call the manager's private handlers
     * and read mListener directly.
     */
    public class UploadUIBean {
        UpCompletionHandler completionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, int responseCode, String desp) {
                KLog.i("  -----key:" + key);
                // Codes -3, -2, -1 and 0 each update the bean. Any other code changes no bean but
                // still notifies the listener below.
                switch (responseCode) {
                    case -3: {
                        handleEventInvalidFile(key);
                        break;
                    }
                    case -2: {
                        handleEventCancel(key);
                        break;
                    }
                    case -1: {
                        handleEventNetworkError(key, desp);
                        break;
                    }
                    case 0: {
                        handleEventUploadDone(key);
                        break;
                    }
                }
                if (mListener != null)
                    mListener.onUIChange(key);
            }
        };

        UploadOptions options = new UploadOptions(new UpProgressHandler() {
            @Override
            public void progress(String key, String percent, double p) {
                KLog.i("----- progress: " + p + "  speed: " + percent + "  key:" + key);
                ContributionBean bean = getMyWorkBeanByKey(key);
                if (bean != null) {
                    // p is a fraction, so 0.42 becomes 42. The percent string is stored as the
                    // speed.
                    bean.setProgress((int) (p * 100));
                    bean.setSpeed(percent);
                }
                if (mListener != null)
                    mListener.onUIChange(key);
            }

            @Override
            public void submitProgress(String key, String status) {

            }

            @Override
            public void multiProgress(String key, String percent, double p, int index) {
                KLog.i("----- progress: " + p + "  speed: " + percent + "  key:" + key + "  index:" + index);
                ContributionBean bean = getMyWorkBeanByKey(key);
                if (bean != null) {
                    bean.setProgress((int) (p * 100));
                    bean.setSpeed(percent);

                    // When setUploadIndex returns true, the bean's size is replaced with the
                    // uploader's current file size. If the uploader is no longer registered, the
                    // old size stays.
                    if (bean.setUploadIndex(index)) {
                        MultiImageUploader uploader = UploadManager.getInstance().getMultiImageUploader(key);
                        if (uploader != null) {
                            KLog.i("reset size");
                            bean.setSize(uploader.getCurrentFileSize());
                        }
                    }
                }
                if (mListener != null)
                    mListener.onUIChange(key);
            }

        });
    }
}

/*
 * Uploads a list of images one after another in chunks, resuming from a persisted
 * MultiImageRecordBean, and once the images have remote URLs posts them together as one picture
 * contribution. run restores state through recoveryFromRecord, opens the current image and starts
 * nextTask. nextTask sends one chunk per call and calls itself again from each chunk's completion
 * callback. When an image's offset reaches its size, closeFile is called while the bean has no
 * remote URL. Otherwise needContinue switches to the next path or, after the last one,
 * requestCreateContributePicture ends the job. Offsets, the image index and remote URLs are
 * written back to config.recorder under recorderKey, so a later run resumes at the same image.
 */
package com.elnenix.yangfan.zjupload.uploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadWriteFileBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.MultiImageRecordBean;
import com.galnefen.android.upload.utils.Tools;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContributePictureBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多图上传
 */

public class MultiImageUploader extends BaseResumeUploader implements Runnable {
    /**
     * Path of the image currently being uploaded, and the key under which its remote URL is stored
     * in remoteurlMap.
     */
    private String filepath;
    private String token;
    /**
     * Maps each image path to the remote URL reported for it; it is set back on the record bean
     * before each save.
     */
    private Map<String, String> remoteurlMap;
    /**
     * Position of the current image in pathlist; needContinue pre-increments it, and it is passed
     * to multiProgress with each progress update.
     */
    private int index;
    /**
     * Persisted upload state, parsed from config.recorder on the first recovery and reused in
     * memory afterwards; getFileRecordBean returns it.
     */
    private MultiImageRecordBean multiImageRecordBean;
    /**
     * Ordered image paths from the record; recovery gives up with -1 when it is null.
     */
    private ArrayList<String> pathlist;


    /**
     * Neither the file nor its size is set here; recoveryFromRecord derives both from the stored
     * record.
     */
    public MultiImageUploader(Client client, Configuration config, String recoderKey, String token, String key) {
        super(client, config, recoderKey, key);

        this.token = token;
    }

    

    @Override
    public void run() {
        isCancel = false;

        // Must run before the file is opened, because it sets f and size from the record; a
        // negative result means no path list was stored, and run stops before opening anything.
        long restoredOffset = recoveryFromRecord();

        if (restoredOffset < 0) {
            return;
        }

        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An image that cannot be opened ends the job with code -3.
            completionHandler.complete(recorderKey, -3, "");
            return;
        }

        // Starts at the restored offset with retry count 0, e.g. 262,144 if one chunk of the
        // current image was accepted before the last stop.
        nextTask(restoredOffset, 0);
    }

    @Override
    String getCloseFileContent() {
        return "";
    }

    /**
     * Advances to the next image and resets the per-image state, returning false when index was
     * already the last position. Example: with three paths and index 1, ++index gives 2 and image
     * 2 is loaded. With index 2, ++index gives 3, which is not below 3, so it returns false and
     * index is left equal to the list size.
     */
    private boolean needContinue() {
        boolean result = false;
        KLog.d("pathlist.size : " + pathlist.size() + "    index:" + index);
       if (pathlist != null) {
           if (pathlist.size() > (++index)) {
               filepath = pathlist.get(index);
               f = new File(filepath);
               multiImageRecordBean.setIndex(index);
               multiImageRecordBean.setFilepath(filepath);
               // Clearing host and cid makes the next nextTask call go to createFile for the new
               // image instead of sending chunks with the previous image's host and cid.
               host = null;
               cid = null;
               size = f.length();
               multiImageRecordBean.setOffset(0);
               multiImageRecordBean.setSize(size);
               multiImageRecordBean.setHost(host);
               multiImageRecordBean.setCid(cid);
               // Clearing the remote URL makes nextTask call closeFile again when this image
               // reaches its size.
               multiImageRecordBean.setRemoteurl(null);
               KLog.d(JSON.toJSONString(multiImageRecordBean));
               // Persisting here means a restart resumes at the new image from offset 0.
               config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
               // With uploadLastTimePoint at 0, the first chunk of the new image always passes the
               // 100 ms throttle in nextTask.
               uploadLastTimePoint = 0;
               uploadLastOffset = 0;
               result = true;
           }
       }
        KLog.d("result: " + result);
       return result;
    }

    /**
     * Restores list, index, path, offset, size, host and cid from the record and returns the
     * offset to resume at. It returns 0 when there is no recorder or no stored data, and -1 when
     * the record has no path list.
     */
    private long recoveryFromRecord() {
        long restoredOffset = 0;
        String recoderJson = "";

        if (config.recorder == null) {
            return 0;
        }

        // Only the first call reads and parses the stored JSON; later calls reuse the bean in
        // memory, including changes made by needContinue and recordRemoteUrl.
        if (multiImageRecordBean == null) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return 0;
            }

            recoderJson = new String(data);
            KLog.d(recoderJson);

             multiImageRecordBean = JSON.parseObject(recoderJson, MultiImageRecordBean.class);
        }

        //pathList是必要的
        pathlist =  multiImageRecordBean.getPathlist();
        remoteurlMap = multiImageRecordBean.getRemotemap();
        index = multiImageRecordBean.getIndex();
        filepath = multiImageRecordBean.getFilepath();
        if (pathlist == null) {
            return -1;
        }

        // A missing map is replaced by an empty one attached to the bean, so recordRemoteUrl and
        // getPicUrls have one to use.
        if (remoteurlMap == null) {
            remoteurlMap = new HashMap<>();
            multiImageRecordBean.setRemotemap(remoteurlMap);
        }

        restoredOffset = multiImageRecordBean.getOffset();
        size = multiImageRecordBean.getSize();
        host = multiImageRecordBean.getHost();
        cid = multiImageRecordBean.getCid();

        // With no stored path, the upload starts over at the pathlist entry for index from offset
        // 0, ignoring any stored offset.
        if (TextUtils.isEmpty(filepath)) {
            filepath = pathlist.get(index);
            multiImageRecordBean.setFilepath(filepath);

            restoredOffset = 0;
        }

        f = new File(filepath);

        // A size of 0 in the record is replaced by the file's current length, e.g. a fresh record
        // for a 2,000,000-byte image gets size 2,000,000.
        if (size == 0) {
            size = f.length();
            multiImageRecordBean.setSize(size);
        }

        return restoredOffset;
    }

    /**
     * Saves the remote URL under the current filepath and as the bean's current remoteurl.
     * nextTask checks the latter to tell whether the current image still needs closeFile. Does
     * nothing without a recorder or a loaded bean.
     */
    @Override
    protected void recordRemoteUrl(String remoteUrl) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            if (remoteurlMap == null) {
                KLog.d("remoteurlMap null");
                remoteurlMap = new HashMap<>();
            }

            KLog.d("filepath : " + filepath + "  remoteUrl: " + remoteUrl);
            remoteurlMap.put(filepath, remoteUrl);
            multiImageRecordBean.setRemotemap(remoteurlMap);
            multiImageRecordBean.setRemoteurl(remoteUrl);

            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }

    /**
     * Stores the contribution id returned by the server in the record and persists it; does
     * nothing without a recorder or a loaded bean.
     */
    private void recordId(String id) {
        if (config.recorder == null) {
            return;
        }

        if (multiImageRecordBean != null) {
            multiImageRecordBean.setId(id);

            KLog.d(JSON.toJSONString(multiImageRecordBean));
            config.recorder.set(recorderKey, JSON.toJSONString(multiImageRecordBean).getBytes());
        }
    }

    /**
     * Joins the remote URLs in pathlist order with commas, returning null unless every path has a
     * non-empty URL. Example: paths [a, b] with a→u1 and b→u2 give "u1,u2", and if b has no URL
     * the result is null. An empty path list also gives null.
     */
    private String getPicUrls() {
        StringBuffer sb = null;
        if (pathlist != null && remoteurlMap != null) {
            for (String path : pathlist) {
                if (!TextUtils.isEmpty(remoteurlMap.get(path))) {
                    if (sb == null) {
                        sb = new StringBuffer();
                        sb.append(remoteurlMap.get(path));
                    } else {
                        sb.append(",");
                        sb.append(remoteurlMap.get(path));
                    }
                } else {
                    // One missing URL discards everything joined so far.
                    sb = null;
                    break;
                }
            }
        }

        return (sb == null) ? null : sb.toString();
    }

    /**
     * Posts the image URLs with the user's OAuth token and the descriptive fields from the record;
     * picUrls is null if some image has no recorded URL.
     */
    private void requestCreateContributePicture() {
        String picUrls = getPicUrls();

        KLog.d("picurls:" + picUrls);

        String oToken = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createContributePicture();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", oToken));
        params.add(new NameValuePair("picUrls", picUrls));
        params.add(new NameValuePair("channelId", multiImageRecordBean.getChannelid()));
        params.add(new NameValuePair("name", multiImageRecordBean.getName()));
        params.add(new NameValuePair("userName", multiImageRecordBean.getUsername()));
        params.add(new NameValuePair("address", multiImageRecordBean.getAddress()));
        params.add(new NameValuePair("coordinate", multiImageRecordBean.getCoordinate()));
        params.add(new NameValuePair("timestamp", multiImageRecordBean.getTimestamp()));
        params.add(new NameValuePair("vSize", Long.valueOf(multiImageRecordBean.getUploadFileLength())));

        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean resp = response.get();

                // Success needs both a success flag and a parseable ContributePictureBean; either
                // failing reports -1, with the server message only when the flag is false.
                if (resp.isSuccess()) {
                    ContributePictureBean pictureBean = resp.parseData(ContributePictureBean.class);

                    if (pictureBean != null) {
                        // The id is persisted before full progress and code 0 are reported.
                        recordId(pictureBean.getId());
                        if (userUploadOpt != null) {
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }
                        completionHandler.complete(recorderKey, 0, "");

                    } else {
                        completionHandler.complete(recorderKey, -1, "");
                    }

                } else {
                    completionHandler.complete(recorderKey, -1, resp.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                completionHandler.complete(recorderKey, -1, "");
            }

            @Override
            public void onFinish(int what) {
                KLog.d();
            }
        });
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return multiImageRecordBean;
    }

    /**
     * Runs one step of the chain. It reports cancellation (-4 if deleted, else -2) or creates the
     * remote file when host or cid is missing. At offset equal to size it closes, advances or
     * finishes; otherwise it sends one chunk whose callback calls nextTask with the advanced
     * offset.
     */
    @Override
    void nextTask(final long offset, final int retried) {
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, -4, "");
            } else {
                completionHandler.complete(recorderKey, -2, "");
            }

            return;
        }

        // 创建分片上传
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cid)) {
            // This pass ends here; chunks are sent only on a later nextTask call once host and cid
            // are set.
            createFile();
            return;
        }

        if (offset == size) {
            // Current image fully sent but no remote URL yet, so closeFile is called and this pass
            // ends.
            if (multiImageRecordBean == null || TextUtils.isEmpty(multiImageRecordBean.getRemoteurl())) {
                closeFile();
                return;
            }

            // Remote URL known: move to the next image, opening it and starting at offset 0; a
            // missing file reports -3 with the exception message.
            if (needContinue()) {
                try {
                    file = new RandomAccessFile(f, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                    completionHandler.complete(recorderKey, -3, e.getMessage());

                    return;
                }
                nextTask(0, 0);

                return;
            }

            // No image left, so the combined contribution request is posted.
            requestCreateContributePicture();

            return;
        }

        int chunkLength = 0;
        // 分片大小
        final int bytewritten = chunkLength = calcPutSize(offset);

        // This local handler hides the field of the same name, so failures are reported through
        // MultiImageUploader.this.
        CompletionHandler completionHandler = new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                if (response != null) {
                    UploadWriteFileBean body = (UploadWriteFileBean)response.get();
                    if (body.isSuccess()) {
                        long corretOffset = offset + bytewritten;
                        // record receives the new offset before the next chunk is requested.
                        record(corretOffset);

                        nextTask(offset + bytewritten, retried);

                        // Example: size 1,000,000 with offset 0 and 262,144 bytes written gives
                        // percent 0.262144 and currentlySend 262,144.
                        double percent = (double) (offset + bytewritten) / (double) size;

                        KLog.d("bytewritten: " + bytewritten + "  percent: " + percent);
                        if (userUploadOpt != null) {
                            long curtTimePoint = System.currentTimeMillis();

                            long detlaTime = curtTimePoint - uploadLastTimePoint;

                            long currentlySend = (long) (size * percent);
                            long offsetUploaded = currentlySend - uploadLastOffset;


                            // Updates within 100 ms of the last reported one are dropped; only a
                            // reported update moves the baseline used for the speed string.
                            if(detlaTime <= 100) {
                                return;
                            } else {
                                KLog.d("de");
                                String speedStr = Tools.formatSpeed(offsetUploaded, detlaTime);

                                uploadLastTimePoint = curtTimePoint;
                                uploadLastOffset = currentlySend;

                                // Reports speed, fraction and the image index, so the fraction
                                // refers to the current image only.
                                userUploadOpt.progressHandler.multiProgress(recorderKey, speedStr, percent, index);
                            }
                        }

                    } else {
                        MultiImageUploader.this.completionHandler.complete(recorderKey, -1, body.getDesc());
                    }

                } else {
                    MultiImageUploader.this.completionHandler.complete(recorderKey, -1, "");
                }
            }

        };
        // 上传一个分片
        putChunk(host, cid, offset, chunkLength, completionHandler);
    }
}

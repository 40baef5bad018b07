/*
 * Manages offline caching of media as a singleton: a caller registers an item, its list of
 * download URLs is fetched in the background, and each URL is queued as a child download on a
 * NoHttp download queue that runs one file at a time. A parent record (DownLoadDao) is keyed by
 * content id, and child records (DownLoadChildDao) point back to it through that content id. One
 * shared DownloadListener writes child progress and state into the database and rolls it up into
 * the parent record, the SPUtil progress key and the DownLoadCallback. When every child is done,
 * ".ts" segments are merged into one ".mp4" file; otherwise the single finished file becomes the
 * parent's file. Pause, cancel and resume work on the parent and touch every child that shares its
 * content id.
 */
package com.elnenix.yangfan.offlinecache;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.GalnefenJsonRequest;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.MUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.UrlUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.DownLoadChildDao;
import com.elnenix.yangfan.db.dao.DownLoadDao;
import com.elnenix.yangfan.db.entity.MediaDownLoadChildEntity;
import com.elnenix.yangfan.db.entity.MediaDownLoadEntity;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 定义媒体文件离线下载管理器
 */
public class MediaOfflineCacheManager {
    public static final boolean ENABLED = false;
    //下载队列管理器
    private DownloadQueue sDownloadQueueInstance;
    //下载目录
    private String downloadDir;
    //下载监听器
    private DownloadListener downloadListener;

    private boolean initialinzed = false;

    /**
     * Every id passed to these methods is a parent record id, not a child id. Child events are
     * translated to their parent before any of these methods is called.
     */
    public interface DownLoadCallback {
        void onProgress(int id, int progress, long fileCount, long allCount, long speed);

        void onStart(int id);

        void onFail(int id);

        void onFinish(int id, String filePath, long fileCount);
    }

    /**
     * Only one callback is kept; setting a new one replaces the old, and null silences it. Each
     * use is null-checked.
     */
    private DownLoadCallback downLoadCallback;

    public void setDownLoadCallback(DownLoadCallback downLoadCallback) {
        this.downLoadCallback = downLoadCallback;
    }

    /**
     * The instance is built when SingletonHandler is first touched, so the queue and listener
     * exist before any other method runs.
     */
    public static MediaOfflineCacheManager getInstance() {
        return SingletonHandler.singleton;
    }

    private MediaOfflineCacheManager() {
        // A queue of size 1 runs one file at a time, so the children of a parent download one
        // after another.
        sDownloadQueueInstance = NoHttp.newDownloadQueue(1);
        // Resolved once, so every path built later (".nohttp" child paths, merged ".mp4" files)
        // sits in the same directory.
        downloadDir = getDownloadDir();
        // The listener is created once here and reused for every request this class adds.
        downloadListener = getDownloadListener();
    }

    private static class SingletonHandler {
        private static MediaOfflineCacheManager singleton = new MediaOfflineCacheManager();
    }


    public void init() {
    }

    /**
     * Files go under an "offlineCache" folder in the public Downloads directory resolved by
     * AppDirectoryHelper.
     */
    private String getDownloadDir() {
        return AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "offlineCache");
    }


    /**
     * Uses the MD5 of the URL as the file name, so the same URL always maps to the same file,
     * which lets an unfinished download be found and continued.
     */
    private static String getFileNameFromUrl(String url) {
        return MD5.getMD5Code(url);
    }

    /**
     * 依据父id暂停所有子项
     */
    public void pauseByParent(MediaDownLoadEntity downLoadEntity) {
        String contentId = downLoadEntity.getContentId();
        // Children are found by the parent's content id, not its record id.
        List<MediaDownLoadChildEntity> childEntities = DownLoadChildDao.getDao().queryEntityByParentId(contentId);
        for (MediaDownLoadChildEntity entity : childEntities) {
            // Each running or queued child is stopped by its cancel sign and marked with status 2;
            // its partial file and row are kept for resuming.
            cancel(entity.getId());
        }
        // The parent gets the same status 2 after all its children are stopped.
        DownLoadDao.getDao().updateDownLoadStatusById(downLoadEntity.getId(), 2);
    }

    /**
     * 依据父id取消下载
     */
    public void cancelByParent(MediaDownLoadEntity downLoadEntity) {
        // Unlike pausing, this removes the item completely: queue entries, files on disk, child
        // rows and finally the parent row.
        KLog.d(downLoadEntity.getId() + " | " + downLoadEntity.getName());

        List<MediaDownLoadChildEntity> childEntities = DownLoadChildDao.getDao().queryEntityByParentId(downLoadEntity.getContentId());
        for (MediaDownLoadChildEntity entity : childEntities) {
            // Cancelling first stops the queue from writing to a file that is about to be deleted.
            sDownloadQueueInstance.cancelBySign(entity.getId());
            if (!TextUtils.isEmpty(entity.getLocalPath())) {
                File file = new File(entity.getLocalPath());
                if (file.exists()) {
                    KLog.d("删除文件：" + file.delete());
                }
            }
            // The child row is deleted whether or not a file existed.
            DownLoadChildDao.getDao().deleteById(entity.getId());
        }

        // This covers the parent's own file, for example a merged ".mp4" or a single finished
        // file.
        if (!TextUtils.isEmpty(downLoadEntity.getLocalPath())) {
            File file = new File(downLoadEntity.getLocalPath());
            if (file.exists()) {
                KLog.d("删除文件：" + file.delete());
            }
            KLog.d(downLoadEntity.getId() + " | " + downLoadEntity.getName());
        }
        DownLoadDao.getDao().deleteById(downLoadEntity.getId());

    }

    /**
     * 单个id下载取消，只有父id才能进行删除操作，主要是为了暂停的时候使用
     */
    private void cancel(int id) {
        // The request's cancel sign was set to this same id in downLoad, so this stops exactly one
        // child.
        sDownloadQueueInstance.cancelBySign(id);
        // The row is kept with status 2 so resumeDownload can queue it again.
        DownLoadChildDao.getDao().updateDownLoadStatusById(id, 2);
    }

    /**
     * 恢复下载，只有父id才能进行恢复操作
     */
    public void resumeDownload(int id) {
        // Without a network connection nothing changes, and the parent's status is left as it was.
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            return;
        }
        MediaDownLoadEntity downLoadEntity = DownLoadDao.getDao().queryEntityById(id);
        if (downLoadEntity == null) {
            KLog.d("无此id对应的记录：" + id);
            return;
        }
        // Status 0 is written before any child is queued.
        DownLoadDao.getDao().updateDownLoadStatusById(id, 0);


        List<MediaDownLoadChildEntity> childEntities = DownLoadChildDao.getDao().queryEntityByParentId(downLoadEntity.getContentId());
        // A parent with no children has never received its URL list (for example, an earlier URL
        // request failed), so the list is requested again, and that also queues the children.
        if (childEntities == null || childEntities.size() == 0) {
            KLog.d("还没有下载地址，先调用接口获取下载地址后再下载");
            requestDownloadUrl(downLoadEntity.getContentId(), downLoadEntity.getPlayUrl());
        } else {
            for (MediaDownLoadChildEntity entity : childEntities) {
                // Every child is queued again, including ones already finished; downLoad's
                // checkBeforeStatus step sends finished files straight to the listener's finish
                // path.
                downLoad(entity.getId(), entity.getDownLoadUrl());
            }
        }
    }

    /**
     * 添加请下载，
     * 首次下载，或者取消之后重新下载
     */
    public void downLoad(int id, String downLoadUrl) {
        KLog.i("下载文件url：" + downLoadUrl);

        // An empty URL would make the MD5 name and the request meaningless, so nothing is stored
        // or queued.
        if (TextUtils.isEmpty(downLoadUrl)) {
            KLog.e("下载地址为空，退出下载");
            return;
        }


        String name = getFileNameFromUrl(downLoadUrl);//下载缓存文件的名称


        //local数据库数据
        String localPath = downloadDir + File.separator + name + ".nohttp";
        // The path is written to the child row before the download starts, so cancelByParent can
        // find and delete a partial file even if the download never finishes.
        DownLoadChildDao.getDao().updateDownLoadPathById(id, localPath);

        DownloadRequest request;

        // The request gets the bare MD5 name without the ".nohttp" suffix. The range flag is set
        // so a partial file can be continued on resume.
        request = NoHttp.createDownloadRequest(downLoadUrl,
                downloadDir, /* 存储目录，如果不存在会自动创建 */
                name, /* 文件名 */
                true, false);/* 是否支持断点下载；*/


        // When the target file is already complete, it is not downloaded again. The shared
        // listener's onFinish is called directly, so the child and parent are finalized through
        // the same path as a real download.
        int checkState = request.checkBeforeStatus();
        if (checkState == DownloadRequest.STATUS_FINISH) {
            KLog.d("已下载");
            File file = new File(downloadDir, name);
            downloadListener.onFinish(id, file.getAbsolutePath());
            return;
        }

        // sign与这个下载请求关联的标志，在队列中通过sign取消对应的请求
        // what what类似于handler.what

        if (sDownloadQueueInstance != null) {
            // Using the child id as the cancel sign is what lets cancel and cancelByParent stop
            // this exact request.
            request.setCancelSign(id);//设置id

            // The child id is also passed as "what", so every listener callback receives the child
            // record id.
            sDownloadQueueInstance.add(id, request, downloadListener);
        }
    }


    /**
     * Status -1 marks the parent as failed, and the callback receives the parent record id.
     */
    private void updateDownLoadFail(int id) {
        DownLoadDao.getDao().updateDownLoadStatusById(id, -1);
        if (downLoadCallback != null) {
            downLoadCallback.onFail(id);
        }
    }

    /**
     * Returns false only when there is no network, and then no record is created. Otherwise the
     * parent row is added first, and the URL request runs in the background after this returns
     * true.
     */
    public boolean addPlayUrl2Cache(String contentId, int contentType, String playUrl, String title, String imagePath, long fileCount) {


        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            return false;
        }
        DownLoadDao.getDao().add2DownLoad(contentId, contentType, playUrl, title, imagePath, fileCount);
        requestDownloadUrl(contentId, playUrl);
        return true;
    }

    /**
     * Fetches the list of download URLs for one parent and turns each entry into a child row and a
     * queued download.
     */
    private void requestDownloadUrl(final String contentId, final String playUrl) {

        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The parent record id is looked up here on the background thread, after
                // addPlayUrl2Cache has inserted the row. All status updates below use it.
                final int recordId = DownLoadDao.getDao().queryIdByContentId(contentId);
                /*
                 * 下载播放地址
                 */
                String url = UrlUtil.addParam2Url(playUrl, "cmd", "GetMediaURL");
                Request<JSONObject> request = new GalnefenJsonRequest(url, RequestMethod.GET);
                // Skipping the cache makes sure a fresh URL list is always fetched.
                request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);//设置请求模式,直接访问网络
                request.addHeader("Accept-Encoding", "gzip, deflate");
                NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<JSONObject>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<JSONObject> response) {
                        // A missing response body returns without changing any status, so the
                        // parent keeps whatever status it had.
                        if (response == null || response.get() == null) {
                            return;
                        }
                        JSONObject result = response.get();
                        KLog.d(result.toJSONString());
                        JSONArray jsonArray = result.getJSONArray("Result");
                        // An absent or empty "Result" array counts as a failure, the same as a
                        // network error in onFailed.
                        if (jsonArray == null || jsonArray.size() <= 0) {
                            updateDownLoadFail(recordId);
                            //如果结果为空，这里应当更新状态为失败
                            return;
                        }
                        //成功执行等待下载
                        DownLoadDao.getDao().updateDownLoadStatusById(recordId, 1);
                        if (downLoadCallback != null) {
                            downLoadCallback.onStart(recordId);
                        }

                        KLog.d("start download");

                        int arrayCount = jsonArray.size();
                        // The stored child count is the full array size, including entries skipped
                        // below. onProgress later divides by this number.
                        DownLoadDao.getDao().updateChildCountById(recordId, arrayCount);
                        for (int i = 0; i < arrayCount; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            // Each entry needs an "orderid" integer and a "downloadurl" string.
                            // Entries with an empty URL are skipped, so no child row is created
                            // for them.
                            int orderid = jsonObject.getInteger("orderid");
                            String downloadurl = jsonObject.getString("downloadurl");
                            KLog.d("orderid : " + orderid + " ,downloadurl : " + downloadurl);
                            if (TextUtils.isEmpty(downloadurl)) {
                                continue;//如果当前downloadurl为空，直接进行下一个
                            }

                            //直接添加子数据
                            DownLoadChildDao.getDao().add2DownLoad(downloadurl, contentId, orderid);

                            //从数据库中找出这个子下载url的id
                            int recordChildId = DownLoadChildDao.getDao().queryIdByDownLoadUrl(downloadurl);
                            //开始下载这个文件
                            downLoad(recordChildId, downloadurl);
                        }
                        KLog.d("end download");
                    }


                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        // A failed network request marks the parent failed the same way an empty
                        // result does.
                        updateDownLoadFail(recordId);
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
            }
        });
    }


    /**
     * Builds the single listener on first call and returns the same object afterwards; the
     * constructor's call is the first.
     */
    public DownloadListener getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {
                /**
                 * 下载错误
                 * @param what 子下载记录id
                 * @param exception 错误原因
                 */
                @Override
                public void onDownloadError(int what, Exception exception) {
                    KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));

                    // The failing child is marked -1 first, so the loop below skips it.
                    DownLoadChildDao.getDao().updateDownLoadStatusById(what, -1);//更新下载状态
                    String parentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentId)) {
                        return;
                    }
                    List<MediaDownLoadChildEntity> childEntities = DownLoadChildDao.getDao().queryEntityByParentId(parentId);
                    for (MediaDownLoadChildEntity entity : childEntities) {
                        // Children with status 3 or -1 are left alone. Every other child is paused
                        // with status 2, so one failed file stops the whole item.
                        if (entity.getStatus() == 3 || entity.getStatus() == -1) {
                            continue;
                        }
                        //当前id下载状态不是已完成，也不是失败，需要关掉所有子下载
                        cancel(entity.getId());
                    }
                    // The parent is found by content id through the child's parent id, then marked
                    // -1, and the callback receives its record id.
                    int parentRecordId = DownLoadDao.getDao().queryIdByContentId(parentId);
                    DownLoadDao.getDao().updateDownLoadStatusById(parentRecordId, -1);
                    if (downLoadCallback != null) {
                        downLoadCallback.onFail(parentRecordId);
                    }
                }

                /**
                 * 下载开始
                 * @param what 子下载记录id
                 * @param isResume 是否是恢复下载
                 * @param rangeSize 断点的区域大小
                 * @param headers 响应头
                 * @param allCount 文件大小
                 */
                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                    KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                    // The total size reported here is stored on the child and is later summed into
                    // the parent size.
                    DownLoadChildDao.getDao().updateStatusDownloadingById(what, allCount);//更新状态
                }


                /**
                 * 下载过程中回调
                 *
                 * @param what 子下载记录id
                 * @param progress 当前的进度(0-100)
                 * @param fileCount 已经下载的大小
                 * @param speed 下载速度
                 */
                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                    // The child's own byte count and percentage are saved before the parent totals
                    // are recomputed from all its children.
                    DownLoadChildDao.getDao().updateFileCountById(what, fileCount, progress);//更新下载状态
                    //汇总父项的下载进度
                    String parentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentId)) {
                        return;
                    }
                    MediaDownLoadEntity downLoadEntity = DownLoadDao.getDao().queryEntityByContentId(parentId);
                    if (downLoadEntity == null || downLoadEntity.isEmpty()) {
                        return;
                    }
                    // Parent totals are summed again from the database on every progress event of
                    // any child.
                    List<MediaDownLoadChildEntity> childEntities = DownLoadChildDao.getDao().queryEntityByParentId(parentId);
                    int totalProgress = 0;
                    long totalFileCount = 0;
                    for (MediaDownLoadChildEntity entity : childEntities) {
                        totalProgress += entity.getProgress();
                        totalFileCount += entity.getFileCount();
                    }
                    // The progress is averaged over the stored child count, not over the rows
                    // found. For example, three children at 100, 50 and 0 give 150 / 3 = 50.
                    int count = downLoadEntity.getChildCount();//获取当前指定父id下所有子项下载数量
                    // The total size is estimated from the first child's size times the child
                    // count. For example, 1,000,000 bytes × 3 = 3,000,000.
                    long totalAllCount = childEntities.get(0).getAllCount() * count;
                    int parentProgress = totalProgress / count;
                    // The average is capped at 100.
                    if (parentProgress > 100) {
                        parentProgress = 100;
                    }
                    // The rolled-up percentage is saved under the parent's progress key so it can
                    // be read without the callback; it is removed when the parent finishes.
                    SPUtil.put(AppApplication.getApp(), getProgressKey(downLoadEntity.getId()), parentProgress);

                    if (downLoadCallback != null) {
                        downLoadCallback.onProgress(downLoadEntity.getId(), parentProgress, totalFileCount, totalAllCount, speed);
                    }
                }

                /**
                 * 下载完成
                 * @param what 子下载记录id
                 * @param filePath 文件保存的路径
                 */
                @Override
                public void onFinish(int what, String filePath) {

                    KLog.d("onFinish:" + what + " | filePath:" + filePath);
                    // The child is marked finished with the path reported by the queue before the
                    // check below, so this child counts as done.
                    DownLoadChildDao.getDao().updateDownLoadSuccessById(what, filePath);

                    String parentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentId)) {
                        return;
                    }
                    MediaDownLoadEntity downLoadEntity = DownLoadDao.getDao().queryEntityByContentId(parentId);
                    if (downLoadEntity == null || downLoadEntity.isEmpty()) {
                        return;
                    }


                    List<MediaDownLoadChildEntity> list = DownLoadChildDao.getDao().queryEntityByParentId(parentId);
                    // The parent is finalized only when every child has status 3; otherwise this
                    // event only updates the child.
                    boolean isAllDownLoaded = true;
                    for (MediaDownLoadChildEntity entity : list) {
                        if (entity.getStatus() != 3) {
                            isAllDownLoaded = false;
                            break;
                        }
                    }
                    if (isAllDownLoaded) {
                        // The first child's URL decides how the item is finished: ".ts" segments
                        // are merged, and anything else is treated as one file.
                        String downLoadUrl = list.get(0).getDownLoadUrl();


                        //需要合并
                        if (downLoadUrl.endsWith(".ts")) {
                            // Segments are put in the entity's natural order before their paths
                            // are collected, so the merge joins them in that order.
                            Collections.sort(list);//sort by key
                            List<String> localPathList = new ArrayList<>();
                            long allCount = 0;
                            for (MediaDownLoadChildEntity entity : list) {
                                localPathList.add(entity.getLocalPath());
                                allCount += entity.getAllCount();
                            }
                            // The merged name is the MD5 of the parent's play URL, so it stays the
                            // same across retries and cannot clash with child file names.
                            String mergePath = downloadDir + File.separator + getFileNameFromUrl(downLoadEntity.getPlayUrl()) + ".mp4";
                            MUtil.merge(localPathList, mergePath);
                            File mergeFile = new File(mergePath);
                            // Success is judged only by the merged file existing. If it does not,
                            // the segments and child rows are kept and the parent stays
                            // unfinished.
                            if (mergeFile.exists()) {
                                //删除所有ts文件
                                int count = list.size();
                                String path;
                                for (int i = 0; i < count; i++) {
                                    path = localPathList.get(i);
                                    new File(path).delete();//在这里进行删除
                                    // Each segment file and its child row are removed together, so
                                    // no child rows remain once the item is complete.
                                    DownLoadChildDao.getDao().deleteByLocalPath(path);
                                }
                                // The progress key is cleared before the parent is marked finished
                                // with the merged path and the summed segment sizes.
                                SPUtil.remove(AppApplication.getApp(), getProgressKey(downLoadEntity.getId()));
                                //updateParent download status
                                DownLoadDao.getDao().updateDownLoadSuccessById(downLoadEntity.getId(), mergePath, allCount);
                                if (downLoadCallback != null) {
                                    downLoadCallback.onFinish(downLoadEntity.getId(), mergePath, allCount);
                                }
                            } else {
                                KLog.e("合并文件失败 ： " + downLoadEntity.getPlayUrl());
                            }

                        } else {
                            // For a single file, the first child's size becomes the parent's size,
                            // and the child row is deleted by path while its file stays on disk as
                            // the parent's file.
                            long allCount = list.get(0).getAllCount();
                            DownLoadChildDao.getDao().deleteByLocalPath(filePath);
                            SPUtil.remove(AppApplication.getApp(), getProgressKey(downLoadEntity.getId()));
                            //updateParent download status
                            DownLoadDao.getDao().updateDownLoadSuccessById(downLoadEntity.getId(), filePath, allCount);
                            if (downLoadCallback != null) {
                                downLoadCallback.onFinish(downLoadEntity.getId(), filePath, allCount);
                            }
                        }
                    }

                }

                /**
                 * 下载被取消，
                 * @param what 子下载记录id
                 */
                @Override
                public void onCancel(int what) {
                    // Only logged. Status changes on cancel come from cancel and cancelByParent,
                    // not from this callback.
                    KLog.d("onCancel:" + what);
                }
            };
        }
        return downloadListener;
    }

    //获取sp存储跟新ui
    public static String getProgressKey(int id) {
        // For example, parent id 7 gives the key "my_download_progress_7".
        return "my_download_progress_" + id;
    }

}

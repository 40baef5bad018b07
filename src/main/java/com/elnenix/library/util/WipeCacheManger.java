/*
 * Measures and clears the app's cache on background threads and reports progress to registered
 * CacheListener objects. The manager is a lazily created singleton, and its listeners live in one
 * static list guarded by that list's own lock. Every notification loops over a snapshot copy of
 * the list and runs on the worker thread, not the UI thread. wipeCache clears Glide's disk cache,
 * the context cache directory and the speechRecognizer directory, then zeroes the shared size.
 * getCacheSize starts a scan of the cache directory plus the image and video files under
 * speechRecognizer. The two runnables coordinate through static flags: neither starts a second
 * copy of itself, and a scan yields zero while a wipe is running.
 */
package com.elnenix.library.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WipeCacheManger {
    private static WipeCacheManger mWipeCacheManger;

    /**
     * All three callbacks run on the background thread doing the work. onWipeBegin and onWipeEnd
     * bracket one wipe, and onCalculateArrived carries the byte total of a finished scan.
     */
    public interface CacheListener{
        void onWipeBegin();
        void onWipeEnd();
        void onCalculateArrived(long size);
    }

    /**
     * A static list, so listeners outlive any single use of the manager and stay registered until
     * removeCacheListener is called.
     */
    private static ArrayList<CacheListener> mListeners=new ArrayList<CacheListener>();

    public static WipeCacheManger getInstance(){
        if (mWipeCacheManger==null){
            mWipeCacheManger=new WipeCacheManger();
        }
        return mWipeCacheManger;
    }

    private WipeCacheManger(){

    }

    public void addCacheListener(CacheListener cacheListener){
        synchronized (mListeners) {
            mListeners.add(cacheListener);
        }
    }

    public void removeCacheListener(CacheListener cacheListener){
        synchronized (mListeners) {
            mListeners.remove(cacheListener);
        }
    }

    /**
     * The copy is made under the lock, but callbacks then run outside it. A listener can therefore
     * remove itself during a callback without breaking the loop, and no listener code runs while
     * the lock is held.
     */
    private static ArrayList<CacheListener> snapshotListeners(){
        synchronized (mListeners) {
            return new ArrayList<CacheListener>(mListeners);
        }
    }

    /**
     * Starts a scan and returns at once, before the scan has counted anything. The value returned
     * is whatever the shared size holds at that moment: zero before the first scan or after a
     * wipe, possibly a partial total mid-scan. The fresh total arrives later through
     * onCalculateArrived. A call while a scan is already running starts a thread that exits
     * immediately.
     */
    public long getCacheSize() {
        Thread t=new Thread(new CalculateCacheSizeRunnable());
        t.start();
        KLog.d("size="+ CalculateCacheSizeRunnable.size);
        return CalculateCacheSizeRunnable.size;
    }

    /**
     * Each call starts a new thread; one started while a wipe is in progress is dropped by the
     * isRunning check. The thread holds context until the wipe finishes.
     */
    public  void wipeCache(Context context){
        Thread t=new Thread(new wipeCacheRunnable(context));
        t.start();
    }

    private static class wipeCacheRunnable implements Runnable{
        private Context mContext=null;
        /**
         * Static, so it is shared by every instance. CalculateCacheSizeRunnable reads it to
         * abandon scans, which is why it is volatile.
         */
        private static volatile boolean isRunning=false;

        public wipeCacheRunnable(Context context){
            mContext=context;
        }

        @Override
        public void run() {
            // Check and set happen under the class lock, so two wipe threads started together
            // cannot both get through.
            synchronized (wipeCacheRunnable.class) {
                if (isRunning){
                    return;
                }
                isRunning=true;
            }
            //通知开始清理
            for (CacheListener cacheListener:snapshotListeners()){
                cacheListener.onWipeBegin();
            }
            // Glide requires clearDiskCache to run off the main thread, and this worker thread
            // meets that requirement.
            Glide.get(mContext).clearDiskCache();
            // Files in the cache directory are deleted without a media scan; speechRecognizer
            // files (true) are reported to the media library after deletion. In both cases only
            // files are removed, and directories are kept.
            wipeAllFiles(mContext.getCacheDir(),false);
            wipeAllFiles(AppDirectoryHelper.getDir("speechRecognizer"),true);

            //通知清理结束
            for (CacheListener cacheListener:snapshotListeners()){
                cacheListener.onWipeEnd();
            }
            // Zeroing the shared size means getCacheSize returns 0 after a wipe until the next
            // scan fills it again.
            CalculateCacheSizeRunnable.size=0;
            isRunning=false;
        }

        /**
         * 清除所有文件
         * @param path
         */
        private void wipeAllFiles(String path,boolean notifyMediaLibrary){
            File directory=new File(path);
            if (directory.exists()){
                wipeAllFiles(directory,notifyMediaLibrary);
            }
        }

        /**
         * Walks depth first and deletes every file at any depth, but never a directory.
         */
        private void wipeAllFiles(File directory,boolean notifyMediaLibrary){
            for (File childFile:directory.listFiles()){
                if (childFile.isDirectory()){
                    wipeAllFiles(childFile,notifyMediaLibrary);
                }else {
                    deleteFile(childFile,notifyMediaLibrary);
                }
            }
        }

        /**
         * 清除所有图片和视频文件
         * @param path
         */
        private void wipeAllImageAndVideoFile(String path,boolean notifyMediaLibrary){
            File directory=new File(path);
            if (directory.exists()){
                wipeAllImageAndVideoFile(directory,notifyMediaLibrary);
            }
        }

        private void wipeAllImageAndVideoFile(File directory,boolean notifyMediaLibrary){
            for (File childFile:directory.listFiles()){
                if (childFile.isDirectory()){
                    wipeAllImageAndVideoFile(childFile,notifyMediaLibrary);
                }else {
                    if (MediaFile.isImageFileType(childFile.getName())||MediaFile.isVideoFileType(childFile.getName())) {
                        deleteFile(childFile,notifyMediaLibrary);
                    }
                }
            }
        }

        /**
         * Only a file that was actually deleted triggers a media scan, so the library is never
         * told about a file that is still there.
         */
        private void deleteFile(File file,boolean notifyMediaLibrary){
            boolean success = file.delete();
            if (!success) {
                KLog.d(file.getPath()+"删除失败");
            }else {
                KLog.d(file.getPath()+"删除成功");
                if (notifyMediaLibrary) {
                    sendScanFile(file.getPath());
                }
            }
        }

        /**
         * Needs the context given to the runnable; with a null context the deletion stands but no
         * scan request is made.
         */
        private void sendScanFile(String filePath) {
            if(mContext!=null){
                KLog.d("通知更新媒体库");
                CommonUtil.scanFileAsync(mContext,filePath);
            }else {
                KLog.d("mContext==null,无法通知媒体库");
            }
        }
    }

    private static class CalculateCacheSizeRunnable implements Runnable{
        private static volatile boolean isRun=false;
        /**
         * The single result slot: the scan fills it, getCacheSize reads it and a wipe zeroes it.
         */
        private static long size=0;

        @Override
        public void run() {
            //同一时间只运行一个计算线程
            synchronized (CalculateCacheSizeRunnable.class) {
                if (isRun){
                    return;
                }
                isRun=true;
            }
            //检测大小
            size=0;
            size+=calculateAllFilesSize(AppApplication.getApp().getApplicationContext().getCacheDir());
            size+=calculateAllImageAndVideoFileSize(AppDirectoryHelper.getDir("speechRecognizer"));
            // If a wipe started during the scan, the total is forced to zero and no listener hears
            // about it. Listeners then learn of the change through onWipeEnd.
            if (wipeCacheRunnable.isRunning){
                size=0;
            }else {
                KLog.d("size="+size);
                //向UI回传数值
                for (CacheListener cacheListener:snapshotListeners()){
                    cacheListener.onCalculateArrived(size);
                }
            }
            isRun =false;
        }

        /**
         * 计算所有文件大小
         * @param path
         */
        private long calculateAllFilesSize(String path){
            // Every level returns 0 as soon as a wipe is seen, so a running scan stops going
            // deeper and its partial sums fall away.
            if (wipeCacheRunnable.isRunning){
                return 0;
            }
            long fileSize=0;
            File directory=new File(path);
            if (directory.exists()){
                fileSize+=calculateAllFilesSize(directory);
            }
            return fileSize;
        }

        private long calculateAllFilesSize(File directory){
            if (wipeCacheRunnable.isRunning){
                return 0;
            }
            long fileSize=0;
            for (File childFile:directory.listFiles()){
                if (childFile.isDirectory()){
                    fileSize+=calculateAllFilesSize(childFile);
                }else {
                    // A zero-length file is counted, which adds nothing, and then deleted, so a
                    // scan also removes empty files.
                    fileSize+=childFile.length();
                    if (childFile.length()<=0){
                        KLog.d(childFile.getPath()+"删除0B文件");
                        childFile.delete();
                    }
                }
            }
            return fileSize;
        }

        /**
         * 计算所有图片和视频文件大小
         * @param path
         */
        private long calculateAllImageAndVideoFileSize(String path){
            if (wipeCacheRunnable.isRunning){
                return 0;
            }
            long fileSize=0;
            File directory=new File(path);
            if (directory.exists()){
                fileSize+=calculateAllImageAndVideoFileSize(directory);
            }
            return fileSize;
        }

        private long calculateAllImageAndVideoFileSize(File directory){
            if (wipeCacheRunnable.isRunning){
                return 0;
            }
            long fileSize=0;
            for (File childFile:directory.listFiles()){
                if (childFile.isDirectory()){
                    fileSize+=calculateAllImageAndVideoFileSize(childFile);
                }else {
                    // Only names that MediaFile classes as image or video are counted or pruned. A
                    // wipe, by contrast, deletes every file under speechRecognizer whatever its
                    // type.
                    if (MediaFile.isImageFileType(childFile.getName())||MediaFile.isVideoFileType(childFile.getName())) {
                        fileSize+=childFile.length();
                        if (childFile.length()<=0){
                            KLog.d(childFile.getPath()+"删除0B文件");
                            childFile.delete();
                        }
                    }
                }
            }
            return fileSize;
        }
    }

    /**
     * Any size at or below zero returns defaultStr. The cut points are binary (1024, 1048576,
     * 1073741824), and the "#.0" pattern always prints one decimal. For example, 512 gives "512.0
     * B", 1536 gives "1.5 KB" and 2500000000 gives "2.3 G".
     */
    public static String FormatFileSize(long fileS,String defaultStr) {

        if (fileS<=0){
            fileS=0;
            if (fileS==0){
                return defaultStr;
            }
        }

        DecimalFormat df=new DecimalFormat("#.0");
        String fileSizeString = "";

        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " B";
        }else if (fileS < 1048576){
            fileSizeString = df.format((double) fileS / 1024) + " KB";
        }else if (fileS < 1073741824L) {
            fileSizeString = df.format((double) fileS / 1048576) + " MB";
        }else {
            fileSizeString = df.format((double) fileS / 1073741824l)+ " G";

        }
        return fileSizeString;
    }
}

/*
 * run adds the log folder and the copied-database folder if they contain anything. It zips them
 * into the dump folder under a name built from the device id and the current time, then hands the
 * zip to UploadManager. If both folders are empty or zipping fails, the run ends with only a log
 * line.
 */
package com.elnenix.yangfan.zjupload.task;

import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.ZipUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.zjupload.UploadManager;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs the app's log files and the copied database into one zip in the dump folder and uploads
 * it as a normal file. Runs on a background thread.
 */
public class UploadLogFileTask implements Runnable {

    @Override
    public void run() {
        List<File> files = new ArrayList<>();
        addIfPresent(files, AppDirectoryHelper.getDir(AppDirectoryHelper.LOG_FOLDER));
        addIfPresent(files, AppDirectoryHelper.getDir(AppDirectoryHelper.COPY_SQLITE_FOLDER));
        // Both folders are empty, so no zip is created and nothing is uploaded.
        if (files.isEmpty()) {
            KLog.d("no log files to upload");
            return;
        }
        String deviceId = ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp());
        // The millisecond time keeps repeated runs from reusing a file name.
        File zip = new File(AppDirectoryHelper.getDir(AppDirectoryHelper.DUMP_FOLDER),
                "log_" + deviceId + "_" + System.currentTimeMillis() + ".zip");
        if (!ZipUtil.zipFiles(files, zip)) {
            KLog.d("packing log files failed");
            return;
        }
        // Empty strings and 0 fill the other arguments; the returned record key is only logged.
        String recordKey = UploadManager.getInstance().putNormalFile(zip.getAbsolutePath(), "", "", "", 0);
        KLog.i("log file " + zip.getName() + " uploading, record " + recordKey);
    }

    private static void addIfPresent(List<File> files, String dir) {
        File folder = new File(dir);
        // list returns null for a missing path or a non-directory, which counts as absent, as does
        // an empty folder.
        String[] children = folder.list();
        if (children != null && children.length > 0) {
            files.add(folder);
        }
    }
}

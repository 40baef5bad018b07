// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): a file to fetch into a folder. While
// it loads, the data sits in "<fileName>.nohttp" beside the final file.
package com.yanzhenjie.nohttp.download;

import android.net.Uri;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;

public class DownloadRequest extends BasicRequest {
    /** checkBeforeStatus: nothing on disk yet. */
    public static final int STATUS_RESTART = 0;
    /** checkBeforeStatus: a partial file can be continued. */
    public static final int STATUS_RESUME = 1;
    /** checkBeforeStatus: the file is already complete. */
    public static final int STATUS_FINISH = 2;

    private final String fileFolder;
    private final String fileName;
    private final boolean isRange;
    private final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        if (TextUtils.isEmpty(fileName)) {
            fileName = Uri.parse(url).getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                fileName = Integer.toHexString(url.hashCode());
            }
        }
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public String getFileDir() {
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isRange() {
        return isRange;
    }

    public boolean isDeleteOld() {
        return isDeleteOld;
    }

    public File getTargetFile() {
        return new File(fileFolder, fileName);
    }

    public File getTempFile() {
        return new File(fileFolder, fileName + ".nohttp");
    }

    public int checkBeforeStatus() {
        if (!isDeleteOld && getTargetFile().exists()) {
            return STATUS_FINISH;
        }
        if (isRange && getTempFile().length() > 0) {
            return STATUS_RESUME;
        }
        return STATUS_RESTART;
    }
}

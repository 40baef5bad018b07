// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): progress of a download, called on the
// main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume  whether an earlier partial file is being continued
     * @param rangeSize bytes already on disk when this run started
     * @param allCount  total size of the file, or 0 when unknown
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  0..100
     * @param fileCount bytes on disk so far
     * @param speed     bytes per second
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}

// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): progress of one uploaded file part,
// called on the main thread.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    /** @param progress 0..100 */
    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}

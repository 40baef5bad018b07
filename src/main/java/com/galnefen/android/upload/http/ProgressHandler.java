/*
 * Callback that reports bytes uploaded so far against the total.
 */
package com.galnefen.android.upload.http;

public interface ProgressHandler {
    //(用于现实进度条)
    void onProgress(int uploadBytes, int totalBytes);
}

/*
 * Carries the progress handler for an upload and substitutes a fallback when none is given.
 */
package com.galnefen.android.upload.storage;

import android.util.Log;

public final class UploadOptions {

    public final UpProgressHandler progressHandler;

    public UploadOptions(UpProgressHandler progressHandler) {
        // A null handler is replaced by one that ignores submit and multi progress and only logs
        // the percent, so the final field is never null.
        this.progressHandler = progressHandler != null ? progressHandler : new UpProgressHandler() {
            @Override
            public void submitProgress(String key, String uploadId) { }

            @Override
            public void progress(String key, String uploadId, double percent) {

                Log.d(" up progress", percent + "");

            }

            @Override
            public void multiProgress(String key, String uploadId, double percent, int count) {

            }


        };
    }
    static UploadOptions defaultOptions() {
        return new UploadOptions(null);
    }

}

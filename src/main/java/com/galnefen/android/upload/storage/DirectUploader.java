/*
 * Runs one direct upload of fileurl on whichever thread executes it. run calls client.directUpload
 * with the stored handlers and keeps the returned request so that cancel can reach it. The
 * canceled flag is shared between the thread that cancels and the thread that runs.
 */
package com.galnefen.android.upload.storage;

import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.UploadDirectRequest;
import com.yanzhenjie.nohttp.OnUploadListener;

public class DirectUploader implements Runnable {
    /**
     * volatile so that a cancel issued from another thread is seen by the check in directFile.
     */
    private volatile boolean canceled = false;
    private Client client;
    private String fileurl;
    protected CompletionHandler completionHandler;
    private OnUploadListener onUploadListener;
    private UploadDirectRequest uploadDirectRequest;

    public void cancel() {
        this.canceled = true;
        if (uploadDirectRequest != null) {
            uploadDirectRequest.cancel();
        }
    }

    public DirectUploader(Client client, String fileurl, OnUploadListener onUploadListener) {
        this.client = client;
        this.fileurl = fileurl;
        this.onUploadListener = onUploadListener;
    }

    public DirectUploader(Client client, String fileurl, CompletionHandler completionHandler, OnUploadListener onUploadListener) {
        this(client, fileurl, onUploadListener);
        this.completionHandler = completionHandler;
    }

    private void directFile() {
        // If cancel arrives before run, no upload is started at all.
        if (canceled) {
            return;
        }
        uploadDirectRequest = client.directUpload(fileurl, completionHandler, onUploadListener);
    }
    @Override
    public void run() {
        directFile();
    }
}

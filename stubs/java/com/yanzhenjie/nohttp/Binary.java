// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): a file part of a multipart request,
// reporting its upload progress to an OnUploadListener on the main thread.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public abstract class Binary {
    private final String fileName;
    private int what;
    private OnUploadListener listener;

    protected Binary(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    /** Byte count, or -1 when unknown. */
    public abstract long getLength();

    public abstract InputStream getInputStream() throws IOException;

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    void notifyStart() {
        final OnUploadListener l = listener;
        if (l != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    l.onStart(what);
                }
            });
        }
    }

    void notifyProgress(final int progress) {
        final OnUploadListener l = listener;
        if (l != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    l.onProgress(what, progress);
                }
            });
        }
    }

    void notifyEnd(final boolean canceled, final Exception error) {
        final OnUploadListener l = listener;
        if (l != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        l.onCancel(what);
                    } else if (error != null) {
                        l.onError(what, error);
                    } else {
                        l.onFinish(what);
                    }
                }
            });
        }
    }
}

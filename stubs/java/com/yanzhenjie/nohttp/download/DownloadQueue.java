// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): runs downloads on worker threads,
// resuming a partial file with a Range request when the request allows it, and reports on the
// main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.MainThread;
import com.yanzhenjie.nohttp.error.ServerError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadQueue {
    private final ThreadPoolExecutor executor;
    private final List<DownloadRequest> active = new ArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        int size = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        synchronized (active) {
            active.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    synchronized (active) {
                        active.remove(request);
                    }
                }
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (active) {
            for (DownloadRequest request : active) {
                request.cancelBySign(sign);
            }
        }
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request.isCanceled()) {
            deliverCancel(what, listener);
            return;
        }
        File target = request.getTargetFile();
        File temp = request.getTempFile();
        okhttp3.Response reply = null;
        try {
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    deliverFinish(what, listener, target);
                    return;
                }
                target.delete();
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long rangeSize = request.isRange() && temp.exists() ? temp.length() : 0;
            if (rangeSize == 0) {
                temp.delete();
            }
            Headers range = new Headers();
            if (rangeSize > 0) {
                range.set("Range", "bytes=" + rangeSize + "-");
            }
            reply = request.execute(range);
            int code = reply.code();
            if (code >= 400 && code != 416) {
                throw new ServerError(code, reply.message());
            }
            final Headers headers = BasicRequest.toHeaders(reply);
            boolean resume = rangeSize > 0 && code == 206;
            if (code == 416) {
                // the partial file already holds the whole content
                resume = true;
            } else if (!resume) {
                rangeSize = 0;
            }
            long length = reply.body().contentLength();
            final long allCount = length < 0 ? 0 : length + rangeSize;
            final boolean isResume = resume;
            final long startSize = rangeSize;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!request.isCanceled()) {
                        listener.onStart(what, isResume, startSize, headers, allCount);
                    }
                }
            });
            if (code != 416) {
                copy(what, request, listener, BasicRequest.openBody(reply), temp, resume, rangeSize, allCount);
            }
            if (request.isCanceled()) {
                deliverCancel(what, listener);
                return;
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            deliverFinish(what, listener, target);
        } catch (final Exception e) {
            if (request.isCanceled()) {
                deliverCancel(what, listener);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError(what, e);
                    }
                });
            }
        } finally {
            if (reply != null) {
                reply.close();
            }
        }
    }

    private void copy(final int what, DownloadRequest request, final DownloadListener listener, InputStream in,
                      File temp, boolean append, long count, long allCount) throws IOException {
        OutputStream out = new FileOutputStream(temp, append);
        try {
            byte[] buf = new byte[8192];
            long startTime = System.currentTimeMillis();
            long startCount = count;
            int lastProgress = -1;
            int n;
            while (!request.isCanceled() && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                count += n;
                final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    long millis = Math.max(1, System.currentTimeMillis() - startTime);
                    final long speed = (count - startCount) * 1000 / millis;
                    final long fileCount = count;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void deliverFinish(final int what, final DownloadListener listener, final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, file.getAbsolutePath());
            }
        });
    }

    private void deliverCancel(final int what, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    private void post(Runnable runnable) {
        MainThread.post(runnable);
    }
}

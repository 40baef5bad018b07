package com.galnefen.android.upload.http;

import java.io.IOException;

/**
 * 取消请求的处理器
 */
public interface CancellationHandler {
    /**
     * 获取是否被取消
     */
    boolean isCancelled();

    /**
     * 取消操作发生时抛出异常
     */
    class CancellationException extends IOException {
    }
}

// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): the server could not be reached.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}

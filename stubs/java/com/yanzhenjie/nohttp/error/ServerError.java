// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): the server answered with an HTTP
// error status (4xx/5xx).
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {
    private final int responseCode;

    public ServerError(int responseCode, String message) {
        super("HTTP " + responseCode + ": " + message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

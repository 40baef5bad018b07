// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): HTTP request methods.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST;

    /** Whether form fields travel in the body rather than in the query string. */
    public boolean allowRequestBody() {
        return this == POST;
    }
}

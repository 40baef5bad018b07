// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): queue priority of a request.
package com.yanzhenjie.nohttp;

/** Higher ordinal runs first. */
public enum Priority {
    LOW, DEFAULT, HIGHEST
}

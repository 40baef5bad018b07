// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): cache mode. This replacement keeps no
// cache, so every mode asks the network.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}

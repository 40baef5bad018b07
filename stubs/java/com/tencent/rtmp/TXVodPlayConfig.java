// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp, not served): settings of a TXVodPlayer.
// Only the connect timeout is used by the stand-in player; the rest is kept as given.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {

    int mTimeout = 10;
    Map<String, String> mHeaders;
    String mCacheFolderPath;
    int mMaxCacheItems;

    /**
     * @param timeout network timeout in seconds
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }
}

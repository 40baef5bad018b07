// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp, not served): listener of TXVodPlayer.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /**
     * Play events on the main thread; see TXVodPlayer for the codes and bundle keys sent.
     */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

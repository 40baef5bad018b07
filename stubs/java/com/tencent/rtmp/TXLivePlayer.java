// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp, not served): only the snapshot
// listener type that the app's player interfaces name is used.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePlayer {

    public interface ITXSnapshotListener {
        /**
         * @param bmp the picture taken, or null when there is none
         */
        void onSnapshot(Bitmap bmp);
    }
}

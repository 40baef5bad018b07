// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp.ui, not served): the surface a
// TXVodPlayer renders into. Nothing is decoded, so it only shows its (black) background.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Frees the render surface; the view is not used afterwards.
     */
    public void onDestroy() {
        removeAllViews();
    }
}

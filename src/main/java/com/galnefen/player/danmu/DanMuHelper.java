/*
 * Builds and adjusts a DanmakuFlameMaster barrage overlay from the static values in DanMuConfig,
 * turning 0–100 progress values into library factors. initDanMu creates the DanmakuContext and
 * prepares the view, and it must run before the setters, each of which returns early while the
 * view's getConfig() is null. Each setter applies the converted value to the live config and
 * writes the raw progress back to DanMuConfig, so the next initDanMu starts from it. sendDanMu
 * reads DANMU_LOCATION to pick the barrage type, so setDanMuLocation only affects barrages sent
 * afterwards.
 */
package com.galnefen.player.danmu;

import android.content.Context;
import android.graphics.Color;

import com.galnefen.android.log.KLog;
import com.galnefen.player.R;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanMuHelper {


    public void initDanMu(Context context, DanmakuView danmakuView) {
        if (danmakuView == null) {
            return;
        }

        KLog.d();
        //Bullet screen settings
        int alpha = DanMuConfig.DANMU_ALPHA;
        int txtScale = DanMuConfig.DANMU_TXT_SIZE;
        int colnum = DanMuConfig.DANMU_COLUMN;
        int speed = DanMuConfig.DANMU_SPEED;
        //last argument indicates the number of rows ，1 is one line

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, colnum);

        //lastargument indicates the overlap of same barrages,false is allowed
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        DanmakuContext danmakuContext = DanmakuContext.create();
        // Stroke style of width 3.0f with merging off; with the default config values the chain
        // gives transparency 50 → 0.5, scroll factor 50 → 0.75, text scale 50 → 1.5 and a limit of
        // 3 lines that applies to right-to-left scrolling only.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setDanmakuTransparency(getDanMuAlpha(alpha))
                .setScrollSpeedFactor(getDanMuSpeed(speed))
                .setScaleTextSize(getDanMuScaleTxt(txtScale))
                .setMaximumLines(getDanMuColnum(colnum))
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);

        // The parser yields an empty collection, so the view starts with no barrages and
        // everything shown arrives later through addDanmaku in sendDanMu.
        danmakuView.prepare(createParser(), danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                // mContext here is the parser's DanmakuContext field rather than an Android
                // Context; its base comparator orders the empty collection.
                return new Danmakus(0, false, mContext.getBaseComparator());
            }
        };
    }

    /**
     * Only TYPE_SCROLL_RL gets an entry, so the top and bottom fixed types get no line limit from
     * this map.
     */
    private HashMap getDanMuColnum(int colnum) {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, colnum);
        return maxLinesPair;
    }


    /**
     * Set danmuku transparency
     *
     * @param danMuView Danmu Control
     * @param progress   Transparency values, values from 0 to 100
     */
    public void setDanMuAlpha(DanmakuView danMuView, Context context, int progress) {
        if (danMuView == null || danMuView.getConfig() == null) {
            return;
        }
        // Maps progress linearly to 0..1, e.g. 30 → 0.3f.
        danMuView.getConfig().setDanmakuTransparency(getDanMuAlpha(progress));
        DanMuConfig.DANMU_ALPHA = progress;
    }

    /**
     * Danmu bullet screen text size
     *
     * @param danMuView Danmu Control
     */
    public void setDanMuTxtScale(DanmakuView danMuView, Context context, int progress) {
        if (danMuView == null || danMuView.getConfig() == null) {
            return;
        }
        // Adds the progress as a fraction of normal size, e.g. 0 → 1.0f and 100 → 2.0f.
        danMuView.getConfig().setScaleTextSize(getDanMuScaleTxt(progress));
        DanMuConfig.DANMU_TXT_SIZE = progress;
    }

    /**
     * The number of rows displayed by bullet screen
     *
     * @param mContext
     * @param progress
     */
    public void setDanMuColnum(DanmakuView danMuView, Context mContext, int progress) {
        if (danMuView == null || danMuView.getConfig() == null) {
            return;
        }
        danMuView.getConfig().setMaximumLines(getDanMuColnum(progress));
        DanMuConfig.DANMU_COLUMN = progress;
    }


    /**
     * Set the playback speed of barrage 0-1 ，value 0 normal speed，value 1 double speed.
     *
     * @param progress - Value 0-100
     * @param mContext
     */
    public void setDanMuSpeed(DanmakuView danMuView, Context mContext, int progress) {
        if (danMuView == null || danMuView.getConfig() == null) {
            return;
        }
        // Maps 0..100 down to 1.0..0.5, e.g. 40 → 1 - 20/100 = 0.8f.
        danMuView.getConfig().setScrollSpeedFactor(getDanMuSpeed(progress));
        DanMuConfig.DANMU_SPEED = progress;
    }

    /**
     * Set the danmaku type used for barrages sent afterwards
     *
     * @param mContext
     * @param type     BaseDanmaku.TYPE_SCROLL_RL BaseDanmaku.TYPE_FIX_TOP BaseDanmaku.TYPE_FIX_BOTTOM
     */
    public void setDanMuLocation(DanmakuView danMuView, Context mContext, int type) {
        if (danMuView == null || danMuView.getConfig() == null) {
            return;
        }
        // Only stored; the view's config is untouched and the value is read when sendDanMu builds
        // the next barrage.
        DanMuConfig.DANMU_LOCATION = type;
    }

    /**
     * Send barrage
     *
     * @param mContext The context Context Object
     * @param msg      barrage text
     */
    public void sendDanMu(DanmakuView danMuView, Context mContext, String msg) {
        if (danMuView.getConfig() == null) {
            return;
        }
        KLog.d("sendDanMu : " + msg);
        int type = DanMuConfig.DANMU_LOCATION;
        // The factory builds a barrage of the stored type, such as scrolling or fixed top/bottom,
        // against the view's config.
        BaseDanmaku danmaku = danMuView.getConfig().mDanmakuFactory.createDanmaku(type, danMuView.getConfig());
        danmaku.text = msg;
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Scheduled 1200 ms ahead of the view's current time so the barrage appears just after it
        // is added.
        danmaku.setTime(danMuView.getCurrentTime() + 1200);
        danmaku.textSize = mContext.getResources().getDimension(R.dimen.txt_size_t3);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.WHITE;
        danMuView.addDanmaku(danmaku);
    }

    public void releaseDanMuKu(DanmakuView danMuView) {
        if (danMuView != null) {
            // Frees the view's resources; initDanMu has to run again before the view can show
            // barrages.
            danMuView.release();
        }
    }

    private float getDanMuAlpha(int progress) {
        return (progress * 1.0f) / 100;
    }

    private float getDanMuScaleTxt(int progress) {
        return (progress * 1.0f) / 100 + 1;
    }

    private float getDanMuSpeed(int progress) {
        return 1 - (progress * 0.5f) / 100;
    }
}

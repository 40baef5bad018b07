package com.galnefen.player.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the play position per URL for the life of the process, so a video opened again
 * resumes where it stopped. Positions are in milliseconds.
 */
public class ProgressUtil {

    private static volatile ProgressUtil INSTANCE;

    private final Map<String, Long> mProgress = new HashMap<>();

    private ProgressUtil() {
    }

    public static ProgressUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (ProgressUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProgressUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A position of 0 or less forgets the URL, so its next play starts at the beginning.
     */
    public synchronized void saveProgress(String url, long progress) {
        if (url == null) {
            return;
        }
        if (progress <= 0) {
            mProgress.remove(url);
        } else {
            mProgress.put(url, progress);
        }
    }

    /**
     * Returns 0 for a URL with no saved position.
     */
    public synchronized long getSavedProgress(String url) {
        if (url == null) {
            return 0;
        }
        Long progress = mProgress.get(url);
        return progress == null ? 0 : progress;
    }
}

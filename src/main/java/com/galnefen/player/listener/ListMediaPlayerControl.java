/*
 * Adds group and overall skip-ahead and last-URL queries to MediaPlayerControl.
 */
package com.galnefen.player.listener;

public interface ListMediaPlayerControl extends MediaPlayerControl {

    boolean skipGroupNext();

    boolean skipToNext();

    boolean isGroupLastPlayUrl();

    boolean isLastPlayUrl();
}

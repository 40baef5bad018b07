/*
 * Wraps the library video controller so its visibility follows playback. It starts hidden, appears
 * when the play state reports an error or preparation, and hides again on idle. Player-state
 * changes for normal and full-screen mode set the back button and title, but a locked controller
 * keeps its current buttons.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.GalnefenVideoController;

public class ChnModuleVideoController extends GalnefenVideoController {
    public ChnModuleVideoController(Context context) {
        this(context, null);
    }

    public ChnModuleVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChnModuleVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden from creation, so nothing shows before the first play-state change.
        setVisibility(GONE);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Other play states leave visibility as it is, so once preparation has shown the
        // controller it stays shown through later states until idle.
        switch (playState) {
            // STATE_ERROR
            case -1:
                setVisibility(VISIBLE);
                break;
            // STATE_IDLE
            case 0:
                setVisibility(GONE);
                break;
            // STATE_PREPARING
            case 1:
                setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10:
                KLog.d("PLAYER_NORMAL");
                // When locked, the method returns before touching any buttons, so the lock
                // overrides the mode switch.
                if (isLocked) {
                    return;
                }
                // In normal mode only the title shows; full screen shows both the back button and
                // the title.
                setBackVisibility(GONE);
                setTitleVisibility(VISIBLE);
                break;
            case 11:
                KLog.d("PLAYER_FULL_SCREEN");
                if (isLocked) {
                    return;
                }
                setBackVisibility(VISIBLE);
                setTitleVisibility(VISIBLE);
                break;
        }
    }
}

/*
 * A video view that places the player in a black frame filling the view and stays hidden until a
 * player is initialized. initPlayer shows the view and attaches the display, and release hides it
 * again.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galnefen.player.view.GalnefenVideoView;

public class ChnModuleVideoView extends GalnefenVideoView {
    public ChnModuleVideoView(Context context) {
        this(context, null);
    }

    public ChnModuleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChnModuleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void initView() {
        // Replaces the inherited container with a black frame the size of this view, so any area
        // the video does not cover shows black.
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(playerContainer, params);

        setVisibility(GONE);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        // Shown only after the base player is set up, and only then is the display attached to the
        // container.
        setVisibility(VISIBLE);
        addDisplay();
    }

    @Override
    public void release() {
        super.release();
        setVisibility(GONE);
    }
}

/*
 * Hosts the floating hearts. The addXFavor methods start one heart in a given direction through a
 * shared LoveAnimator. The Automatic methods route a direction code through a main-thread Handler,
 * which starts a heart when it handles the message. doAutomatic sets a flag that the handler
 * checks, and clearAnimation cancels pending messages and drops every heart in the layout.
 */
package com.elnenix.yangfan.component.Love;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

public class LoveLayout extends RelativeLayout {
    /**
     * Message codes for the handler; each one also selects the direction of the heart it starts.
     */
    private static final int AUTOMATIC_UP = 1000;
    private static final int AUTOMATIC_DOWN = 1001;
    private static final int AUTOMATIC_LEFT = 1002;
    private static final int AUTOMATIC_RIGHT = 1003;

    private LoveAnimator mAnimator;

    private Handler mHandler;

    /**
     * While this is false, handled messages start no heart; doAutomatic sets it.
     */
    private boolean Austart = true;

    private Random mRandom;

    public LoveLayout(Context context) {
        super(context);
        init();
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mAnimator = new LoveAnimator();
        this.mRandom = new Random();
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The same code goes back to sendAutomaticMessage before the flag check, so
                // turning Austart off skips the heart but not this call.
                sendAutomaticMessage(msg.what);
                if(!Austart){
                    return;
                }
                switch (msg.what){
                    case AUTOMATIC_UP:
                        addUpFavor();
                        break;
                    case AUTOMATIC_DOWN:
                        addDownFavor();
                        break;
                    case AUTOMATIC_LEFT:
                        addLeftFavor();
                        break;
                    case AUTOMATIC_RIGHT:
                        addRightFavor();
                        break;
                }
            }
        };
    }

    public void doAutomatic(boolean start) {
        Austart = start;
    }

    @Override
    public void clearAnimation() {
        removeAutomaticUpFavor();
        removeAutomaticDownFavor();
        removeAutomaticLeftFavor();
        removeAutomaticRightFavor();
        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            view.clearAnimation();
        }
        removeAllViews();
    }

    /**
     * Hands the code to sendAutomaticMessage; removeAutomaticUpFavor drops any such message still
     * queued.
     */
    public void addAutomaticUpFavor(){
        sendAutomaticMessage(AUTOMATIC_UP);
    }

    public void removeAutomaticUpFavor(){
        mHandler.removeMessages(AUTOMATIC_UP);
    }

    public void addAutomaticDownFavor(){
        sendAutomaticMessage(AUTOMATIC_DOWN);
    }

    public void removeAutomaticDownFavor(){
        mHandler.removeMessages(AUTOMATIC_DOWN);
    }

    public void addAutomaticLeftFavor(){
        sendAutomaticMessage(AUTOMATIC_LEFT);
    }

    public void removeAutomaticLeftFavor(){
        mHandler.removeMessages(AUTOMATIC_LEFT);
    }

    public void addAutomaticRightFavor(){
        sendAutomaticMessage(AUTOMATIC_RIGHT);
    }

    public void removeAutomaticRightFavor(){
        mHandler.removeMessages(AUTOMATIC_RIGHT);
    }

    /**
     * Starts a single heart at once, without going through Austart or the handler.
     */
    public void addUpFavor() {
        mAnimator.start(this, LoveAnimator.Orientation.up);
    }

    public void addDownFavor(){
        mAnimator.start(this,LoveAnimator.Orientation.down);
    }

    public void addLeftFavor(){
        mAnimator.start(this,LoveAnimator.Orientation.left);
    }

    public void addRightFavor(){
        mAnimator.start(this,LoveAnimator.Orientation.right);
    }

    private void sendAutomaticMessage(int msgType){
    }
}

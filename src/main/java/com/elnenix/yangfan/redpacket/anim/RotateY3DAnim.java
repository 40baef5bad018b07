/*
 * Spins a view one full turn about the Y axis and swaps which of two ImageViews is visible on each
 * frame, so one image shows for the first and last quarter-turns and the other for the middle
 * half. Each frame, applyTransformation turns the shared Camera by the current angle, copies the
 * result into the frame matrix, then shifts the pivot to the supplied center point. The camera is
 * saved before and restored after each frame so one frame's rotation does not add to the next.
 */
package com.elnenix.yangfan.redpacket.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * <br/><b>======================================================</b>
 * <br/><b>包  名: </b>com.elnenix.yangfan.redpacket.anim
 * <br/><b>类  名: </b>RotateY3DAnim
 * <br/><b>描  述: </b>红包绕Y轴3D旋转动画
 * <br/><b>======================================================</b>
 */
public class RotateY3DAnim extends Animation {

    private static final String TAG = "RotateY3DAnim";

    /**
     * One Camera is reused for every frame and holds no rotation between frames, because
     * applyTransformation brackets its rotation with save and restore.
     */
    private Camera mCamera;
    private float mCenterX;
    private float mCenterY;
    private ImageView mOppoImg;
    private ImageView mOpenImg;

    /**
     * The center coordinates are the pivot in the animated view's own pixel space; both ImageViews
     * have their visibility set on every frame.
     */
    public RotateY3DAnim(float mCenterX, float mCenterY, ImageView mOppoImg, ImageView mOpenImg) {
        this.mCamera = new Camera();
        this.mCenterX = mCenterX;
        this.mCenterY = mCenterY;
        this.mOppoImg = mOppoImg;
        this.mOpenImg = mOpenImg;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        mCamera.save();
        // interpolatedTime runs from 0 to 1, so the angle runs from 0 to 360 degrees; for example,
        // 0.5 gives 180.
        float rotateY = 360 * interpolatedTime;
        if (rotateY < 90) {//由于图片旋转90°后两张图片会重叠，所以要隐藏其中的一张
            mOpenImg.setVisibility(View.VISIBLE);
            mOppoImg.setVisibility(View.INVISIBLE);
        } else if (rotateY < 270) {
            mOpenImg.setVisibility(View.INVISIBLE);
            mOppoImg.setVisibility(View.VISIBLE);
        } else {
            mOpenImg.setVisibility(View.VISIBLE);
            mOppoImg.setVisibility(View.INVISIBLE);
        }
        mCamera.rotateY(rotateY);
        mCamera.getMatrix(matrix);
        // Without restore, the rotateY on the next frame would stack on this one instead of
        // starting from zero.
        mCamera.restore();
        //通过matrix预处理平移和后处理平移，将中心点设置到图像的中心。
        matrix.preTranslate(-mCenterX, -mCenterY);
        // The pre-translate moves the pivot to the origin before the rotation, and the
        // post-translate moves it back, so the view turns about (mCenterX, mCenterY) rather than
        // its top-left corner.
        matrix.postTranslate(mCenterX, mCenterY);
    }
}

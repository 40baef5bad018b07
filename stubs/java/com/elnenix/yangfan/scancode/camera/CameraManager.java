// Stand-in for the phone's camera as the QR scanner uses it (open, preview, one preview frame per request).
// There is no camera here: what stands before the lens is the picture last put there with setScene (none at
// first). Each requested frame is that picture, scaled to fit and centred on white, as an NV21 preview frame
// of PREVIEW_WIDTH x PREVIEW_HEIGHT, delivered on the main thread. With nothing before the lens no frame comes
// until a picture is put there.
package com.elnenix.yangfan.scancode.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class CameraManager {
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    public interface PreviewCallback {
        /** data: NV21 (a luminance plane of width x height, then the interleaved chroma at half size). */
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Bitmap sScene;
    private static CameraManager sOpened;

    private boolean mPreviewing;
    private PreviewCallback mPending;

    /** The picture before the lens (null: nothing); a frame waiting for a picture is delivered now. */
    public static void setScene(Bitmap scene) {
        sScene = scene;
        if (sOpened != null) {
            sOpened.deliver();
        }
    }

    public void openDriver() {
        sOpened = this;
    }

    public void closeDriver() {
        stopPreview();
        if (sOpened == this) {
            sOpened = null;
        }
    }

    public void startPreview() {
        mPreviewing = true;
    }

    public void stopPreview() {
        mPreviewing = false;
        mPending = null;
    }

    /** Asks for the next preview frame; it goes to callback once, while previewing. */
    public void requestPreviewFrame(PreviewCallback callback) {
        mPending = callback;
        deliver();
    }

    private void deliver() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                PreviewCallback callback = mPending;
                Bitmap scene = sScene;
                if (!mPreviewing || callback == null || scene == null || sOpened != CameraManager.this) {
                    return;
                }
                mPending = null;
                callback.onPreviewFrame(toFrame(scene), PREVIEW_WIDTH, PREVIEW_HEIGHT);
            }
        });
    }

    private static byte[] toFrame(Bitmap scene) {
        int w = PREVIEW_WIDTH;
        int h = PREVIEW_HEIGHT;
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, 0, w * h, (byte) 255);
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        int sw = scene.getWidth();
        int sh = scene.getHeight();
        int[] pixels = new int[sw * sh];
        scene.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        float scale = Math.min(1f, Math.min((float) w / sw, (float) h / sh));
        int dw = (int) (sw * scale);
        int dh = (int) (sh * scale);
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                int c = pixels[(int) (y / scale) * sw + (int) (x / scale)];
                int luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                frame[(top + y) * w + left + x] = (byte) luma;
            }
        }
        return frame;
    }
}

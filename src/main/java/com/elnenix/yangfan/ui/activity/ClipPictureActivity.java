package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片剪辑: shows the picture at image_path_original under a clip box of clip_width x clip_height
 * pixels; the user moves and pinch-zooms the picture (it always covers the box). Confirming saves
 * the boxed part, scaled to saved_width x saved_height, as JPEG to image_path_after_crop and ends
 * with RESULT_OK; cancelling ends with RESULT_CANCELED. Views are built in code.
 */
public class ClipPictureActivity extends BaseActivity {

    private static final int MAX_DECODE_SIZE = 2048;

    private ClipView mClipView;
    private String mOutPath;
    private int mSavedWidth;
    private int mSavedHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String srcPath = getIntent().getStringExtra("image_path_original");
        int clipWidth = getIntent().getIntExtra("clip_width", 480);
        int clipHeight = getIntent().getIntExtra("clip_height", 480);
        mSavedWidth = getIntent().getIntExtra("saved_width", clipWidth);
        mSavedHeight = getIntent().getIntExtra("saved_height", clipHeight);
        mOutPath = getIntent().getStringExtra("image_path_after_crop");

        Bitmap bitmap = decode(srcPath);
        if (bitmap == null || mOutPath == null) {
            KLog.e("cannot clip " + srcPath);
            Toast.makeText(this, getString(R.string.clipping_photos_failure), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mClipView = new ClipView(this, bitmap, clipWidth, clipHeight);
        root.addView(mClipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0x99000000);
        bar.addView(createButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(createButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView createButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Decodes the picture, sampled down so neither side is far above MAX_DECODE_SIZE. */
    private static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_DECODE_SIZE || options.outHeight / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void saveClip() {
        Bitmap clipped = mClipView.clip(mSavedWidth, mSavedHeight);
        File out = new File(mOutPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            setResult(RESULT_OK);
        } catch (IOException e) {
            KLog.e("save clip failed", e);
            Toast.makeText(this, getString(R.string.clipping_photos_failure), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            clipped.recycle();
        }
        finish();
    }

    /**
     * The picture under a centred clip box. The box keeps its aspect ratio and shrinks to fit the
     * view if it is larger; the picture is kept covering the box while moved or zoomed.
     */
    private static class ClipView extends View {
        private final Bitmap bitmap;
        private final int clipWidth;
        private final int clipHeight;
        private final Matrix matrix = new Matrix();
        private final RectF clipRect = new RectF();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;
        private int activePointerId = -1;

        ClipView(Context context, Bitmap bitmap, int clipWidth, int clipHeight) {
            super(context);
            this.bitmap = bitmap;
            this.clipWidth = Math.max(1, clipWidth);
            this.clipHeight = Math.max(1, clipHeight);
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    keepCovering();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float fit = Math.min(1f, Math.min((float) w / clipWidth, (float) h / clipHeight));
            float boxW = clipWidth * fit;
            float boxH = clipHeight * fit;
            clipRect.set((w - boxW) / 2, (h - boxH) / 2, (w + boxW) / 2, (h + boxH) / 2);
            float scale = Math.max(boxW / bitmap.getWidth(), boxH / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2, clipRect.centerY() - bitmap.getHeight() * scale / 2);
        }

        /** Scales the picture up and moves it so that it covers the clip box again. */
        private void keepCovering() {
            RectF shown = shownRect();
            float scale = Math.max(clipRect.width() / shown.width(), clipRect.height() / shown.height());
            if (scale > 1f) {
                matrix.postScale(scale, scale, clipRect.centerX(), clipRect.centerY());
                shown = shownRect();
            }
            float dx = 0;
            float dy = 0;
            if (shown.left > clipRect.left) {
                dx = clipRect.left - shown.left;
            } else if (shown.right < clipRect.right) {
                dx = clipRect.right - shown.right;
            }
            if (shown.top > clipRect.top) {
                dy = clipRect.top - shown.top;
            } else if (shown.bottom < clipRect.bottom) {
                dy = clipRect.bottom - shown.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        private RectF shownRect() {
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            return rect;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0 && !scaleDetector.isInProgress()) {
                        matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
                        keepCovering();
                        invalidate();
                    }
                    if (index >= 0) {
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // the dragging finger lifted: continue with another one
                    if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                        int next = event.getActionIndex() == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(next);
                        lastX = event.getX(next);
                        lastY = event.getY(next);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            canvas.drawRect(0, 0, getWidth(), clipRect.top, shadePaint);
            canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, shadePaint);
            canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, shadePaint);
            canvas.drawRect(clipRect, borderPaint);
        }

        /** The part of the picture inside the clip box, scaled to width x height. */
        Bitmap clip(int width, int height) {
            if (clipRect.isEmpty()) {
                onSizeChanged(clipWidth, clipHeight, 0, 0);
            }
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF source = new RectF(clipRect);
            inverse.mapRect(source);
            Rect src = new Rect();
            source.round(src);
            src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, out.getWidth(), out.getHeight()), bitmapPaint);
            return out;
        }
    }
}

/*
 * Builds the scan screen in code and feeds two decode paths into handleDecode. From onResume, each
 * preview frame is decoded on a background task and the result is posted back to the UI thread,
 * where an empty result requests the next frame. mScanning, read and written only on the UI
 * thread, drops results that arrive after onPause or after a hit. A picture from the album is
 * loaded, sampled down and decoded on a background task too, and both paths share the static
 * decode.
 */
package com.elnenix.yangfan.scancode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.scancode.camera.CameraManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code (or other barcode) and opens what it holds. While the screen is shown the
 * camera's preview frames are decoded by zxing one after the other until one holds a code; a picture
 * chosen from the album ("相册") is decoded the same way. What is read: an app inner link (a URI
 * with a "params" query) opens its page, an http(s) address opens in the web page, a bare token
 * (no scheme, no spaces) is a PC login code and opens PC login; anything else is shown as text. Views are built in code.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * This is the request code for the album picker; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_PICK_IMAGE = 0x51;
    /** Pictures are sampled down to about this many pixels on the longer side before decoding. */
    private static final int MAX_DECODE_SIZE = 1280;

    private TextView mHintView;
    private final CameraManager mCamera = new CameraManager();
    /**
     * True only from onResume until a code is found or onPause runs; it is checked on the UI
     * thread before a decoded frame is acted on.
     */
    private boolean mScanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), 0xFF4CAF50);
        frame.setBackground(border);
        // The 240dp square is only drawn; decoding reads the whole preview frame, not just the
        // area inside it.
        int frameSize = (int) (240 * density);
        root.addView(frame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));

        mHintView = new TextView(this);
        mHintView.setTextColor(Color.WHITE);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setText("将二维码放入框内，或从相册选取二维码图片");
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // With centre gravity the top margin moves the hint down by half the frame plus 24dp,
        // placing it just below the frame; at density 2 that is 240 + 48 = 288 px.
        hintParams.topMargin = frameSize / 2 + (int) (24 * density);
        root.addView(mHintView, hintParams);

        LinearLayout bar = new LinearLayout(this);
        int pad = (int) (14 * density);
        TextView back = barButton("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        TextView album = barButton("相册", pad);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (android.content.ActivityNotFoundException e) {
                    showToast("没有可用的相册");
                }
            }
        });
        bar.addView(album);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera.openDriver();
        mCamera.startPreview();
        mScanning = true;
        requestFrame();
    }

    @Override
    protected void onPause() {
        // Clearing the flag before closing the camera means a frame still decoding in the
        // background is dropped at the UI check instead of asking a closed camera for another
        // frame.
        mScanning = false;
        mCamera.closeDriver();
        super.onPause();
    }

    /** Decodes the next preview frame off the main thread; without a code in it, asks for another. */
    private void requestFrame() {
        mCamera.requestPreviewFrame(new CameraManager.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, final int width, final int height) {
                BackgroudTaskManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mScanning || isFinishing()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(text)) {
                                    requestFrame();
                                } else {
                                    // Scanning and preview stop before handleDecode; if
                                    // handleDecode only shows the text, the camera stays stopped
                                    // until the next onResume.
                                    mScanning = false;
                                    mCamera.stopPreview();
                                    handleDecode(text);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private TextView barButton(String text, int pad) {
        TextView button = new TextView(this);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI leaves the screen as it
        // is.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        mHintView.setText("正在识别…");
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(loadBitmap(uri));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the camera path, this does not look at mScanning, so the picture
                        // result is handled even while live scanning runs.
                        if (!isFinishing()) {
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            // If the bounds pass cannot read the picture, outWidth and outHeight are -1, the loop
            // below never runs, and the full decode returns null, which decode turns into no
            // result.
            int sample = 1;
            // The sample keeps doubling while the side at twice the current sample would still be
            // at least 1280 px: a 4000 px side gives 4000 / 2 = 2000 ≥ 1280, so sample becomes 2,
            // then 4000 / 4 = 1000 stops the loop, and the picture decodes about 2000 px long.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_DECODE_SIZE) {
                sample *= 2;
            }
            // The bounds pass used up its stream, so the real decode opens the picture again with
            // the chosen sample.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            close(in);
            return bitmap;
        } catch (IOException | SecurityException e) {
            KLog.e("cannot read picture " + uri, e);
            return null;
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The text of the barcode in bitmap, or null when none is found. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The array holds one int per pixel, so a 2000 x 1500 bitmap needs 3,000,000 ints, about
        // 12 MB; the sampling in loadBitmap keeps it small.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        // A new reader per call means that the camera loop and an album decode running at once
        // share no reader state.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time per image for a better chance of finding a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above, whereas zxing's plain decode clears them
            // first.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            try {
                // the global binarizer copes better with some flat, low-contrast pictures
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (NotFoundException again) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    /** Opens what the scanned text points to (see the class comment). */
    void handleDecode(String text) {
        KLog.d("scan result: " + text);
        // Only the album path gets here with no text, since the camera loop requests another frame
        // instead.
        if (TextUtils.isEmpty(text)) {
            mHintView.setText("未识别到二维码，请重新选择");
            return;
        }
        String content = text.trim();
        Uri uri = Uri.parse(content);
        // isHierarchical is tested first because getQueryParameter throws on an opaque URI such as
        // "mailto:a". An http link with a non-empty params query goes to the inner-link handler,
        // not the web page, because this branch comes first.
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("params"))) {
            InnerLinkHelper.dealInnerLinkUri(this, uri, false);
        } else if (content.startsWith("http://") || content.startsWith("https://")) {
            GotoActivityHelper.gotoComWebPage(this, content, true);
        } else if (!content.contains(":") && !content.matches(".*\\s.*")) {
            GotoActivityHelper.gotoPCLoginActivity(this, content);
        } else {
            // Returns without finishing so the text stays on screen; scanning is not restarted
            // here.
            mHintView.setText(content);
            return;
        }
        finish();
    }
}

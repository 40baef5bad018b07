// Stand-in for uCrop (com.yalantis.ucrop): UCropActivity, the crop screen. It crops at once, without a user
// gesture: the largest centred part of the picture with the aspect ratio asked, scaled down to the maximum size,
// written to the destination in the compression format and quality asked; the result goes back through
// onActivityResult (RESULT_OK with the output uri and size, or UCrop.RESULT_ERROR with the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap cropped = crop(intent, input);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            if (formatName != null) {
                format = Bitmap.CompressFormat.valueOf(formatName);
            }
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            OutputStream out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("Cannot write " + output);
            }
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight()));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Intent intent, Uri input) throws IOException {
        Bitmap source;
        InputStream in = getContentResolver().openInputStream(input);
        if (in == null) {
            throw new IOException("Cannot read " + input);
        }
        try {
            source = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (source == null) {
            throw new IOException("Not a picture: " + input);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int cropW = width;
        int cropH = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                cropW = Math.max(1, Math.round(height * ratio));
            } else {
                cropH = Math.max(1, Math.round(width / ratio));
            }
        }
        int maxW = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxH = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        float scale = 1f;
        if (maxW > 0 && maxH > 0) {
            scale = Math.min(1f, Math.min(maxW / (float) cropW, maxH / (float) cropH));
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropW * scale)),
                    Math.max(1, Math.round(cropH * scale)), true);
        }
        return cropped;
    }
}

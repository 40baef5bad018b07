// Stand-in for uCrop (com.yalantis.ucrop): the app only builds UCrop.Options for the picture picker, whose callers
// all turn cropping off (PickConfig.Builder.isneedcrop(false)), so the crop screen itself is never asked for.
package com.yalantis.ucrop;

import android.graphics.Bitmap;
import android.os.Bundle;

public class UCrop {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";

        private final Bundle mOptionBundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mOptionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }
    }
}

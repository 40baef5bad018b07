/*
 * Shrinks a local image so its longer side is at most 1280 pixels, writes the result as a JPEG
 * into a per-source cache file and returns that file's path, or the original path when no
 * shrinking is needed or any step fails. The string entry point gets the cache path from
 * BitmapLibTools, reads the size only, picks a sample size, then decodes through a MediaStore
 * content URI. The private Bitmap overload picks a resize or a re-encode. saveBitmap writes the
 * file and saveExif copies the source's EXIF tags onto it. The bitmaps made along the way are
 * recycled once they are no longer needed.
 */
package com.elnenix.library.tools.bitmaplib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class BitmapCompressManager {
    private final int Quality = 90;

    /**
     * Used twice: as the divisor for the decode sample size, and as the bound that either side
     * must exceed before any compression is done.
     */
    private static final float MAX_SIZE = 1280F;//超过此限制压缩

    public BitmapCompressManager() {
    }

    /**
     * 压缩图片并保存到缓存目录，返回压缩后的文件路径；无需压缩或失败时返回原路径
     *
     * @param path
     * @return
     */
    public static String compressBitmap(String path) {
        // The cache name depends on the absolute path and the file length, so it is null only when
        // encoding fails or the cache directory can't be made; the caller then gets the source
        // path back.
        String newfilePath = BitmapLibTools.genFilePath(path);
        if (TextUtils.isEmpty(newfilePath)) {
            return path;
        }
        File file = new File(newfilePath);
        // An existing cache file is reused without decoding again, but its EXIF is still copied
        // again further down.
        if (file.exists()) {
            //nothing
        } else {
            //first,load bitmap bounds.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            //this only load bitmap size,bit not load bitmap source
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; the flag is cleared next so the later decode returns a real bitmap.
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;


            /**
             * calculate scale
             */
            int width = opts.outWidth;
            int height = opts.outHeight;
            KLog.d("压缩前分辨率：" + width + "*" + height);
            float size = 0;
            if (width > height) {
                size = height;
            } else {
                size = width;
            }
            // The sample size comes from the shorter side, truncated: 4000*3000 gives 3000/1280 =
            // 2.34, so 2, and decoding yields about 2000*1500; any side under 2560 gives 0, which
            // is raised to 1.
            int scale = (int) (size / MAX_SIZE);
            opts.inSampleSize = scale >= 1 ? scale : 1;
            Bitmap bmp = null;
            try {
                // Decoding goes through the content URI from getImageContentUri, not the raw path,
                // using the options that hold the sample size; a null bitmap from either step
                // sends back the source path.
                bmp = getBitmapFromUri(AppApplication.getApp(),getImageContentUri(AppApplication.getApp(),path),opts);
            } catch (OutOfMemoryError e) {
                KLog.d(e.getMessage());
            }
            if (bmp == null) {
                return path;
            }
            // A null result means neither side was above 1280 after sampling, so the source file
            // is used as is.
            Bitmap tmpBmp = compressBitmap(bmp);

            // The decoded bitmap is recycled here because the compressed copy is a separate bitmap
            // from here on.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            if (tmpBmp == null) {
                KLog.d("不需要压缩： " + path);
                return path;
            } else {
                boolean isSave = saveBitmap(tmpBmp, newfilePath);
                if (!isSave) {
                    KLog.d("保存图片 失败");
                    return path;
                } else {
                    KLog.d("压缩后分辨率：" + tmpBmp.getWidth() + "*" + tmpBmp.getHeight());
                    if (tmpBmp != null && !tmpBmp.isRecycled()) {
                        tmpBmp.recycle();
                    }
                }
            }
        }
        // Runs both after a fresh save and when the cache file already existed.
        saveExif(path, newfilePath);
        return newfilePath;
    }


    /**
     * 压缩bitmap
     *
     * @param bmp
     * @return
     */
    private static Bitmap compressBitmap(Bitmap bmp) {

        float srcWidth = bmp.getWidth();
        float srcHeight = bmp.getHeight();
        float aspectRatio = srcWidth / srcHeight;
        KLog.d("解析bmp分辨率：" + srcWidth + "*" + srcHeight + "   aspectRatio:" + aspectRatio);

        Bitmap tempBitmap = null;
        // Example: 2000*1500 has ratio 1.33, so the longer side is scaled to 1280 with 1280/2000 =
        // 0.64, giving 1280*960.
        if (srcWidth > MAX_SIZE || srcHeight > MAX_SIZE) {
            // Only wide images pass this test (width more than twice the height); tall ones fall
            // to the else branch and are scaled by their height.
            if (aspectRatio > 2.0f) {
                if (srcWidth > MAX_SIZE && srcHeight > MAX_SIZE) {
                    // For wide images with both sides above 1280, the shorter side (height) is set
                    // to 1280: 3000*1400 scales by 1280/1400 to about 2743*1280, so the width can
                    // stay above the limit.
                    float scale = MAX_SIZE / srcHeight;
                    tempBitmap = getCompressBitmapByScale(bmp, scale);
                } else {
                    // When only the width is above 1280, such as 3000*1000, the size stays the
                    // same and the pixels are just run through a JPEG re-encode at quality 90.
                    int bValue = 90;
                    tempBitmap = getCompressBitmapByQuality(bmp, bValue);
                }
            } else {
                float scale;
                if (srcWidth > srcHeight) {
                    scale = MAX_SIZE / srcWidth;
                } else {
                    scale = MAX_SIZE / srcHeight;
                }
                tempBitmap = getCompressBitmapByScale(bmp, scale);
            }

        } else {
            tempBitmap = null;
        }

        return tempBitmap;
    }

    /**
     * 通过图片压缩的
     *
     * @param bmp
     * @param mScale
     * @return
     */
    public static Bitmap getCompressBitmapByScale(Bitmap bmp, float mScale) {
        Bitmap tempBitmap = null;
        KLog.d("scale: " + mScale);
        Matrix mat = new Matrix();
        mat.setScale(mScale, mScale);
        try {
            // Filtering is on for smoother downscaling; an OutOfMemoryError or any exception
            // yields null, which the caller treats as "no compression".
            tempBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        } catch (OutOfMemoryError e) {
            KLog.e(e);
            return null;
        } catch (Exception e) {
            KLog.e(e);
            return null;
        }
        return tempBitmap;
    }

    /**
     * 根据图片的质量进行压缩
     *
     * @param bm
     * @param quality 质量因子 0~100
     * @return
     */
    public static Bitmap getCompressBitmapByQuality(Bitmap bm, int quality) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes to JPEG in memory and decodes it back, so the returned bitmap has the same size
        // but carries the JPEG artefacts.
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * 保存图片 path：包含文件名称的
     */
    private static boolean saveBitmap(Bitmap bmp, String path) {

        KLog.d("path: " + path);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(path));
            // The file is written at JPEG quality 100, so any size gain comes from the resize or
            // the earlier quality-90 pass.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller falls back to the source path; the finally block still closes
            // the stream.
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    /**
     * 保存 exif 数据
     *
     * @param oldFilePath
     * @param newFilePath
     */
    public static void saveExif(String oldFilePath, String newFilePath) {

        KLog.d(String.format("oldFilePath:%s,newFilePath:%s", oldFilePath, newFilePath));
        try {
            ExifInterface oldExif = new ExifInterface(oldFilePath);
            ExifInterface newExif = new ExifInterface(newFilePath);

            // Every public field whose name starts with TAG is read as a static String constant,
            // and its value is used as the tag name, so each tag the platform class defines is
            // tried.
            Field[] fields = ExifInterface.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i].getName();
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                    String fieldValue = fields[i].get(ExifInterface.class).toString();
                    String tagValue = oldExif.getAttribute(fieldValue);
                    // Only tags present in the source are written; the others keep what the new
                    // file already has.
                    if (tagValue != null) {
                        newExif.setAttribute(fieldValue, tagValue);
                    }
                }
            }

            newExif.saveAttributes();
        } catch (Exception e) {
            // Any read, reflection or write error is only logged, so the compressed file may end
            // up with no EXIF data.
            KLog.e(e);
        }
    }


    /*****
     * 通过 Content Provider 读取图片
     * @param mContext
     * @param uri
     * @param opts
     * @return
     */
    public static Bitmap getBitmapFromUri(Context mContext, Uri uri, BitmapFactory.Options opts) {

        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    mContext.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Also closes the descriptor when decoding threw; the extra close after a normal
            // return is ignored.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * 获取图片的uri
     *
     * @param context
     * @param path
     * @return
     */
    public static Uri getImageContentUri(Context context, String path) {
        // Looks up the MediaStore image row whose DATA column equals the path exactly.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);

        File file = new File(path);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                // The content URI is rebuilt from the external images base plus the row id.
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else if (file.exists()) {
                // A file that exists but is not in MediaStore is inserted as a new row, and the
                // URI of that row is returned.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

/*
 * Sorts paths into audio, video and image by the lowercased text after the last dot, checked
 * against three fixed sets, and builds a title span that can start with an icon and be tinted.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elnenix.yangfan.component.VerticalImageSpan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media kinds of files, told by their extension.
 */
public class MediaFile {

    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "oga", "aac", "mka", "mid", "midi",
            "xmf", "rtttl", "smf", "imy", "rtx", "ota", "flac", "3gpp"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mpeg", "mpg", "mp4", "m4v", "3gp", "3g2", "3gpp2", "mkv", "webm", "ts", "avi", "wmv",
            "asf", "flv", "mov", "rmvb", "rm"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp", "heic", "heif"));

    /**
     * For example, "clip.MP4" gives "mp4", which is in VIDEO. "3gpp" is counted only as audio and
     * "3gpp2" only as video.
     */
    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(getExtension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(getExtension(path));
    }

    public static boolean isImageFileType(String path) {
        return IMAGE.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The last dot anywhere in the path is used, so "a.dir/file" gives "dir/file", which
        // matches no set. A path ending in a dot gives "", and so does a path without a dot.
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * The title led by the tag icon tagRes (none when -1), in the colour resource colorRes
     * (the view's own colour when -1).
     */
    public static SpannableString getSpanString(Context context, String title, int colorRes, int tagRes) {
        String text = title == null ? "" : title;
        int start = 0;
        if (tagRes != -1) {
            // Five placeholder characters: the image span covers "icon" (0 to 4), the space
            // separates it from the title, and colour starts at 5. For example, "News" becomes
            // "icon News", with the image on 0-4 and the colour on 5-9.
            text = "icon " + text;
            start = 5;
        }
        SpannableString span = new SpannableString(text);
        if (tagRes != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), tagRes);
            // When the resource cannot be decoded, the placeholder word "icon " stays visible as
            // text.
            if (bitmap != null) {
                span.setSpan(new VerticalImageSpan(context, bitmap), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // With an icon and an empty title, the length equals start, so no zero-length colour span
        // is set.
        if (colorRes != -1 && text.length() > start) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

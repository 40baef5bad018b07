/*
 * setData turns HTML into styled text with clickable links. While parsing, Html calls the image
 * getter once per img tag, and each call at once returns an empty WrapDrawable while Glide fetches
 * the real picture. When a picture arrives it is scaled to the text width and placed into its
 * wrapper, and the text is set again so the layout makes room for it. mHtml is shared between
 * these steps so that a late picture for replaced content does not re-set the text.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a rich-text (HTML) description: text styling and links through Html, each img loaded with
 * Glide and scaled to the view's width once it arrives.
 */
public class RichHtmlView extends AppCompatTextView {

    /**
     * The last bound HTML, compared against the copy captured when each image load starts.
     */
    private String mHtml;

    public RichHtmlView(Context context) {
        super(context);
    }

    public RichHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichHtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(String html) {
        mHtml = html;
        // Without LinkMovementMethod, a tags render as links but do not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
    }

    private Drawable loadImage(String source) {
        final WrapDrawable wrap = new WrapDrawable();
        final String html = mHtml;
        Glide.with(getContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The content width excludes padding, e.g. a 1000 px view with 20 px padding on
                // each side → 960, so a 480×300 picture becomes 960×600. If the view has not been
                // laid out yet (width 0), the intrinsic size is kept.
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int w = resource.getIntrinsicWidth();
                int h = resource.getIntrinsicHeight();
                if (maxWidth > 0 && w > 0 && h > 0) {
                    h = h * maxWidth / w;
                    w = maxWidth;
                }
                // max(…, 0) keeps the bounds non-negative for pictures that report no intrinsic
                // size (-1).
                resource.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
                wrap.inner = resource;
                // The wrapper's bounds are what the text layout reserves for the image; they stay
                // zero until this point.
                wrap.setBounds(resource.getBounds());
                // Re-set the text so the line holding the image takes its new height, unless
                // another description was bound meanwhile.
                if (html != null && html.equals(mHtml)) {
                    setText(getText());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return wrap;
    }

    /** Empty until the image is loaded, then draws it. */
    private static class WrapDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}

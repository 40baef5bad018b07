// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): TransitionEffect, how one page turns into the next.
package cn.bingoogolapple.bgabanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum TransitionEffect {
    /**
     * The library's TransitionEffect also offers further effects such as Alpha, Accordion, Stack
     * and Zoom; this stub has only these seven.
     */
    Default, Fade, ZoomFade, Depth, Rotate, Cube, Flip;

    /** The page transformer of this effect (null: the plain slide). */
    public ViewPager.PageTransformer transformer() {
        if (this == Default) {
            return null;
        }
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                apply(page, position);
            }
        };
    }

    private void apply(View page, float position) {
        int width = page.getWidth();
        float p = Math.max(-1f, Math.min(1f, position));
        page.setTranslationX(0);
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0);
        page.setRotationY(0);
        switch (this) {
            case Fade:
                page.setTranslationX(-width * p);
                page.setAlpha(1f - Math.abs(p));
                break;
            case ZoomFade: {
                float scale = 1f - Math.abs(p) * 0.25f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - Math.abs(p) * 0.5f);
                break;
            }
            case Depth:
                if (p > 0) {
                    float scale = 1f - p * 0.25f;
                    page.setTranslationX(-width * p);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(1f - p);
                }
                break;
            case Rotate:
                page.setPivotX(width * 0.5f);
                page.setPivotY(page.getHeight());
                page.setRotation(15f * p);
                break;
            case Cube:
                page.setPivotX(p < 0 ? width : 0);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(90f * p);
                break;
            case Flip:
                page.setTranslationX(-width * p);
                page.setRotationY(180f * p);
                page.setAlpha(Math.abs(p) < 0.5f ? 1f : 0f);
                break;
            default:
                break;
        }
    }
}

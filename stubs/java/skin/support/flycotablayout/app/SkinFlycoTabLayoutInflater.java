// Stand-in for skin-support (ximsfei Android-skin-support): SkinFlycoTabLayoutInflater, skin inflater for FlycoTabLayout.
package skin.support.flycotablayout.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * The views of this family take the skin through SkinCompatSupportable (applied by SkinCompatManager
 * when a skin loads); no replacement widget is needed, so the ordinary view is kept.
 */
public class SkinFlycoTabLayoutInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}

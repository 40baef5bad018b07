// Stand-in for skin-support (ximsfei Android-skin-support): SkinLayoutInflater, a family of views the skin manager knows.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    /** A skinnable replacement for the view named, or null to keep the ordinary view. */
    View createView(Context context, String name, AttributeSet attrs);
}

// Stand-in for skin-support (ximsfei Android-skin-support): SkinCompatSupportable, a view that reapplies the skin.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}

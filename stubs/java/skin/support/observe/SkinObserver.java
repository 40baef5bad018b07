// Stand-in for skin-support (ximsfei Android-skin-support): SkinObserver, told when the skin changes.
package skin.support.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}

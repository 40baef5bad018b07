// Stand-in for BGABanner (cn.bingoogolapple.bgabanner, as modified by the app): page change listener that is told
// both the data position and the slot (view) position.
package cn.bingoogolapple.bgabanner;

public interface BGAPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** position: index in the data; viewPosition: index of the slot (item view) shown. */
    void onPageSelected(int position, int viewPosition);

    void onPageScrollStateChanged(int state);
}

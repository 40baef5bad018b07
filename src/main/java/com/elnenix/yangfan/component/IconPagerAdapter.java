/*
 * Interface for pager adapters that supply an icon resource for each index along with their item
 * count.
 */
package com.elnenix.yangfan.component;

 public interface IconPagerAdapter {
	 public int getIconResId(int index);
	 public int getCount();
}

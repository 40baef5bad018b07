/*
 * Lets a module report, by position, when its request finishes and when cache shows.
 */
package com.elnenix.yangfan.ui.module;

public interface OnModuleInitFinishCallBack {
    void onModuleRequestFinish(int position,BaseModuleViewHolder viewHolder, boolean succeed);

    void onModuleShowCache(int position, BaseModuleViewHolder viewHolder, boolean hasCache);

}

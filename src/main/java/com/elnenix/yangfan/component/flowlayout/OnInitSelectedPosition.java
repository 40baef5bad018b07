package com.elnenix.yangfan.component.flowlayout;

/**
 * Implemented by a FlowTagLayout adapter that wants some tags selected when the tags are (re)built.
 * Consulted only in single or multiple checked mode.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}

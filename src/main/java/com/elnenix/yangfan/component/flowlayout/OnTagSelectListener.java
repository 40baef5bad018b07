package com.elnenix.yangfan.component.flowlayout;

import java.util.List;

/**
 * Told after a tap changed the selection; selectedList holds the selected positions in ascending
 * order (empty when nothing is selected).
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}

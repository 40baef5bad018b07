package com.elnenix.yangfan.ui.activity;

import com.elnenix.library.base.BaseFragment;

/**
 * Common base of the column pages a column pager shows (list, fee and H5 columns). The visibility
 * and lazy-load behaviour they rely on (isHidden, isVisibleToUser, isDataInited, onLazyLoad,
 * refreshCurrentPage) comes from BaseFragment; the subclasses read their column from the arguments.
 */
public abstract class BehaviorColumnFragmt extends BaseFragment {
}

/*
 * Fragment business object that only passes its handler to BaseFragmentBiz.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;

public class BizChannelFragmt extends BaseFragmentBiz {
    public BizChannelFragmt(BaseHandler handler) {
        super(handler);

    }
}

/*
 * Item module view that only inflates the comment divider layout; binding data does nothing, so it
 * acts as a fixed separator.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;

import com.elnenix.yangfan.R;

public class PlayerCommentDivider extends BaseItemModuleView {

    public PlayerCommentDivider(Context context) {
        super(context);
    }

    @Override
    public void onBindData(Object dataObject) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.topic_latest_comment_divider;
    }
}

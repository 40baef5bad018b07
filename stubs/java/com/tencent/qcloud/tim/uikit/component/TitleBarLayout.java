// Stands in for com.tencent.qcloud.tim.uikit.component.TitleBarLayout (Tencent TUIKit): the title bar on top
// of the TUIKit layouts, a plain horizontal bar holding a title.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final TextView title;

    public TitleBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}

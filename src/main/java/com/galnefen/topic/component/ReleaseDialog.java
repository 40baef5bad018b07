/*
 * Shows a fixed layout in a dialog with a transparent window that neither the back key nor an
 * outside touch can cancel. It holds one text line the caller can change. setText uses the
 * TextView found in onCreate, so it works only after the dialog has been shown once.
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnefen.topic.R;

public class ReleaseDialog extends Dialog {
    private TextView tv;

    public ReleaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_dialog_release_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        tv = (TextView) findViewById(R.id.release_dialog_tv);
    }


    public void setText(String text) {
        tv.setText(text);
    }

}

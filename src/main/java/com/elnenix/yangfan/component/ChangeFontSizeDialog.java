/*
 * Single-choice dialog for picking a font size, with the current size preselected. The constructor
 * reads the current size from VariableSizeTextView and builds the dialog with three labels. A
 * tapped row is mapped to one ChangesizeInterface callback, after which the dialog is dismissed,
 * while cancel only dismisses. dismiss sets dialog to null, so show then does nothing and a new
 * instance is needed to open the dialog again.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

/**
 * 字体大小选择对话框
 *
 */
public class ChangeFontSizeDialog {

    private Context mContext;
    private Dialog dialog = null;

    private ChangesizeInterface mInterface;

    private View aniView;

    private Button bigBtn;
    private Button middleBtn;
    private Button smallBtn;
    private Button cancleBtn;


    public ChangeFontSizeDialog(Context c, ChangesizeInterface listener) {
        mInterface = listener;
        mContext = c;

        int select = 0;
        final String[]  items = {c.getResources().getString(R.string.font_size_small),
                c.getResources().getString(R.string.font_size_middle),
                c.getResources().getString(R.string.font_size_large)};
        // The stored size value becomes the preselected row. Values 0 to 3 are copied as they are;
        // any other value leaves select at 0, the first row.
        int size = VariableSizeTextView.getCurFontSize(c);

        switch (size) {
            case 0:
                select = 0;
                break;
            case 1:
                select = 1;
                break;
            case 2:
                select = 2;
                break;
            case 3:
                select = 3;
                break;
        }
        dialog = new AlertDialog.Builder(c).setTitle("字体大小")
                       .setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {

                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // With no listener, tapping a row neither reports a size nor closes
                               // the dialog; it stays open until cancelled.
                               if (null == mInterface) {
                                   return;
                               }
                               // The row index picks the callback: 0 small, 1 middle, 2 large and
                               // 3 larggerEvent. In each case the callback runs before dismiss.
                               switch (which) {
                                   case 0:
                                       mInterface.smallEvent();
                                       dismiss();
                                       break;
                                   case 1:
                                       mInterface.middleEvent();
                                       dismiss();
                                       break;
                                   case 2:
                                       mInterface.largeEvent();
                                       dismiss();
                                       break;
                                   case 3:
                                       mInterface.larggerEvent();
                                       dismiss();
                                       break;

                               }
                           }
                       }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                }).create();
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public boolean isShowing() {
        if (dialog != null) return dialog.isShowing();
        else return false;
    }

    public void dismiss() {
        // The reference is cleared only when the dialog is showing. A dialog that was created but
        // never shown is kept and can still be shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * One callback per size choice. The implementer applies the chosen size, and this dialog only
     * reports which row was picked.
     */
    public interface ChangesizeInterface {
        public void smallEvent();

        public void middleEvent();

        public void largeEvent();
        public void larggerEvent();
    }
}

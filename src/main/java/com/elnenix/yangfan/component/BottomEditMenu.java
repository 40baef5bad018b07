/*
 * Bottom sheet with a text field and cancel and OK buttons. While the user types, a text watcher
 * runs stringFilter over the text. When characters were removed, it writes back the filtered text,
 * moves the cursor to the end and shows an error toast. OK closes the sheet and then calls the
 * OKListener, which can read the text through getNickEdit.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BottomEditMenu extends BottomMenuWindow {

    public EditText nickEdit;
    public Activity activity;
    public LinearLayout cancelOkLayout;
    public LinearLayout dialogLayout;

    public OKListener okListener;

    public BottomEditMenu(Activity act) {
        super(act, true);
        activity = act;
        setContentView(R.layout.bottom_menu_gender_modify);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // There is no null check here, so setOkListener must be called before the user can
                // press OK.
                okListener.ok();
            }
        });
        nickEdit = (EditText) getContentView().findViewById(R.id.editTxt);
        nickEdit.addTextChangedListener(textWatcher);

        dialogLayout = (LinearLayout) getContentView().findViewById(R.id.bottom_menu_layout);
        cancelOkLayout = (LinearLayout) getContentView().findViewById(R.id.cancel_ok_layout);
        cancelOkLayout.setVisibility(View.VISIBLE);


    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            Editable edit = nickEdit.getText();
            String nickName = edit.toString();
            String patterStr=stringFilter(edit.toString());
            KLog.d("输入昵称："+nickName+"|格式化后昵称：patterStr="+patterStr);
            // Writing the filtered text back fires this watcher again. The second pass finds the
            // text unchanged and stops, so the rewrite does not loop.
            if(!nickName.equals(patterStr)){
                nickEdit.setText(patterStr);
                // Places the cursor after the last kept character.
                nickEdit.setSelection(patterStr.length());
                ToastUtil.showToast(activity.getResources().getString(R.string.nick_name_format_error));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public EditText getNickEdit() {
        return nickEdit;
    }

    /**
     * Marks the view with the given id inside the content view as pressed; that id must exist in
     * the inflated layout.
     */
    public void setSelected(int resid) {
        getContentView().findViewById(resid).setPressed(true);
    }

    public void setOkListener(OKListener listener) {
        okListener = listener;
    }

    public interface OKListener {
        void ok();
    }

    /**
     * 只允许字母、数字和汉字
     * @param orig
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String orig)
            throws PatternSyntaxException {
        // Matches any character outside ASCII letters, digits and the range U+4E00 to U+9FA5.
        // Matching characters are deleted and the result is trimmed; for example, "ab_c 1!"
        // becomes "abc1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(orig);
        return m.replaceAll("").trim();
    }
}

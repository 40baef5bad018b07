/*
 * Drives a title bar found inside a given content view. The constructor looks up the buttons,
 * title text, right container and bottom line by id, then colours the bar for the current app
 * style. Callers then configure the bar through the enable and set methods. Of the instance
 * methods, only getLeftBtnTxt, setRightBtnTxtBg and addCustomRightView check whether their view
 * was found. The static helpers choose resources from GalnefenApplication's style string and need
 * no instance. The default back handlers finish the activity.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 * 标题栏
 */
public class SkinSupportTitleBar {
    private Activity mActivity = null;
    private Button backBtn = null;
    private LinearLayout leftView = null;
    private LinearLayout rightView = null;
    private Button rightBtn = null;
    private TextView titleTxt = null;
    private LinearLayout titleLine = null;
    private View bottomLine = null;
    private View mTitle;

    public SkinSupportTitleBar(Activity activity, View contentView) {
        mActivity = activity;
        initWidget(contentView);
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    /**
     * Styles "6" and "-1" get their own back selectors; any other style, including an unknown one,
     * uses the default selector.
     */
    public static int getBackRes() {
        int backId = -1;
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "6":
                backId = R.drawable.selector_back_custom;
                break;
            case "-1":
                backId = R.drawable.selector_back_night;
                break;
            default:
                backId = R.drawable.selector_back;
                break;
        }

        return backId;
    }

    /**
     * Returns a colour resource id rather than a colour: style "0" gets title_txt and every other
     * style gets title_txt_custom. Callers resolve it with getResources().getColor.
     */
    public static int getBtnColor() {
        int color = -1;
        switch (GalnefenApplication.getApp().getAppStyle()) {
            case "0":
                color = R.color.title_txt;
                break;
            default:
                color = R.color.title_txt_custom;
                break;
        }
        return color;
    }

    /**
     * title带后退键
     */
    public void enableBack() {
        backBtn.setVisibility(View.VISIBLE);
        // setLeftBtnRes clears the text, so any earlier label is replaced by the style's back
        // icon.
        setLeftBtnRes(getBackRes());
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps that CommonUtil.isFastDoubleClick flags, so a quick double tap does
                // not call finish twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                mActivity.finish();

            }
        });
    }

    /**
     * title带后退键
     */
    public void enableBack(View.OnClickListener listener) {
        // Unlike the no-argument form, this keeps the button's current icon and text. A null
        // listener gets the default finish behaviour.
        backBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            backBtn.setOnClickListener(listener);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * title带后退键
     */
    public void enableBack(String name,
                           View.OnClickListener listener) {
        backBtn.setVisibility(View.VISIBLE);
        // A non-empty name turns the button into a text button: the compound drawables are cleared
        // and the text takes the style's button colour. An empty or null name leaves the look
        // unchanged.
        if (!TextUtils.isEmpty(name)) {
            backBtn.setText(name);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            backBtn.setTextColor(mActivity.getResources().getColor(getBtnColor()));
        }
        if (listener != null) {
            backBtn.setOnClickListener(listener);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setLeftBtnTxt(String backTxt) {
        setLeftBtn(backTxt, 0);
    }

    public void setLeftBtnRes(int backRes) {
        // Passes empty text so the drawable shows alone. setLeftBtnTxt does the reverse, and
        // passing drawable 0 there removes the icon.
        setLeftBtn("", backRes);
    }

    public void setLeftBtn(String backTxt, int backRes) {
        backBtn.setText(backTxt);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(backRes, 0, 0, 0);
    }

    public String getLeftBtnTxt() {
        return backBtn != null ? backBtn.getText().toString() : null;
    }

    public void setRightBtnTxtBg(int bg) {
        // A value of 0 or less is ignored, so this cannot clear the background.
        if (rightBtn != null && bg > 0) {
            rightBtn.setBackgroundResource(bg);
        }
    }

    public void setRightBtnTxt(String btnTxt) {
        rightBtn.setText(btnTxt);
        // Clearing the compound drawables removes any share or icon image when text is set.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    /**
     * title有右边按钮
     */
    public void enableRightBtn(String name,
                               View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        // A null name keeps the current text, and a null listener keeps any listener set earlier.
        if (name != null) {
            rightBtn.setText(name);
            rightBtn.setTextColor(mActivity.getResources().getColor(getBtnColor()));
        }
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    /**
     * title有右边按钮
     */
    public void enableRightBtn(String name,
                               ColorStateList colors, View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (name != null) {
            rightBtn.setText(name);
            rightBtn.setTextColor(mActivity.getResources().getColor((getBtnColor())));
        }
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    public void enableRightBtn(String name, int colorId, View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (name != null) {
            rightBtn.setText(name);
            // The int goes straight to setTextColor, so it must be a colour value such as
            // 0xFF333333, not a resource id.
            rightBtn.setTextColor(colorId);
        }
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    /**
     * title带icon按钮
     */
    public void enableRightIconBtn(String name, int idIcon,
                                   View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (name != null) {
            rightBtn.setText(name);
        }
        if (idIcon > 0) {
            // Puts the icon on the right of the text; this call clears the other drawable slots.
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, idIcon, 0);
        }
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    public static int getShareRes() {
        String style = GalnefenApplication.getApp().getAppStyle();
        // Style "6" gets the white share icon; any other style gets the default icon.
        return "6".equals(style) ? R.drawable.information_show_share_white : R.drawable.information_show_share;
    }


    public void enableShareBtn(View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, getShareRes(), 0);
        if (listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    public static void setShareBtnStyle(ImageView rightBtn) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(getShareRes());
    }

    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return mTitle.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public View getTitle() {
        return mTitle;
    }


    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }


    public void enableLongCenterBtn(View.OnLongClickListener longClickListener) {
        titleTxt.setVisibility(View.VISIBLE);
        if (longClickListener != null) {
            titleTxt.setOnLongClickListener(longClickListener);
        }
    }

    public void addCustomRightView(View view) {
        if (rightView != null) {
            rightView.addView(view);
        }
    }

    /**
     * 初始化控件
     */
    private void initWidget(View view) {
        backBtn = (Button) view.findViewById(R.id.back_btn);
        leftView = (LinearLayout) view.findViewById(R.id.title_left);
        rightView = (LinearLayout) view.findViewById(R.id.title_right);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        titleLine = (LinearLayout) view.findViewById(R.id.title_center);
        mTitle = view.findViewById(R.id.title_parent);
        bottomLine = view.findViewById(R.id.bottom_line);
        // The bar is coloured only here, at construction; a later style change needs another call
        // to setTitleColorByTheme.
        setTitleColorByTheme(mTitle);
    }

    public static void setTitleColorByTheme(View titleBar) {
        if (titleBar != null) {
            // Styles "0" and "1" share the standard background, and "-1" uses the night colour.
            // Any other style parses AppApplication's title colour string, for example "#FF3366".
            // If parsing throws, the error is logged and the standard colour is used.
            switch (GalnefenApplication.getApp().getAppStyle()) {
                case "0":
                case "1":
                    titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_line_bg));
                    break;
                case "-1":
                    titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_line_bg_night));
                    break;
                default:
                    try {
                        titleBar.setBackgroundColor(Color.parseColor(AppApplication.getApp().getTitleColor()));
                    } catch (Exception e) {
                        KLog.e(e);
                        titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_line_bg));
                    }
                    break;
            }
        }
    }
}

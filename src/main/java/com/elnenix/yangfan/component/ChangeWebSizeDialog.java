/*
 * Offers three text-size choices (small, middle, big) plus cancel in a full-width Dialog whose
 * view is inflated and wired once in the constructor. Each size choice closes the dialog and then
 * calls the matching ChangesizeInterFace method. Cancel, a tap on the background and a touch
 * outside the window only close it. setLightMenu highlights one choice by its FONT_ constant. Once
 * dismiss has run, the instance cannot be shown again.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

/**
 * Description 修改大小对话框
 */

public class ChangeWebSizeDialog {

    /**
     * Set to null by dismiss, after which show does nothing and isShowing returns false. A close
     * by touching outside the window goes through Dialog itself and keeps the reference.
     */
    private Dialog dialog = null;
    private View aniView;
    private Button smallBtn;
    private Button middleBtn;
    private Button bigBtn;
    private Button cancleBtn;

    /**
     * Values accepted by setLightMenu; any other number leaves the buttons unchanged.
     */
    public static final int FONT_SMALL = 1;
    public static final int FONT_MIDDLE = 2;
    public static final int FONT_BIG = 3;

    private Context mContext;

    private ChangesizeInterFace mInterface;

    /**
     * 创建ChangeWebSizeDialog对象
     * @param mContext
     * @param mInterface
     */
    public ChangeWebSizeDialog(Context mContext, final ChangesizeInterFace mInterface) {
        this.mInterface = mInterface;
        this.mContext = mContext;
        aniView = LayoutInflater.from(mContext).inflate(R.layout.chang_web_sizelayout, null);
        smallBtn = (Button) aniView.findViewById(R.id.btn_small);
        middleBtn = (Button) aniView.findViewById(R.id.middle_btn);
        bigBtn = (Button) aniView.findViewById(R.id.big_btn);
        cancleBtn = (Button) aniView.findViewById(R.id.cancel_btn);

        // Tapping anywhere on the inflated root that no button consumes closes the dialog, just
        // like the cancel button.
        aniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each size button dismisses first and then notifies the callback, so the callback runs
        // with the dialog already gone; mInterface must be non-null or the click throws.
        smallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mInterface.smallEvent();
            }
        });

        middleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mInterface.middleEvent();
            }
        });

        bigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mInterface.bigEvent();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);

        // The window is made as wide as the device, with x at zero and y at the full device
        // height, read from CommonUtil each time; the changed attributes take effect through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = CommonUtil.getDeviceSize(mContext).y;
        wl.width = CommonUtil.getDeviceSize(mContext).x;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addContentView(aniView, params);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Restyles only the button matching type, with the highlight background and text colour. It
     * never resets the other two, so two calls with different types leave both highlighted.
     */
    public void setLightMenu(int type) {
        switch (type) {
            case FONT_SMALL:
                smallBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                smallBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            case FONT_MIDDLE:
                middleBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                middleBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            case FONT_BIG:
                bigBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
                bigBtn.setTextColor(mContext.getResources().getColor(R.color.changedialog_btn_color));
                break;
            default:
                break;
        }
    }
    public interface ChangesizeInterFace {
        public void smallEvent();

        public void middleEvent();

        public void bigEvent();
    }

}

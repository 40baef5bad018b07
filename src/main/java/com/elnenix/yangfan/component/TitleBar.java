/*
 * A helper that wraps the title bar views inside an activity's root view, found once by id in
 * initWidget. It exposes calls to set the title, configure the back and right buttons, add custom
 * views to the left, centre and right containers, and show or hide the whole bar. It holds no view
 * of its own, and each method acts directly on the found widgets. Default back handling finishes
 * the owning activity and ignores taps that CommonUtil.isFastDoubleClick flags. Only setBackground
 * and the custom-view methods check for a missing view, so the other calls require the root to
 * contain the matching id.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

public class TitleBar {
    
    /**
     * The activity that the default back handlers finish.
     */
    private Activity mActivity = null;
    //标题栏左按钮  
    private Button backBtn = null;
    //标题栏左按钮父容器
    private LinearLayout leftView = null;
    //标题栏右按钮父容器
    private LinearLayout rightView = null;
    //标题栏右按钮  
    private Button rightBtn = null;
    //标题
    private TextView titleTxt = null;
    //标题栏中间布局  
    private LinearLayout titleLine = null;
    //title自身
    private View titleView = null;
    //标题栏下面分割线
    private View bottomLine = null;
    
    /**
     * 有标题栏的构造方法
     * @param root 当前activity的根组件
     */
    public TitleBar(Activity activity, View root) {
        // Views are resolved right away, so the root must already hold the inflated title layout
        // when the bar is built.
        mActivity = activity;
        initWidget(root);
    }
    
    /**
     * 设置标题文字
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleTxt.setText(title);
    }
    
    /**
     * 设置标题栏背景图
     * @param i 图片
     */
    public void setBackground(int i) {
        if (null != titleView) {
            titleView.setBackgroundResource(i);
        }
    }
    
    /**
     * 允许后退
     */
    public void enableBack() {
        // Always installs the finishing handler, replacing any listener set earlier on the back
        // button.
        backBtn.setVisibility(View.VISIBLE);        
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
    
    /**
     * 获取返回按钮
     * @return 按钮对象
     */
    public Button getBackBtn() {
        return backBtn;
    }
    
    /**
     * 设置后退
     * @param title 按钮显示
     * @param onclick 单击事件
     */
    public void setBack(String title, View.OnClickListener onclick) {
        backBtn.setVisibility(View.VISIBLE);
        // A null title keeps the button's current text. A null listener falls back to finishing
        // the activity, as in enableBack.
        if (null != title) {
            backBtn.setText(title);
        }
        if (null != onclick) {
            backBtn.setOnClickListener(onclick);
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
     * 按钮后退
     * @param title 按钮显示
     * @param icon 按钮图标
     * @param back 单击监听器
     */
    public void enableBackBtn(String title, int icon, 
            View.OnClickListener back) {
        backBtn.setVisibility(View.VISIBLE);
        if (null != title) {
            backBtn.setText(title);
        }
        // An icon id of 0 or below leaves the current drawables. A positive id is placed to the
        // left of the text.
        if (icon > 0) {
            backBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        if (null != back) {
            backBtn.setOnClickListener(back);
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
     * 增加点击监听器
     * @param centerBtnListener 监听器
     */
    public void enableCenterBtn(View.OnClickListener centerBtnListener) {
        // The title is made visible even when no listener is given, and a null listener leaves any
        // earlier one in place.
        titleTxt.setVisibility(View.VISIBLE);        
        if (centerBtnListener != null) {
            titleTxt.setOnClickListener(centerBtnListener);
        }
    }
    
    /**
     * 允许右按钮
     * @param title 按钮显示
     * @param icon 按钮图标
     * @param right 单击监听器
     */    
    public void enableRightBtn(String title, int icon, 
            ColorStateList color,
            View.OnClickListener right) {
        rightBtn.setVisibility(View.VISIBLE);        
        // The colour is applied only together with a title, so passing null text also leaves the
        // existing colour.
        if (null != title) {
            rightBtn.setText(title);
            rightBtn.setTextColor(color);
        }
        if (icon > 0) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    icon, 0);
        }
        // A null listener keeps whatever click handler the button already had.
        if (null != right) {
            rightBtn.setOnClickListener(right);
        }
    }
    
    /**
     * 允许右按钮
     * @param title 按钮显示
     * @param icon 按钮图标
     * @param right 单击监听器
     */
    public void enableRightBtn(String title, int icon, int color,
            View.OnClickListener right) {
        rightBtn.setVisibility(View.VISIBLE);        
        if (null != title) {
            rightBtn.setText(title);
            rightBtn.setTextColor(color);
        }
        // Unlike the back button, the icon goes to the right of the text.
        if (icon > 0) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    icon, 0);
        }
        if (null != right) {
            rightBtn.setOnClickListener(right);
        }
    }
    
    /**
     * 获取右按钮
     * @return 按钮
     */
    public Button getRightBtn() {
        return rightBtn;
    }
    
    /**
     * 设置右边按钮显示
     * @param onclickable 是否响应单击事件
     * @param title 显示内容
     * @param color 显示颜色
     * @param onclick 单击监听器
     */
    public void setTopRightBtn(boolean onclickable, 
                String title, int color, 
                View.OnClickListener onclick) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(color);
        rightBtn.setText(title);
        // When not clickable, the button is disabled but its previous listener is kept. Enabling
        // installs the given listener, which may be null.
        if (!onclickable) {
            rightBtn.setEnabled(false);
        } else {
            rightBtn.setEnabled(true);
            rightBtn.setOnClickListener(onclick);
        }
    }
    
    /**
     * 设置右边按钮显示情况
     * @param visible 显示情况
     */
    public void setRightBtnVisibility(int visible) {
        rightBtn.setVisibility(visible);
    }
    
    /**
     * 添加标题控件
     * @param v 标题控件自定义布局
     */
    public void addCustomTitleView(View v) {
        if (null != titleLine) {
            // Appends, so repeated calls stack views in the centre container. The right container
            // below behaves the same way, while the left one is cleared first and holds only the
            // latest view.
            titleLine.addView(v);
        }
    }
    
    /**
     * 添加右控件
     * @param v 右控件自定义
     */
    public void addCustomRightView(View v) {
        if (null != rightView) {
            rightView.addView(v);
        }
    }
    
    /**
     * 添加左控件
     * @param v 左控件自定义view
     */
    public void addCustomLeftView(View v) {
        if (null != leftView) {
            leftView.removeAllViews();
            leftView.addView(v);
        }
    }
    
    /**
     * 删除自定义的左控件
     */
    public void removeCustomLeftView() { 
        if (null != leftView) {
            leftView.removeAllViews();
        }
    }
    
    /**
     * 标题栏是否显示
     * @return true 如果显示，false 如果隐藏
     */
    public boolean isShowing() {
        // Checks only the bar's visibility flag, which hide and show set at once, without waiting
        // for the 200 ms animation to end.
        return (titleView.getVisibility() == View.VISIBLE);
    }
    
    /**
     * 隐藏标题栏
     */
    public void hide() {
        // Slides the bar up by its own height, from 0 to -1 in self-relative units, over 200 ms.
        // The visibility switches to GONE immediately after the animation starts.
        Animation am = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        am.setDuration(200);
        titleView.startAnimation(am);
        titleView.setVisibility(View.GONE);
    }
    
    /**
     * 显示标题栏
     */
    public void show() {
        // The reverse motion: starts one bar height above its place and slides down into position
        // while the bar is set visible at once.
        Animation am = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        am.setDuration(200);
        titleView.startAnimation(am);
        titleView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置标题可见
     * @param visible 可见情况
     */
    public void setTitleVisibility(int visible) {
        titleView.setVisibility(visible);
    }

    /**
     * 设置标题栏下面分割线是否可见
     * @param visibility 可见情况
     */
    public void setBottomLineVisibility(int visibility){
        bottomLine.setVisibility(visibility);
    }
    
    /**
     * 初始化部件
     * @param root 根组件
     */
    private void initWidget(View root) {
        backBtn = (Button) root.findViewById(
                R.id.back_btn);
        leftView = (LinearLayout) root.findViewById(
                R.id.title_left);
        rightView = (LinearLayout) root.findViewById(
                R.id.title_right);
        rightBtn = (Button) root.findViewById(
                R.id.right_btn);
        titleTxt = (TextView) root.findViewById(
                R.id.title_txt);
        titleLine = (LinearLayout) root.findViewById(
                R.id.title_center);
        titleView = root.findViewById(R.id.title);
        bottomLine = root.findViewById(R.id.bottom_line);
    }

    /**
     * Same as enableCenterBtn but for long presses. The title is made visible even when the
     * listener is null.
     */
    public  void enableLongCenterBtn(View.OnLongClickListener centerBtnListener) {
        titleTxt.setVisibility(View.VISIBLE);
        if (centerBtnListener != null) {
            titleTxt.setOnLongClickListener(centerBtnListener);
        }
    }
}

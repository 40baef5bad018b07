/*
 * A RelativeLayout with three stacked layers: a confirm button, a transparent container of
 * SingleTouchView stickers, and a text input panel that scrolls above the soft keyboard. Image and
 * text stickers are both created through addStickerInfo. Selection is stored only in each
 * sticker's editable flag, and getSelectStickItem finds it by scanning the container. Touch
 * callbacks from the stickers (select, delete, edit, click) drive the selection, the keyboard
 * panel and the text-style popup. The outside CallBack gets stop() when a sticker is added or
 * selected or the last one is deleted, and start(container) when the confirm button is pressed.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyStickerView.SingleTouchView.TextAttr;

import java.lang.reflect.Method;

public class MyStickerView extends RelativeLayout implements SingleTouchView.OnViewTouchListener {
    private Context mContext;
    private View stickerInputView;              //键盘组件出现的视图（本组件的最上层）
    private RelativeLayout stickerContentView;  //贴纸组件的容器
    private ImageButton btn_confirm;            //确定按钮(唯一一个全局按钮)
    private Object obj = new Object(); //添加贴纸的同步锁
    /**
     * Created lazily by showSetTextPop on first use and then reused for every text sticker.
     */
    private SettingTextStickerPopWindwow textStickerPopWindwow;
    private EditText et_content;                                    //编辑内容
    private Button btn_save;                                        //保存内容
    private CallBack callBack;   //外部对用户单击回调事件进行监听
    public MyStickerView(Context context) {
        super(context);
        init(context);
    }

    public MyStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in this order: confirm button, sticker container, input panel. Later
     * children draw on top, so the panel covers the stickers. The button is raised above both at
     * the end of this method.
     */
    private void init(Context _context){
        mContext = _context;
        //创建全局确定按钮,首次不可见
        btn_confirm = new ImageButton(mContext);
        btn_confirm.setBackgroundResource(R.drawable.btn_confirm_selector);
        LayoutParams
                paramConfirm = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramConfirm.leftMargin = getResources().getDimensionPixelSize(R.dimen.length_15dp);
        paramConfirm.topMargin = getResources().getDimensionPixelSize(R.dimen.length_15dp);
        this.addView(btn_confirm,paramConfirm);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定贴纸修改
                view.setVisibility(View.GONE);
                hideSoftInput();

                //取消选中状态
                setUnSelectSticker();
                //通知外部开始
                if(null!=callBack){
                    // Hands the sticker container, with no sticker still selected, to the outside
                    // callback.
                    callBack.start(stickerContentView);
                }

            }
        });

        //创建贴纸内容容器
        stickerContentView = new RelativeLayout (mContext);
        stickerContentView.setBackgroundColor(Color.TRANSPARENT);
        // Animates stickers as they are added to or removed from the container.
        stickerContentView.setLayoutTransition(new LayoutTransition());
        LayoutParams paramstickerContentView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); //MATCH_PARENT
        this.addView(stickerContentView,paramstickerContentView);

        //初始化输入页面
        stickerInputView = inflate(mContext,R.layout.sticker_input_layout,null );
        LayoutParams paramstickerInputView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(stickerInputView, paramstickerInputView);
        et_content = (EditText) stickerInputView.findViewById(R.id.et_content);
        btn_save = (Button) stickerInputView.findViewById(R.id.btn_save);

        // Both rects are reused across layout passes. lastRect keeps the previous visible frame,
        // so a pass whose frame has not changed returns before any measuring or scrolling.
        final Rect r = new Rect();
        final Rect lastRect = new Rect();
        stickerInputView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //僅根據layout改變判斷
                        stickerInputView.getWindowVisibleDisplayFrame(r);
                        if (r.equals(lastRect)) {
                            return;
                        } else {
                            lastRect.set(r);
                        }
                        int phoneHeight = stickerInputView.getRootView().getHeight();
                        KLog.i(String.format("屏幕高度=%d, 可见bottom=%d, 可见top=%d",phoneHeight, r.bottom, r.top));
                        // Example: root height 2000, visible bottom 1200 and navigation bar 100
                        // give 2000 - (1200 + 100) = 700 px. That is above the 100dp threshold, so
                        // the panel scrolls up by 700. With the keyboard closed, a bottom of 1900
                        // gives 0 and the scroll is reset.
                        int keyboardHeight = phoneHeight - (r.bottom + getNavigationBarHeight(getContext()));
                        KLog.i(String.format("键盘高度=%d", keyboardHeight));
                        if (keyboardHeight >  getResources().getDimensionPixelSize(R.dimen.length_100dp)) {
                            stickerInputView.scrollTo(0, keyboardHeight);
                            KLog.i("键盘显示");
                        }else{
                            stickerInputView.scrollTo(0, 0);
                            KLog.i("键盘隐藏");
                        }
                    }
                });
        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is written into the selected sticker's TextAttr and applied
                // again. If no sticker is editable, the text is dropped and only the keyboard
                // closes.
                SingleTouchView style = getSelectStickItem();
                if (style != null) {
                    TextAttr textAttr = style.getTextAttr();
                    textAttr.setContent(et_content.getText().toString());
                    updateSelectStickInfo(textAttr);
                }
                //然后隐藏键盘
                hideSoftInput();
            }
        });
        //让按钮处于上层
        this.bringChildToFront(btn_confirm);
        // The button is raised above the input panel and stays hidden until a sticker is added or
        // selected. hideSoftInput also sets the input panel to GONE, so the view starts with only
        // the container showing.
        btn_confirm.setVisibility(GONE);
        hideSoftInput();
    }

    /**
     * 把贴纸信息添加到父容器中
     */
    private SingleTouchView addStickerInfo() {
        // Under the lock, this stops the outside callback, clears the current selection, adds a
        // new full-size sticker on top and shows the confirm button. The new sticker is not marked
        // editable here.
        SingleTouchView singleTouch = null;
        synchronized (obj){
            if (null!=callBack){
                //中断自助选择贴纸
                callBack.stop();
            }
            //取消选中状态
            setUnSelectSticker();

            // Inflated without a root, so its layout params are supplied explicitly in addView.
            singleTouch = (SingleTouchView) inflate(mContext,R.layout.sticker_item_layout,null );
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            stickerContentView.addView(singleTouch,param);
            //注册事件监听
            singleTouch.setOnViewTouchListener(this);
            stickerContentView.bringChildToFront(singleTouch);
            btn_confirm.setVisibility(View.VISIBLE);
        }
        return singleTouch;
    }
    /**
     * 把指定资源id添加到默认为改图片对应的贴纸容器中
     * @param int_res_id  在R文件中指定资源id
     */
    public void addImgStickInfo(int int_res_id) {
        SingleTouchView singleTouch = addStickerInfo();
        // The image flag tells onEdit and onClick to skip this sticker, so neither the keyboard
        // nor the text popup opens for it.
        singleTouch.setImgEdit(true);
        singleTouch.setImageResource(int_res_id);
    }
    /**
     * 把指定文本信息添加到默认为该文本信息容器中
     */
    public void addTextStickInfo(){
        SingleTouchView singleTouch = addStickerInfo();
        singleTouch.setImgEdit(false);
        singleTouch.setImageScale(1);
        TextAttr textAttr = singleTouch.getTextAttr();
        // A fresh TextAttr is used when the sticker has none yet.
        if (null == textAttr){
            textAttr = new TextAttr();
        }
        // onEdit compares the content against this exact placeholder to clear it on the first
        // edit, so the two strings must stay equal.
        textAttr.setContent("文字内容");
        singleTouch.setTextResource(textAttr);
        //打开文本设置项
        showSetTextPop(textAttr);
    }
    /**
     * *更文文本的信息
     */
    public void updateSelectStickInfo(TextAttr textAttr) {
        // Does nothing when no sticker is editable, for example after the confirm button cleared
        // the selection.
        SingleTouchView style = getSelectStickItem();
        if (style !=null) {
            style.setTextResource(textAttr);
        }
    }
    /**
     * 取消所选中的贴纸
     */
    private void setUnSelectSticker() {
        SingleTouchView style = getSelectStickItem();
        if (style !=null) {
            style.setEditable(false);
        }
    }
    /**
     * 寻找当前设置的某个选中
     */
    private SingleTouchView getSelectStickItem() {
        // Linear scan that returns the first editable child. Every child is cast to
        // SingleTouchView, so the container must hold only stickers.
        for(int index = 0; index < stickerContentView.getChildCount(); ++index) {
            SingleTouchView item = (SingleTouchView) stickerContentView.getChildAt(index);
            if (item.isEditable()) {
                return item;
            }
        }
        return null;
    }
    /**
     * 查看自身是否横屏
     */
    private boolean isLand() {
        // Orientation is read from the view's tag: only a Boolean tag counts, and any other tag or
        // none means portrait.
        Object tag = this.getTag();
        if(tag != null && tag instanceof Boolean) {
            return ((Boolean)tag).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * 显示文字编辑功能
     */
    private void showSetTextPop(TextAttr textAttr) {
        // The landscape flag is read only when the popup is first built. Its callback applies
        // attributes to whichever sticker is selected when the user changes them.
        if(textStickerPopWindwow == null) {
            textStickerPopWindwow = new SettingTextStickerPopWindwow (mContext, this.isLand(), new SettingTextStickerPopWindwow.SettingStickerListener(){
                @Override
                public void onSetSticker(TextAttr textAttr) {
                    updateSelectStickInfo(textAttr);
                }
            });
        }
        textStickerPopWindwow.setUiParam(textAttr);
        textStickerPopWindwow.show(this);
    }
    /**
     * 关闭文字编辑功能
     */
    private void closeSetTextPop(){
        if (null!=textStickerPopWindwow){
            textStickerPopWindwow.dismiss();
        }
    }
    /**
     * 显示键盘
     * @param content  当前或默认文本
     */
    private void showSoftInput(String content) {
        // The input view is shown first: the soft keyboard is only shown for a visible view that
        // has focus.
        stickerInputView.setVisibility(VISIBLE);
        et_content.requestFocus();//使用此方法取代  et_content.setFocusable(true); et_content.setFocusableInTouchMode(true); et_content.requestFocus();
        //显示键盘
        InputMethodManager InputMethod = (InputMethodManager) this.getContext().getSystemService(this.getContext().INPUT_METHOD_SERVICE);
        InputMethod.showSoftInput(et_content, 0);

        // The text is set after the focus request, and the cursor is moved to the end so typing
        // appends; for "abc" the selection becomes 3.
        et_content.setText(content);//使用上一次写的内容 填充
        et_content.setSelection(et_content.getText().length());
    }
    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Called by confirm, save, delete and init. It also clears focus and hides the panel, so
        // the layout listener's frame change scrolls the panel back to 0.
        InputMethodManager InputMethod = (InputMethodManager) getContext().getSystemService(this.getContext().INPUT_METHOD_SERVICE);
        //关闭显示
        InputMethod.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        et_content.clearFocus();
        //关闭输入窗口
        stickerInputView.setVisibility(View.GONE);
    }

    /**
     * 某贴纸选中回调事件时,关闭自动选择贴纸，显示确定按钮，取消其它贴纸选中事件
     * @param view
     */
    @Override
    public void onSelect(SingleTouchView view) {
        // Order matters: the old sticker is cleared before this one is marked editable. Otherwise
        // getSelectStickItem could return either one.
        KLog.d("选中回调");
        //中断自助选择贴纸
        if (null!=callBack){
            callBack.stop();
        }
        //取消选中状态
        setUnSelectSticker();
        //开启选中当前
        view.setEditable(true);
        //显示确定按钮
        btn_confirm.setVisibility(View.VISIBLE);
        // Draws the selected sticker above the others.
        stickerContentView.bringChildToFront(view);
        //键盘打开，则修改内容
        if(stickerInputView.getVisibility() == View.VISIBLE){
            // If the input panel is open, its text switches to the newly selected sticker's
            // content.
            et_content.setText(view.getTextAttr().getContent());
        }
    }

    /**
     * 删除贴纸
     * @param view
     */
    @Override
    public void onDel(SingleTouchView view) {
        KLog.d("删除回调");
        // Removing the last sticker stops the callback and hides the confirm button. The keyboard
        // closes after any deletion.
        stickerContentView.removeView(view);
        if (stickerContentView.getChildCount() == 0){
            if (null!=callBack){
                callBack.stop();
            }
            btn_confirm.setVisibility(View.GONE);
        }
        //关闭键盘
        hideSoftInput();
    }

    /**
     * 编辑，如果为文字的话，修改文字
     */
    @Override
    public void onEdit(SingleTouchView view) {
        KLog.d("文字编辑回调");
        // Only text stickers are edited. The placeholder is replaced by an empty string so the
        // user does not have to delete it first.
        if(!view.isImgEdit()){
            //默认文字则清空后编辑，否则以当前文字编辑
            if("文字内容".equals(view.getTextAttr().getContent())){
                view.getTextAttr().setContent("");
                showSoftInput("");
            }else{
                showSoftInput(view.getTextAttr().getContent());
            }
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(SingleTouchView view) {
        KLog.d("点击事件回调");
        // A plain click on a text sticker opens the style popup with its current attributes; image
        // stickers ignore clicks.
        if(!view.isImgEdit()){
            showSetTextPop(view.getTextAttr());
        }

    }
    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }
    /**
     * 获取当前虚拟设备底部虚拟按键的高度
     *
     * @param context
     */
    private int getNavigationBarHeight(Context context) {
        // Returns 0 when no navigation bar is detected or the view is in landscape. Otherwise it
        // reads the system dimen navigation_bar_height, which feeds the keyboard-height formula.
        boolean hasNavigationBar = checkDeviceHasNavigationBar(context);
        if (!hasNavigationBar) {
            return 0;
        }
        //横屏不计算
        if (isLand()) {
            return 0;
        }
        int navigationBarHeight = 0;
        //判断是否存在虚拟按键设置
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            //通过resources中的navigation_bar_height获取虚拟按键的高度
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            KLog.i("navigation_bar_height高度：" + navigationBarHeight);
        }
        return navigationBarHeight;
    }

    /**
     * Starts from the system bool config_showNavigationBar, then reads the system property
     * qemu.hw.mainkeys through reflection on android.os.SystemProperties.get. "1" forces false and
     * "0" forces true. Any other value, or a failed reflective call, keeps the config result.
     */
    private boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * start gets the sticker container when the confirm button is pressed. stop is called when a
     * sticker is added or selected, or the last one is deleted.
     */
    public interface CallBack {
        void start(View parentView);
        void stop();
    }
}

/*
 * Builds a popup, docked at the right edge in landscape or the bottom in portrait, that edits a
 * text sticker's font, text color and background color, with a bottom radio group switching
 * between the three panels. The caller hands over a TextAttr through setUiParam, and the popup
 * then changes that object in place. Every font pick, color pick and opacity change writes into it
 * and passes it to the SettingStickerListener so the sticker can be redrawn. Color picks are
 * combined with the current opacity slider, and slider moves reapply alpha to the color already
 * stored. Fonts load off the main thread, and a sequence counter drops results that a newer pick
 * has overtaken.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

/**
 * 设置文字贴纸的弹出层
 */

public class SettingTextStickerPopWindwow extends PopupWindow implements
        SeekBar.OnSeekBarChangeListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Selects the landscape or portrait layout, the grid orientation of both color lists and the
     * edge that show docks to.
     */
    private boolean mIsLand = false;
    private RecyclerView lv_font;
    private RecyclerView lv_text_color;
    private RecyclerView lv_bg_color;

    private View ll_font;
    private View ll_text_color;
    private View ll_bg_color;

    private RadioGroup rg_bottom;

    private SeekBar seekBar_text_color_opacity;
    private TextView text_color_progress;

    private SeekBar seekBar_bg_color_opacity;
    private TextView bg_color_progress;

    private Context mContext;

    private TypedArray ty_fonts;
    private TypedArray ty_colors;

    private TextStickerFontAdapter mFontAdapter;
    private TextStickerColorAdapter mTextColorAdapter;
    private TextStickerColorAdapter mbgColorAdapter;

    private SettingStickerListener settingStickerListener;

    /**
     * Set by setUiParam and shared with the caller; every handler below reads and writes it, so
     * setUiParam must run before the user can touch any list or slider.
     */
    private SingleTouchView.TextAttr textAttr;

    // Latest font selection; only touched on the main thread.
    private int mFontSeq;

    /**
     * Inflates the layout for the orientation and sizes the window to fit it: in landscape it
     * fills the full height and wraps its width, in portrait the reverse.
     */
    public SettingTextStickerPopWindwow(final Context context, boolean isLand, SettingStickerListener settingStickerListener) {
        super();
        this.settingStickerListener = settingStickerListener;
        this.mContext = context;
        this.mIsLand = isLand;

        View popView;
        if (isLand) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_setting_text_sticker_land_layout, null);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setAnimationStyle(R.style.pop_beauty_anim);
        } else {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_setting_text_sticker_port_layout, null);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setAnimationStyle(R.style.pop_filter_anim);
        }
        this.setContentView(popView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets touches outside the focusable popup dismiss it; the
        // transparent color keeps the layout's own appearance.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The color array feeds both color lists, so the text and background lists offer the same
        // swatches.
        ty_fonts = context.getResources().obtainTypedArray(R.array.sticker_font_res);
        ty_colors = context.getResources().obtainTypedArray(R.array.sticker_color_res);
        initUI(popView);
    }

    private void initUI(View view) {
        //字体列表
        lv_font = view.findViewById(R.id.lv_font);
        lv_font.setLayoutManager(new CenterLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mFontAdapter = new TextStickerFontAdapter(mContext, ty_fonts, new TextStickerFontAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String font, int position) {
                KLog.d("font：" + font);
                // The position is stored as the attribute's id right away, while the typeface
                // itself arrives later from the background load.
                textAttr.setId(position);
                lv_font.smoothScrollToPosition(position);
                // Each pick takes a new sequence number on the main thread. If picks A then B
                // happen quickly and A's file finishes loading last, A's posted callback sees a
                // newer number and returns without overwriting B.
                final int seq = ++mFontSeq;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The asset path is the adapter's display string with the fonts folder
                        // prefix and the .ttf suffix, so each list entry must match a file name.
                        final Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(),
                                "fonts/" + font + ".ttf");
                        lv_font.post(new Runnable() {
                            @Override
                            public void run() {
                                // This runs on the main thread through post, so it reads the same
                                // mFontSeq that the click handler increments there.
                                if (seq != mFontSeq) {
                                    return;
                                }
                                textAttr.setFont(fontFace);
                                //重新设置
                                settingStickerListener.onSetSticker(textAttr);
                            }
                        });
                    }
                }).start();
            }
        });
        lv_font.setAdapter(mFontAdapter);

        //字体颜色
        lv_text_color = view.findViewById(R.id.lv_text_color);
        // A span count of 2 gives two columns scrolling vertically in landscape and two rows
        // scrolling horizontally in portrait.
        lv_text_color.setLayoutManager(new GridLayoutManager(mContext, 2, mIsLand ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        mTextColorAdapter = new TextStickerColorAdapter(mContext, ty_colors, new TextStickerColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int color) {
                KLog.d("textColor：" + color);
                // calColor keeps only the swatch's RGB and takes the alpha from the slider, so
                // picking a new color keeps the current transparency.
                int alpha = calColor(seekBar_text_color_opacity.getProgress(), color);
                textAttr.setTextColor(alpha);
                //重新设置
                settingStickerListener.onSetSticker(textAttr);
            }
        });
        lv_text_color.setAdapter(mTextColorAdapter);

        //背景颜色
        lv_bg_color = view.findViewById(R.id.lv_bg_color);
        lv_bg_color.setLayoutManager(new GridLayoutManager(mContext, 2, mIsLand ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        mbgColorAdapter = new TextStickerColorAdapter(mContext, ty_colors, new TextStickerColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int color) {
                KLog.d("bgColor：" + color);
                int alpha = calColor(seekBar_bg_color_opacity.getProgress(), color);
                textAttr.setBgColor(alpha);
                //重新设置
                settingStickerListener.onSetSticker(textAttr);
            }
        });
        lv_bg_color.setAdapter(mbgColorAdapter);

        ll_font = view.findViewById(R.id.ll_font);
        ll_text_color = view.findViewById(R.id.ll_text_color);
        ll_bg_color = view.findViewById(R.id.ll_bg_color);

        seekBar_text_color_opacity = view.findViewById(R.id.seekBar_text_color_opacity);
        seekBar_text_color_opacity.setOnSeekBarChangeListener(this);
        text_color_progress = view.findViewById(R.id.text_color_progress);

        seekBar_bg_color_opacity = view.findViewById(R.id.seekBar_bg_color_opacity);
        seekBar_bg_color_opacity.setOnSeekBarChangeListener(this);
        bg_color_progress = view.findViewById(R.id.bg_color_progress);

        rg_bottom = view.findViewById(R.id.rg_bottom);
        rg_bottom.setOnCheckedChangeListener(this);

        // check() raises onCheckedChanged only when the selection actually changes, so the
        // explicit showSelectView call still shows the font panel if the layout already has that
        // button checked.
        rg_bottom.check(R.id.rb_font);
        showSelectView(View.VISIBLE, View.GONE, View.GONE);
    }

    //计算argb值
    // progress 0-100 color 6位16进制
    private int calColor(int progress, int color) {
        KLog.d(String.format("计算的argb值:progress=%d，color=%d", progress, color));
        // Progress means transparency: 0 gives alpha 255 and 100 gives alpha 0. For progress 40, a
        // = 255 - 10200/100 = 153. Integer division truncates, so progress 1 gives 255 - 2 = 253.
        int a = 255 - progress * 255 / 100;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        KLog.d(String.format("计算的argb值:a=%d，r=%d，g=%d，b=%d", a, r, g, b));
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires when setUiParam calls setProgress with a new value; the stored color is then
        // rewritten with an alpha from that same progress. Only the moved slider's color changes,
        // but the listener is notified for any seek bar.
        switch (seekBar.getId()) {
            case R.id.seekBar_text_color_opacity:
                text_color_progress.setText(progress + "%");
                int colorA = calColor(progress, textAttr.getTextColor());
                textAttr.setTextColor(colorA);
                break;
            case R.id.seekBar_bg_color_opacity:
                bg_color_progress.setText(progress + "%");
                int colorB = calColor(progress, textAttr.getBgColor());
                textAttr.setBgColor(colorB);
                break;
        }
        //重新设置
        settingStickerListener.onSetSticker(textAttr);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Shows exactly one panel for the checked button; any other id leaves the visibility as it
        // is.
        switch (i) {
            case R.id.rb_font://字体
                showSelectView(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.rb_text_color://字体颜色
                showSelectView(View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.rb_bg_color://背景颜色
                showSelectView(View.GONE, View.GONE, View.VISIBLE);
                break;
        }
    }

    private void showSelectView(int fontVisibly, int textColorVisibly, int bgColorVisibly) {
        ll_font.setVisibility(fontVisibly);
        ll_text_color.setVisibility(textColorVisibly);
        ll_bg_color.setVisibility(bgColorVisibly);
    }

    public void setUiParam(SingleTouchView.TextAttr _textAttr) {
        // textAttr is assigned before the seek bars move because setProgress may call
        // onProgressChanged, which reads it.
        textAttr = _textAttr;
        seekBar_text_color_opacity.setProgress(getProgressByColor(_textAttr.getTextColor()));
        seekBar_bg_color_opacity.setProgress(getProgressByColor(_textAttr.getBgColor()));
    }

    //根据argb8888的格式反推出 透明度进度[0-100]
    private int getProgressByColor(int color) {
        KLog.d("color=" + color);
        int a = Color.alpha(color);
        KLog.d("alpha=" + a);
        // Inverse of calColor: alpha 153 gives 100 - 15300/255 = 100 - 60 = 40, and alpha 255
        // gives 0.
        int progress = 100 - a * 100 / 255;
        KLog.d("progress=" + progress);
        return progress;
    }


    /**
     * Docks to the same edge the constructor sized the window for: right in landscape, bottom in
     * portrait.
     */
    public void show(View parent) {
        if (mIsLand)
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        else
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the same TextAttr instance the popup was given, after each change.
     */
    public interface SettingStickerListener {
        public void onSetSticker(SingleTouchView.TextAttr textAttr);
    }
}

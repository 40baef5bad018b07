/*
 * A right-anchored settings panel for danmu display: four sliders set alpha, text size, column
 * count and speed, and three rows pick a location. The constructor inflates the layout, binds
 * views through ButterKnife, sizes the window to full height, then initView seeds every control
 * from the static DanMuConfig values. While a slider is dragged, onProgressChanged only rewrites
 * its label; the value reaches OnDanMuSettingListener in onStopTrackingTouch, and a location click
 * restyles the rows before notifying. dismiss releases the bindings, which sets the bound view
 * fields to null, so no handler that touches them may run on this instance afterwards.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.player.danmu.DanMuConfig;
import com.elnenix.yangfan.R;

public class DanMuNormalSettingPopWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener{
	@BindView(R.id.seekBar_alpha)
	SeekBar seekBarAlpha ;
	@BindView(R.id.alpha_txt)
	TextView alphaTxt ;
	@BindView(R.id.seekBar_size)
	SeekBar seekBarSize ;
	@BindView(R.id.size_txt)
	TextView sizeTxt ;
	@BindView(R.id.seekBar_col)
	SeekBar seekBarCol ;
	@BindView(R.id.col_txt)
	TextView colTxt ;
	@BindView(R.id.seekBar_speed)
	SeekBar seekBarSpeed ;
	@BindView(R.id.speed_txt)
	TextView speedTxt ;
	@BindView(R.id.location_top_icon)
	ImageView locationTopIcon ;
	@BindView(R.id.location_top_txt)
	TextView locationTopTxt ;
	@BindView(R.id.location_bottom_icon)
	ImageView locationBottomIcon ;
	@BindView(R.id.location_bottom_txt)
	TextView locationBottomTxt ;
	@BindView(R.id.location_all_icon)
	ImageView locationAllIcon ;
	@BindView(R.id.location_all_txt)
	TextView locationAllTxt ;

	/**
	 * Holds the binding from the constructor; dismiss is the only place it is released.
	 */
	Unbinder mUnBinder;
	
	/**
	 * May be null; every callback site checks it before calling, so the panel also works without a
	 * listener.
	 */
	private OnDanMuSettingListener mDanMuListener ;
	private Context mContext ;
	
	public DanMuNormalSettingPopWindow(Context mContext ,OnDanMuSettingListener listener) {
		this.mContext = mContext ;
		this.mDanMuListener = listener ;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with a null root, so the layout's own root size is ignored; the window's width
		// and height set below decide the size.
		View view = inflater.inflate(R.layout.danmu_normal_pop_layout, null);
		// Must run before initView, which reads and writes the bound fields.
		mUnBinder = ButterKnife.bind(this, view);
        //// 设置内容View
        setContentView(view);
        //// 设置宽
		int w = mContext.getResources().getDimensionPixelOffset(R.dimen.danmu_setting_width);
		setWidth(w);
        //// 设置高
		setClippingEnabled(false);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //// 设置特效
		setAnimationStyle(R.style.AnimationRightFade);
        setTouchable(true);
		//设置窗口外可点击
        setOutsideTouchable(true);
		// Not focusable, so the window underneath keeps key focus while the panel is open.
		setFocusable(false);
        // A non-null background is what lets PopupWindow dismiss on an outside touch on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        initView(view);
    }
	private void initView(View v){
		// Reads the current settings from static config each time, so a new panel reflects the
		// last stored values rather than the last panel's state.
		int dmpa = DanMuConfig.DANMU_ALPHA ;
		int dmts = DanMuConfig.DANMU_TXT_SIZE ;
		int dmcn = DanMuConfig.DANMU_COLUMN ;
		int dmsp = DanMuConfig.DANMU_SPEED ;
		int dmlt = DanMuConfig.DANMU_LOCATION ;
		alphaTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), dmpa));
		sizeTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), dmts));
		colTxt.setText(String.format(mContext.getString(R.string.danmu_set_col), dmcn));
		speedTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), dmsp));
		seekBarAlpha.setProgress(dmpa);
		seekBarAlpha.setOnSeekBarChangeListener(this);
		seekBarSize.setProgress(dmts);
		seekBarSize.setOnSeekBarChangeListener(this);
		// Maps a column count onto the 0–100 slider in steps of 25: 1→0, 2→25, 3→50, 4→75, and any
		// other value, including 0 or 7, → 100. onProgressChanged reads these positions back to
		// the same count, so 3 → 50 shows 3.
		switch(dmcn){
		 case 1:
			 seekBarCol.setProgress(0);
			 break ;
		 case 2:
			 seekBarCol.setProgress(25);
			 break ;
		 case 3:
			 seekBarCol.setProgress(50);
			 break ;
		 case 4:
			 seekBarCol.setProgress(75);
			 break ;
		 default :
			 seekBarCol.setProgress(100);
			 break ;
		}
		seekBarCol.setOnSeekBarChangeListener(this);
		seekBarSpeed.setProgress(dmsp);
		seekBarSpeed.setOnSeekBarChangeListener(this);
		initLocation(dmlt);
	}

	/**
	 * Location codes are 1 for all, 4 for bottom and 5 for top; the chosen row gets the theme
	 * colour and a selected icon, the other two turn white. Any other code leaves the rows as they
	 * are.
	 */
	private void initLocation(int dmlt) {
		switch(dmlt){
		 case 1:
			 locationAllIcon.setSelected(true);
			 locationAllTxt.setTextColor(mContext.getResources().getColor(R.color.main_theme));
			 locationTopIcon.setSelected(false);
			 locationTopTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 locationBottomIcon.setSelected(false);
			 locationBottomTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 break ;
		 case 4:
			 locationBottomIcon.setSelected(true);
			 locationBottomTxt.setTextColor(mContext.getResources().getColor(R.color.main_theme));
			 locationTopIcon.setSelected(false);
			 locationTopTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 locationAllIcon.setSelected(false);
			 locationAllTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 break ;
		 case 5:
			 locationTopIcon.setSelected(true);
			 locationTopTxt.setTextColor(mContext.getResources().getColor(R.color.main_theme));
			 locationBottomIcon.setSelected(false);
			 locationBottomTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 locationAllIcon.setSelected(false);
			 locationAllTxt.setTextColor(mContext.getResources().getColor(R.color.white));
			 break ;
		}
	}

	/**
	 *弹出框在指定位置显示
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y){
		super.showAtLocation(parent, gravity, x, y);
	}
	/**  
	 * 隐藏弹出框
	 */
	@Override
 	public void dismiss(){
         // unbind runs after the window is gone; a second dismiss reaches unbind with its target
         // already cleared, which throws IllegalStateException.
         super.dismiss();
         mUnBinder.unbind();
	}
	
	/**
	 * Each method is called once per finished slider gesture or location click, never during a
	 * drag.
	 */
	public interface OnDanMuSettingListener{
		void onAlpha(int alpha);
		void onTxtSize(int size);
		void onColNum(int num);
		void onSpeed(int speed);
		void onTxtLocation(int location);
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int progress1 = seekBar.getProgress() ;
		switch(seekBar.getId()){
		 case R.id.seekBar_alpha:
			 alphaTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), progress1));
			 break ;
		 case R.id.seekBar_size:
			 sizeTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), progress1));
			 break ;
		 case R.id.seekBar_col:
			 // Only relabels during the drag, using the same quarter thresholds as the snap on
			 // release; for example, progress 60 shows 3 columns.
			 int col = 1 ;
			 if (progress1 < 25) col = 1 ;
			 else if (progress1 < 50) col = 2 ;
			 else if (progress1 < 75) col = 3 ;
			 else if (progress1 < 100) col = 4 ;
			 else col = 5 ;
			 colTxt.setText(String.format(mContext.getString(R.string.danmu_set_col), col));
			 break ;
		 case R.id.seekBar_speed:
			 speedTxt.setText(String.format(mContext.getString(R.string.danmu_set_num), progress1));
			 break ;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Commits the released slider's value. Alpha, size and speed pass the raw 0–max progress
		// through unchanged.
		int progress1 = seekBar.getProgress() ;
		switch(seekBar.getId()){
		 case R.id.seekBar_alpha:
			 if(mDanMuListener != null){
				 mDanMuListener.onAlpha(progress1);
			 }
			 break ;
		 case R.id.seekBar_size:
			 if(mDanMuListener != null){
				 mDanMuListener.onTxtSize(progress1);
			 }
			 break ;
		 case R.id.seekBar_col:
			 // Snaps the thumb to the start of its quarter before reporting: released at 62 → set
			 // to 50 and col 3; at 100 → col 5. setProgress fires onProgressChanged again, so the
			 // label stays in step with the snapped position.
			 int col = 1 ;
			 if (progress1 < 25) {
				 col = 1 ;
				 seekBar.setProgress(0);
			  }
			 else if (progress1 < 50) {
				 col = 2 ;
				 seekBar.setProgress(25);
			 }
			 else if (progress1 < 75) {
				 col = 3 ;
				 seekBar.setProgress(50);
			 }
			 else if (progress1 < 100) {
				 col = 4 ;
				 seekBar.setProgress(75);
			 }
			 else {
				 col = 5 ;
				 seekBar.setProgress(100);
			 }
			 if(mDanMuListener != null){
				 mDanMuListener.onColNum(col);
			 }
			 break ;
		 case R.id.seekBar_speed:
			 if(mDanMuListener != null){
				 mDanMuListener.onSpeed(progress1);
			 }
			 break ;
		}
	}
	
	@OnClick({R.id.location_top ,R.id.location_bottom,R.id.location_all
	         })
	public void onViewClicked(View v){
		// Falls back to 1 (all) if a click arrives from an id not listed below.
		int location = 1 ;
		switch(v.getId()){
		 case R.id.location_top:
			 location = 5 ;
			 break ;
		 case R.id.location_bottom:
			 location = 4 ;
			 break ;
		 case R.id.location_all:
			 location = 1 ;
			 break ;
		}
		// Restyles the rows first so the panel shows the new choice even when no listener is set.
		initLocation(location);
		if(mDanMuListener != null){
			mDanMuListener.onTxtLocation(location);
		}
	}
}

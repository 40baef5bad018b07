/*
 * Builds a share dialog, either a full-screen sheet or a bottom pop-up, whose buttons pass taps to
 * a caller-supplied ShareDialogInterFace and then close it. The constructor inflates one of two
 * layouts depending on isscroller and wires the share icons found in both through initOnclick. In
 * pop-up mode it also wires the feedback, report, text-size, collect, QR-code and cancel buttons.
 * Callers toggle optional rows with the show* methods and then call show(). Closing through
 * dismiss() drops the Dialog reference, so after that show() does nothing and isShowing() returns
 * false.
 */
package com.elnenix.yangfan.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

public class BaseShareDialog {
	/**
	 * Type codes accepted by showShareBtn; each one selects a single share container in the
	 * inflated layout.
	 */
	public static final int SHARE_WX_POS=1;
	public static final int SHARE_WECHAT_POS=2;
	public static final int SHARE_SINA_POS=3;
	public static final int SHARE_QQ_POS=4;
	public static final int SHARE_QZON_POS=5;
	/**
	 * dismiss() sets this to null, which is why show() and isShowing() check it first.
	 */
	private Dialog dialog = null;
	private Context mconText;
	private ShareDialogInterFace mShareInface;
	private View aniView;
	/**
	 * These optional-row fields, together with collectionBtn, collectTv, sharecodeLayout and
	 * cancleBtn, are only assigned in pop-up mode and stay null with the full-screen layout.
	 */
	private LinearLayout changeSizeLayout;
	private LinearLayout collectionLayout;
	private ImageView collectionBtn;
	private TextView collectTv;
	private ImageView shareWxFriend;
	private ImageView shareWX;
	private ImageView shareQQ;
	private ImageView shareQQzone;
	private ImageView shareCopyUrl;
	private ImageView shareSina;
	private LinearLayout sharecodeLayout;
	private Button cancleBtn;

	public BaseShareDialog(boolean isscroller,Context context,
			ShareDialogInterFace shareInface) {
		this.mconText = context;
		this.mShareInface= shareInface;
		// When true, the full-screen layout is used and only share icons are wired. When false,
		// the pop-up layout is used, and each extra action button calls its callback before
		// dismiss().
		if(isscroller){
			aniView=LayoutInflater.from(mconText).inflate(R.layout.share_full_dialog, null);
		}else{
			aniView=LayoutInflater.from(mconText).inflate(R.layout.share_pop_layout, null);
			ImageView shareReportBtn=(ImageView)aniView.findViewById(R.id.share_report_icon);
			ImageView changeSizeBtn=(ImageView)aniView.findViewById(R.id.change_text_size_icon);
			changeSizeLayout=(LinearLayout)aniView.findViewById(R.id.change_size_layout);
			collectionBtn=(ImageView)aniView.findViewById(R.id.change_collect_icon);
			collectionLayout=(LinearLayout)aniView.findViewById(R.id.share_collect_layout);
			sharecodeLayout=(LinearLayout)aniView.findViewById(R.id.share_code_layout);
			ImageView shareCodeBtn=(ImageView)aniView.findViewById(R.id.share_code_icon);
			collectTv=(TextView)aniView.findViewById(R.id.change_collect_txt);
			ImageView feedbackBtn=(ImageView)aniView.findViewById(R.id.feedback_icon);
			feedbackBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareInface.feedback();
					dismiss();
				}
			});
			shareReportBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareInface.report();
					dismiss();
				}
			});
			changeSizeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareInface.changeSize();
					dismiss();
				}
			});
			collectionBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareInface.collectionEvent();
					dismiss();
				}
			});
			shareCodeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareInface.shareCode();
					dismiss();
					
				}
			});
		}
		// Both layouts must contain these six icon ids, because initOnclick dereferences every one
		// of them.
		shareWX=(ImageView)aniView.findViewById(R.id.share_wx_icon);
		shareWxFriend=(ImageView)aniView.findViewById(R.id.share_wxfriend_icon);
		shareQQ=(ImageView)aniView.findViewById(R.id.share_qq_icon);
		shareQQzone=(ImageView)aniView.findViewById(R.id.share_qq_zone_icon);
		shareCopyUrl=(ImageView)aniView.findViewById(R.id.share_copy_url_icon);
		shareSina=(ImageView)aniView.findViewById(R.id.share_sina_icon);
		// Must run after the six lookups above, since it attaches listeners to those fields.
		initOnclick();
		if(!isscroller){
			cancleBtn=(Button)aniView.findViewById(R.id.pop_cancel);
		}
		dialog = new Dialog(context,
				R.style.sharedialg_transparentFrameWindowStyle);
		// Full-screen mode fills the window and can be closed with back; clearing
		// FLAG_ALT_FOCUSABLE_IM lets the window's input-method behaviour follow its ordinary
		// focusability.
		if(isscroller){
			dialog.setContentView(aniView);
			dialog.setCancelable(true);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}else{
			dialog.setContentView(aniView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Pop-up mode wraps its height, plays the bottom-menu animation and closes on an
			// outside touch. Width and y are taken from CommonUtil.getDeviceSize, and
			// onWindowAttributesChanged applies the edited attributes.
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = CommonUtil.getDeviceSize(mconText).y;
			// 设置显示宽度
			wl.width = CommonUtil.getDeviceSize(mconText).x;
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
		}
		// A tap on the root view, outside any child that handles clicks, closes the dialog.
		aniView .setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if(!isscroller){
			// Cancel calls dialog.dismiss() directly, so the field is kept and show() can open the
			// same dialog again.
			cancleBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
		}
	}
	
	/**
	 * Reveals the text-size row, which exists only in the pop-up layout.
	 */
	public void showChangeWebFontSize(){
		changeSizeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The null check makes this a no-op in full-screen mode.
	 */
	public void showShareQRCode(){
		if(sharecodeLayout!=null){
			sharecodeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each share icon forwards to its callback and then closes the dialog. Sina goes through
	 * dismiss() and clears the reference; the other five call dialog.dismiss() and keep it.
	 */
	private void initOnclick() {
		shareSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.shareToSina();
				dismiss();
			}
		});
		shareCopyUrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.copyUrl();
				dialog.dismiss();
			}
		});
		shareQQzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.shareToZone();
				dialog.dismiss();
			}
		});
		shareQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.shareToQQ();
				dialog.dismiss();
			}
		});
		shareWxFriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.shareToWXFriend();
				dialog.dismiss();
			}
		});
		shareWX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareInface.shareToWX();
				dialog.dismiss();
			}
		});
	}

	public void show() {
		if(dialog!=null){
			dialog.show();
		}
	}
	
	public boolean isShowing(){
		if(dialog!=null){
			return dialog.isShowing();
		}
		return false;
	}
	
	/**
	 * Acts only while the dialog is visible, then releases it, so this instance cannot be shown
	 * again afterwards.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Callbacks the host implements; each one is called by a single button's listener just before
	 * the dialog closes.
	 */
	public interface ShareDialogInterFace {

		public void feedback();

		public void report();

		public void changeSize();

		public void collectionEvent();

		public void shareToQQ();

		public void shareToZone();

		public void shareToWXFriend();

		public void shareToSina();

		public void copyUrl();

		public void shareToWX();

		public void shareCode();
	}
	/**
	 * No-op in full-screen mode. When isCollect is true the collected label and icon are shown;
	 * when false, the plain collect label and icon.
	 */
	public void showCollectionBtn(boolean isCollect){
		if(collectionLayout==null)return;
		collectionLayout.setVisibility(View.VISIBLE);
		if(isCollect){
			collectTv.setText("已收藏");
			collectionBtn.setImageResource(R.drawable.share_collected_icon);
		}else{
			collectTv.setText("收藏");
			collectionBtn.setImageResource(R.drawable.share_collection_icon);
		}
	}

	/**
	 * Looks up the container for the given type and applies visibility. For example,
	 * showShareBtn(SHARE_SINA_POS, View.GONE) hides sina_layout, and a type outside 1–5 changes
	 * nothing.
	 */
	public void showShareBtn(int type,int visibility){
		switch (type) {
			case SHARE_WX_POS:
				((LinearLayout)aniView.findViewById(R.id.wx_layout)).setVisibility(visibility);
				break;
			case SHARE_WECHAT_POS:
				((LinearLayout)aniView.findViewById(R.id.wechat_layout)).setVisibility(visibility);
				break;
			case SHARE_SINA_POS:
				((LinearLayout)aniView.findViewById(R.id.sina_layout)).setVisibility(visibility);
				break;
			case SHARE_QQ_POS:
				((LinearLayout)aniView.findViewById(R.id.qq_layout)).setVisibility(visibility);
				break;
			case SHARE_QZON_POS:
				((LinearLayout)aniView.findViewById(R.id.qzon_layout)).setVisibility(visibility);
				break;
		}
	}
}

/*
 * Lets the user set a nickname after registering or logging in. initData reads the register flag
 * from the intent and pre-fills the field with a default nickname. Every edit passes through
 * textWatcher, which strips disallowed characters and caps the length at MAX_LENGTH. Submitting,
 * or confirming the skip dialog, sends the nickname through BizPerfectInformation, which reports
 * back through handleActMessage. Back, the title-bar back button and the skip text all go through
 * pass(), which closes the screen only when the field is not blank.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 完善资料界面
 */
public class PerfectInformationActivity extends UserBaseActivity implements
		View.OnClickListener {
	/**
	 * Boolean intent extra; when true, the default nickname is built from the stored mobile number
	 * instead of the stored nickname.
	 */
	public static final String KEY_ISREGISTER = "key_perfectInfoAct_isregister";

	private EditText edtNickName;
	private Button btnSubmit;
	public CommonDialog dialog;
	private String nickName;
	private String imgUrl;
	private TextView txtPass;
	private boolean isRegister;
	/**
	 * Character limit enforced in textWatcher's onTextChanged.
	 */
	private int MAX_LENGTH = 20;
	BizPerfectInformation mBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().enableBackBtn("", R.drawable.selector_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pass();
					}
				});
		getTitleBar().setTitle(
				getResources().getString(
						R.string.title_activity_prefect_information));
		// The biz object posts MSG_SUCCESS or MSG_FAILED to mHandler, and handleActMessage
		// receives them.
		mBiz = new BizPerfectInformation(mHandler, this);
		KLog.d("\u5b8c\u5584\u8d44\u6599\u754c\u9762---PerfectInformationActivity");
	}
	
	@Override
	protected void initView() {
		edtNickName = (EditText) findViewById(R.id.edt_nick_name);
		txtPass = (TextView) findViewById(R.id.txt_pass);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		txtPass.setOnClickListener(this);
		edtNickName.addTextChangedListener(textWatcher);
		EditChangedCounter counter = new EditChangedCounter(btnSubmit, 1);
		edtNickName.addTextChangedListener(new EditChangedListener(counter));
		// Runs after both watchers are attached, so the pre-filled default also passes through the
		// character filter and the length cap.
		initData();
	}
	
	private void initData() {
		if (getIntent() != null) {
			isRegister = getIntent().getBooleanExtra(KEY_ISREGISTER, false);
		}
		// isRegister must be set before this call, because getDefaultNickName branches on it.
		nickName = getDefaultNickName();
		imgUrl = UserData.getInstance().getValueByKey(
				"KEY_AVATAR_LARGE", "");
		if (!TextUtils.isEmpty(nickName)) {
			edtNickName.setText(nickName);
			edtNickName.setSelection(edtNickName.getText().length());
		}
	}
	
	/***
	 * 根据是否注册省或登陆来显示默认昵称
	 */
	private String getDefaultNickName() {
		String defaultNickName = "";
		if (isRegister) {
			String mobile = UserData.getInstance().getValueByKey(
					"KEY_USER_MOBILE", "");
			// The number needs more than four characters; for "12345678" the last four, "5678",
			// are put into the register_default_nickname format string. A number of four or fewer
			// characters leaves the default empty.
			if (!TextUtils.isEmpty(mobile) && mobile.length() > 4) {
				String defaultstr = mobile.substring(mobile.length() - 4,
						mobile.length());
				defaultNickName = String.format(
						getResources().getString(
								R.string.register_default_nickname),
						defaultstr);
			}
		} else {
			defaultNickName = UserData.getInstance().getValueByKey(
					"KEY_USER_NICKNAME", "");
		}
		KLog.d("defaultNickName:" + defaultNickName);
		return defaultNickName;

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_submit:
			// Sends the raw field text untrimmed, unlike pass(), which trims before its blank
			// check.
			nickName = edtNickName.getText().toString();
			mBiz.updateUserInfo(nickName, imgUrl);
			break;
		case R.id.txt_pass:
			pass();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 跳过
	 */
	private void pass() {
		// Whitespace-only input counts as empty after trim, so the skip path offers the default
		// instead of closing.
		nickName = edtNickName.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			nickName = getDefaultNickName();
			edtNickName.setText(nickName);
			// The default may itself be empty, and the dialog is shown either way.
			modifiedNicknameDialog(nickName);
		} else {
			finish();
		}
	}
	
	/***
	 * 显示跳过对话框
	 */
	private void modifiedNicknameDialog(final String nickName) {
		KLog.d("\u663e\u793a\u8df3\u8fc7\u4fee\u6539\u6635\u79f0\u5bf9\u8bdd\u6846");
		dialog = new CommonDialog(this);
		dialog.addView(R.layout.dialog_modify_nick_name);
		TextView txtNickName = (TextView) dialog.getSelfDifineView()
				.findViewById(R.id.txt_nick_name);
		txtNickName.setText(nickName);
		dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

			@Override
			public void onBtnClicked() {
				// Positive choice keeps the user on the page and puts the cursor at the end of the
				// field for editing; nothing is submitted.
				dialog = null;
				edtNickName.setSelection(edtNickName.getText().length());
				edtNickName.requestFocus();
			}
		}, getResources().getString(R.string.string_update));

		dialog.setCancleButton(new CommonDialog.BtnClickedListener() {

			@Override
			public void onBtnClicked() {
				dialog = null;
				// Submits the nickName parameter, meaning the default passed in, not whatever the
				// field holds now.
				mBiz.updateUserInfo(nickName, imgUrl);
			}
		}, getResources().getString(R.string.string_no_update));
		dialog.showDialog();
	}
	
	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		case BizPerfectInformation.MSG_SUCCESS:
			finish();
			break;
		case BizPerfectInformation.MSG_FAILED:
			// On failure only the waiting dialog closes, so the user can retry from the same
			// screen.
			dismissWaitingDlg();
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key is handled; returning true stops the default
		// finish so that pass() decides.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			pass();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable etUserName = edtNickName.getText();
			String str = etUserName.toString();
			String patterStr = stringFilter(etUserName.toString());
			KLog.d("\u8f93\u5165\u6635\u79f0\uff1a" + str + "|\u683c\u5f0f\u5316\u540e\u6635\u79f0\uff1apatterStr=" + patterStr);
			// If filtering changed the text, setText re-enters this watcher with clean text. That
			// second pass matches the filter and runs the length check, which is why returning
			// here skips nothing.
			if (!str.equals(patterStr)) {
				edtNickName.setText(patterStr);
				edtNickName.setSelection(edtNickName.getText().length());
				ToastUtil.showToast(getResources().getString(
						R.string.nick_name_format_error));
				return;
			}
			int selectEndIndex = 0;
			// Example: with 23 characters and the cursor at 23, the text is cut to 20 and the
			// cursor is clamped to 20 with a toast. With the cursor at 5, the cursor stays at 5
			// and no toast appears.
			if (etUserName.length() > MAX_LENGTH) {
				selectEndIndex = Selection.getSelectionEnd(etUserName);
				String subString = str.substring(0, MAX_LENGTH);
				edtNickName.setText(subString);
				etUserName = edtNickName.getText();

				// 新字符串的长度
				int newLen = etUserName.length();
				if (selectEndIndex > newLen) {
					// 超过长度 则设置选择数
					selectEndIndex = etUserName.length();
					ToastUtil.showToast("\u6700\u591a\u53ea\u80fd\u8f93\u5165" + selectEndIndex
							+ "\u4e2a\u5b57");
				}
				// 设置新光标所在的位置
				Selection.setSelection(etUserName, selectEndIndex);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/***
	 * 过滤特殊字符
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Keeps only ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5; spaces and
		// punctuation are removed.
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 只允许字母和数字和汉字
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// Example: "ab c!" becomes "abc". The trim runs after the replacement, although the
		// pattern has already removed spaces.
		return m.replaceAll("").trim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_perfect_information;
	}

	@Override
	protected int getHeadIconRes() {
		return R.id.img_user_icon;
	}

	@Override
	protected int getHeadIconAuditRes() {
		return R.id.user_icon_audit;
	}

	@Override
	protected int getHeadBgRes() {
		return R.id.lt_cover;
	}
}

/*
 * Shows the mine_activity_layout screen: onCreate logs and sets that layout, and
 * isFragmentAchieveBar returns true, as the main activity's does.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

public class MineActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.i("BEGIN::");
		setContentView(R.layout.mine_activity_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected boolean isFragmentAchieveBar() {
		return true;
	}
}

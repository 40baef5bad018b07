/*
 * Full-screen tip overlay that adds a TipsView framing the rectangle passed in the "rect" intent
 * extra, and closes without animation on a tap or the back key.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TipsView;

public class TipsActivity extends Activity {

	Rect rect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tipsview);


		// If the extra is absent this is null, and it is still handed to the view.
		rect = getIntent().getParcelableExtra("rect");

		initView();
	}

	private void initView() {
		View view = new TipsView(this);
		((TipsView)view).setCircleRect(rect);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.tips_rootview);
		rootView.addView(view, lp);

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the transition right after finish removes the exit animation, the same
				// as on the back-key path.
				finish();	
				overridePendingTransition(0, 0);
			}
		});
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

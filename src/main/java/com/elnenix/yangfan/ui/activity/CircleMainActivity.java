/*
 * Shows the channel circle screen by inflating circle_main, with no further logic.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

/**
 * 频道-圈子
 */
public class CircleMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_main);
    }
}

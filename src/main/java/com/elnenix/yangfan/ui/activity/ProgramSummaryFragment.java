/*
 * Shows a program's introduction text, passed in through the arguments under KEY_DATA_CONTENT;
 * onCreateView reads the argument before inflating, then sets it on the text view.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;

/**
 * 主要显示  节目简介
 */
public class ProgramSummaryFragment extends BaseFragment {

    /**
     * Argument key whose string value becomes the introduction text.
     */
    public static final String KEY_DATA_CONTENT = "key_data_content";

    private TextView mProgramIntroduce;
    private String content;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );
        getIntentArgs();
        View view = inflater.inflate( R.layout.fragment_programsummary_layout, container, false );
        initView( view );
        initData();
        return view;
    }

    /**
     * Null or empty content leaves the text view with its layout text.
     */
    private void initData() {
        /**
         * 设置简介的内容。
         */
        if(!TextUtils.isEmpty( content )){
            mProgramIntroduce.setText( content );
        }
    }

    private void getIntentArgs() {
        Bundle bundle = getArguments();
        if ( null != bundle ) {
            content = bundle.getString( KEY_DATA_CONTENT );
        }
    }

    private void initView( View view ) {
        mProgramIntroduce = ( TextView ) view.findViewById( R.id.tv_program_introduce );
    }

}

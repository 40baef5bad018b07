/*
 * Hosts MediaSectorFragment below a title bar whose text depends on the int extra
 * "media_click_type". Every intent extra is forwarded unchanged to the fragment.
 */
package com.elnenix.yangfan.askhelp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

public class SeekMediaSectorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_sector_activity_layout);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        // A missing extra defaults to 0, which gives the select title.
        int mediaSectionType = intent.getIntExtra( "media_click_type", 0 );

        getSkinTitleBar().enableBack();
        //求报道——选择频道，回复——频道分组筛选
        switch (mediaSectionType){
            // Values other than 0 or 1 match no case and leave the title unset.
            case 0:
                getSkinTitleBar().setTitle(getString(R.string.faq_meida_select));
                break;
            case 1:
                getSkinTitleBar().setTitle(getString(R.string.faq_meida_section));
                break;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        MediaSectorFragment fragment = new MediaSectorFragment();
        // The fragment receives the same extras, including media_click_type.
        fragment.setArguments( getIntent().getExtras() );
        transaction.replace(R.id.view_container, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Runs the replace right away, so the fragment is attached before initView returns.
        manager.executePendingTransactions();
    }
}

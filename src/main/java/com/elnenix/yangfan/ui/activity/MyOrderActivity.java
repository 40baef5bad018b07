/*
 * Sets up a title bar with back navigation and places a new MyOrderFragment in the order_content
 * container, which shows the order list.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

public class MyOrderActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initTitle();
        initView();
    }

    private void initTitle() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_order));
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    public void initView(){
        FragmentManager fragmMngr = getSupportFragmentManager();
        FragmentTransaction ft = fragmMngr.beginTransaction();
        ft.replace(R.id.order_content,new MyOrderFragment());
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved. executePendingTransactions then runs the replace at once rather than on a later
        // main-loop pass.
        ft.commitAllowingStateLoss();
        fragmMngr.executePendingTransactions();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

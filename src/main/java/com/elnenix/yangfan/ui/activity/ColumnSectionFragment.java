/*
 * Supplies BaseSectionFragment with the column section layout and the ids of its tab layout, view
 * pager and title parent. It returns 0, which is not a valid Android resource id, for the sort
 * button, gradient and new-tag views. Once the activity is created, it sets the title bar to "栏目"
 * and switches the selected-tab background to a gray shape when the app style is "1". On a skin
 * change, only the title colour is updated.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;

import skin.support.observe.SkinObservable;

/**
 * @funcDesc: 栏目页，继承BaseSectionFragment
 */

public class ColumnSectionFragment extends BaseSectionFragment {


    @Override
    protected int getLayoutRes() {
        return R.layout.column_section_main;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getSortBtnId() {
        return 0;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.title_parent;
    }

    @Override
    public void initView(View mainView) {
        // Only logs; all view setup is done by the base class and onActivityCreated.
        KLog.d();
    }





    @Override
    protected int getGradientViewId() {
        return 0;
    }

    @Override
    protected int getIsNewTagViewId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tabLayout is read here, after super.onActivityCreated, so the base class is expected to
        // have set it by then.
        if(AppApplication.getApp().getAppStyle().equals("1")){
            tabLayout.setTextSelectBg(R.drawable.column_section_tab_select_shape_gray);
        }
        getSkinTitleBar().setTitle("栏目");
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        // Recolours the title text from the current theme each time the observed skin changes.
        SkinSupportTitleBar.setTitleColorByTheme(getSkinTitleBar().getTitle());
    }
}

/*
 * Supplies CommonHeaderView with the views of a list of BaseItemModuleView modules. Each module's
 * view is created through createView only when it has none yet, and onBindData(null) then runs on
 * every getView, whether the view is new or reused.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.component.CommonHeaderViewAdapter;
import com.elnenix.yangfan.ui.module.player.BaseItemModuleView;

import java.util.List;

public class NormalDetailHeaderAdapter extends CommonHeaderViewAdapter<BaseItemModuleView> {

    public NormalDetailHeaderAdapter(List<BaseItemModuleView> headerViews) {
        super(headerViews);
    }

    @Override
    public View getView(CommonHeaderView headerView, int position, BaseItemModuleView moduleView) {
        KLog.d("position : " + position + " moduleView: " + moduleView);
        View view = moduleView.getView();
        if (view == null) {
            view = moduleView.createView(headerView);
        }

        moduleView.onBindData(null);
        return view;
    }
}

/*
 * Binds SectionAllPlateActivity's expandable list and its error, loading and no-data views. The
 * one-argument constructor uses the window's decor view as the root, so every lookup searches the
 * whole activity content. unbind nulls those four fields, and it may be called only once.
 */
package com.elnenix.yangfan.community.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.view.PinnedHeaderExpandableListView;

public class SectionAllPlateActivity_ViewBinding implements Unbinder {
    private SectionAllPlateActivity target;

    public SectionAllPlateActivity_ViewBinding(SectionAllPlateActivity target) {
        // The decor view is the top of the window hierarchy, so views anywhere in the content
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SectionAllPlateActivity_ViewBinding(SectionAllPlateActivity target, View source) {
        this.target = target;

        target.mElvListview = Utils.findRequiredViewAsType(source, R.id.elv_listview, "field 'mElvListview'", PinnedHeaderExpandableListView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.errorView, "field 'mErrorView'");
        target.mLoadView = Utils.findRequiredView(source, R.id.loadView, "field 'mLoadView'");
        target.mNoDataView = Utils.findRequiredView(source, R.id.noDataView, "field 'mNoDataView'");
    }

    @Override
    public void unbind() {
        SectionAllPlateActivity target = this.target;
        // Nulling this.target below makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mElvListview = null;
        target.mErrorView = null;
        target.mLoadView = null;
        target.mNoDataView = null;
    }
}

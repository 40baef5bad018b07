/*
 * Looks up SectionManagerActivity's container and section_fragment FrameLayouts by id, from the
 * window's decor view unless another root is given, and stores them in the activity's fields.
 * unbind nulls those fields again.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class SectionManagerActivity_ViewBinding implements Unbinder {
    private SectionManagerActivity target;

    public SectionManagerActivity_ViewBinding(SectionManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SectionManagerActivity_ViewBinding(SectionManagerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is missing or is not
        // a FrameLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.sectionFragment = Utils.findRequiredViewAsType(source, R.id.section_fragment, "field 'sectionFragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SectionManagerActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.sectionFragment = null;
    }
}

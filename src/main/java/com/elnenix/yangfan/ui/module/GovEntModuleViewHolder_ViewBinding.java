/*
 * Generated ButterKnife binding: the constructor looks up R.id.menu_parent in the source view as a
 * LinearLayout and stores it in menuParent, failing if the view is missing; unbind clears that
 * field and throws if called twice.
 */
package com.elnenix.yangfan.ui.module;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class GovEntModuleViewHolder_ViewBinding implements Unbinder {
    private GovEntModuleViewHolder target;

    public GovEntModuleViewHolder_ViewBinding(GovEntModuleViewHolder target, View source) {
        this.target = target;

        target.menuParent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menuParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GovEntModuleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuParent = null;
    }
}

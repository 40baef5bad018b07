/*
 * Connects a RecommendMoreViewHolder to views under a source view and disconnects it again. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * holder. It also attaches a click listener on the parent row that forwards to onViewClicked.
 * unbind reverses all of this and may run only once per binding.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class RecommendMoreViewHolder_ViewBinding implements Unbinder {
    private RecommendMoreViewHolder target;

    /**
     * Kept so unbind can detach the click listener from the same view that received it.
     */
    private View recommendMoreParentView;

    @UiThread
    public RecommendMoreViewHolder_ViewBinding(final RecommendMoreViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.recommend_more_parent, "field 'recommendMoreParent' and method 'onViewClicked'");
        target.recommendMoreParent = Utils.castView(view, R.id.recommend_more_parent, "field 'recommendMoreParent'", RelativeLayout.class);
        recommendMoreParentView = view;
        // Clicks reach the holder through ButterKnife's DebouncingOnClickListener, whose doClick
        // calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.hasMoreView = Utils.findRequiredViewAsType(source, R.id.has_more_view, "field 'hasMoreView'", TextView.class);
        target.loadingMoreView = Utils.findRequiredViewAsType(source, R.id.loading_more_view, "field 'loadingMoreView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendMoreViewHolder target = this.target;
        // Clearing target on the first call makes any second unbind throw rather than run the
        // cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendMoreParent = null;
        target.hasMoreView = null;
        target.loadingMoreView = null;

        // The listener captured the old target, so it is removed here as well as nulling the
        // holder's fields.
        recommendMoreParentView.setOnClickListener(null);
        recommendMoreParentView = null;
    }
}

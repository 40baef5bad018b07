/*
 * Generated ButterKnife binding for RecommendInforItemViewHolder. The constructor looks up the
 * title, channel name, icon and parent views by id and stores them in the holder's fields, failing
 * with the quoted field description if one is missing or of the wrong type. It also sends
 * debounced clicks on the parent to onViewClicked, and unbind clears the fields and that listener
 * so the holder no longer refers to the views.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class RecommendInforItemViewHolder_ViewBinding implements Unbinder {
  private RecommendInforItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View recommendParentView;

  @UiThread
  public RecommendInforItemViewHolder_ViewBinding(final RecommendInforItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    target.recommendChannelName = Utils.findRequiredViewAsType(source, R.id.recommend_channel_name, "field 'recommendChannelName'", TextView.class);
    target.recommendIcon = Utils.findRequiredViewAsType(source, R.id.recommend_icon, "field 'recommendIcon'", GlideImageView.class);
    // Looked up as a plain view first because it serves both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.recommend_parent, "field 'recommendParent' and method 'onViewClicked'");
    target.recommendParent = Utils.castView(view, R.id.recommend_parent, "field 'recommendParent'", LinearLayout.class);
    recommendParentView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendInforItemViewHolder target = this.target;
    // Unbinding works only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendTitle = null;
    target.recommendChannelName = null;
    target.recommendIcon = null;
    target.recommendParent = null;

    // Detaches the listener so the view no longer calls into the holder after unbind.
    recommendParentView.setOnClickListener(null);
    recommendParentView = null;
  }
}

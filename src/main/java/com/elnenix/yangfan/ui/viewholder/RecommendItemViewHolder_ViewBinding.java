/*
 * Generated ButterKnife binding for RecommendItemViewHolder. The constructor finds each of the
 * eight annotated views by id and stores it in the holder, failing with the quoted field
 * description if a view is missing or of the wrong type. It attaches a debounced click listener on
 * the parent that calls onViewClicked, and unbind clears every field and that listener.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class RecommendItemViewHolder_ViewBinding implements Unbinder {
  private RecommendItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View recommendParentView;

  @UiThread
  public RecommendItemViewHolder_ViewBinding(final RecommendItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    target.recommendChannelName = Utils.findRequiredViewAsType(source, R.id.recommend_channel_name, "field 'recommendChannelName'", TextView.class);
    target.recommendDate = Utils.findRequiredViewAsType(source, R.id.recommend_date, "field 'recommendDate'", TextView.class);
    // The parent is looked up as a plain view first because it serves both as a field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.recommend_parent, "field 'recommendParent' and method 'onViewClicked'");
    target.recommendParent = Utils.castView(view, R.id.recommend_parent, "field 'recommendParent'", LinearLayout.class);
    recommendParentView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts the player screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The remaining views are looked up after the parent; each lookup is independent, so this
    // order has no effect.
    target.audioTag = Utils.findRequiredViewAsType(source, R.id.audio_tag, "field 'audioTag'", BImageView.class);
    target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
    target.recommendIcon = Utils.findRequiredViewAsType(source, R.id.recommend_icon, "field 'recommendIcon'", GlideImageView.class);
    target.audioIconTag = Utils.findRequiredViewAsType(source, R.id.audio_icon_tag, "field 'audioIconTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemViewHolder target = this.target;
    // Unbinding works only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendTitle = null;
    target.recommendChannelName = null;
    target.recommendDate = null;
    target.recommendParent = null;
    target.audioTag = null;
    target.iconRl = null;
    target.recommendIcon = null;
    target.audioIconTag = null;

    // Detaches the listener so the view no longer calls into the holder after unbind.
    recommendParentView.setOnClickListener(null);
    recommendParentView = null;
  }
}

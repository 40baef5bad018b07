/*
 * Binds RecommendItemView's list, reward divider and program title from a source view by id, and
 * fails if a required view is missing or has the wrong type. unbind clears the three fields and
 * the target, and may run only once.
 */
package com.elnenix.yangfan.ui.module.player;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class RecommendItemView_ViewBinding implements Unbinder {
  private RecommendItemView target;

  public RecommendItemView_ViewBinding(RecommendItemView target, View source) {
    this.target = target;

    target.recommendContent = Utils.findRequiredViewAsType(source, R.id.recommend_content, "field 'recommendContent'", RecyclerView.class);
    target.rewardDivider = Utils.findRequiredView(source, R.id.reward_divider, "field 'rewardDivider'");
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendContent = null;
    target.rewardDivider = null;
    target.programTitle = null;
  }
}

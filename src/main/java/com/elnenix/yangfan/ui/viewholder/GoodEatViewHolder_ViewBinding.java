/*
 * Looks up the four GoodEatViewHolder views by ID inside the row view, assigns them to the
 * holder's fields, and sets them back to null on unbind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class GoodEatViewHolder_ViewBinding implements Unbinder {
  private GoodEatViewHolder target;

  public GoodEatViewHolder_ViewBinding(GoodEatViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type, and the message
    // names the field.
    target.mIvGoodCover = Utils.findRequiredViewAsType(source, R.id.iv_good_cover, "field 'mIvGoodCover'", GlideImageView.class);
    target.mTvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'mTvGoodTitle'", VariableSizeTextView.class);
    target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodEatViewHolder target = this.target;
    // unbind can run only once. The target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodCover = null;
    target.mTvGoodTitle = null;
    target.mTvPraiseCount = null;
    target.mTvScore = null;
  }
}

/*
 * Assigns AskReplyViewHolder's six view fields from the item view by id and type, and nulls them
 * again in unbind. A missing id or a wrong view type throws during construction. Calling unbind
 * twice throws, because the cleared target marks the bindings as already released.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class AskReplyViewHolder_ViewBinding implements Unbinder {
  private AskReplyViewHolder target;

  /**
   * No click handlers are wired here. The holder sets its own click listener on each bind.
   */
  public AskReplyViewHolder_ViewBinding(AskReplyViewHolder target, View source) {
    this.target = target;

    target.mFaqTitle = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'mFaqTitle'", VariableSizeTextView.class);
    target.mFaqName = Utils.findRequiredViewAsType(source, R.id.faq_name, "field 'mFaqName'", TextView.class);
    target.mFaqCount = Utils.findRequiredViewAsType(source, R.id.faq_conut, "field 'mFaqCount'", TextView.class);
    target.mFaqTime = Utils.findRequiredViewAsType(source, R.id.faq_time, "field 'mFaqTime'", TextView.class);
    target.mWenzhenParent = Utils.findRequiredViewAsType(source, R.id.wenzhen_parent, "field 'mWenzhenParent'", LinearLayout.class);
    target.mReplyState = Utils.findRequiredViewAsType(source, R.id.reply_state, "field 'mReplyState'", TextView.class);
  }

  @Override
  public void unbind() {
    AskReplyViewHolder target = this.target;
    // target becomes null after the first unbind, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaqTitle = null;
    target.mFaqName = null;
    target.mFaqCount = null;
    target.mFaqTime = null;
    target.mWenzhenParent = null;
    target.mReplyState = null;
  }
}

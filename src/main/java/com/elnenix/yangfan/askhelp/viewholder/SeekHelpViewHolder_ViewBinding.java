/*
 * Connects SeekHelpViewHolder's fields to the views of an item layout. The constructor looks up
 * each id in the source view and casts the view to the field's type, and unbind later nulls those
 * same fields. One instance serves one target, and unbind may be called only once.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.view.AttachView;

public class SeekHelpViewHolder_ViewBinding implements Unbinder {
  private SeekHelpViewHolder target;

  public SeekHelpViewHolder_ViewBinding(SeekHelpViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type, so a layout lacking any of these ids cannot be bound.
    target.mFaqTitle = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'mFaqTitle'", VariableSizeTextView.class);
    target.mFaqName = Utils.findRequiredViewAsType(source, R.id.faq_name, "field 'mFaqName'", TextView.class);
    target.mAttachView = Utils.findRequiredViewAsType(source, R.id.attach_view, "field 'mAttachView'", AttachView.class);
    target.mFaqTime = Utils.findRequiredViewAsType(source, R.id.faq_time, "field 'mFaqTime'", TextView.class);
    target.mFaqCount = Utils.findRequiredViewAsType(source, R.id.faq_conut, "field 'mFaqCount'", TextView.class);
    target.mHelpState = Utils.findRequiredViewAsType(source, R.id.help_state, "field 'mHelpState'", TextView.class);
    target.mSeekhelpParent = Utils.findRequiredViewAsType(source, R.id.seekhelp_parent, "field 'mSeekhelpParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeekHelpViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call finds it null and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaqTitle = null;
    target.mFaqName = null;
    target.mAttachView = null;
    target.mFaqTime = null;
    target.mFaqCount = null;
    target.mHelpState = null;
    target.mSeekhelpParent = null;
  }
}

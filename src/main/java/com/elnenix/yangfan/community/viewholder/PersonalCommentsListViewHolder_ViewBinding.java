/*
 * Connects PersonalCommentsListViewHolder's six annotated fields to views found by id. For the
 * reply text it also installs a debouncing click listener that forwards to onViewClicked. unbind
 * nulls the fields and then detaches that listener.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class PersonalCommentsListViewHolder_ViewBinding implements Unbinder {
  private PersonalCommentsListViewHolder target;

  /**
   * Kept separately so unbind can still remove the click listener after target's own field has
   * been nulled.
   */
  private View itemContentReplyView;

  public PersonalCommentsListViewHolder_ViewBinding(final PersonalCommentsListViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemHeaderIcon = Utils.findRequiredViewAsType(source, R.id.item_header_icon, "field 'itemHeaderIcon'", RoundCornerImageView.class);
    target.itemHeaderSubjectName = Utils.findRequiredViewAsType(source, R.id.item_header_subject_name, "field 'itemHeaderSubjectName'", TextView.class);
    // The view is looked up once and serves both the field and the click handler, which is why the
    // message names both.
    view = Utils.findRequiredView(source, R.id.item_content_reply, "field 'itemContentReply' and method 'onViewClicked'");
    target.itemContentReply = Utils.castView(view, R.id.item_content_reply, "field 'itemContentReply'", TextView.class);
    itemContentReplyView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens
    // the detail page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemBottomTime = Utils.findRequiredViewAsType(source, R.id.item_bottom_time, "field 'itemBottomTime'", TextView.class);
    target.itemTipTxt = Utils.findRequiredViewAsType(source, R.id.item_tip_txt, "field 'itemTipTxt'", TextView.class);
    target.itemTipImg = Utils.findRequiredViewAsType(source, R.id.item_tip_img, "field 'itemTipImg'", GlideImageView.class);
  }

  @Override
  public void unbind() {
    PersonalCommentsListViewHolder target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeaderIcon = null;
    target.itemHeaderSubjectName = null;
    target.itemContentReply = null;
    target.itemBottomTime = null;
    target.itemTipTxt = null;
    target.itemTipImg = null;

    // Removing the listener drops the anonymous listener's hold on the holder.
    itemContentReplyView.setOnClickListener(null);
    itemContentReplyView = null;
  }
}

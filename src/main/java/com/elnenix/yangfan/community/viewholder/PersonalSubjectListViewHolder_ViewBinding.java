/*
 * Connects a PersonalSubjectListViewHolder to the views of its row and routes praise clicks. The
 * constructor looks up every bound view by id in source, casts it to the field's type and stores
 * it in the holder, throwing if a view is missing or has the wrong type. It also attaches a
 * debouncing click listener to the praise container that calls the holder's onViewClicked. unbind
 * may run only once: it nulls every holder field and detaches that listener.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.view.NinePicGridView;

public class PersonalSubjectListViewHolder_ViewBinding implements Unbinder {
  private PersonalSubjectListViewHolder target;

  /**
   * Kept separately because unbind nulls the holder's itemBottomPraise field but still needs this
   * same view to remove the click listener.
   */
  private View itemBottomPraiseView;

  public PersonalSubjectListViewHolder_ViewBinding(final PersonalSubjectListViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemHeaderIcon = Utils.findRequiredViewAsType(source, R.id.item_header_icon, "field 'itemHeaderIcon'", RoundCornerImageView.class);
    target.itemHeaderName = Utils.findRequiredViewAsType(source, R.id.item_header_name, "field 'itemHeaderName'", TextView.class);
    target.itemHeaderBanzhu = Utils.findRequiredViewAsType(source, R.id.item_header_banzhu, "field 'itemHeaderBanzhu'", TextView.class);
    target.itemHeaderLevel = Utils.findRequiredViewAsType(source, R.id.item_header_level, "field 'itemHeaderLevel'", TextView.class);
    target.itemHeaderTime = Utils.findRequiredViewAsType(source, R.id.item_header_time, "field 'itemHeaderTime'", TextView.class);
    target.itemHeaderRecommend = Utils.findRequiredViewAsType(source, R.id.item_header_recommend, "field 'itemHeaderRecommend'", BImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", VariableSizeTextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", VariableSizeTextView.class);
    target.itemPicGv = Utils.findRequiredViewAsType(source, R.id.item_pic_gv, "field 'itemPicGv'", NinePicGridView.class);
    target.itemBottomCommentIcon = Utils.findRequiredViewAsType(source, R.id.item_bottom_comment_icon, "field 'itemBottomCommentIcon'", ImageView.class);
    target.itemBottomCommentCount = Utils.findRequiredViewAsType(source, R.id.item_bottom_comment_count, "field 'itemBottomCommentCount'", TextView.class);
    target.itemBottomComment = Utils.findRequiredViewAsType(source, R.id.item_bottom_comment, "field 'itemBottomComment'", LinearLayout.class);
    target.itemBottomPraiseIcon = Utils.findRequiredViewAsType(source, R.id.item_bottom_praise_icon, "field 'itemBottomPraiseIcon'", ImageView.class);
    target.itemBottomPraiseCount = Utils.findRequiredViewAsType(source, R.id.item_bottom_praise_count, "field 'itemBottomPraiseCount'", TextView.class);
    // The view is looked up untyped and cast afterwards because it serves two purposes: it becomes
    // the itemBottomPraise field, and it receives the click listener. The description names both
    // uses, so the error message for a missing id reports them.
    view = Utils.findRequiredView(source, R.id.item_bottom_praise, "field 'itemBottomPraise' and method 'onViewClicked'");
    target.itemBottomPraise = Utils.castView(view, R.id.item_bottom_praise, "field 'itemBottomPraise'", LinearLayout.class);
    itemBottomPraiseView = view;
    // DebouncingOnClickListener drops a click that arrives straight after another, so a quick
    // double tap cannot send two praise requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemBottomState = Utils.findRequiredViewAsType(source, R.id.item_bottom_state, "field 'itemBottomState'", TextView.class);
    target.personalSubjectItem = Utils.findRequiredViewAsType(source, R.id.personal_subject_item, "field 'personalSubjectItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalSubjectListViewHolder target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeaderIcon = null;
    target.itemHeaderName = null;
    target.itemHeaderBanzhu = null;
    target.itemHeaderLevel = null;
    target.itemHeaderTime = null;
    target.itemHeaderRecommend = null;
    target.itemTitle = null;
    target.itemContent = null;
    target.itemPicGv = null;
    target.itemBottomCommentIcon = null;
    target.itemBottomCommentCount = null;
    target.itemBottomComment = null;
    target.itemBottomPraiseIcon = null;
    target.itemBottomPraiseCount = null;
    target.itemBottomPraise = null;
    target.itemBottomState = null;
    target.personalSubjectItem = null;

    // The listener is removed through the saved view rather than the holder field, which was
    // already nulled above.
    itemBottomPraiseView.setOnClickListener(null);
    itemBottomPraiseView = null;
  }
}

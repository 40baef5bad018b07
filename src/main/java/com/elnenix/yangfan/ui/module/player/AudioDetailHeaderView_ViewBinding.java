/*
 * Connects an AudioDetailHeaderView's fields to views found under a source view, and sends clicks
 * on its five clickable containers to onViewClicked. The constructor looks up each view by id and
 * fails if one is missing or of the wrong type. It keeps its own references to the clickable views
 * so that unbind can later remove their listeners. unbind clears the target's fields and those
 * listeners once; a second call throws.
 */
package com.elnenix.yangfan.ui.module.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class AudioDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
   */
  private AudioDetailHeaderView target;

  /**
   * These five views are held only so unbind can remove their click listeners after the target's
   * fields are cleared.
   */
  private View shareWXLLView;
  private View shareFriendLLView;
  private View shareWeiBoLLView;
  private View giftLLView;
  private View giftIconLLView;

  /**
   * Each clickable container is found once as a plain View, cast into the target's field, and
   * given a DebouncingOnClickListener that passes the clicked view to onViewClicked. The switch in
   * onViewClicked tells the containers apart by id.
   */
  public AudioDetailHeaderView_ViewBinding(AudioDetailHeaderView target, View source) {
    this.target = target;

    // The description string only appears in the exception message when the lookup fails.
    target.shareWXBtn = Utils.findRequiredViewAsType(source, R.id.shareWXBtn, "field 'shareWXBtn'",
        TextView.class);
    View view = Utils.findRequiredView(source, R.id.shareWX_LL, "field 'shareWXLL' and method 'onViewClicked'");
    target.shareWXLL = Utils.castView(view, R.id.shareWX_LL, "field 'shareWXLL'", LinearLayout.class);
    shareWXLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareFriendBtn = Utils.findRequiredViewAsType(source, R.id.shareFriendBtn,
        "field 'shareFriendBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareFriend_LL,
        "field 'shareFriendLL' and method 'onViewClicked'");
    target.shareFriendLL = Utils.castView(view, R.id.shareFriend_LL, "field 'shareFriendLL'",
        LinearLayout.class);
    shareFriendLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareWeiBoBtn = Utils.findRequiredViewAsType(source, R.id.shareWeiBoBtn,
        "field 'shareWeiBoBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareWeiBo_LL,
        "field 'shareWeiBoLL' and method 'onViewClicked'");
    target.shareWeiBoLL = Utils.castView(view, R.id.shareWeiBo_LL, "field 'shareWeiBoLL'",
        LinearLayout.class);
    shareWeiBoLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.giftBtn = Utils.findRequiredViewAsType(source, R.id.giftBtn, "field 'giftBtn'",
        TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_LL, "field 'giftLL' and method 'onViewClicked'");
    target.giftLL = Utils.castView(view, R.id.gift_LL, "field 'giftLL'", LinearLayout.class);
    giftLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step. No reference to them is kept
    // here.
    target.giftCountTv = Utils.findRequiredViewAsType(source, R.id.giftCountTv,
        "field 'giftCountTv'", TextView.class);
    target.imgLine1 = Utils.findRequiredViewAsType(source, R.id.img_line1, "field 'imgLine1'",
        LinearLayout.class);
    target.imgLine2 = Utils.findRequiredViewAsType(source, R.id.img_line2, "field 'imgLine2'",
        LinearLayout.class);
    target.imgLine3 = Utils.findRequiredViewAsType(source, R.id.img_line3, "field 'imgLine3'",
        LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.giftIcon_LL, "field 'giftIconLL' and method 'onViewClicked'");
    target.giftIconLL = Utils.castView(view, R.id.giftIcon_LL, "field 'giftIconLL'", LinearLayout.class);
    giftIconLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AudioDetailHeaderView target = this.target;
    // target is set to null just below, so any later call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareWXBtn = null;
    target.shareWXLL = null;
    target.shareFriendBtn = null;
    target.shareFriendLL = null;
    target.shareWeiBoBtn = null;
    target.shareWeiBoLL = null;
    target.giftBtn = null;
    target.giftLL = null;
    target.giftCountTv = null;
    target.imgLine1 = null;
    target.imgLine2 = null;
    target.imgLine3 = null;
    target.giftIconLL = null;

    // Removing each listener lets the views drop the anonymous listener objects, which hold the
    // target.
    shareWXLLView.setOnClickListener(null);
    shareWXLLView = null;
    shareFriendLLView.setOnClickListener(null);
    shareFriendLLView = null;
    shareWeiBoLLView.setOnClickListener(null);
    shareWeiBoLLView = null;
    giftLLView.setOnClickListener(null);
    giftLLView = null;
    giftIconLLView.setOnClickListener(null);
    giftIconLLView = null;
  }
}

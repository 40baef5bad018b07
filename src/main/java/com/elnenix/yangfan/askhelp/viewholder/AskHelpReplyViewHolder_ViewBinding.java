/*
 * Assigns each annotated view field of AskHelpReplyViewHolder from the inflated item view and
 * routes clicks on reply_submit to onViewClicked. The constructor does all lookups at once.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type, and the
 * quoted field name appears in that error message. unbind reverses the work: it nulls every field
 * and removes the click listener. It may run only once, because target being null marks the
 * bindings as cleared.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.view.AttachView;

public class AskHelpReplyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null by unbind, which then treats a second call as an error.
   */
  private AskHelpReplyViewHolder target;

  /**
   * The submit button is kept so that unbind can detach its listener.
   */
  private View replySubmitView;

  public AskHelpReplyViewHolder_ViewBinding(final AskHelpReplyViewHolder target, View source) {
    this.target = target;

    target.mReplayIcon = Utils.findRequiredViewAsType(source, R.id.replay_icon, "field 'mReplayIcon'", RoundCornerImageView.class);
    target.mReplyName = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'mReplyName'", TextView.class);
    target.mReplyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'mReplyTime'", TextView.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
    target.attachView = Utils.findRequiredViewAsType(source, R.id.attach_view, "field 'attachView'", AttachView.class);
    target.mRbGood = Utils.findRequiredViewAsType(source, R.id.rb_good, "field 'mRbGood'", RadioButton.class);
    target.mRbBad = Utils.findRequiredViewAsType(source, R.id.rb_bad, "field 'mRbBad'", RadioButton.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadiogroup'", RadioGroup.class);
    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mRlSubmitParent = Utils.findRequiredViewAsType(source, R.id.rl_submit_parent, "field 'mRlSubmitParent'", RelativeLayout.class);
    target.mEvaluateInfo = Utils.findRequiredViewAsType(source, R.id.evaluate_info, "field 'mEvaluateInfo'", TextView.class);
    target.mEvaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mEvaluateContent'", TextView.class);
    target.mRlEvaluateParent = Utils.findRequiredViewAsType(source, R.id.rl_evaluate_parent, "field 'mRlEvaluateParent'", RelativeLayout.class);
    // The quoted method name identifies the handler in the error thrown when reply_submit is
    // missing from the layout.
    View view = Utils.findRequiredView(source, R.id.reply_submit, "method 'onViewClicked'");
    replySubmitView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a quick double tap does
    // not send two evaluation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskHelpReplyViewHolder target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReplayIcon = null;
    target.mReplyName = null;
    target.mReplyTime = null;
    target.mReplyContent = null;
    target.attachView = null;
    target.mRbGood = null;
    target.mRbBad = null;
    target.mRadiogroup = null;
    target.mEtDescription = null;
    target.mRlSubmitParent = null;
    target.mEvaluateInfo = null;
    target.mEvaluateContent = null;
    target.mRlEvaluateParent = null;

    // Removing the listener drops the anonymous listener's reference to the holder, which the
    // nulling above does not reach.
    replySubmitView.setOnClickListener(null);
    replySubmitView = null;
  }
}

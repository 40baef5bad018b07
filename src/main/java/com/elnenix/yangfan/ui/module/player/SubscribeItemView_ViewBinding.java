/*
 * Wires SubscribeItemView's five views from a source view and routes clicks on the icon, name,
 * look text and subscribe button to onViewClicked. Each clickable view is kept in its own field so
 * that unbind can remove its listener. unbind also clears the target's view fields and throws if
 * it is run a second time.
 */
package com.elnenix.yangfan.ui.module.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class SubscribeItemView_ViewBinding implements Unbinder {
  private SubscribeItemView target;

  private View userIconClick;
  private View userNameClick;
  private View lookTxtClick;
  private View subBtnClick;

  public SubscribeItemView_ViewBinding(final SubscribeItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type.
    target.audioTitle = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'audioTitle'", VariableSizeTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", RoundCornerImageView.class);
    userIconClick = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks, so a quick double tap does
    // not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_txt, "field 'lookTxt' and method 'onViewClicked'");
    target.lookTxt = Utils.castView(view, R.id.look_txt, "field 'lookTxt'", TextView.class);
    lookTxtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", TextView.class);
    subBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the exception above.
    this.target = null;

    target.audioTitle = null;
    target.userIcon = null;
    target.userName = null;
    target.lookTxt = null;
    target.subBtn = null;

    // Listeners are removed from the held views so those views no longer reference the target.
    userIconClick.setOnClickListener(null);
    userIconClick = null;
    userNameClick.setOnClickListener(null);
    userNameClick = null;
    lookTxtClick.setOnClickListener(null);
    lookTxtClick = null;
    subBtnClick.setOnClickListener(null);
    subBtnClick = null;
  }
}

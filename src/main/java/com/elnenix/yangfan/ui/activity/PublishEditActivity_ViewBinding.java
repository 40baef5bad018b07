/*
 * Binds the publish-edit screen's view fields to the views in its layout by id, and routes clicks
 * on seven of those views to the target's onViewClicked. The constructor looks up each id under a
 * root view, casts it to the field's type and stores it on the target. For clickable views it also
 * keeps the view in a private field and attaches a listener. unbind reverses this by clearing
 * every bound field and detaching every listener, and it may run only once per binding.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;

public class PublishEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private PublishEditActivity target;

  /**
   * Views that received click listeners, held so unbind can detach those listeners without looking
   * the views up again.
   */
  private View clickedBottomPhotoView;
  private View clickedBottomVedioView;
  private View clickedBottomRecordView;
  private View clickedBottomTopicView;
  private View clickedRlSelectMediaView;
  private View clickedAddressCloseView;
  private View clickedAddressTxtView;

  @UiThread
  public PublishEditActivity_ViewBinding(PublishEditActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after the activity's
    // content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishEditActivity_ViewBinding(final PublishEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent from the
    // layout or the view has a different type.
    target.scoopEditTitle = Utils.findRequiredViewAsType(source, R.id.scoop_edit_title, "field 'scoopEditTitle'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", LinearLayout.class);
    target.scoopEditPhone = Utils.findRequiredViewAsType(source, R.id.scoop_edit_phone, "field 'scoopEditPhone'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", LinearLayout.class);
    target.scoopEditDes = Utils.findRequiredViewAsType(source, R.id.scoop_edit_des, "field 'scoopEditDes'", EditText.class);
    target.scoopEditCounttip = Utils.findRequiredViewAsType(source, R.id.scoop_edit_counttip, "field 'scoopEditCounttip'", TextView.class);
    target.piclist = Utils.findRequiredViewAsType(source, R.id.piclist, "field 'piclist'", EasyRecyclerView.class);
    // Clickable views are first found as a plain View and then cast for the field, so the same
    // view object both fills the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.bottom_photo, "field 'bottomPhoto' and method 'onViewClicked'");
    target.bottomPhoto = Utils.castView(view, R.id.bottom_photo, "field 'bottomPhoto'", ImageView.class);
    clickedBottomPhotoView = view;
    // The debouncing listener drops rapid repeat clicks, and every clickable view calls the same
    // onViewClicked with the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_vedio, "field 'bottomVedio' and method 'onViewClicked'");
    target.bottomVedio = Utils.castView(view, R.id.bottom_vedio, "field 'bottomVedio'", ImageView.class);
    clickedBottomVedioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_record, "field 'bottomRecord' and method 'onViewClicked'");
    target.bottomRecord = Utils.castView(view, R.id.bottom_record, "field 'bottomRecord'", ImageView.class);
    clickedBottomRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_topic, "field 'bottomTopic' and method 'onViewClicked'");
    target.bottomTopic = Utils.castView(view, R.id.bottom_topic, "field 'bottomTopic'", ImageView.class);
    clickedBottomTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings like these get no listener and have no matching clicked field.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.atIcon = Utils.findRequiredViewAsType(source, R.id.at_icon, "field 'atIcon'", ImageView.class);
    target.atTxt = Utils.findRequiredViewAsType(source, R.id.at_txt, "field 'atTxt'", TextView.class);
    target.atMore = Utils.findRequiredViewAsType(source, R.id.at_more, "field 'atMore'", ImageView.class);
    target.atDepartment = Utils.findRequiredViewAsType(source, R.id.at_department, "field 'atDepartment'", TextView.class);
    // The whole media-selection row is clickable, so a tap anywhere in the layout reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_select_media, "field 'rlSelectMedia' and method 'onViewClicked'");
    target.rlSelectMedia = Utils.castView(view, R.id.rl_select_media, "field 'rlSelectMedia'", RelativeLayout.class);
    clickedRlSelectMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.addressHintTxt = Utils.findRequiredViewAsType(source, R.id.address_hint_txt, "field 'addressHintTxt'", TextView.class);
    // Both the address close icon and the address text are clickable, and each passes itself to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.address_close, "field 'addressClose' and method 'onViewClicked'");
    target.addressClose = Utils.castView(view, R.id.address_close, "field 'addressClose'", ImageView.class);
    clickedAddressCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_txt, "field 'addressTxt' and method 'onViewClicked'");
    target.addressTxt = Utils.castView(view, R.id.address_txt, "field 'addressTxt'", TextView.class);
    clickedAddressTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'addressView'", RelativeLayout.class);
    target.topicTip = Utils.findRequiredViewAsType(source, R.id.topic_tip, "field 'topicTip'", FlowTagLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishEditActivity target = this.target;
    // Copying the target to a local and then nulling the field makes a second call fail here
    // instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbind.
    target.scoopEditTitle = null;
    target.titleView = null;
    target.scoopEditPhone = null;
    target.phoneView = null;
    target.scoopEditDes = null;
    target.scoopEditCounttip = null;
    target.piclist = null;
    target.bottomPhoto = null;
    target.bottomVedio = null;
    target.bottomRecord = null;
    target.bottomTopic = null;
    target.bottomLayout = null;
    target.atIcon = null;
    target.atTxt = null;
    target.atMore = null;
    target.atDepartment = null;
    target.rlSelectMedia = null;
    target.addressIcon = null;
    target.addressHintTxt = null;
    target.addressClose = null;
    target.addressTxt = null;
    target.addressView = null;
    target.topicTip = null;

    // Listeners are removed from the held views because each listener references the target and
    // the views may outlive the binding.
    clickedBottomPhotoView.setOnClickListener(null);
    clickedBottomPhotoView = null;
    clickedBottomVedioView.setOnClickListener(null);
    clickedBottomVedioView = null;
    clickedBottomRecordView.setOnClickListener(null);
    clickedBottomRecordView = null;
    clickedBottomTopicView.setOnClickListener(null);
    clickedBottomTopicView = null;
    clickedRlSelectMediaView.setOnClickListener(null);
    clickedRlSelectMediaView = null;
    clickedAddressCloseView.setOnClickListener(null);
    clickedAddressCloseView = null;
    clickedAddressTxtView.setOnClickListener(null);
    clickedAddressTxtView = null;
  }
}

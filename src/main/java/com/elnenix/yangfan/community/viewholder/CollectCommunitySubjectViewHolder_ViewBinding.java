/*
 * Connects the thirteen annotated fields of CollectCommunitySubjectViewHolder to views found by id
 * in the item layout, casting each to its declared type. unbind nulls all thirteen and clears
 * target, so it can run only once per binding.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class CollectCommunitySubjectViewHolder_ViewBinding implements Unbinder {
  private CollectCommunitySubjectViewHolder target;

  public CollectCommunitySubjectViewHolder_ViewBinding(CollectCommunitySubjectViewHolder target,
      View source) {
    // Kept so unbind can reach the holder; null afterwards marks the binding as cleared.
    this.target = target;

    // Each quoted field name appears in the exception raised when that id is missing or the view
    // has another type.
    target.scoopUserIcon = Utils.findRequiredViewAsType(source, R.id.scoop_user_icon, "field 'scoopUserIcon'", RoundCornerImageView.class);
    target.scoopUserName = Utils.findRequiredViewAsType(source, R.id.scoop_user_name, "field 'scoopUserName'", TextView.class);
    target.scoopUserCreatedate = Utils.findRequiredViewAsType(source, R.id.scoop_user_createdate, "field 'scoopUserCreatedate'", TextView.class);
    target.scoopColumnname = Utils.findRequiredViewAsType(source, R.id.scoop_columnname, "field 'scoopColumnname'", TextView.class);
    target.myscoopContent = Utils.findRequiredViewAsType(source, R.id.myscoop_content, "field 'myscoopContent'", VariableSizeTextView.class);
    // These three lookups run inside the holder's ButterKnife.bind call, before its constructor
    // adds the images to mList.
    target.scoopImage1 = Utils.findRequiredViewAsType(source, R.id.scoop_image1, "field 'scoopImage1'", GlideImageView.class);
    target.scoopImage2 = Utils.findRequiredViewAsType(source, R.id.scoop_image2, "field 'scoopImage2'", GlideImageView.class);
    target.scoopImage3 = Utils.findRequiredViewAsType(source, R.id.scoop_image3, "field 'scoopImage3'", GlideImageView.class);
    target.myscoopImageTagicon = Utils.findRequiredViewAsType(source, R.id.myscoop_image_tagicon, "field 'myscoopImageTagicon'", ImageView.class);
    target.myscoopImageCount = Utils.findRequiredViewAsType(source, R.id.myscoop_image_count, "field 'myscoopImageCount'", TextView.class);
    target.myscoopImageCountlayout = Utils.findRequiredViewAsType(source, R.id.myscoop_image_countlayout, "field 'myscoopImageCountlayout'", RelativeLayout.class);
    target.scoopMultiimageLayout = Utils.findRequiredViewAsType(source, R.id.scoop_multiimage_layout, "field 'scoopMultiimageLayout'", LinearLayout.class);
    target.infoBgLl = Utils.findRequiredViewAsType(source, R.id.info_bg_ll, "field 'infoBgLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectCommunitySubjectViewHolder target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every annotated field is reset to null, dropping the holder's references to the item views.
    target.scoopUserIcon = null;
    target.scoopUserName = null;
    target.scoopUserCreatedate = null;
    target.scoopColumnname = null;
    target.myscoopContent = null;
    target.scoopImage1 = null;
    target.scoopImage2 = null;
    target.scoopImage3 = null;
    target.myscoopImageTagicon = null;
    target.myscoopImageCount = null;
    target.myscoopImageCountlayout = null;
    target.scoopMultiimageLayout = null;
    target.infoBgLl = null;
  }
}

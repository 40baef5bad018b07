/*
 * Connects a PersonalFollowsListViewHolder to the views of its row. The constructor looks up the
 * icon, name and count views in source by id, casts each to its declared type and stores it in the
 * holder, failing if a view is missing or has the wrong type. unbind clears those fields again.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class PersonalFollowsListViewHolder_ViewBinding implements Unbinder {
  private PersonalFollowsListViewHolder target;

  public PersonalFollowsListViewHolder_ViewBinding(PersonalFollowsListViewHolder target,
      View source) {
    this.target = target;

    target.itemSubjectIcon = Utils.findRequiredViewAsType(source, R.id.item_subject_icon, "field 'itemSubjectIcon'", RoundCornerImageView.class);
    target.itemSubjectName = Utils.findRequiredViewAsType(source, R.id.item_subject_name, "field 'itemSubjectName'", TextView.class);
    target.itemSubjectCount = Utils.findRequiredViewAsType(source, R.id.item_subject_count, "field 'itemSubjectCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalFollowsListViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSubjectIcon = null;
    target.itemSubjectName = null;
    target.itemSubjectCount = null;
  }
}

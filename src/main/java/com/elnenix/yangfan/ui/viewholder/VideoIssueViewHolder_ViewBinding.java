/*
 * Looks up the three views of a VideoIssueViewHolder by id and writes them into its fields. It
 * clears those fields again on unbind and holds the target only until then.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class VideoIssueViewHolder_ViewBinding implements Unbinder {
    private VideoIssueViewHolder target;

    public VideoIssueViewHolder_ViewBinding(VideoIssueViewHolder target, View view) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the layout must contain all three views.
        target.issueTitle = Utils.findRequiredViewAsType(view, R.id.issue_title, "field 'issueTitle'", TextView.class);
        target.mImageCover = Utils.findRequiredViewAsType(view, R.id.image_cover, "field 'mImageCover'", GlideImageView.class);
        target.mTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields are, so unbind works only once and a second call
        // throws IllegalStateException.
        VideoIssueViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.issueTitle = null;
        target.mImageCover = null;
        target.mTime = null;
    }
}

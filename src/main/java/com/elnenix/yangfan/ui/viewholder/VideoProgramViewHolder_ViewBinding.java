/*
 * Fills the four view fields of a VideoProgramViewHolder from the given root view and sets them
 * back to null on unbind. It keeps a reference to the holder only between construction and the
 * first unbind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class VideoProgramViewHolder_ViewBinding implements Unbinder {
    private VideoProgramViewHolder target;

    public VideoProgramViewHolder_ViewBinding(VideoProgramViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another class. Any
        // layout change must therefore keep program_cover, program_state, program_title and
        // program_date with these types.
        target.programCover = Utils.findRequiredViewAsType(source, R.id.program_cover, "field 'programCover'", GlideImageView.class);
        target.programState = Utils.findRequiredViewAsType(source, R.id.program_state, "field 'programState'", BImageView.class);
        target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
        target.programDate = Utils.findRequiredViewAsType(source, R.id.program_date, "field 'programDate'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is read into a local and the field is cleared first, so a second unbind
        // throws instead of silently nulling fields again.
        VideoProgramViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.programCover = null;
        target.programState = null;
        target.programTitle = null;
        target.programDate = null;
    }
}

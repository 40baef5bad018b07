/*
 * Connects the three view fields of AnnouncementItemViewHolder to views in the inflated item and
 * clears them on unbind. It writes the holder's package-private fields directly, so both classes
 * must stay in the same package.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class AnnouncementItemViewHolder_ViewBinding implements Unbinder {
    private AnnouncementItemViewHolder target;

    public AnnouncementItemViewHolder_ViewBinding(AnnouncementItemViewHolder target, View source) {
        this.target = target;

        // These lookups throw if an id is missing from the layout, naming the field in the
        // message; the typed lookups also check that the view is a TextView.
        target.announcementPoint = Utils.findRequiredView(source, R.id.announcement_point, "field 'announcementPoint'");
        target.announcementTitle = Utils.findRequiredViewAsType(source, R.id.announcement_title, "field 'announcementTitle'", TextView.class);
        target.announcementDate = Utils.findRequiredViewAsType(source, R.id.announcement_date, "field 'announcementDate'", TextView.class);
    }

    @Override
    public void unbind() {
        AnnouncementItemViewHolder target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.announcementPoint = null;
        target.announcementTitle = null;
        target.announcementDate = null;
    }
}

/*
 * Wires GiftDialog's three view fields to the views in its inflated root and clears them again.
 * The constructor looks each one up by id and fails if it is missing or has another type. unbind
 * nulls the fields and clears the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.elnenix.yangfan.component.GiftView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.yangfan.R;

public class GiftDialog_ViewBinding implements Unbinder {
    private GiftDialog target;

    public GiftDialog_ViewBinding(GiftDialog target, View source) {
        this.target = target;

        target.giftContainer = Utils.findRequiredViewAsType(source, R.id.gift_container, "field 'giftContainer'", FrameLayout.class);
        target.giftTab = Utils.findRequiredViewAsType(source, R.id.gift_tab, "field 'giftTab'", SlidingTabLayout.class);
        target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftDialog target = this.target;
        // A cleared target means unbind already ran; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftContainer = null;
        target.giftTab = null;
        target.userIntegral = null;
    }
}

/*
 * ButterKnife view binding for GiftPageFragment. The constructor looks up the pager and the
 * indicator by ID in the inflated view and assigns them, failing if either is missing or has the
 * wrong type. unbind sets both to null again.
 */
package com.elnenix.yangfan.component.GiftView;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnenix.yangfan.R;

public class GiftPageFragment_ViewBinding implements Unbinder {
    private GiftPageFragment target;

    public GiftPageFragment_ViewBinding(GiftPageFragment target, View source) {
        this.target = target;

        target.giftPage = Utils.findRequiredViewAsType(source, R.id.gift_page, "field 'giftPage'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GiftPageFragment target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftPage = null;
        target.indicator = null;
    }
}

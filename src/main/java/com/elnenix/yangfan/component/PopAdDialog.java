/*
 * Shows one ad picture in a frameless dialog fragment with a transparent background.
 * onCreateDialog strips the title and background, then onCreateView builds the picture and close
 * glyph in code from the BannerAdBean stored in the arguments. A view report is sent each time the
 * view is built with an ad present. The click report and redirect happen only when the ad carries
 * an action, and both taps end in dismissAllowingStateLoss.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.http.bean.BannerAdBean;

/**
 * Pop-up advertisement: the ad picture (argument "pop_ad_data", a BannerAdBean) with a close
 * button below. Showing it reports a view; tapping the picture reports a click, follows the ad's
 * link action and closes the dialog.
 */
public class PopAdDialog extends DialogFragment {

    /**
     * Argument key for the Serializable ad. A missing bundle or key leaves the picture empty,
     * unclickable and unreported, so only the close glyph works.
     */
    private static final String KEY_DATA = "pop_ad_data";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before any content is set. With no title bar and a transparent window
        // background, only the picture and the glyph show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final BannerAdBean adBean = getArguments() == null ? null : (BannerAdBean) getArguments().getSerializable(KEY_DATA);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView adImage = new ImageView(inflater.getContext());
        adImage.setAdjustViewBounds(true);
        // The picture is three quarters of the screen width, e.g. 1080 px → 810 px.
        // adjustViewBounds lets its height follow the image's aspect ratio.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75f);
        root.addView(adImage, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(inflater.getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        close.setGravity(Gravity.CENTER);
        // A 40 dp square tap area sits 16 dp below the picture; at density 3 that is 120 px with a
        // 48 px gap.
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density));
        closeLp.topMargin = (int) (16 * density);
        root.addView(close, closeLp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps a tap that comes after the host saved its state from
                // throwing.
                dismissAllowingStateLoss();
            }
        });

        if (adBean != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(adBean.getPicUrl()).apply(new RequestOptions().fitCenter()).into(adImage);
            ReportAdHelper.getInstance().reportView(adBean.getId());
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an action the tap still closes the dialog, but it neither redirects
                    // nor counts a click.
                    if (adBean.getActionInfo() != null) {
                        GotoActivityHelper.doLinkActionRedirect(v.getContext(), adBean.getActionInfo());
                        ReportAdHelper.getInstance().reportClick(adBean.getId());
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
        return root;
    }
}

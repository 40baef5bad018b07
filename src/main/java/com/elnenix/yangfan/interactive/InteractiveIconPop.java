/*
 * Shows an interaction's entrance image in a fixed-size popup with a transparent background,
 * anchored at the window's bottom-end corner. show binds the interaction and content id onto the
 * icon view as tags and displays the popup if it is not already visible, while update only rebinds
 * the tags and reloads the image. Clicks read those tags back: the icon opens the interaction's
 * activity page, and the close button dismisses the popup.
 */
package com.elnenix.yangfan.interactive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.InteractionBean;

import java.util.Locale;

public class InteractiveIconPop extends PopupWindow implements View.OnClickListener {

    private BImageView interactiveIcon;

    public InteractiveIconPop(Context context) {
        super(context);
        // Width and height use the same dimension, so the popup is square.
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.interactive_pop_size));
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.interactive_pop_size));

        // 透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_interactive_layout, null);
        setContentView(contentView);

        interactiveIcon = (BImageView) contentView.findViewById(R.id.iv_interactive_icon);
        interactiveIcon.setOnClickListener(this);
        // Both views share this listener; onClick tells them apart by view id.
        contentView.findViewById(R.id.iv_interactive_close).setOnClickListener(this);
    }

    public void show(View anchor, InteractionBean interactive, String contentId) {
        // A null anchor or interaction leaves the popup unchanged, including any data it already
        // shows.
        if (anchor == null) {
            return;
        }

        if (interactive == null) {
            return;
        }
        KLog.d(String.format(Locale.getDefault(), "name:%s,contentId:%s", interactive.getName(), contentId));

        interactiveIcon.setTag(R.id.iv_interactive_icon, interactive);
        // The close button's id serves here only as a second tag key on the icon view, holding the
        // content id for onClick.
        interactiveIcon.setTag(R.id.iv_interactive_close, contentId);
        String imgUrl = interactive.getEntranceImage();
        int imgSize = anchor.getContext().getResources().getDimensionPixelSize(R.dimen.interactive_icon_size);
        ImageProcessHelper.loadLogoImg(interactiveIcon, imgUrl, imgSize, R.drawable.interactive_icon_default);

        // When the popup is already visible, only the tags and image change and its position is
        // kept.
        if (!isShowing()) {
            this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END,
                    anchor.getContext().getResources().getDimensionPixelSize(R.dimen.interactive_pop_offset_x),
                    anchor.getContext().getResources().getDimensionPixelSize(R.dimen.interactive_pop_offset_y)
                            + (CommonUtil.getDpi(anchor.getContext()) - CommonUtil.getScreenHeight(anchor.getContext())));
        }
    }

    public void update(InteractionBean interactive, String contentId) {
        if (interactive == null) {
            return;
        }
        KLog.d(String.format(Locale.getDefault(), "name:%s,contentId:%s", interactive.getName(), contentId));

        interactiveIcon.setTag(R.id.iv_interactive_icon, interactive);
        interactiveIcon.setTag(R.id.iv_interactive_close, contentId);
        String imgUrl = interactive.getEntranceImage();
        // Resources come from the application context, because update has no anchor view to read
        // them from.
        Context context = AppApplication.getApp();
        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.interactive_icon_size);
        ImageProcessHelper.loadLogoImg(interactiveIcon, imgUrl, imgSize, R.drawable.interactive_icon_default);
    }

    private View getRootView(Activity context) {
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_interactive_close:
                dismiss();
                break;
            case R.id.iv_interactive_icon:
                InteractionBean interactiveIconData = (InteractionBean)view.getTag(R.id.iv_interactive_icon);
                String contentId = (String)view.getTag(R.id.iv_interactive_close);
                // A click before any data is bound finds no tag and does nothing.
                if (interactiveIconData != null) {
                    GotoActivityHelper.gotoActivityDetailPage(view.getContext(), interactiveIconData.getActivityUrl(), contentId);
                }
                break;
        }
    }
}

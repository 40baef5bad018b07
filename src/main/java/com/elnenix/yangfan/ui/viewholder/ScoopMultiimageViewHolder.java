/*
 * Binds a scoop item that has image attachments. The image strip's height is computed from the
 * screen width, and up to three attachment images are loaded into fixed slots. A count badge
 * appears when there are more than three. The user header comes from the base class, and a tap on
 * the info area opens the scoop detail screen. The ColumnContentBean and HistoryBean overloads
 * unwrap a ScoopBean and delegate.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.ArrayList;
import java.util.List;

public class ScoopMultiimageViewHolder extends ScoopUserInfoViewHolder {
    public TextView content;
    public View countLayout;
    public TextView imagecount;
    public View multiimageLayout;

    public GlideImageView iv1;
    public GlideImageView iv2;
    public GlideImageView iv3;

    /**
     * Holds the three slots in order, so attachment i is drawn into imList.get(i) for i from 0 to
     * 2.
     */
    public ArrayList<GlideImageView> imList;

    public ScoopMultiimageViewHolder(View itemView) {
        super(itemView);

        content = (TextView) itemView
                .findViewById(R.id.myscoop_content);
        countLayout = itemView.findViewById(R.id.myscoop_image_countlayout);
        imagecount = (TextView) itemView.findViewById(R.id.myscoop_image_count);
        multiimageLayout = itemView.findViewById(R.id.scoop_multiimage_layout);

        iv1 = (GlideImageView) itemView.findViewById(R.id.scoop_image1);
        iv2 = (GlideImageView) itemView.findViewById(R.id.scoop_image2);
        iv3 = (GlideImageView) itemView.findViewById(R.id.scoop_image3);

        imList = new ArrayList<>();
        imList.add(iv1);
        imList.add(iv2);
        imList.add(iv3);
    }

    public void bindScoopMultiimageHolder(final Context mContext, ColumnContentBean bean, boolean isAnim){
        bindScoopMultiimageHolder(mContext, bean.getContentBean(ScoopBean.class), isAnim);
    }

    public void bindScoopMultiimageHolder(final Context mContext, HistoryBean bean, boolean isAnim){
        bindScoopMultiimageHolder(mContext, bean.getContentBean(ScoopBean.class), isAnim);
    }

    public void bindScoopMultiimageHolder(final Context mContext, final ScoopBean scoopBean, boolean isAnim){
        bindScoopUserHolder(mContext, scoopBean);
        // Panel width is screen width minus both outer paddings and both strip paddings; for
        // example, a 1080-pixel screen with 30 and 15 pixel paddings gives 1080 - 60 - 30 = 990.
        int MAIN_PANEL_WIDTH = ViewHolderHelper.getDeviceSize(mContext).x -
                mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2 -
                mContext.getResources().getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding)*2;
        // A third of the panel width, so three side-by-side images sit in roughly square cells;
        // 990 / 3 = 330 pixels in the example.
        int multiImageHeight = MAIN_PANEL_WIDTH / 3;

        ViewGroup.LayoutParams layoutParams = multiimageLayout.getLayoutParams();
        layoutParams.height = multiImageHeight;
        multiimageLayout.setLayoutParams(layoutParams);

        List<ScoopActtachBean> attachList = scoopBean.getAttachList();
        // With a null or empty attachment list, slot visibility, images and the badge are not
        // touched here; only the height, text and click handler are set.
        if (attachList != null && attachList.size() > 0) {
            // Only three slots exist, so at most the first three attachments are shown; empty
            // slots become INVISIBLE, not GONE, so the filled slots keep their positions in the
            // row.
            for (int i = 0; i < 3; i++) {
                if (scoopBean.getAttachList().size() > i) {
                    imList.get(i).setVisibility(View.VISIBLE);

                    ScoopActtachBean attach = scoopBean.getAttachList().get(i);
                    // Each image is requested at a third of the screen width, e.g. 1080 / 3 = 360
                    // pixels, and isAnim is passed through to the image view.
                    imList.get(i).loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attach.getPlayUrl(),
                                    ViewHolderHelper.getDeviceSize(imList.get(i).getContext()).x / 3),
                            isAnim);
                } else {
                    imList.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // The badge shows the total count, not the hidden remainder: five attachments display
            // three images and the text "5".
            if (scoopBean.getAttachList().size() > 3) {
                countLayout.setVisibility(View.VISIBLE);
                imagecount.setText(scoopBean.getAttachList().size() + "");
            } else {
                countLayout.setVisibility(View.GONE);
            }
        }
        ViewHolderHelper.setTextFormatTxt(content, scoopBean.getPublishContent());

        // Set on every bind so the captured scoopBean matches the item now shown.
        info_bg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}

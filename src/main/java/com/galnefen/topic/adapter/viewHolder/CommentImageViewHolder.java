/*
 * Binds a comment with image attachments. The shared comment fields and replies go through
 * bindBaseInfo, then up to three thumbnails from the accessories list are shown, each URL resized
 * to the attach-image dimension. With three or more images, a counter showing the total is also
 * displayed; with none, the whole strip is hidden.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.List;

public class CommentImageViewHolder extends BaseCommentViewHolder {

    private TextView tv_imageCnt;
    private GlideImageView attach_image_1;
    private GlideImageView attach_image_2;
    private GlideImageView attach_image_3;
    private LinearLayout ll_attachlist_image;
    private RelativeLayout rl_attach_image_last;

    public CommentImageViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_comment_list_image);

        tv_imageCnt = itemView.findViewById(R.id.tv_image_cunt);
        attach_image_1 = itemView.findViewById(R.id.attach_image_1);
        attach_image_2 = itemView.findViewById(R.id.attach_image_2);
        attach_image_3 = itemView.findViewById(R.id.attach_image_3);
        ll_attachlist_image =itemView.findViewById(R.id.ll_attachlist_image);
        rl_attach_image_last=itemView.findViewById(R.id.rl_attach_image_last);
    }


    /**
     * isLast and listener pass straight to bindBaseInfo in the base class; only the image strip is
     * handled here.
     */
    public void bindData(MsgBean data,boolean isLast, final CommentTopicAdapter.OnCommentOperateListener listener) {
        bindBaseInfo(data,data.getSubmsgs(),isLast,listener);

        int attachImageW=getContext().getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
        List<AccessoriesBean> imageList = data.getAccessories();
        showAttachImages(imageList,attachImageW);
    }

    private void showAttachImages(List<AccessoriesBean> imageList,int attachImageW){
        // A null list and an empty list both reach the final branch, which uses GONE so the strip
        // takes no space in the row.
        if (imageList != null && imageList.size() != 0) {
            // Only the first three images are loaded; with five images the counter reads "5", the
            // total, not the two left over.
            if (imageList.size() >= 3) {
                 ll_attachlist_image.setVisibility(View.VISIBLE);
                 attach_image_1.setVisibility(View.VISIBLE);
                 attach_image_2.setVisibility(View.VISIBLE);
                 attach_image_3.setVisibility(View.VISIBLE);
                rl_attach_image_last.setVisibility(View.VISIBLE);

                tv_imageCnt.setText(String.valueOf(imageList.size()));

                attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(0).getUrl(),attachImageW));
                attach_image_2.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(1).getUrl(),attachImageW));
                attach_image_3.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(2).getUrl(),attachImageW));
            } else if (imageList.size() == 2) {
                 ll_attachlist_image.setVisibility(View.VISIBLE);
                 attach_image_1.setVisibility(View.VISIBLE);
                 attach_image_2.setVisibility(View.VISIBLE);
                 // INVISIBLE keeps the unused slots' space, so the shown thumbnails stay in the
                 // places they have in the three-image row.
                 attach_image_3.setVisibility(View.INVISIBLE);
                rl_attach_image_last.setVisibility(View.INVISIBLE);

                attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(0).getUrl(),attachImageW));
                attach_image_2.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(1).getUrl(),attachImageW));
            } else {
                 // Every branch sets every view's visibility because the recycled holder may still
                 // carry the state of a previously bound comment.
                 ll_attachlist_image.setVisibility(View.VISIBLE);
                 attach_image_1.setVisibility(View.VISIBLE);
                 attach_image_2.setVisibility(View.INVISIBLE);
                 attach_image_3.setVisibility(View.INVISIBLE);
                rl_attach_image_last.setVisibility(View.INVISIBLE);

                attach_image_1.loadImageUrl(ImageHelper.getResizedImgUrl(imageList.get(0).getUrl(),attachImageW));
            }
        } else {
            ll_attachlist_image.setVisibility(View.GONE);
            attach_image_1.setVisibility(View.GONE);
            attach_image_2.setVisibility(View.GONE);
            attach_image_3.setVisibility(View.GONE);
            rl_attach_image_last.setVisibility(View.GONE);
        }
    }

}

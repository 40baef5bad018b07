/*
 * Supplies the cells of a picture grid of community attachments. Each getView reuses or inflates a
 * cell and sizes it from the total attachment count. It then loads the picture's own URL, or for
 * any other attachment type its still image, resized to the cell width. The list is held by
 * reference and swapped through setPicList, which makes the grid redraw.
 */
package com.elnenix.yangfan.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSSubjectAttachBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.List;

public class NinePicGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<BBSSubjectAttachBean> mPicList;

    public NinePicGridAdapter(Context context, List<BBSSubjectAttachBean> picList) {
        this.mContext = context;
        this.mPicList = picList;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the grid redraws with it.
     */
    public void setPicList(List<BBSSubjectAttachBean> picList, boolean isRefresh) {
        this.mPicList = picList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return null != mPicList ? mPicList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions beyond the list return null.
        BBSSubjectAttachBean imgUrl = null;
        if (null != mPicList && mPicList.size() > position) {
            imgUrl = mPicList.get(position);
        }
        return imgUrl;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BBSSubjectAttachBean imgUrl = null;
        if (null != mPicList && mPicList.size() > position) {
            imgUrl = mPicList.get(position);
        }

        // With no attachment at this position, the recycled view, which may be null, is returned
        // as it is.
        if (null == imgUrl) {
            return convertView;
        }

        ViewHolder viewHolder;
        // Cells are reused: a new cell stores its holder as the view tag, and a recycled cell
        // reads that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bbs_subject_info_item_nine_pic_item,
                    viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Sizing must come before loadImage, because loadImage reads the width set here to choose
        // the image size.
        viewHolder.initPicParam(getCount());

        // 图片附件用原图地址，其他附件用截图
        String url = "";
        // Picture attachments use their original URL; every other type uses its still image.
        if (imgUrl.getType() == ValueConstant.COMMUNITY_ATTACH_TYPE_PIC) {
            url = imgUrl.getUrl();
        } else {
            url = imgUrl.getStills();
        }
        viewHolder.loadImage(url);

        return convertView;
    }

    public class ViewHolder {

        GlideImageView itemPic;

        public ViewHolder(View view) {
            itemPic = (GlideImageView) view.findViewById(R.id.info_nine_pic_iv);
        }

        /**
         * The size depends on the total count, not on the position: one picture gets the big size,
         * two get the middle width and height, and three or more get the small size, so a list of
         * 4 gives every cell the small size.
         */
        public void initPicParam(int picListSize) {
            int layoutWidth = 0;
            int layoutHeight = 0;
            if (picListSize == 1) {
                layoutWidth = mContext.getResources().getDimensionPixelSize(
                        R.dimen.content_nine_pic_grid_big_image_width);
                layoutHeight = mContext.getResources().getDimensionPixelSize(
                        R.dimen.content_nine_pic_grid_big_image_height);
            } else if (picListSize == 2) {
                layoutWidth = ViewHolderHelper.getWeMediaMiddlePicWidth(mContext);
                layoutHeight = mContext.getResources().getDimensionPixelSize(
                        R.dimen.content_nine_pic_grid_middle_image_height);
            } else {
                layoutWidth = ViewHolderHelper.getWeMediaSmallPicWidth(mContext);
                layoutHeight = mContext.getResources().getDimensionPixelSize(
                        R.dimen.content_nine_pic_grid_small_image_height);
            }
            ViewGroup.LayoutParams param = itemPic.getLayoutParams();
            param.width = layoutWidth;
            param.height = layoutHeight;

            itemPic.setLayoutParams(param);
        }

        public void loadImage(String picUrl) {
            // Reads the width that initPicParam stored in the layout params, so the requested
            // image matches the cell.
            ViewGroup.LayoutParams param = itemPic.getLayoutParams();
            int width = param.width;

            picUrl = ImageProcessHelper.getResizedWidthImgUrl(picUrl, width);
            itemPic.loadImageUrl(picUrl);
        }
    }
}

/*
 * Shows a list of image paths as thumbnails and opens a photo viewer when one is tapped. setData
 * refills one backing list in place. That same list is passed whole to the viewer, together with
 * the tapped index, so the viewer can move between all the images. Each thumbnail is loaded at one
 * square size taken from a dimension resource.
 */
package com.galnefen.topic.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageHelper;
import com.galnefen.topic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器，点击图片打开大图查看
 */

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private Context mContext;
    /**
     * Created once in the constructor; setData clears and refills this same list instead of
     * replacing it.
     */
    ArrayList<String> attachList = null;
    public ImageAdapter(Context context) {
        mContext = context;
        attachList = new ArrayList<>();
    }

    /**
     * The list must not be null, because ArrayList.addAll throws on a null collection.
     */
    public void setData(List<String> list) {
        attachList.clear();
        attachList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_attach, parent, false);
        return new AttachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AttachViewHolder holder1 = (AttachViewHolder) holder;
            // The click listener below captures position, so it uses the index this row had when
            // it was bound.
            final String path = attachList.get(position);
            // An empty path skips loading and clears whatever image a recycled view showed
            // before.
            if (!TextUtils.isEmpty(path)) {
                showAttachImage(holder1.iv_attach, path);
            } else {
                holder1.iv_attach.setImageDrawable(null);
            }
            holder1.iv_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*通过ComponentName指定目标的Activity组件*/
                    ComponentName cnPhoto = new ComponentName(mContext.getPackageName(),
                            "com.elnenix.yangfan.viewphoto.ViewPhotosActivity");
                    Intent intent = new Intent();
                    intent.setComponent(cnPhoto);
                    // The viewer gets the full list and the tapped index so it opens on this
                    // image. An empty path still counts as an entry in both.
                    intent.putStringArrayListExtra("photos_list", attachList);
                    intent.putExtra("photos_select_index", position);
                    mContext.startActivity(intent);
                }
            });
        }
    @Override
    public int getItemCount() {
        return attachList == null ? 0 : attachList.size();
    }

    /**
     * 显示附件图片
     * @param img
     * @param url
     */
    private void showAttachImage(ImageView img, String url) {
        // One pixel size is used for both width and height. getDimensionPixelSize converts it for
        // the screen density.
        int wh = mContext.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
        ImageHelper.loadResizedImage(mContext,img,url,wh);
    }

    class AttachViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_attach;
        public AttachViewHolder(View itemView) {
            super(itemView);
            iv_attach = itemView.findViewById(R.id.iv_attach);
        }
    }
}

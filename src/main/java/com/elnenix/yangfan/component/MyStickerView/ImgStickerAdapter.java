/*
 * Shows a list of sticker images taken from a TypedArray of drawable resource ids. Each row loads
 * its id with Glide, and a tap sends that same id to the OnItemClickListener. The item count is
 * the array's length, so the array must not be recycled while the list can still bind or measure
 * rows.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnenix.yangfan.R;

public class ImgStickerAdapter extends RecyclerView.Adapter<ImgStickerAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_iv_setting_sticker;

        public ViewHolder(View view) {
            super(view);
            item_iv_setting_sticker = (ImageView) view.findViewById(R.id.item_iv_setting_sticker);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击回调函数
         */
        void onItemClick(int int_res_id);
    }

    private Context mContext;
    private TypedArray typedArray;

    private OnItemClickListener listener;

    public ImgStickerAdapter( Context mContext, TypedArray typedArray, OnItemClickListener listener) {
        this.mContext = mContext;
        this.typedArray = typedArray;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_setting_img_sticker,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getResourceId falls back to R.drawable.sticker_1 when the entry at this position is not
        // a resource, so such a row shows that default sticker and also reports its id on tap.
        int resId = typedArray.getResourceId(position, R.drawable.sticker_1);
        //设置资源-ID,也可以是图片资源
        Glide.with(mContext).load(resId).into(holder.item_iv_setting_sticker);
        // Holders are reused, so the listener is set again on every bind; the resId it captures is
        // the one for the current position, not a stale one.
        holder.item_iv_setting_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(resId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typedArray.length();
    }
}

/*
 * Lists color swatches from a resource array, tints each item's background with its color and
 * reports the raw color when it is tapped. Alpha handling is left to the click listener.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

/**
 * 文字贴纸颜色选择样式类
 */

public class TextStickerColorAdapter extends RecyclerView.Adapter<TextStickerColorAdapter.ViewHolder> {

    private Context mContext;
    private TypedArray typedArray;
    private OnItemClickListener listener;

    public TextStickerColorAdapter(Context context, TypedArray typedArray, OnItemClickListener listener) {
        this.mContext = context;
        this.typedArray = typedArray;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextStickerColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_setting_text_color_sticker, parent, false);
        return new TextStickerColorAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TextStickerColorAdapter.ViewHolder holder, final int position) {
        // Entries that are not colors fall back to white; the same captured value is both drawn
        // and reported, so the tap always matches the swatch.
        final int color = typedArray.getColor(position, Color.WHITE);
        // mutate() gives this view its own drawable state, so recoloring one swatch does not
        // recolor other views sharing the background resource. The cast requires the item layout's
        // background to be a GradientDrawable.
        GradientDrawable backDraw = (GradientDrawable) holder.color_view.getBackground().mutate();
        //改变颜色，参数：16进制颜色值
        backDraw.setColor(color);
        // setBackground exists from API 16; older versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.color_view.setBackground(backDraw);
        } else {
            holder.color_view.setBackgroundDrawable(backDraw);
        }


        holder.color_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per array entry, read from the array the popup passed in.
        return this.typedArray.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View color_view;

        public ViewHolder(View itemView) {
            super(itemView);
            color_view = itemView.findViewById(R.id.color_view);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int color);
    }
}

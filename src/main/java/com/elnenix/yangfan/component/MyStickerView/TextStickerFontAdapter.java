/*
 * Shows font names from a resource array as a text list and highlights the one last tapped. A tap
 * reports the name and position to the listener first. It then records that position as selected,
 * which rebinds the list so the old row returns to the normal color and the new row takes the
 * highlight color.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

/**
 * 文字贴纸字体选择样式类
 */

public class TextStickerFontAdapter extends RecyclerView.Adapter<TextStickerFontAdapter.ViewHolder> {

    private Context mContext;
    private TypedArray typedArray;
    private OnItemClickListener listener;

    /**
     * -1 matches no position, so no row is highlighted until the first tap or setSelectId call.
     */
    private int selectId = -1;

    public TextStickerFontAdapter(Context context, TypedArray typedArray, OnItemClickListener listener) {
        this.mContext = context;
        this.typedArray = typedArray;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextStickerFontAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_setting_text_font_sticker, parent, false);
        return new TextStickerFontAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextStickerFontAdapter.ViewHolder holder, final int position) {
        // The displayed string is also the font identifier passed to the listener, so the label
        // must match an asset file name for the popup to load it.
        final String text = typedArray.getString(position);
        holder.item_tv_font.setText(text);
        if (selectId == position) {
            holder.item_tv_font.setTextColor(mContext.getResources().getColor(R.color.tab_txt_selected));
        } else {
            holder.item_tv_font.setTextColor(mContext.getResources().getColor(R.color.text_beauty_color));
        }
        holder.item_tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the row was bound, and the listener runs
                // before the highlight moves.
                listener.onItemClick(text, position);
                setSelectId(position);
            }
        });
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        // A full rebind recolors both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.typedArray.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_font;

        public ViewHolder(View itemView) {
            super(itemView);
            item_tv_font = itemView.findViewById(R.id.item_tv_font);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String font, int position);
    }
}

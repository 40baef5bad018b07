/*
 * Shows column tiles in a RecyclerView grid that the user can reorder by dragging through
 * MyItemTouchCallback, which calls onMove and onSwiped. Moves and swipes change the list given to
 * the constructor in place, and columns with display 1 are never moved. A move records its end
 * positions, sets a flag and tells the ItemOnClickInterface that the order changed; clicks report
 * the position together with that flag. insertData later saves the resulting id order for the
 * columns' parent through SettingDao, and only if a move has happened.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelColumnSortAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {
    private Context context;
    private List<ColumnBean> results = new ArrayList<>();
    private ItemOnClickInterface mInterface;
    /**
     * Layout resource id inflated for every tile.
     */
    private int src;
    /**
     * Measured height of a tile, filled in by the pre-draw listener; all holders write the same
     * field, so the last tile drawn wins and it stays 0 until one has been drawn.
     */
    private int itemHeight;
    /**
     * Scratch list filled and emptied within each save in InsertDataRunnable.
     */
    List<String> sortedColumnIds = new ArrayList<>();
    private boolean moveSortFlag = false;
    /**
     * Ends of the most recent accepted move, used to refresh that range when a tile loses focus;
     * both are 0 until a move happens.
     */
    private int toPos, froPos;
    private List<String> posList = new ArrayList<>();
    private boolean longPressFlag = false; //是否产生长按事件的标志


    public interface ItemOnClickInterface {
        void itemOnclick(boolean moveSort, int pos);

        void itemSetSortChange(boolean result);

    }

    public ChannelColumnSortAdapter(Context context, int src,
                                    List<ColumnBean> results, ItemOnClickInterface itemOnClickInterface) {
        // The list is kept by reference, so reordering and removal here change the caller's list
        // too.
        this.src = src;
        this.context = context;
        this.results = results;
        this.mInterface = itemOnClickInterface;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        if (results.get(position).getDisplay() == 1) { //不能调换顺序
            mHolder.textView.setBackgroundResource(R.drawable.sort_press_shap);
        } else {
            mHolder.textView.setBackgroundResource(R.drawable.sort_item_shape);
        }

        if (results.get(position).getIsnew() == 1) {
            mHolder.isNewFlag.setVisibility(View.VISIBLE);
        } else {
            mHolder.isNewFlag.setVisibility(View.GONE);
        }


        //获取itemview高度
        try {
            // Reads the tile's height just before its first draw and then removes itself, so the
            // value is taken once per bind.
            mHolder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = mHolder.itemView.getMeasuredHeight();
                    mHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            // Returns false in every case, so touches still reach the click and long-click
            // handling.
            mHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        KLog.i("测试点击事件MotionEvent.ACTION_DOWN");
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        KLog.d("测试点击事件MotionEvent.ACTION_UP");

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        KLog.d("测试点击事件MotionEvent.ACTION_CANCEL");
                        if (longPressFlag) {
                            return false;
                        }

                    }
                    return false;
                }
            });
        } catch (Exception e) {
            KLog.e(e);
        }


        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        //失去焦点
        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Refreshes every tile between the last move's ends, e.g. froPos 2 and toPos
                    // 5, or 5 and 2, both refresh 4 items starting at 2.
                    if (froPos < toPos) {
                        KLog.i("change位置：" + froPos);
                        notifyItemRangeChanged(froPos, Math.abs(froPos - toPos) + 1);
                    } else {
                        notifyItemRangeChanged(toPos, Math.abs(froPos - toPos) + 1);
                    }
                }
            }
        });


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the item's current adapter position, together with whether any move
                // has happened.
                int currentPos = mHolder.getAdapterPosition();
                if (currentPos == RecyclerView.NO_POSITION) {
                    return;
                }
                mInterface.itemOnclick(moveSortFlag, currentPos);
            }
        });
        mHolder.textView.setText(results.get(position).getName());
        // Tags the tile with its column id.
        mHolder.itemView.setTag(results.get(position).getId());
    }


    public void setItemPressBackGround(int pressPosition) {

    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public Button isNewFlag;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.gridview_textview);
            isNewFlag = (Button) itemView.findViewById(R.id.isnew_flag);
        }

    }


    @Override
    public void onMove(int fromPosition, int toPosition) {

        // Both ends must be movable columns; otherwise nothing changes, no move is reported and
        // the flag is not set.
        if ((results.get(fromPosition).getDisplay() != 1) && (results.get(toPosition).getDisplay() != 1)) {   //不能调换顺序
            // Adjacent swaps carry the dragged item to its target, e.g. from 1 to 4 swaps 1-2, 2-3
            // and 3-4, shifting items 2 to 4 up by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(results, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(results, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            toPos = toPosition;
            froPos = fromPosition;
            moveSortFlag = true;
            mInterface.itemSetSortChange(true);
        }

    }

    @Override
    public void onSwiped(int position) {
        // Removes the column from the shared list for good; it is not part of the saved order.
        results.remove(position);
        notifyItemRemoved(position);
    }


    public void insertData() {
        // run() is called directly, so the save happens on the calling thread and only after at
        // least one move.
        if (moveSortFlag) {
            final InsertDataRunnable dataRunnable = new InsertDataRunnable();
            dataRunnable.run();
        }
    }

    private class InsertDataRunnable implements Runnable {
        @Override
        public void run() {
            KLog.i();
            // Collects the ids in their current display order.
            for (int i = 0; i < results.size(); i++) {
                ColumnBean columnBean = results.get(i);
                sortedColumnIds.add(columnBean.getId());
            }
            KLog.i(sortedColumnIds.toString());
            KLog.i("sortedColumnIds.size=" + sortedColumnIds.size());

            // Uses the first column's parent id as the key for the saved order, so the list must
            // not be empty here.
            String columnParentId = results.get(0).getParentId();
            SettingDao.getDao().insertSortedColumnIds(sortedColumnIds, columnParentId);
            // Emptied after saving so the next save does not append to the old ids.
            sortedColumnIds.clear();
        }
    }


    /**
     * Only read in the ACTION_CANCEL branch of the touch listener, where both outcomes return
     * false.
     */
    public void setLongPressFlag(boolean longPressFlag) {
        this.longPressFlag = longPressFlag;
    }
}

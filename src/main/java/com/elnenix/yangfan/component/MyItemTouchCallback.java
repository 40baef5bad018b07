/*
 * Drag handler for a RecyclerView through ItemTouchHelper. It picks the allowed drag directions
 * from the layout manager and forwards moves and swipes to an ItemTouchAdapter. It tints the
 * selected item light gray and restores its look when the gesture ends. Drag is not started by
 * long press, so the caller starts it through ItemTouchHelper. The remembered background is shared
 * by all items, and after restoring it clearView tells an optional OnDragListener that the gesture
 * finished.
 */
package com.elnenix.yangfan.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemTouchCallback extends ItemTouchHelper.Callback {
    private ItemTouchAdapter itemTouchAdapter;
    private Drawable background = null;
    /**
     * -1 means no background has been recorded yet. 0 means the first selected item had none, so
     * items are restored as transparent.
     */
    private int bkcolor = -1;
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter adapter){
        this.itemTouchAdapter = adapter;
    }

    /**
     * 这个方法是用来指定拖拽方向的,默认情况放在swipeFlags 0
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //网格布局可上下左右拖拽,其他布局只能上下拖拽,均不支持侧滑
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            //有关的flags对照常量
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags are zero in both branches, so no swipe direction is granted for any
            // layout.
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else{
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 拖拽过程中item移动到另一个item的位置时执行
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Positions are read at the moment of the swap and handed to the adapter, which reorders
        // its data.
        int from = srcHolder.getAdapterPosition();
        int target = targetHolder.getAdapterPosition();
        itemTouchAdapter.onMove(from, target);
        //返回true表示viewHolder已经被移动了,但是需要在adapter的onMove方法里,完成view的移动
        return true;
    }

    /**
     * 当ItemView的swipe flags任一item设置了滑动，当侧滑退出屏幕后执行
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //这里的direction参数是侧滑的方向
        int position = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(position);
    }

    /**
     * 当调用拖拽或者侧滑方法时候回调这个方法,可以根据isActive状态做一些不同的操作
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //如果是侧滑,随滑动距离改变当前view的透明度alpha,并跟随手指平移
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            // The item fades with distance. On a 1000 px wide item, a dX of -250 gives alpha 0.75,
            // and a full width gives 0.
            float alpha = 1-Math.abs(dX)/viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }else{
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 当ItemView的状态发生改变的时候回调这个函数
     * 条件会被回调的可以是：拖动当前的Item，或者侧滑删除当前的Item
     * actionState表示需要改变的代表状态：
     * 空闲：ItemTouchHelper.ACTION_STATE_IDLE
     * 侧滑：ItemTouchHelper.ACTION_STATE_SWIPE
     * 长按拖拽：ItemTouchHelper.ACTION_STATE_DRAG
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState!= ItemTouchHelper.ACTION_STATE_IDLE){
            // The background is captured once per callback, from the first item selected. Later
            // items are restored to that same background.
            if (background == null && bkcolor == -1){
                Drawable selectedBg = viewHolder.itemView.getBackground();
                if (selectedBg == null){
                    //如果当前的view没有background,那么bkcolor=0,透明色
                    bkcolor = 0;
                }else{
                    this.background = selectedBg;
                }
            }
            // The gray tint is applied on every non-idle state, after any capture.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖拽或侧滑交互结束、动画完成后回调这个方法
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //恢复透明度和原来的背景
        viewHolder.itemView.setAlpha(1f);
        // Only one of background and bkcolor is ever set in onSelectedChanged, so at most one
        // restore branch runs.
        if (background != null){
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        if (bkcolor != -1){
            viewHolder.itemView.setBackgroundColor(bkcolor);
        }
        if(onDragListener != null){
            onDragListener.onFinishDrag();
        }
    }

    /**
     * 返回false，不通过长按触发拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * 返回true，允许侧滑
     */
    @Override
    public boolean isItemViewSwipeEnabled(){
        return true;
    }

    /**
     * 拖拽或侧滑结束（clearView）时的回调
     */
    public interface OnDragListener{
        void onFinishDrag();
    }
    /**
     * Returns this, so the listener can be chained onto construction.
     */
    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener){
        this.onDragListener = onDragListener;
        return this;
    }

    /**
     * Receives the positions forwarded from onMove and onSwiped.
     */
    public interface ItemTouchAdapter{
        void onMove(int srcPos, int destPos);
        void onSwiped(int pos);
    }

}

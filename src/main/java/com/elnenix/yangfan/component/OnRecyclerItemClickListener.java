/*
 * Turns raw touches on a RecyclerView into per-item tap and long-press callbacks. Every event,
 * whether seen while intercepting or while handling, goes to a GestureDetectorCompat whose inner
 * listener finds the child view under the finger and passes its ViewHolder to onItemClick or
 * onLongClick. Both do nothing here and are meant to be overridden. It must be registered with
 * addOnItemTouchListener on the same RecyclerView passed to the constructor, since the hit test
 * uses that stored view.
 */
package com.elnenix.yangfan.component;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    //声明一个手势监听器对象
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        //实例化手势检测对象
        this.recyclerView = recyclerView;
        this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        //将触摸信息向手势检测方法传递 并且返回false 不拦截事件
        mGestureDetector.onTouchEvent(e);
        // Returning false lets the items keep receiving the touch while the detector still watches
        // it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        //向手势监听器对象分发触摸信息
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    //点击回调 手势监听器点击回调后调用此方法 由外界重写
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
    }

    public void onLongClick(RecyclerView.ViewHolder viewHolder) {
    }

    //内部实现的手势监听器类
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //手指轻轻点击后由手势系统回调此方法
            //通过手势监听器中传出的Motion e对象 获得点击的位置 由此来实现findChildeView
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            //若点击处子View不为空 回调点击方法 返回ViewHolder
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemClick(viewHolder);
            }
            // Returns true even when no child is hit, such as a tap on empty space, where no
            // callback is made.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses on empty space are likewise ignored because findChildViewUnder returns
            // null there.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            //若点击处子View不为空 回调长按方法 返回ViewHolder
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onLongClick(viewHolder);
            }
        }
    }
}

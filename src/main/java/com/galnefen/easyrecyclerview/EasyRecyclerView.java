/*
 * Swaps the RecyclerView's installed adapter between the caller's list adapter and an inner
 * one-item state adapter, and tracks in mShowStatus which one shows. bindListAdapter registers an
 * observer on the list adapter. Inserts, removals and full changes then call update, which chooses
 * between the empty view and the list. With a GridLayoutManager, showState saves the grid's span
 * lookup and makes the state item span every column, and showRecyclerForce restores the saved
 * lookup. State layouts and the bind listener are read only when state holders are created or
 * bound.
 */
package com.galnefen.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * RecyclerView that shows either its adapter's list (status 1000) or one state view in its place:
 * empty (1001), error (1002) or progress (1003). While a state shows, a one-item adapter stands in
 * for the list adapter. Changes of the list adapter's data end the state: no data and no header
 * show the empty view, anything else the list.
 */
public class EasyRecyclerView extends RecyclerView {

    /**
     * These codes also serve as the state adapter's view types, so each state gets its own
     * recycled holder and layout.
     */
    public static final int STATUS_RECYCLER = 1000;
    public static final int STATUS_EMPTY = 1001;
    public static final int STATUS_ERROR = 1002;
    public static final int STATUS_PROGRESS = 1003;

    /**
     * Read in onCreateViewHolder, so a change affects only state views inflated after it.
     */
    private int mEmptyId = R.layout.topic_swipe_nodata_layout;
    private int mErrorId = R.layout.topic_swipe_error_layout;
    private int mProgressId = R.layout.topic_swipe_loadview_layout;

    private int mShowStatus = STATUS_RECYCLER;
    private Adapter mListAdapter;
    private final StateAdapter mStateAdapter = new StateAdapter();
    private OtherStateBindListener mOtherStateBindListener;
    /**
     * Non-null only between showState on a grid and the next showRecyclerForce.
     */
    private GridLayoutManager.SpanSizeLookup mSavedSpanLookup;

    /**
     * onItemRangeChanged and moves are not overridden, so they never call update; only changes
     * that can alter the item count do.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        super(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The list shows even when the new adapter has no data yet, because update is not called
        // here.
        bindListAdapter(adapter);
        showRecyclerForce();
    }

    /** Sets the adapter and shows the progress view until its data arrives. */
    public void setAdapterWithProgress(Adapter adapter) {
        bindListAdapter(adapter);
        showProgress();
    }

    private void bindListAdapter(Adapter adapter) {
        // Unregistering keeps the old adapter's later changes from switching this view's state.
        if (mListAdapter != null) {
            mListAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mListAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    private void update() {
        if (mListAdapter == null) {
            return;
        }
        boolean empty;
        // Headers count as content: 0 data items with 1 header is not empty, so the list and its
        // header show.
        if (mListAdapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) mListAdapter;
            empty = adapter.getCount() == 0 && adapter.getHeaderCount() == 0;
        } else {
            empty = mListAdapter.getItemCount() == 0;
        }
        if (empty) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setEmptyView(int layoutRes) {
        mEmptyId = layoutRes;
    }

    public void setErrorView(int layoutRes) {
        mErrorId = layoutRes;
    }

    public void setProgressView(int layoutRes) {
        mProgressId = layoutRes;
    }

    public void setOtherStateBindListener(OtherStateBindListener listener) {
        mOtherStateBindListener = listener;
    }

    public int getShowStatus() {
        return mShowStatus;
    }

    public void showEmpty() {
        showState(STATUS_EMPTY);
    }

    public void showError() {
        showState(STATUS_ERROR);
    }

    public void showProgress() {
        showState(STATUS_PROGRESS);
    }

    /** Shows the list unless it already shows. */
    public void showRecycler() {
        // Skipping the swap when the list already shows avoids a full rebind on every data change
        // that update reports.
        if (mShowStatus != STATUS_RECYCLER || super.getAdapter() != mListAdapter) {
            showRecyclerForce();
        }
    }

    /** Puts the list adapter back in place, even when the list already shows. */
    public void showRecyclerForce() {
        mShowStatus = STATUS_RECYCLER;
        // Without restoring the saved lookup, the list would keep the all-columns lookup installed
        // by showState.
        if (mSavedSpanLookup != null && getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanSizeLookup(mSavedSpanLookup);
        }
        mSavedSpanLookup = null;
        // super.setAdapter bypasses the override, which would rebind the observer and call back
        // into this method without end.
        super.setAdapter(mListAdapter);
    }

    private void showState(int status) {
        mShowStatus = status;
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            // Saved only once, so moving from one state to another does not overwrite the grid's
            // own lookup with the all-columns one.
            if (mSavedSpanLookup == null) {
                mSavedSpanLookup = manager.getSpanSizeLookup();
            }
            final int spanCount = manager.getSpanCount();
            // Every position spans the whole span count, e.g. all 3 columns of a 3-column grid, so
            // the single state item fills the row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanCount;
                }
            });
        }
        // When the state adapter is already installed, notifying it is enough for the new status
        // to come through as a new view type.
        if (super.getAdapter() != mStateAdapter) {
            super.setAdapter(mStateAdapter);
        } else {
            mStateAdapter.notifyDataSetChanged();
        }
    }

    /** The one-item adapter of the state views; the item's view type is the status. */
    private class StateAdapter extends Adapter<OtherStateViewHolder> {

        @Override
        public int getItemCount() {
            return mShowStatus == STATUS_RECYCLER ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the status itself, so onCreateViewHolder picks the layout from it.
            return mShowStatus;
        }

        @Override
        public OtherStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than empty or error, in practice the progress status, gets the
            // progress layout.
            int res = viewType == STATUS_EMPTY ? mEmptyId : viewType == STATUS_ERROR ? mErrorId : mProgressId;
            View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Before the first layout the parent height is 0 and the layout's own height is kept;
            // after that the state view fills the list's height.
            if (parent.getHeight() > 0) {
                lp.height = parent.getHeight();
            }
            view.setLayoutParams(lp);
            return new OtherStateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OtherStateViewHolder holder, int position) {
            // Read from the holder, so the click reports the state this view was bound for.
            final int state = holder.getItemViewType();
            final OtherStateBindListener listener = mOtherStateBindListener;
            if (listener == null) {
                // Clears a listener left from an earlier bind, since holders are recycled.
                holder.itemView.setOnClickListener(null);
                return;
            }
            listener.onBindView(holder, state);
            // The listener is captured at bind time, so a later setOtherStateBindListener takes
            // effect only at the next bind.
            if (listener.clickable()) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, state);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }
}

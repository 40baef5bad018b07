/*
 * Adapts a list of data items for RecyclerView, with header views before them and footer views
 * after them, so every adapter position runs headers, then data, then footers, and each
 * position-based method converts using the header count. Headers and footers are ItemView objects;
 * each one gets its own view type from its identity hash, which onCreateViewHolder maps back to
 * the ItemView. The only footer is the load-more frame created by setMore, setNoMore or setError.
 * Data adds, stopMore, pauseMore, resumeMore and clearFooter switch its state, and each bind of
 * the more state posts a call to the load listener, guarded by mLoadingMore. Subclasses build the
 * data holders in OnCreateViewHolder.
 */
package com.galnefen.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.easyrecyclerview.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items with header and footer views around them and an optional
 * load-more footer (more, no-more and error views).
 * Adapter positions: headers first, then the data, then the footers. Data positions (those of
 * getItem, insert, remove and OnItemClickListener) leave the headers out.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header or footer view. */
    public interface ItemView {
        /**
         * Called once for each holder RecyclerView creates for this header or footer.
         */
        View onCreateView(ViewGroup parent);

        /**
         * Called on every bind of the view, including after notifyItemChanged, so it must set up
         * the whole view each time.
         */
        void onBindView(View headerView);
    }

    /**
     * Receives the data position, already without headers.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * onErrorShow runs on every bind of the error view, and onErrorClick runs on a tap on it.
     */
    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    /**
     * Values of LoadFooter.flag. HIDE inflates nothing, which leaves an empty frame in the footer
     * slot.
     */
    private static final int FOOTER_HIDE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    /**
     * The list given to the constructor is used as it is, so changes made to it from outside reach
     * the screen only after a notify call.
     */
    protected List<T> mObjects;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * Created on the first call to setMore, setNoMore or setError, and never removed from footers;
     * clearFooter only hides it.
     */
    private LoadFooter mLoadFooter;
    private OnLoadMoreListener mMoreListener;
    private OnErrorListener mErrorListener;
    private boolean mHasMore;
    private boolean mHasNoMore;
    /**
     * True from a call to the load listener until data is added, or until the footer is stopped,
     * paused, resumed or cleared; while it is true, onMoreShown does not call the listener again.
     */
    private boolean mLoadingMore;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    /* ---------------- data ---------------- */

    public void add(T object) {
        // A null object is not stored but still counts as zero items added, so under setMore it
        // brings up the no-more view. With 2 headers and 3 items after the add, the new item's
        // adapter position is 2+3-1=4.
        if (object != null) {
            mObjects.add(object);
            notifyItemInserted(headers.size() + getCount() - 1);
        }
        onDataAdded(object == null ? 0 : 1);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null or empty collection counts as 0. With 1 header and 5 items, adding 3 gives
        // getCount 8, so the range starts at 1+8-3=6 and covers 3 positions, ending at 8.
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
            notifyItemRangeInserted(headers.size() + getCount() - count, count);
        }
        onDataAdded(count);
    }

    /** Replaces all data with data. */
    public void setData(List<T> data) {
        // clear hides the footer, then addAll restores it by the new count. An empty list under
        // setMore therefore moves the footer from hidden to no-more.
        clear();
        addAll(data);
    }

    /**
     * index is a data position. This path skips onDataAdded, so the load-more footer keeps its
     * state.
     */
    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(headers.size() + index);
    }

    /**
     * collection must not be null, because its size is read for the notify.
     */
    public void insertAll(Collection<? extends T> collection, int index) {
        mObjects.addAll(index, collection);
        notifyItemRangeInserted(headers.size() + index, collection.size());
    }

    public void remove(T object) {
        // Removes the first item that equals object; nothing happens when no item does.
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    /**
     * The list throws if position is out of range, before anything is notified.
     */
    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public void removeNotify(int position) {
        remove(position);
    }

    /** Removes all data and resets the load-more footer. */
    public void clear() {
        // The footer is hidden before the full notify so the rebind shows it empty.
        mObjects.clear();
        clearFooter();
        notifyDataSetChanged();
    }

    /** The list the adapter shows (not a copy). */
    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** Number of data items, without headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    /* ---------------- headers and footers ---------------- */

    public void addHeader(ItemView view) {
        if (view == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        // The new header goes after the existing ones, so its adapter position is the new header
        // count minus one.
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    /**
     * A header index equals its adapter position, because headers come first.
     */
    public void insertHeader(ItemView view, int index) {
        headers.add(index, view);
        notifyItemInserted(index);
    }

    private void addFooter(ItemView view) {
        if (view == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        footers.add(view);
        // Called only from obtainLoadFooter. With 2 headers, 5 items and this as the first footer,
        // it lands at 2+5+1-1=7.
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    public void removeHeader(ItemView view) {
        int position = headers.indexOf(view);
        if (position >= 0) {
            headers.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAllHeader() {
        // The count is read before clearing, since the notify needs the old range 0..count.
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public boolean containsHeader(ItemView view) {
        return headers.contains(view);
    }

    public ItemView getHeader(int index) {
        return headers.get(index);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    /** Called when a header or footer view is attached to the window. */
    public void OnHeaderOrFooterAttachedToWindow(ItemView itemView) {
    }

    /** Called when a header or footer view is detached from the window. */
    public void OnHeaderOrFooterDetachedFromWindow(ItemView itemView) {
    }

    /* ---------------- load more ---------------- */

    /** Shows layout res after the data while more can be loaded; showing it calls listener. */
    public void setMore(int res, OnLoadMoreListener listener) {
        // When data is already present, onDataAdded shows the more view at once; its bind then
        // posts a call to listener.
        obtainLoadFooter().moreRes = res;
        mMoreListener = listener;
        mHasMore = true;
        if (getCount() > 0) {
            onDataAdded(getCount());
        }
    }

    /** Shows layout res after the data once nothing more can be loaded. */
    public void setNoMore(int res) {
        obtainLoadFooter().noMoreRes = res;
        // Without setMore, any later data add shows this view, including an add of zero items.
        mHasNoMore = true;
    }

    /** Shows layout res after the data when loading more failed; a tap on it reaches listener. */
    public void setError(int res, OnErrorListener listener) {
        // This view appears only after pauseMore.
        obtainLoadFooter().errorRes = res;
        mErrorListener = listener;
    }

    /** Nothing more to load: the no-more view replaces the more view. */
    public void stopMore() {
        // mLoadingMore is cleared so a later resumeMore or data add can call the listener again.
        mLoadingMore = false;
        if (mLoadFooter != null) {
            mLoadFooter.show(FOOTER_NO_MORE);
        }
    }

    /** Loading more failed: the error view shows errorMsg (in its error_msg text, if given). */
    public void pauseMore(String errorMsg) {
        mLoadingMore = false;
        if (mLoadFooter != null) {
            mLoadFooter.errorMsg = errorMsg;
            mLoadFooter.show(FOOTER_ERROR);
        }
    }

    /** Shows the more view again and loads more. */
    public void resumeMore() {
        // mLoadingMore is cleared first so that onMoreShown calls the listener right away. The
        // call posted by the rebind then finds mLoadingMore true and does not call it a second
        // time.
        mLoadingMore = false;
        if (mLoadFooter != null) {
            mLoadFooter.show(FOOTER_MORE);
        }
        onMoreShown();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Hides the load-more footer and ends the current load. */
    public void clearFooter() {
        mLoadingMore = false;
        if (mLoadFooter != null) {
            mLoadFooter.show(FOOTER_HIDE);
        }
    }

    /**
     * Because addFooter is reached only from here, footers holds at most this one footer.
     */
    private LoadFooter obtainLoadFooter() {
        if (mLoadFooter == null) {
            mLoadFooter = new LoadFooter();
            addFooter(mLoadFooter);
        }
        return mLoadFooter;
    }

    /** Adding n items ends a load: none means the end is reached, some mean more may follow. */
    private void onDataAdded(int length) {
        // Under setMore, zero new items turns a hidden or more footer into no-more, while an error
        // footer stays. One or more items show the more view again, whose bind asks for the next
        // page: 10 items give more and a new load, and 0 give no-more. mLoadingMore is cleared
        // last so that the posted call can start that load.
        if (mLoadFooter != null) {
            if (mHasMore) {
                if (length == 0) {
                    if (mLoadFooter.flag == FOOTER_HIDE || mLoadFooter.flag == FOOTER_MORE) {
                        mLoadFooter.show(FOOTER_NO_MORE);
                    }
                } else {
                    mLoadFooter.show(FOOTER_MORE);
                }
            } else if (mHasNoMore) {
                mLoadFooter.show(FOOTER_NO_MORE);
            }
        }
        mLoadingMore = false;
    }

    private void onMoreShown() {
        // Lets one load run at a time, however often the more view is bound.
        if (!mLoadingMore && mMoreListener != null) {
            mLoadingMore = true;
            mMoreListener.onLoadMore();
        }
    }

    /** The load-more footer: an empty frame holding the view of the current state. */
    private class LoadFooter implements ItemView {
        /**
         * A resource left at 0 means that state shows an empty frame.
         */
        int moreRes;
        int noMoreRes;
        int errorRes;
        int flag = FOOTER_HIDE;
        String errorMsg;

        /**
         * Rebinds the footer at its adapter position. With 1 header, 4 items and footer index 0,
         * that position is 5. The new flag takes effect in onBindView.
         */
        void show(int newFlag) {
            flag = newFlag;
            int position = footers.indexOf(this);
            if (position >= 0) {
                notifyItemChanged(headers.size() + getCount() + position);
            }
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            // The frame wraps its content and fills the width. Its content is replaced on every
            // bind.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }

        @Override
        public void onBindView(View headerView) {
            FrameLayout frame = (FrameLayout) headerView;
            // Removes the content of the previous state so views from earlier binds do not stack
            // up.
            frame.removeAllViews();
            int res = flag == FOOTER_MORE ? moreRes : flag == FOOTER_NO_MORE ? noMoreRes
                    : flag == FOOTER_ERROR ? errorRes : 0;
            if (res == 0) {
                return;
            }
            // The frame is passed as parent only so the inflated layout params are resolved; the
            // view is added on the next line.
            View view = LayoutInflater.from(frame.getContext()).inflate(res, frame, false);
            frame.addView(view);
            if (flag == FOOTER_MORE) {
                // the listener runs after this layout pass, so it may change the data
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked again because a stop, pause or clear can change it
                        // before the posted call runs.
                        if (flag == FOOTER_MORE) {
                            onMoreShown();
                        }
                    }
                });
            } else if (flag == FOOTER_ERROR) {
                // The error layout does not need an error_msg view; without one, or with a null
                // errorMsg, the layout's own text stays.
                View msgView = view.findViewById(R.id.error_msg);
                if (errorMsg != null && msgView instanceof TextView) {
                    ((TextView) msgView).setText(errorMsg);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mErrorListener != null) {
                            mErrorListener.onErrorClick();
                        }
                    }
                });
                if (mErrorListener != null) {
                    mErrorListener.onErrorShow();
                }
            }
        }
    }

    /* ---------------- RecyclerView.Adapter ---------------- */

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * position is a data position, already reduced by the header count in onBindViewHolder.
     */
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    /** View type of the data item at a data position. */
    public int getViewType(int position) {
        // The value returned here reaches OnCreateViewHolder as viewType for data items.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The footer count is 1 once the load footer exists, even while it is hidden.
        return headers.size() + getCount() + footers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // With 2 headers, 3 items and the load footer: positions 0 and 1 are headers, 2 to 4 use
        // getViewType(0..2), and 5 has footerPos 0.
        if (position < headers.size()) {
            return System.identityHashCode(headers.get(position));
        }
        int footerPos = position - headers.size() - getCount();
        if (footerPos >= 0) {
            return System.identityHashCode(footers.get(footerPos));
        }
        return getViewType(position - headers.size());
    }

    /**
     * A linear search over headers, then footers. A null result means viewType belongs to a data
     * item.
     */
    private ItemView findItemView(int viewType) {
        for (ItemView view : headers) {
            if (System.identityHashCode(view) == viewType) {
                return view;
            }
        }
        for (ItemView view : footers) {
            if (System.identityHashCode(view) == viewType) {
                return view;
            }
        }
        return null;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = findItemView(viewType);
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            // Also called here because a grid manager set after the adapter is attached would
            // otherwise not have its headers span the full row.
            if (parent instanceof RecyclerView) {
                spanHeaders((RecyclerView) parent);
            }
            if (parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // In a staggered grid the header or footer spans every column; an existing width
                // and height are copied into the new params.
                StaggeredGridLayoutManager.LayoutParams lp = view.getLayoutParams() != null
                        ? new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams())
                        : new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
            }
            HeaderFooterHolder holder = new HeaderFooterHolder(view, itemView);
            holder.mOwnerAdapter = this;
            return holder;
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.mOwnerAdapter = this;
        // A holder that set its own item click listener keeps it.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The data position is worked out at click time. Clicks that land outside the
                    // data range are dropped, such as a holder with no position (-1) or one
                    // sitting on a header or footer.
                    int position = holder.getAdapterPosition() - headers.size();
                    if (mItemClickListener != null && position >= 0 && position < getCount()) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers and footers are bound by their own ItemView, whatever their position.
        if (holder instanceof HeaderFooterHolder) {
            ((HeaderFooterHolder) holder).itemViewSource.onBindView(holder.itemView);
            return;
        }
        OnBindViewHolder(holder, position - headers.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        spanHeaders(recyclerView);
    }

    /** In a grid, each header and footer takes a whole row; the items keep the spans they had. */
    private void spanHeaders(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
        if (items instanceof HeaderSpanLookup) {
            return;
        }
        // The original lookup is wrapped only once; the instanceof check above stops a second
        // wrap. If a new lookup is set later, the next header holder that is created wraps it
        // again.
        grid.setSpanSizeLookup(new HeaderSpanLookup(this, grid, items));
    }

    private static class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final RecyclerArrayAdapter<?> adapter;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup items;

        HeaderSpanLookup(RecyclerArrayAdapter<?> adapter, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup items) {
            this.adapter = adapter;
            this.grid = grid;
            this.items = items;
        }

        @Override
        public int getSpanSize(int position) {
            // Example with 3 spans, 1 header and 6 items: positions 0 and 7 take 3 spans, and
            // positions 1 to 6 go to the original lookup. The original lookup receives adapter
            // positions, which still include the header.
            if (position < adapter.headers.size() || position >= adapter.headers.size() + adapter.getCount()) {
                return grid.getSpanCount();
            }
            return items.getSpanSize(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets subclasses react to a header or footer coming on or off screen, through the
        // ItemView it was created from.
        if (holder instanceof HeaderFooterHolder) {
            OnHeaderOrFooterAttachedToWindow(((HeaderFooterHolder) holder).itemViewSource);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderFooterHolder) {
            OnHeaderOrFooterDetachedFromWindow(((HeaderFooterHolder) holder).itemViewSource);
        }
    }

    private static class HeaderFooterHolder extends BaseViewHolder {
        /**
         * The ItemView that created this holder's view and binds it.
         */
        final ItemView itemViewSource;

        HeaderFooterHolder(View itemView, ItemView source) {
            super(itemView);
            itemViewSource = source;
        }
    }
}

/*
 * A ViewGroup that gets its children from a ListAdapter. setAdapter registers an observer, and on
 * each data change reloadData discards every child, rebuilds one view per adapter position and
 * resets the selection state. Per-position selection lives in mCheckedTags; it is seeded from an
 * OnInitSelectedPosition adapter and updated by tag taps, which report the selected positions in
 * ascending order to the listener. onMeasure and onLayout apply the same wrap rule, so the lines
 * laid out match the lines measured. Set the mode before setAdapter, because click listeners and
 * seeded selection are fixed only when the views are built.
 */
package com.elnenix.yangfan.component.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's views left to right, wrapping to a new line when a view does not fit.
 * Checked mode 0 only shows tags; 1 lets one tag be selected (tapping it again clears it); 2 lets
 * each tap toggle its tag. Selection shows through View.setSelected.
 */
public class FlowTagLayout extends ViewGroup {

    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private DataSetObserver mObserver;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps each position to its selected flag; the keys match child indexes because children are
     * added in adapter order.
     */
    private final SparseBooleanArray mCheckedTags = new SparseBooleanArray();
    private OnTagSelectListener mOnTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter so its changes no longer rebuild this layout.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        removeAllViews();
        mCheckedTags.clear();
        if (mAdapter != null) {
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mObserver);
            reloadData();
        }
    }

    private void reloadData() {
        removeAllViews();
        mCheckedTags.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter inflates a fresh view for every position
            // on each reload.
            final View child = mAdapter.getView(i, null, this);
            boolean selected = mTagCheckMode != FLOW_TAG_CHECKED_NONE
                    && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
            // Single mode keeps only the first position the adapter asks for.
            if (selected && mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && getSelectedList().size() > 0) {
                selected = false;
            }
            mCheckedTags.put(i, selected);
            child.setSelected(selected);
            addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // In mode 0 no click listener is set, so taps never change the selection.
            if (mTagCheckMode != FLOW_TAG_CHECKED_NONE) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClicked(position);
                    }
                });
            }
        }
    }

    private void onTagClicked(int position) {
        // Computed before single mode clears everything, so tapping the selected tag leaves none
        // selected and tapping another tag moves the selection.
        boolean nowSelected = !mCheckedTags.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                mCheckedTags.put(i, false);
                getChildAt(i).setSelected(false);
            }
        }
        mCheckedTags.put(position, nowSelected);
        getChildAt(position).setSelected(nowSelected);
        if (mOnTagSelectListener != null) {
            // The listener gets the full selected list after every tap, including a tap that
            // deselects.
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    private List<Integer> getSelectedList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCheckedTags.size(); i++) {
            // Only true entries count; the keys come back in ascending position order.
            if (mCheckedTags.valueAt(i)) {
                list.add(mCheckedTags.keyAt(i));
            }
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so every child goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins come from MarginLayoutParams; widthUsed 0 lets each child measure against
            // the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child starts a new line only if the current line already holds something, so a
            // child wider than the limit still gets a line to itself. E.g. with limit 300 and
            // widths 120, 120, 100, the first line holds 240, then 240 + 100 = 340 > 300 moves the
            // third child to a new line.
            if (lineWidth > 0 && lineWidth + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY takes the given size; AT_MOST takes the widest line plus padding, capped at the
        // given size; UNSPECIFIED takes the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // The height is the sum of the line heights, each the tallest child on that line including
        // margins.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same test as in onMeasure: left > paddingLeft means the line is non-empty, and
            // left + cw > maxRight equals lineWidth + cw > maxLineWidth.
            if (left > getPaddingLeft() && left + cw > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            // Children are placed at their measured sizes, offset by their own margins.
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams(p), so
        // the MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}

/*
 * Draws an inflated divider layout after each RecyclerView child and reserves matching space, for
 * vertical or horizontal linear lists. Both getItemOffsets and onDraw sort a child's adapter
 * position into a range: header, data, last data item or footer. They then call the offset or draw
 * method for the current orientation, which gets the divider view from layoutDivider. That method
 * inflates, measures and lays out each divider layout once and caches it by resource id, so
 * spacing and drawing use the same sized view. getDividerId, needVerticalSpace and
 * needHorizontalSpace are overridable per-position hooks; here they return the constructor id and
 * true for every position.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds HORIZONTAL_LIST or VERTICAL_LIST, as enforced by setOrientation; it decides whether
     * the divider goes below a child (vertical) or to its right (horizontal).
     */
    private int mOrientation;
    /**
     * Layout resource inflated as the divider; 0 turns off both drawing and spacing, because
     * layoutDivider then returns null.
     */
    private int mDividerId;
    private Context mContext;
    /**
     * Divider views keyed by layout resource id; an entry keeps the size measured on first use, so
     * later changes to the parent's size are not re-measured.
     */
    private Map<Integer, View> mDividerCache = new HashMap<>();
    /**
     * When false, onDraw skips the last data item, but getItemOffsets still reserves its space.
     */
    private boolean mDrawLastItem = true;
    /**
     * Lets the headers and footers of a RecyclerArrayAdapter get dividers and space too.
     */
    private boolean mDrawHeaderFooter = false;
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context context, int orientation, int mDividerId) {
        this.mContext = context;
        this.mDividerId = mDividerId;
        // Goes through setOrientation, so a bad value fails at construction with
        // IllegalArgumentException.
        setOrientation(orientation);
    }

    public void setSupportHeadFooter(boolean drawHeadFooter) {
        this.mDrawHeaderFooter = drawHeadFooter;
    }

    /**
     * 是否为最后一个Item绘制分割线
     * @param drawLast 是否绘制
     */
    public void setDrawLastItem(boolean drawLast) {
        this.mDrawLastItem = drawLast;
    }


    private View layoutDivider(Context context, int drawableRes, RecyclerView parent) {
        if (drawableRes == 0) {
            return null;
        }
        if (mDividerCache.containsKey(drawableRes)) {
            return mDividerCache.get(drawableRes);
        }
        View dividerView = LayoutInflater.from(context).inflate(drawableRes, parent, false);
        // Width is the parent's exact measured width, and getChildMeasureSpec subtracts horizontal
        // padding, so a MATCH_PARENT divider spans the content width. Height is UNSPECIFIED, so
        // the divider takes its own content or fixed height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(),
                View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                dividerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                dividerView.getLayoutParams().height);

        dividerView.measure(childWidth, childHeight);
        // Laying out at the origin gives getWidth and getHeight real values for the offset
        // methods; on-screen placement comes from translating the canvas when drawing.
        dividerView.layout(0, 0, dividerView.getMeasuredWidth(), dividerView.getMeasuredHeight());
        mDividerCache.put(drawableRes, dividerView);
        return dividerView;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }

        if (parent instanceof EasyRecyclerView) {//显示状态不为1000时不画分割线
            if(((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
                return;
            }
        }
        int headerCount = 0;
        int footerCount = 0;
        int count = 0;
        // RecyclerArrayAdapter positions put headers first, then getCount() data items, then
        // footers; any other adapter is treated as all data with no headers.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
            count = ((RecyclerArrayAdapter) parent.getAdapter()).getCount();
        } else {
            count = parent.getAdapter().getItemCount();
        }
        // From here on, count is one past the last data position, so count - 1 is the last data
        // item.
        count += headerCount;
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            // Example: 2 headers, 5 data items and 1 footer give count 7. Positions 2 to 5 always
            // draw, 6 draws only with mDrawLastItem, and 0, 1 and 7 draw only with
            // mDrawHeaderFooter. A position of -1 can pass the third test, so the draw methods
            // also check index >= 0.
            if ((index >= headerCount && index < count - 1) || (index == count - 1 && mDrawLastItem) || ((index < headerCount || index >= count) && mDrawHeaderFooter)) {
                if (mOrientation == VERTICAL_LIST) {
                    drawVertical(index, left, parent, child, c);
                } else {
                    drawHorizontal(index, top, parent, child, c);
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void drawVertical(int index, int left, RecyclerView parent, View child, Canvas c) {
        if (index >= 0 && needVerticalSpace(index, parent.getAdapter())) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider's top edge sits just below the child plus its bottom margin, in the gap
            // left by setVerticalListDividerOffset; x comes from the parent's left padding, not
            // the child's left.
            int dividerTop = child.getBottom() + params.bottomMargin;
            View dividerView = layoutDivider(mContext, getDividerId(index), parent);
            if (dividerView != null) {
                c.save();
                c.translate(left, dividerTop);
                dividerView.setTranslationX(left);
                dividerView.setTranslationY(dividerTop);
                dividerView.draw(c);
                c.restore();
            }
        }
    }

    public void drawHorizontal(int index, int top, RecyclerView parent, View child, Canvas c) {
        if (index >= 0 && needHorizontalSpace(index)) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // In horizontal lists the divider starts right after the child's right margin, at the
            // parent's top padding.
            int dividerLeft = child.getRight() + params.rightMargin;
            View dividerView = layoutDivider(mContext, getDividerId(index), parent);
            if (dividerView != null) {
                c.save();
                c.translate(dividerLeft, top);
                dividerView.setTranslationX(dividerLeft);
                dividerView.setTranslationY(top);
                dividerView.draw(c);
                c.restore();
            }
        }
    }

    /**
     * Every position maps to the one constructor id; a subclass can override this to vary the
     * layout by position, and the cache then holds one view per id.
     */
    public int getDividerId(int pos) {
        return mDividerId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returning without setting outRect gives the item no divider space, in step with onDraw
        // drawing nothing.
        if(parent instanceof EasyRecyclerView){//显示状态不为1000时不留分割线空间
            if(((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER){
                return;
            }
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        int headerCount = 0;
        int footerCount = 0;
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
        }
        // Unlike onDraw, this range ignores mDrawLastItem and bounds footers with getItemCount() -
        // footerCount; for other adapters both counts are 0, so every item qualifies.
        if ((itemPosition >= headerCount && itemPosition < parent.getAdapter().getItemCount() - footerCount) || mDrawHeaderFooter) {
            if (mOrientation == VERTICAL_LIST) {
                setVerticalListDividerOffset(outRect, view, parent);
            } else {
                setHorizontalListDividerOffset(outRect, view, parent);
            }
        }
    }

    protected void setVerticalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int offset = 0;
        int index = parent.getChildAdapterPosition(view);
        if (needVerticalSpace(index, parent.getAdapter())) {
            View dividerView = layoutDivider(mContext, getDividerId(index), parent);
            if (dividerView != null) {
                // The bottom inset equals the divider's laid-out height, so the gap and the drawn
                // divider are the same size.
                offset = dividerView.getHeight();
                outRect.set(0, 0, 0, offset);
            }
        }
    }

    protected void setHorizontalListDividerOffset(Rect outRect, View view, RecyclerView parent) {
        int offset = 0;
        int index = parent.getChildAdapterPosition(view);
        if (needHorizontalSpace(index)) {
            View dividerView = layoutDivider(mContext, getDividerId(index), parent);
            if (dividerView != null) {
                offset = dividerView.getWidth();
                outRect.set(0, 0, offset, 0);
            }
        }
    }

    /**
     * Hook that lets a subclass remove space and drawing for a position in horizontal lists; the
     * default allows every position.
     */
    protected boolean needHorizontalSpace(int index) {
        return true;
    }

    /**
     * Vertical counterpart of the hook; it also receives the adapter, so a subclass can decide by
     * item type.
     */
    protected boolean needVerticalSpace(int index, RecyclerView.Adapter adapter) {
        return true;
    }
}

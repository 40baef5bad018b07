/*
 * A LinearLayout that shows a grid of gift cells through a RecyclerView adapter. Each cell shows
 * the icon, name and price, and its button reports the gift to OnSendGiftListener. init must run
 * before setData, because setData uses the adapter that init creates. Tapping an unselected cell
 * does not select it; it posts a GiftClickEvent, and cells change only when refreshClickState is
 * called with a gift id. The adapter maps each gift id to the holder that last bound it, so
 * refreshClickState can restyle cells without rebinding them.
 */
package com.elnenix.yangfan.component.GiftView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.GiftClickEvent;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.GiftBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftItemView extends LinearLayout {
    private View itemView;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private MenuAdapter mListAdapter;
    /**
     * Id last passed to refreshClickState, null until then; while it is empty, binding falls back
     * to usedGiftId to decide which cell looks selected.
     */
    private String mSelectId;
    private boolean isTeXiao = false;
    private String usedGiftId = "";

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        creatView(context);
    }

    private void creatView(Context context) {
        mContext = context;
        itemView = inflate(context, R.layout.landscape_menu_item_view, this);
    }

    public View getContentView() {
        return itemView;
    }

    /**
     * rowCnt is passed both to the grid layout manager and to MenuAdapter, where it divides the
     * device width to size each cell.
     */
    public void init( int rowCnt){
        mRecyclerView = itemView.findViewById(R.id.menu_grid);
        mListAdapter = new MenuAdapter(rowCnt);
        WrapContentGridLayoutManager manager =
                new WrapContentGridLayoutManager(mContext, rowCnt);
        mRecyclerView.setLayoutManager(manager);
        // Fixed size is set because the cell size is fixed by the column count, not by the
        // content.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    public void setData(OnSendGiftListener listener, List<GiftBean> chnList){
        mListAdapter.setViewData(listener, chnList);
    }

    public boolean isTeXiao() {
        return isTeXiao;
    }

    public void setTeXiao(boolean teXiao) {
        isTeXiao = teXiao;
    }

    public String getUsedGiftId() {
        return usedGiftId;
    }

    public void setUsedGiftId(String usedGiftId) {
        this.usedGiftId = usedGiftId;
    }

    public void refreshClickState(String giftId){
        if(mListAdapter != null){
            mListAdapter.refreshGiftClickState(giftId);
        }
    }

    public interface OnSendGiftListener{
        void sendGift(String giftId, int integral, String bgImg);
    }

    /**
     * 礼物列表adapter
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private int mColmunCount;
        private OnSendGiftListener mListener;
        /**
         * The copy-on-write list lets binding read items while setViewData replaces them.
         */
        private List<GiftBean> mViewChnList = new CopyOnWriteArrayList<>();
        /**
         * Entries are added on every bind and never removed, so an id maps to whichever holder
         * last bound it.
         */
        private Map<String, MenuViewHolder> mHolderMap = new HashMap<>();

        MenuAdapter(int columnCount) {
            mColmunCount = columnCount;
        }

        void setViewData(OnSendGiftListener listener, List<GiftBean> chnList){
            // The listener and the list are replaced together under the adapter's lock, then a
            // full rebind follows; a null list leaves the grid empty.
            synchronized (this) {
                mListener = listener;
                mViewChnList.clear();
                if(chnList != null) {
                    mViewChnList.addAll(chnList);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Example with mSelectId "a", used id "c" and giftId "b": cell a is deselected, cell c is
         * deselected, cell b is selected, and mSelectId becomes "b". If giftId equals the used id,
         * that cell is first deselected and then selected again.
         */
        void refreshGiftClickState(String giftId){
            if(!TextUtils.isEmpty(mSelectId) && !mSelectId.equals(giftId)){
                if(mHolderMap.containsKey(mSelectId)) {
                    MenuViewHolder holder = mHolderMap.get(mSelectId);
                    if (holder.isSelect()) {
                        holder.unSelectorItem();
                    }
                }
            }
            // The used gift's cell is always cleared here, so the in-use highlight gives way to
            // the new choice.
            if(mHolderMap.containsKey(getUsedGiftId())) {
                MenuViewHolder holder = mHolderMap.get(getUsedGiftId());
                if (holder.isSelect()) {
                    holder.unSelectorItem();
                }
            }
            if(mHolderMap.containsKey(giftId)) {
                MenuViewHolder holder = mHolderMap.get(giftId);
                if (!holder.isSelect()) {
                    holder.selectorItem();
                }
            }
            mSelectId = giftId;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_chn_item, parent, false);
            return new MenuViewHolder(mView, mColmunCount);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            final GiftBean bean = mViewChnList.get(position);
            if(bean == null){
                return;
            }
            // Lets refreshClickState reach this holder by gift id without a rebind.
            mHolderMap.put(bean.getId(), holder);
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.gift_item_width);
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.gift_default)
                    .error(R.drawable.gift_default);
            // Loads through the application context, so the request is not tied to an activity's
            // lifecycle. The URL asks for an image resized to the item width, with a default
            // drawable while loading and on error.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getIcon(), width))
                    .apply(requestOptions)
                    .into(holder.mIcon);
            // A price of zero or less is shown as free; otherwise the credits are formatted into
            // the price label.
            if(bean.getCredits() <= 0){
                holder.mGiftType.setText(getContext().getString(R.string.gift_type_free));
            }else {
                holder.mGiftType.setText(String.format(getContext().
                        getString(R.string.gift_type_integral), bean.getCredits()));
            }
            holder.mGiftName.setText(bean.getName());

            // The button reports id, price and icon whether or not the cell is selected.
            holder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.sendGift(bean.getId(), bean.getCredits(), bean.getIcon());
                    }
                }
            });

            // In effect mode, the cell that looks selected is the last clicked gift once one
            // exists, and the gift in use before that. The in-use gift's button gets the "关闭"
            // label instead of "启用".
            if(isTeXiao()){
                holder.mBtn.setText("启用");
                if(bean.getId().equals(getUsedGiftId())){
                    holder.mBtn.setText("关闭");
                }
                if(TextUtils.isEmpty(mSelectId)){
                    if(bean.getId().equals(getUsedGiftId())) {
                        holder.selectorItem();
                    }else {
                        holder.unSelectorItem();
                    }
                }else{
                    if(bean.getId().equals(mSelectId)) {
                        holder.selectorItem();
                    }else {
                        holder.unSelectorItem();
                    }
                }
            }

            holder.mConstraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a cell that is already selected does nothing; selection changes only
                    // through the posted event and a later refreshClickState.
                    if(!holder.isSelect()){
                        EventBusHelper.postEvent(new GiftClickEvent(bean.getId()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mViewChnList.size();
        }
    }

    /**
     * 礼物viewHolder
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mGiftName;
        TextView mGiftType;
        ConstraintLayout mConstraintLayout;
        TextView mBtn;
        private ConstraintSet mApplyConstraintSet;
        private ConstraintSet mResetConstraintSet;
        private boolean mIsSelect = false;

        MenuViewHolder(View view, int columnCount) {
            super(view);
            mConstraintLayout = view.findViewById(R.id.item_ll);
            mIcon = view.findViewById(R.id.gift_iv);
            mGiftName = view.findViewById(R.id.gift_name);
            mGiftType = view.findViewById(R.id.gift_type);
            mBtn = view.findViewById(R.id.give_btn);

            // Each cell is square, one column's share of the device width; for example, a width of
            // 1080 over 4 columns gives 270 px on each side.
            int itemWidth = CommonUtil.getDeviceSize(mConstraintLayout.getContext()).x / columnCount;
            ViewGroup.LayoutParams params = mConstraintLayout.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        itemWidth, itemWidth);
            } else {
                params.width = itemWidth;
                params.height = itemWidth;
            }
            mConstraintLayout.setLayoutParams(params);

            // create a copy
            mApplyConstraintSet = new ConstraintSet();
            // Both sets are cloned from the cell's starting layout: the apply set is changed on
            // select, while the reset set restores that starting layout.
            mApplyConstraintSet.clone(mConstraintLayout);
            // create a copy
            mResetConstraintSet = new ConstraintSet();
            mResetConstraintSet.clone(mConstraintLayout);
        }

        /**
         * Selecting shows the price and the button and shrinks the icon to the small item width.
         */
        void selectorItem() {
            mConstraintLayout.setSelected(true);
            mApplyConstraintSet.setVisibility(R.id.gift_type, VISIBLE);
            mApplyConstraintSet.setVisibility(R.id.give_btn, VISIBLE);
            mApplyConstraintSet.constrainWidth(R.id.gift_iv, mConstraintLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.gift_item_small_width));
            mApplyConstraintSet.constrainHeight(R.id.gift_iv, mConstraintLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.gift_item_small_width));
            mApplyConstraintSet.applyTo(mConstraintLayout);
            mIsSelect = true;
        }

        void unSelectorItem(){
            mConstraintLayout.setSelected(false);
            // Restores the layout captured at construction, which hides again what selecting
            // revealed and returns the icon to its size.
            mResetConstraintSet.applyTo(mConstraintLayout);
            mIsSelect = false;
        }

        boolean isSelect(){
            return mIsSelect;
        }
    }
}

/*
 * A section of service icons laid out as a grid with an optional category title, an optional
 * divider and optional per-item select markers. Callers configure flags and a Callback first, then
 * call setData. setData sizes the grid, installs a fresh adapter, and pads the list so every row
 * is full. The adapter renders each bean and hands item clicks and selection toggles to the
 * Callback, which also answers whether a bean is currently selected.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ServiceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GovEntServiceView extends LinearLayout {
	/**
	 * Pixel size passed to the image resize helper for each icon; it is read from resources in
	 * setData before any row is bound.
	 */
	private int iconSize = 0;
	private TextView categoryNameTv;
	private RecyclerView serviceGridRv;
	private View divider;
	private Callback callback;
	private ServiceListAdapter mListAdapter;

	/**
	 * Read only when rows are bound, so changing it does not redraw rows that are already shown.
	 */
	private boolean showSelectIcon = false;
	private boolean showDivider = true;

	public GovEntServiceView(Context context) {
		super(context);
		initView(context);
	}

	public GovEntServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GovEntServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	public boolean isShowSelectIcon() {
		return showSelectIcon;
	}

	public void setShowSelectIcon(boolean showSelect) {
		this.showSelectIcon = showSelect;
	}

	public boolean isShowDivider() {
		return showDivider;
	}

	/**
	 * The divider view changes at once, but the grid decorations and row spacing are decided in
	 * initRecycle, so this must be called before setData for those to follow.
	 */
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
		divider.setVisibility(showDivider ? VISIBLE : GONE);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	private void initView(Context context) {
		inflate(context, R.layout.life_service_view, this);
		categoryNameTv = findViewById(R.id.category_name_tv);
		serviceGridRv = findViewById(R.id.service_grid);
		divider=findViewById(R.id.divider);
	}

	/**
	 * colnum must be non-zero, because it is used as a divisor for the row count and the padding.
	 * The height is set from the unpadded list before the padded list reaches the adapter.
	 */
	public void setData(boolean showCategory, int colnum, String categoryName, List<ServiceBean> serviceList) {
		KLog.d("showCategory : " + showCategory + " colnum : " + colnum + " categoryName : " + categoryName);
		if (showCategory) {
			categoryNameTv.setText(categoryName);
			categoryNameTv.setVisibility(VISIBLE);
		} else {
			categoryNameTv.setVisibility(GONE);
		}
		iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.govent_service_icon_size);
		initRecycle(colnum, serviceList);
		mListAdapter.setData(addNullData(colnum, serviceList));
	}

	private void initRecycle(int colNum, List<ServiceBean> serviceList) {
		// A new adapter is created on every setData call, so no rows from the previous data are
		// reused.
		this.mListAdapter = new GovEntServiceView.ServiceListAdapter();
		int bean_height = getResources().getDimensionPixelSize(R.dimen.govent_service_line_height);
		int seperator_height = getResources().getDimensionPixelSize(R.dimen.govent_service_line_seperator);

		final int spanCount = colNum;
		// Vertical scrolling is turned off, so the grid shows every row and its height is fixed by
		// initRecycle.
		WrapContentGridLayoutManager gridLayoutManager =
				new WrapContentGridLayoutManager(getContext(), spanCount) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		serviceGridRv.setLayoutManager(gridLayoutManager);
		serviceGridRv.setHasFixedSize(true);
		// Existing decorations are cleared first so that repeated setData calls do not add one
		// divider decoration on top of another.
		while (serviceGridRv.getItemDecorationCount() > 0) {
			serviceGridRv.removeItemDecorationAt(0);
		}
		if (isShowDivider()) {
			serviceGridRv.addItemDecoration(
					new GovDIviderGridItemDecoration(getContext(), spanCount, R.layout.divider_horizontal_1px_view, R.layout.divider_vertical_1px_view));
		} else {
			// Without divider decorations, rows get no separator space, so the height formula
			// below uses only the line height.
			seperator_height = 0;
		}

		serviceGridRv.setAdapter(this.mListAdapter);
		ViewGroup.LayoutParams params = serviceGridRv.getLayoutParams();
		if (serviceList != null && serviceList.size() != 0) {
			// Rows are rounded up, so 5 items in 4 columns give ceil(1.25) = 2 rows, each taking
			// line height plus separator height.
			params.height = (bean_height + seperator_height) * (int) Math.ceil(serviceList.size() *1.0f / colNum);
		} else {
			params.height = 0;
		}
		serviceGridRv.setLayoutParams(params);
	}

	// Pads the list with empty beans so the last row is complete
	private List<ServiceBean> addNullData(int column, List<ServiceBean> serviceList) {
		// The caller's list is changed in place and returned. For example, 7 items in 4 columns
		// leave a remainder of 3, so 1 empty bean is added to make 8. A null or empty list is
		// returned unchanged.
		if (serviceList != null && serviceList.size() > 0) {
			int rest = serviceList.size() % column;
			if (rest != 0) {
				int addNum = column - rest;
				for (int index = 0; index < addNum; index++) {
					serviceList.add(new ServiceBean());
				}
			}
		}
		return serviceList;
	}

	/**
	 * With no callback set, every bean counts as unselected.
	 */
	private boolean isSelected(ServiceBean serviceBean) {
		if (serviceBean != null && callback != null) {
			return callback.isLocalSelected(serviceBean);
		}
		return false;
	}

	public interface Callback {

		void onItemClicked(ServiceBean bean);

		void onSelectIvClicked(ServiceBean bean, boolean selected);

		boolean isLocalSelected(ServiceBean bean);
	}

	private class ServiceListAdapter extends RecyclerView.Adapter<GovEntServiceView.ServiceViewHolder> {
		private List<ServiceBean> serviceBeanList = new CopyOnWriteArrayList<>();

		/**
		 * The adapter's list is cleared and refilled from the given list, and a null list leaves
		 * it empty.
		 */
		void setData(List<ServiceBean> dataList) {
			synchronized (this) {
				serviceBeanList.clear();
				if (dataList != null) {
					serviceBeanList.addAll(dataList);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.govent_service_line_item, parent, false);
			return new GovEntServiceView.ServiceViewHolder(view);
		}

		@Override
		public void onBindViewHolder(GovEntServiceView.ServiceViewHolder holder, int position) {
			final ServiceBean bean = serviceBeanList.get(position);

			// Padding beans render as blank cells with their click handlers cleared.
			if(bean.isEmpty()){
				holder.nameTv.setVisibility(GONE);
				holder.logoIv.setVisibility(GONE);
				holder.selectIv.setVisibility(GONE);
				holder.selectIv.setOnClickListener(null);
				holder.itemLL.setOnClickListener(null);
			}else {
				holder.nameTv.setVisibility(VISIBLE);
				holder.logoIv.setVisibility(VISIBLE);
				// Items with hot flag 1 always show the default hot icon. Other items show the
				// selected or unselected icon, as reported by the callback.
				holder.selectIv.setVisibility(showSelectIcon ? VISIBLE : GONE);
				if (bean.getHotFlag() == 1) {
					holder.selectIv.setImageResource(R.drawable.hot_app_default);
				} else {
					holder.selectIv.setImageResource(isSelected(bean) ? R.drawable.hot_app_selected : R.drawable.hot_app_unselected);
				}

				holder.nameTv.setText(bean.getName());
				// Only non-padding beans reach this line, so each of them needs a non-null id. The
				// item with this id gets a local add icon instead of a loaded image.
				if(bean.getId().equals("selfAddMoreItemId")) {
					holder.logoIv.setImageResource(R.drawable.hotapp_add_img_icon_nobg);
				}else{
					try {
						RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
						// Glide is given the application context, and any exception thrown while
						// building the request is only logged, leaving the icon as it was.
						Glide.with(AppApplication.getApp().getApplicationContext())
								.load(ImageProcessHelper.getResizedWidthImgUrl(bean.getIconUrl(),iconSize))
								.apply(options)
								.into(holder.logoIv);
					} catch (Exception e) {
						KLog.e(e);
					}
				}

				holder.selectIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hot items ignore taps on the select icon, so their state never changes.
						if (bean.getHotFlag() == 1) return;
						if (callback != null) {
							// The current state is read back from the callback, and the inverse is
							// reported. The icon is then updated in place without rebinding the
							// row.
							boolean selected = isSelected(bean);
							callback.onSelectIvClicked(bean, !selected);
							holder.selectIv.setImageResource(!selected ? R.drawable.hot_app_selected : R.drawable.hot_app_unselected);
						}
					}
				});

				holder.itemLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onItemClicked(bean);
						}
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return serviceBeanList.size();
		}
	}

	private static class ServiceViewHolder extends RecyclerView.ViewHolder {
		View itemLL;
		ImageView logoIv;
		TextView nameTv;
		ImageView selectIv;

		ServiceViewHolder(View itemView) {
			super(itemView);
			itemLL = itemView.findViewById(R.id.item_ll);
			logoIv = itemView.findViewById(R.id.logo_iv);
			nameTv = itemView.findViewById(R.id.name_tv);
			selectIv = itemView.findViewById(R.id.select_iv);
		}
	}

}

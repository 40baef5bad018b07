/*
 * A menu grid of icons with titles, shown in a RecyclerView that uses a wrapping grid layout. The
 * layout is inflated in the constructor, but init must run before setData because init creates the
 * adapter that setData fills. The initBig flag picks the larger icon dimension for both the
 * holder's icon size and the resized image URL. Titles are ellipsized once each text view has a
 * measured width, and item taps go to an optional OnItemClickListener.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LandscapeMenuItemView extends LinearLayout {

	private Context mContext;
	private View itemView;
	private OnItemClickListener mListener;

	private RecyclerView mRecyclerView;
	private MenuAdapter mListAdapter;

	private List<LandscapeMenuBean> mMenuList = null;

	public LandscapeMenuItemView(Context context) {
		this(context, null);
	}

	public LandscapeMenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,  defStyleAttr);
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
	 * Must run before setData, which calls into mListAdapter. spanCount sets the number of
	 * columns, and initBig is fixed for the adapter's lifetime.
	 */
	public void init(int spanCount, boolean initBig) {
		mRecyclerView = itemView.findViewById(R.id.menu_grid);
		mListAdapter = new MenuAdapter(initBig);
		WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(mContext, spanCount);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mListAdapter);
	}

	/**
	 * The stored reference is the caller's list, while the adapter copies the items into its own
	 * list.
	 */
	public void setData(List<LandscapeMenuBean> menuList) {
		KLog.i();
		mMenuList = menuList;
		mListAdapter.setViewChnList(menuList);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(LandscapeMenuBean bean);
	}

	private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<LandscapeMenuBean> mViewChnList = new CopyOnWriteArrayList<>();
		private boolean mInitBig = false;

		public MenuAdapter(boolean initBig) {
			mInitBig = initBig;
		}

		/**
		 * Copies the items under the adapter's lock, then tells the grid that all data changed. A
		 * null list leaves the grid empty.
		 */
		void setViewChnList(List<LandscapeMenuBean> dataList) {
			synchronized (this) {
				mViewChnList.clear();
				if (dataList != null) {
					mViewChnList.addAll(dataList);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			final View view = layoutInflater.inflate(R.layout.comn_chn_item, parent, false);
			return new MenuViewHolder(view, mInitBig);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MenuViewHolder viewHolder = (MenuViewHolder) holder;
			final LandscapeMenuBean bean = mViewChnList.get(position);
			// Null entries are skipped, so a recycled holder keeps whatever it showed before.
			if (bean == null) {
				return;
			}
			// The icon size is re-read from resources on every bind. The larger dimension replaces
			// it when initBig is set, matching the size the holder gave the image view.
			int mImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size);
			if(mInitBig) {
				mImgSize = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size_2);
			}

			// 设置频道名称
			setTextViewContent(viewHolder.channelNameTv, bean.getTitle());

			// 加载频道logo
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.placeholder(R.drawable.channel_logo_default)
					.error(R.drawable.channel_logo_default);
			// The default channel logo serves both as placeholder and as error image, so a failed
			// load still shows an icon.
			Glide.with(AppApplication.getApp().getApplicationContext())
				.load(ImageProcessHelper.getResizedWidthImgUrl(bean.getIcon(),mImgSize))
				.apply(options)
				.into(viewHolder.chnLogoIv);

			// The listener captures the bean bound to this position, so a tap reports the item
			// currently shown.
			viewHolder.itemLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onItemClick(bean);
					}
				}
			});

		}

		// Ellipsizes the text to the view's available width once it has been laid out
		public void setTextViewContent(final TextView tv, final String author) {
			// The listener removes itself after the first layout pass with a measured width.
			// Nothing is set until then.
			ViewTreeObserver vto = tv.getViewTreeObserver();
			// Until the view has a width greater than 0, each layout pass returns without setting
			// any text.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (tv.getWidth() > 0) {
						TextPaint textPaint = tv.getPaint();
						int paddingLeft = tv.getPaddingLeft();
						int paddingRight = tv.getPaddingRight();

						// The available width is the view width minus left and right padding. For
						// example, a width of 100 px with padding of 8 px on each side leaves 84
						// px, and text that overflows is cut with an ellipsis at the end.
						String newText = (String) TextUtils.ellipsize(author, textPaint, tv.getWidth() - paddingLeft - paddingRight, TextUtils.TruncateAt.END);
						tv.setText(newText);
						// Removing the listener here makes the ellipsizing run only once per
						// registration, on the first pass that has a width.
						tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return mViewChnList.size();
		}
	}

	private static class MenuViewHolder extends RecyclerView.ViewHolder {
		View itemLL;
		RoundCornerImageView chnLogoIv;
		TextView channelNameTv;

		/**
		 * Sets the icon to a square of the standard or larger dimension, depending on initBig.
		 */
		MenuViewHolder(View itemView, boolean initBig) {
			super(itemView);
			itemLL = itemView.findViewById(R.id.item_ll);
			chnLogoIv = itemView.findViewById(R.id.channel_logo_iv);
			channelNameTv = itemView.findViewById(R.id.channel_name_tv);

			ViewGroup.LayoutParams params = chnLogoIv.getLayoutParams();
			params.width = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size);
			params.height = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size);
			if(initBig) {
				params.width = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size_2);
				params.height = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size_2);
			}

			chnLogoIv.setLayoutParams(params);

			// The corner radius is half the width, so for a square icon 80 px wide the radius is
			// 40 and the icon is drawn as a circle.
			int round = params.width / 2;
			chnLogoIv.setRound(round);
		}
	}
}

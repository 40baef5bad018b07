/*
 * Backs a list of live video lines. Each row shows a still resized to 100dp wide, the line name
 * and a live marker when its programVideoId is the current one. A row click reports the position
 * and bean to the registered callback. programVedioIdSwitch changes the current id and redraws the
 * list. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.util.List;

public class AllLineAdapter extends BaseAdapter {

	private List<ProgramLiveVideoBean> mCateEyes = null;
	private Context mContext;
	private onAllLineCallback mCallback;
	private String currentProgramVedioId;

	public AllLineAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<ProgramLiveVideoBean> list) {
		this.mCateEyes = list;
		notifyDataSetChanged();
	}

	/**
	 * 设置回调接口
	 */
	public void setCallback(onAllLineCallback mCallback) {
		this.mCallback = mCallback;
	}

	public void programVedioIdSwitch(String programVedioId) {
		this.currentProgramVedioId = programVedioId;
		// With no id given, the first line becomes current. If the list is empty or unset, the id
		// stays as passed and nothing is highlighted.
		if (TextUtils.isEmpty(programVedioId) && getCount() > 0) {
			this.currentProgramVedioId = mCateEyes.get(0).getProgramVideoId();
		}
		notifyDataSetChanged();
	}

	public interface onAllLineCallback {
		/**
		 * 点击线路条目时触发
		 * 
		 * @param position
		 *            条目位置
		 * @param info
		 */
		void onLiveVideoClick(int position, ProgramLiveVideoBean info);
	}

	@Override
	public int getCount() {
		return mCateEyes == null ? 0 : mCateEyes.size();
	}

	@Override
	public Object getItem(int position) {
		return mCateEyes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = initView(convertView);

		final ProgramLiveVideoBean info = mCateEyes.get(position);
		upDataView(info, (ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private View initView(View convertView) {
		if (convertView == null) { // 创建缓存对象
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allline, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		return convertView;
	}

	/**
	 *
	 * @param info
	 * @param holder
	 * @param position
	 *            条目位置
	 */
	private void upDataView(final ProgramLiveVideoBean info, ViewHolder holder, final int position) {
		// Converts the 100dp dimension to pixels so the image request asks for a still at the
		// displayed width.
		int width = holder.ivProgramCover.getContext().getResources().getDimensionPixelSize(R.dimen.length_100dp);
		holder.ivProgramCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(info.getStills(), width));
		// The listener is replaced on every bind, so a recycled row reports its current position
		// and bean.
		holder.clickView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				KLog.d(position);
				if (mCallback != null) {
					mCallback.onLiveVideoClick(position, info);
				}
			}
		});

		// Selection drives the name's text color through the color state list set in ViewHolder. A
		// null current id matches no row.
		if (info.getProgramVideoId().equals(currentProgramVedioId)) {
			holder.tvProgramName.setSelected(true);
			holder.tvLiveIcon.setVisibility(View.VISIBLE);
		} else {
			holder.tvProgramName.setSelected(false);
			holder.tvLiveIcon.setVisibility(View.GONE);
		}

		holder.tvProgramName.setText(info.getLiveName());

		// The divider is hidden only when the list has exactly one line.
		if (getCount() == 1 && position == 0) {
			holder.ivdiv.setVisibility(View.GONE);
		} else {
			holder.ivdiv.setVisibility(View.VISIBLE);
		}
	}

	private static final class ViewHolder {
		GlideImageView ivProgramCover;
		TextView tvProgramName;
		TextView tvLiveIcon;
		View clickView;
		ImageView ivdiv;

		ViewHolder(View view) {
			clickView = view;
			ivProgramCover = (GlideImageView) view.findViewById(R.id.allline_programCover);
			tvProgramName = (TextView) view.findViewById(R.id.allline_programname);
			tvLiveIcon = (TextView) view.findViewById(R.id.allline_liveicontv);
			ivdiv = (ImageView) view.findViewById(R.id.allline_div);
			// A state-based color list is used so that setSelected on the name switches its color
			// with no further code.
			ColorStateList colorStateList = AppCompatResources.getColorStateList(view.getContext(),
					R.color.color_alllline_tv);
			tvProgramName.setTextColor(colorStateList);
		}
	}

}

/*
 * Shows a section's columns in a tab pager, either for a whole section (by mSectionId) or for one
 * column (when the arguments carry a non-empty column id). loadColumns picks the mode: section
 * mode reads columns from the database first and asks the server only when none come back, while
 * column mode looks up one ColumnBean in CategoryDao and asks the server only when it is missing.
 * The BizModuleRequest callbacks fill mSectionList and switch LoadingLayout between list, empty
 * and error views. The retry click repeats whichever request fits the mode, and updateSkin
 * recolours the title when skin support was requested.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.biz.BizModuleRequest;

import java.util.ArrayList;
import java.util.List;

import skin.support.observe.SkinObservable;

public class CommColumnSectionFragment extends BaseSectionFragment implements BizModuleRequest.SectionRequestCallBack, BizModuleRequest.ColumnRequestCallBack {
	public static final String PARAM_KEY_COLUMN_ID = "param_key_column_id";
	public static final String PARAM_KEY_SUPPORT_SKIN = "param_key_support_skin" ;
	private LoadingLayout mLoadingLayout;
	private BizModuleRequest mBiz;
	private boolean mNeedSupportSkin = false ;
	/**
	 * An empty value, or null when no arguments were passed, selects section mode;
	 * TextUtils.isEmpty treats both the same.
	 */
	private String mColumnId;
	private View mTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		KLog.d();
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null){
			mNeedSupportSkin = arguments.getBoolean(PARAM_KEY_SUPPORT_SKIN ,false);
			mColumnId = arguments.getString(PARAM_KEY_COLUMN_ID, "");
		}
		// One request object serves both callback interfaces, and it exists before initView builds
		// the retry listener that calls it.
		mBiz = new BizModuleRequest();
		mBiz.setSectionRequestCallBack(this);
		mBiz.setColumnRequestCallBack(this);
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.comm_column_section_fragment_layout;
	}
	@Override
	protected int getSectionTitle() {
		return R.id.title;
	}
	@Override
	protected int getTabLayoutId() {
		return R.id.tabLayout;
	}
	@Override
	protected int getViewPagerId() {
		return R.id.view_pager;
	}
	@Override
	protected int getGradientViewId() {
		return 0;
	}
	@Override
	protected int getBackBtnViewId() {
		return R.id.title_left;
	}
	@Override
	protected int getIsNewTagViewId() {
		return R.id.isnew_flag ;
	}
	@Override
	protected int getSortBtnId() {
		return R.id.column_mgr_icon;
	}
	@Override
	protected void initView(View mRootView) {
		View dataContainerView = mRootView.findViewById(R.id.section_data_view);
		mTitle = mRootView.findViewById(R.id.title);
		setTitleBackgroundByTheme();
		//加载动画
		mLoadingLayout = new LoadingLayout(mRootView, dataContainerView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry shows the loading view again and repeats the request for the current mode,
				// so the layout never stays on the error view while a request is in flight.
				mLoadingLayout.showLoadingView() ;
				if (TextUtils.isEmpty(mColumnId))
					mBiz.requestSectionData(mSectionId);
				else
					mBiz.requestColumnData(mColumnId);
			}
		});
	}
	@Override
	protected void loadColumns(boolean skin) {
		if (TextUtils.isEmpty(mColumnId) ) {
			getDataFromDb(skin);
			// Database rows win; the network is asked only when getDataFromDb left the list null
			// or empty.
			if (mSectionList == null || mSectionList.size() == 0) {
				mBiz.requestSectionData(mSectionId);
			} else {
				// Top style and section type come from the cached bean for the section id; if no
				// bean is found, both fields keep whatever values they already had.
				ColumnBean b = CategoryDao.getDao().getColumnBeanById(mSectionId) ;
				if(b != null){
					sectionTopStyle= b.getTopStyle() ;
					mSectionType= b.getSectionType() ;
				}
				mLoadingLayout.showListView();
				loadData();
			}
		}else {
			ColumnBean b = CategoryDao.getDao().getColumnBeanById(mColumnId);
			if(b == null){
				mBiz.requestColumnData(mColumnId);
			}else{
				// Wrapping the single cached bean in a one-element list lets loadData handle
				// column mode the same way as section mode.
				mSectionList = new ArrayList<>() ;
				mSectionList.add(b) ;
				mLoadingLayout.showListView();
				loadData();
			}
		}
	}
	private void setTitleBackgroundByTheme() {
		SkinSupportTitleBar.setTitleColorByTheme(mTitle);
	}
	@Override
	public boolean needSupportSkin() {
		return mNeedSupportSkin ;
	}
	@Override
	public void updateSkin(SkinObservable observable, Object arg) {
		KLog.d();
		setTitleBackgroundByTheme();
	}
	@Override
	public void onSectionRequestSuccess(final ColumnBean bean,final List<ColumnBean> sectionList) {
		KLog.d("获取板块信息成功");
		if(bean != null){
			mSectionType= bean.getSectionType() ;
			sectionTopStyle = bean.getTopStyle() ;
		}
		mSectionList = sectionList;
		// An empty server list shows the no-data view and returns before loadData; only this
		// network section path calls initOrderSortView.
		if (mSectionList.size() == 0) {
			mLoadingLayout.showNoDateView();
			return;
		}
		mLoadingLayout.showListView();
		initOrderSortView();
		loadData();
	}
	@Override
	public void onSectionRequestFailed(String retCode, String retMsg) {
		mLoadingLayout.showErrorViewOrToastError(retCode, retMsg);
	}
	@Override
	public void onColumnRequestSuccess(ColumnBean columnBean, List<ColumnBean> data) {
		KLog.d("获取栏目信息成功");
		// The data list argument is ignored: only columnBean is used, so a null bean gives an
		// empty list and the no-data view.
		mSectionList = new ArrayList<>();
		if(columnBean != null)
			mSectionList.add(columnBean);
		if (mSectionList.size() == 0) {
			mLoadingLayout.showNoDateView();
			return;
		}
		mLoadingLayout.showListView();
		loadData();
	}
	@Override
	public void onColumnRequestFailed(String retCode, String retMsg) {
		mLoadingLayout.showErrorViewOrToastError(retCode, retMsg);
	}
}

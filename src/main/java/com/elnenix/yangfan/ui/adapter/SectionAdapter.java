/*
 * Turns a list of ColumnBean columns into pager pages, making one fragment per column and choosing
 * its class and Bundle arguments from the column type. setData normalises the list first: it can
 * relabel the first column and append an extra "全部" column, and it can rewrite columns whose
 * single child has type 17 to type 7. getItem then reads those rewritten types, so setSectionType
 * and setColumnBelongType must be called before setData and before pages are built. The other
 * public methods act on the page that getCurrentPrimaryItem returns or on the column list in
 * place.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.ui.TUIKitContactsFragment;
import com.galnefen.topic.ui.TUIKitMessageFragment;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.askhelp.activity.AskReplyFragment;
import com.elnenix.yangfan.askhelp.activity.SeekHelpFragment;
import com.elnenix.yangfan.community.ui.PersonalSubjectListFragment;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;
import com.elnenix.yangfan.ui.activity.ColumnContentListFragment;
import com.elnenix.yangfan.ui.activity.ColumnEmptyFragment;
import com.elnenix.yangfan.ui.activity.ColumnH5Fragment;
import com.elnenix.yangfan.ui.activity.ColumnMailFragment;
import com.elnenix.yangfan.ui.activity.FeeColumnFragment;
import com.elnenix.yangfan.ui.activity.LocalColumnContentListFragment;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.SubjectFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 根据栏目类型为每个栏目创建对应的Fragment.
 */
public class SectionAdapter extends FragmentPagerAdapter {

    /**
     * Id of the extra "全部" column that setData appends; getLocColIndex can look it up like any
     * other column.
     */
    public static final String COLUMN_ANCHOR_ALL_ID = "anchor_all_column_01";
    /* 列表 */
	private List<ColumnBean> columnList = null;

	private boolean mIsNestScroll;//是否开启嵌套滚动
    private int mColumnBelongType;//栏目归属类型
    /**
     * Only the value 8 is checked, in setData, so it must be set before setData is called.
     */
    private int mSectionType;
	public SectionAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * 设置是否开启嵌套滚动
	 * @param isNestScroll boolean值(true:开启,false:没开启)
	 */
	public void setIsNestScroll(boolean isNestScroll){
		mIsNestScroll = isNestScroll;
	}
	
	/**
	 * 设置栏目归属类型
	 * @param columnBelongType
	 */
	public void setColumnBelongType(int columnBelongType){
		mColumnBelongType = columnBelongType;
	}
	
	public void setSectionType(int sectionType) {
	    mSectionType = sectionType;
	}

	/**
	 * The passed list is kept by reference and changed in place, so the caller's list also gains
	 * the appended column and the rewritten types.
	 */
	public void setData(List<ColumnBean> datas){
		this.columnList = datas;
		if(columnList != null && columnList.size() > 0){
		    ColumnBean bean = columnList.get(0);
            // The anchor rewrite needs the first column to be type 1 or 5 and the section type to
            // be 8; otherwise the list keeps its order and length.
            if (bean != null && (bean.getColumnType() == 1 || bean.getColumnType() == 5)) {
                if (mSectionType == 8) {
                    // 主播分区：首个栏目改为主播推荐，并追加“全部”栏目
                    bean.setColumnType(-100);
                    // datas is the same object as columnList, so this column becomes the last
                    // page, after all the server columns.
                    bean = new ColumnBean();
                    bean.setName("全部");
                    bean.setId(COLUMN_ANCHOR_ALL_ID);
                    bean.setColumnType(-101);
                    datas.add(bean);
                }
            }
            // Size is read after the append, so the loop also visits the "全部" column, but its type
            // -101 never matches the test below.
            int size = columnList.size();
            for (int i = 0; i < size; i++) {
                bean = columnList.get(i);
                if (bean != null && (bean.getColumnType() == 1 || bean.getColumnType() == 5
                        || bean.getColumnType() == 2)) {
                    // One database query is made for each column of type 1, 5 or 2, and it runs on
                    // the calling thread.
                    List<ColumnBean> normalColList = CategoryDao.getDao().getAllColumnBeanByParentId(bean.getId());//再去查询一次，List中可能仅含1项
                    if (normalColList != null && normalColList.size() == 1) {
                        ColumnBean normalColBean = normalColList.get(0);
                        // Example: a type 2 column whose only child has type 17 becomes type 7
                        // with the child's id and display count, so getItem builds a
                        // FeeColumnFragment for it. With zero or several children it stays
                        // unchanged.
                        if (normalColBean != null && normalColBean.getType() == 17) {
                            bean.setColumnType(7);
                            bean.setId(normalColBean.getId());
                            bean.setShowCategoryFlag(1);
                            bean.setDisplayColumnNum(normalColBean.getDisplayColumnNum());
                        }
                    }
                }
            }
        }
		// Every page is rebuilt because getItemPosition returns POSITION_NONE.
		notifyDataSetChanged();
	}

	/**
	 * Returns an empty string when the index is past the end, when no list is set, or when the
	 * entry is null.
	 */
	public String getColumnId(int index){
		if(columnList != null && columnList.size() > index){
			ColumnBean bean = columnList.get(index);
			if(bean != null)
				return bean.getId();
		}
		return "";
	}

	/**
	 * Linear search that returns the first column whose id matches, or -1 for an empty id, no
	 * list, or no match.
	 */
	public int getLocColIndex(String columnId) {
		if(TextUtils.isEmpty(columnId))
			return -1;
		if(columnList != null && columnList.size() > 0){
			for (int i = 0; i < columnList.size(); i++) {
				if(columnId.equals(columnList.get(i).getId())){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Changes the column in place without notifying, so a fragment that already exists keeps the
	 * Bundle built from the old id and name.
	 */
	public void setColumnBean(int index, String columnId, String columnName) {
	    KLog.i(index + "," + columnId + "," + columnName);
	    if(columnList != null && columnList.size() > index){
            ColumnBean columnBean = columnList.get(index);
            columnBean.setName(columnName);
            columnBean.setId(columnId);
        }
	}
	
	/**
	 * 
	 * 点击当前页的右边icon  IM栏目的消息、设置 
	 */
	public void clickIMFragmentRightIcon(){
		// Only the message and contacts pages (types -102 and -103) respond; any other page is
		// just logged.
		Fragment curFragment = getCurrentPrimaryItem();
		if(curFragment != null){
			if(curFragment instanceof TUIKitMessageFragment){//IM消息
				((TUIKitMessageFragment)curFragment).onMenuClick();
			}else if(curFragment instanceof TUIKitContactsFragment){//IM 联系人
				((TUIKitContactsFragment)curFragment).onMenuClick();
			}else {
				KLog.d("非IM Fragment");
			}
		}else {
			KLog.d("curFragment==null");
		}
	}

	@Override
	public Fragment getItem(int position, String tag) {
		// The Bundle keys below must match the keys each fragment reads, and values such as the
		// nest scroll flag are copied at creation, so later setter calls do not reach pages that
		// already exist.
		Bundle params = new Bundle();
		ColumnBean columnBean = columnList.get(position);
		KLog.d("栏目类型:" + columnBean.getColumnType() + " | 栏目内容类型：" + columnBean.getDataType() + " | 栏目样式：" + columnBean.getStyle());
		Fragment fragment = null;
		switch (columnBean.getColumnType()) {
            case 5:
            case 1:
            case 8:
                fragment = new ColumnContentListFragment();
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putInt("columnType", columnBean.getColumnType());
                params.putInt("dataType", columnBean.getDataType());
                params.putString("columnStyle", columnBean.getStyle());
                params.putString("parentId", columnBean.getParentId());
                params.putInt("columnBelongType", mColumnBelongType);
                // The cast needs the modules list to be Serializable; if it is not, a
                // ClassCastException is thrown here.
                params.putSerializable("pingdaoModules", (Serializable) columnBean.getModulesOfColumn());
                break;
            case -100:
                fragment = new AnchorRecmondContentFragment();
                // The same fragment class serves both anchor pages, and this flag tells them
                // apart: false for the relabelled first column, true for the appended "全部" column.
                params.putBoolean(AnchorRecmondContentFragment.ALL_ANCHOR_FLAG, false);
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putInt("columnType", columnBean.getColumnType());
                params.putInt("dataType", columnBean.getDataType());
                params.putString("columnStyle", columnBean.getStyle());
                params.putString("parentId", columnBean.getParentId());
                break;
            case -101:
                fragment = new AnchorRecmondContentFragment();
                params.putBoolean(AnchorRecmondContentFragment.ALL_ANCHOR_FLAG, true);
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putInt("columnType", columnBean.getColumnType());
                break;
            case 10:
                fragment = new AskReplyFragment();
                // Copies the value from setIsNestScroll at the moment the page is created.
                params.putBoolean("param_key_nest_scroll", mIsNestScroll);
                break;
            case 9:
                fragment = new PersonalSubjectListFragment();
                params.putBoolean("PersonalSubjectListFragment.key_show_horizonal_menu_view", true);
                params.putInt("PersonalSubjectListFragment.key_community_type", 1);
                params.putString("PersonalSubjectListFragment.key_community_column_id", columnBean.getId());
                break;
            case 6:
            case 7:
                // Type 7 can come straight from the data or from the setData rewrite, which also
                // supplies displayColumnNum and showCategoryFlag.
                fragment = new FeeColumnFragment();
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putInt("columnType", columnBean.getColumnType());
                params.putString("columnStyle", columnBean.getStyle());
                params.putString("parentId", columnBean.getParentId());
                params.putInt("displayColumnNum", columnBean.getDisplayColumnNum());
                params.putInt("showCategoryFlag", columnBean.getShowCategoryFlag());
                break;
            case 11:
                fragment = new SeekHelpFragment();
                params.putBoolean("param_key_nest_scroll", mIsNestScroll);
                break;
            case 12:
                fragment = new ColumnMailFragment();
                // The column's URL is passed through HtmlPageHelper rather than used as it is.
                params.putString("contentUrl", HtmlPageHelper.getMailLoginPageUrl(columnBean.getContentUrl()));
                break;
            case 2:
                fragment = new LocalColumnContentListFragment();
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putInt("columnType", columnBean.getColumnType());
                params.putInt("dataType", columnBean.getDataType());
                params.putString("columnStyle", columnBean.getStyle());
                params.putString("parentId", columnBean.getParentId());
                params.putInt("columnBelongType", mColumnBelongType);
                break;
            case 4:
                fragment = new ColumnH5Fragment();
                params.putString("columnId", columnBean.getId());
                params.putString("columnName", columnBean.getName());
                params.putString("contentUrl", columnBean.getContentUrl());
                params.putString("parentId", columnBean.getParentId());
                break;
            case 3:
                fragment = new SubjectFragment();
                // The subject id comes from getColumnSpecialId, not from the column id.
                params.putString(SubjectDetailActivity.SUBJECT_ID, columnBean.getColumnSpecialId());
                params.putBoolean(SubjectFragment.SHOW_RCMDSTYLE_SUMMURY, true);
                break;
            case -102:
                fragment = new TUIKitMessageFragment();
                break;
            case -103:
                fragment = new TUIKitContactsFragment();
                break;
            default:
                break;
        }

        // Unknown types and the default branch fall back to an empty page, so getItem always
        // returns a fragment.
        if(fragment == null){
            fragment = new ColumnEmptyFragment();
        }
        fragment.setArguments(params);
        return fragment;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         // The page fragment is removed through the transaction from getFragmentTransaction.
         getFragmentTransaction().remove((Fragment) object);
    }

    /**
     * 刷新当前栏目
     * @param showLoading true显示等待框,否则不显示等待框
     */
    public void refreshCurFragment(boolean showLoading) {
		KLog.d("refreshCurFragment::showLoading="+showLoading);
	    // Only pages that extend BaseFragment can be refreshed; others are just logged.
	    Fragment curFragment = getCurrentPrimaryItem();
	    if(curFragment != null){
	    	if(curFragment instanceof BaseFragment){
	    		((BaseFragment) curFragment).refreshCurrentPage(showLoading);
	    	}else {
	    		KLog.d("非BaseFragment");
	    	}
	    }else {
	    	KLog.d("curFragment==null");
	    }
    }

	/**
	 * 通知当前栏目隐藏状态变化
	 * @param hidden true为隐藏,否则为显示
	 */
	public void onCurHiddenChanged(boolean hidden) {
		KLog.d("onCurHiddenChanged::hidden="+hidden);
		Fragment curFragment = getCurrentPrimaryItem();
		if(curFragment != null){
			// Only the current page is told; other pages the adapter has created are not.
			curFragment.onHiddenChanged(hidden);
		}else {
			KLog.d("curFragment==null");
		}
	}

	/**
	 * 清除activity中存在的相关fragments
	 */
	@Override
	public void clearAllFragmentByTagName() {
		// Removes every fragment the manager holds, not only the pages made by this adapter.
		List<Fragment> fragmentList = mFragmentManager.getFragments();
		if(fragmentList!=null && fragmentList.size()>0){
			for (Fragment fragment:fragmentList) {
				if(fragment != null){
					getFragmentTransaction().remove(fragment);
				}
			}
		}
	}

	@Override
	public int getCount() {
        // Zero pages until setData is given a list.
        return columnList == null ? 0 : columnList.size();
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the column name, for example "全部" for the appended anchor column.
		return columnList.get(position).getName();
	}

	@Override
	public int getItemPosition(Object object) {
		// Always reporting POSITION_NONE makes the pager drop and recreate each page after
		// notifyDataSetChanged, so types rewritten in setData take effect.
		return POSITION_NONE;
	}
}

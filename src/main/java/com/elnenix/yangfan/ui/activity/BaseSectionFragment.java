/*
 * Base fragment for a page of sub-columns shown as a ViewPager with a sliding tab strip;
 * subclasses supply the layout and view IDs. onCreate reads the page arguments, including the
 * section id, display flags and an optional preloaded column list. onCreateView inflates the
 * layout, wires the back and top-right buttons and centres the title area. onActivityCreated then
 * posts loadColumns, which takes the column list from the arguments or from CategoryDao and
 * rebuilds the SectionAdapter and tab titles. Results from the sort screen, LocColChangedEvent,
 * LocAllAnchorEvent and visibility changes then reload columns, rename a tab, switch tabs or
 * refresh the current page.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.utils.ValueContent;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.event.LocAllAnchorEvent;
import com.elnenix.yangfan.event.LocColChangedEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObserver;

/**
 * @description 带滑动标签栏（SlidingTabLayout + ViewPager）的栏目Fragment基类
 */
public abstract class BaseSectionFragment extends BaseFragment implements SkinObserver {
    /**
     * Argument keys read in onCreate; callers put values under these keys in the fragment's
     * arguments bundle.
     */
    public static final String PARAM_KEY_COLUMN_BELONG_TYPE = "param_key_column_belong_type";  //栏目所属的类型
    public static final String PARAM_KEY_SECTION_DATA = "param_key_section_data";  //用来传递栏目下的数据
    public static final String PARAM_KEY_SECTION_ID = "param_key_section_id";   //从上级页面传过来用来搜索的栏目id
    public static final String PARAM_KEY_SECTION_CATEGORY = "param_key_section_category";   //从上级页面传过来的栏目标记
    public static final String PARAM_KEY_SECTION_TYPE = "param_key_section_type";//栏目类型，底部栏目或其它
    public static final String PARAM_KEY_SECTION_TOP_STYLE = "param_key_section_top_style";//栏目右上角的按钮功能
    public static final String PARAM_KEY_SECTION_SHOW_BACK = "param_key_section_show_back";//是否显示左上角的返回按钮
    public static final String PARAM_KEY_TABLAYOUT_CENTER = "param_key_tablayout_center";//tablayout是否需要居中布局

    private int sectionCategory;
    //栏目类型，底部栏目或其它
    protected int mSectionType;
    //栏目右上角顶部样式
    protected int sectionTopStyle;
    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    protected View mSectionTitle = null;

    private View backBtn = null;
    private boolean mShowBack = false;//是否显示左上角的返回按钮
    /**
     * Read with default true in onCreate, so a bundle without the key centres the tabs. The field
     * stays false only when there are no arguments at all.
     */
    private boolean tabLayoutInCenter; //tablayout是否要居中布局，默认是居中的

    protected SectionAdapter columnAdapter = null;

    protected ImageView rightBtn = null;
    /**
     * Looked up only for top style 3 (the sort button); otherwise it stays null and
     * initIsNewTagView does nothing.
     */
    protected Button isNewBtn = null ;

    private int mColumnBelongType; //栏目所属类型
    private View mRootView;
    private View titleCenterRl;

    //用于记录子栏目的数据源
    protected List<ColumnBean> mSectionList;
    //从上级页面传过来用来搜索的栏目id
    protected String mSectionId;

    /**
     * 读取上级页面传入的参数
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the skin observer spans the fragment's whole
        // lifetime.
        SkinCompatManager.getInstance().addObserver(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults below apply only when a key is absent: empty section id, back button
            // hidden, belong type 0 and section type 2.
            mSectionId = bundle.getString(PARAM_KEY_SECTION_ID, "");
            sectionCategory = bundle.getInt(PARAM_KEY_SECTION_CATEGORY);
            mShowBack = bundle.getBoolean(PARAM_KEY_SECTION_SHOW_BACK, false);
            sectionTopStyle = bundle.getInt(PARAM_KEY_SECTION_TOP_STYLE);
            tabLayoutInCenter = bundle.getBoolean(PARAM_KEY_TABLAYOUT_CENTER, true);
            mColumnBelongType = bundle.getInt(PARAM_KEY_COLUMN_BELONG_TYPE, 0);
            mSectionType = bundle.getInt(PARAM_KEY_SECTION_TYPE, 2);

            // A preloaded list from the caller lets getDataFromDb skip the database on the first
            // load.
            PageColumnListBean pageData = (PageColumnListBean) bundle.getSerializable(PARAM_KEY_SECTION_DATA);
            if (pageData != null) {
                mSectionList = pageData.getRows();
            }
        }
    }

    /**
     * 初始化标题栏、ViewPager、标签栏及左右按钮
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        KLog.d();
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        mSectionTitle = mRootView.findViewById(getSectionTitle());
        setImmersionBarTitle();
        viewPager = mRootView.findViewById(getViewPagerId());
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5); //预加载相邻页面
        tabLayout = mRootView.findViewById(getTabLayoutId());
        titleCenterRl = mRootView.findViewById(R.id.title_center);
        // The back button is shown only when a subclass supplies its ID (the default 0 means none)
        // and the caller asked for it.
        if (getBackBtnViewId() > 0 && mShowBack) {
            backBtn = mRootView.findViewById(getBackBtnViewId());
            if (backBtn != null) {
                backBtn.setVisibility(View.VISIBLE);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }

        // The right button is set up before the centring step, whose padding depends on whether
        // rightBtn ended up visible.
        initOrderSortView();
        initView(mRootView);
        setTabLayoutInCenter();
        return mRootView;
    }

    public void setTabLayoutInCenter() {
        if (titleCenterRl != null) {
            if (tabLayoutInCenter) {
                // Posted, so the visibility check runs later on the UI thread, after initView and
                // the button setup have finished.
                titleCenterRl.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isRightShow = rightBtn != null && rightBtn.getVisibility() == View.VISIBLE;
                        boolean isLeftShow = backBtn != null && backBtn.getVisibility() == View.VISIBLE;
                        int leftWidth = 0;
                        int rightWidth = 0;
                        //两侧按钮都显示时已对称，无需补偿
                        if (!(isRightShow && isLeftShow)) {
                            // With only the back button visible, the right side gets 48dp of
                            // padding to balance it, and with only the right button the left side
                            // does. With neither button visible, both paddings are 0.
                            if (isRightShow) {
                                leftWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                            }
                            if (isLeftShow) {
                                rightWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.length_48dp);
                            }
                        }
                        titleCenterRl.setPadding(leftWidth, 0, rightWidth, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted rather than run inline, so the first column load happens after the current
        // lifecycle callback returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadColumns(false);
            }
        });
    }

    /**
     * fromNetWork true forces a reread of the columns; false reuses any list already held.
     */
    protected void loadColumns(boolean fromNetWork) {
        getDataFromDb(fromNetWork);
        loadData();
    }

    protected void getDataFromDb(boolean fromNetWork) {
        // Both cases read the local database; fromNetWork only decides whether an existing list is
        // replaced.
        if (mSectionList == null || fromNetWork) {
            mSectionList = CategoryDao.getDao().getAllColumnBeanByParentId(mSectionId);
        }
    }

    protected void loadData() {
        //每次都得创建新的
        if (columnAdapter != null) {
            // Before the replacement adapter is built, the previous one clears its fragments by
            // tag.
            columnAdapter.clearAllFragmentByTagName();
        }

        columnAdapter = new SectionAdapter(getChildFragmentManager());
        columnAdapter.setColumnBelongType(mColumnBelongType);
        columnAdapter.setSectionType(this.mSectionType);
        columnAdapter.setIsNestScroll(isNestScroll());
        columnAdapter.setData(mSectionList);
        viewPager.setAdapter(columnAdapter);
        // The tab strip's current tab is reset before it is bound to the pager with one title per
        // column.
        tabLayout.resetCurrentTab();
        tabLayout.setViewPager(viewPager, loadTabTitle());
    }

    /**
     * Iterates mSectionList directly, so it must be non-null here. Per column, a name alone gives
     * TXT, an icon alone gives PIC, both give ALL, and neither leaves TXT with no title. For
     * example, a column with a name, an icon and a pressed icon becomes ALL with both icons set.
     */
    private List<TitleBean> loadTabTitle() {
        List<TitleBean> result = new ArrayList<>();
        for (ColumnBean column : mSectionList) {
            TitleBean columnName = new TitleBean();
            int type = ValueContent.TITLE_TYPE_TXT;
            if (!TextUtils.isEmpty(column.getName())) {
                columnName.setTitle(column.getName());
                type = ValueContent.TITLE_TYPE_TXT;
            }
            if (!TextUtils.isEmpty(column.getIcon())) {
                columnName.setIcon(column.getIcon());
                type = ValueContent.TITLE_TYPE_PIC;
            }
            if (!TextUtils.isEmpty(column.getIconPress())) {
                columnName.setSelectIcon(column.getIconPress());
            }
            if (!TextUtils.isEmpty(column.getName()) && !TextUtils.isEmpty(column.getIcon())) {
                type = ValueContent.TITLE_TYPE_ALL;
            }
            columnName.setType(type);
            result.add(columnName);
        }

        return result;
    }
    @Override
    public void refreshCurrentPage(boolean fromNetWork) {
        // Passes the request to the adapter's refreshCurFragment. Nothing happens until the pager
        // exists and has an adapter.
        super.refreshCurrentPage(fromNetWork);
        KLog.d();
        if (viewPager != null) {
            if (viewPager.getAdapter() != null) {
                ((SectionAdapter) viewPager.getAdapter()).refreshCurFragment(fromNetWork);
            }
        }
    }

    /**
     * 显示状态变化时刷新当前页，并通知当前子页面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refreshes without forcing a reload (false); the adapter is told about
        // both showing and hiding.
        if (!hidden) {
            refreshCurrentPage(false);
        }
        if (viewPager != null) {
            if (viewPager.getAdapter() != null) {
                ((SectionAdapter) viewPager.getAdapter()).onCurHiddenChanged(hidden);
            }
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 4096, the code used by startColumnSort, that
        // carries data reaches handlerSortResultData.
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        //用户取消操作
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (4096 != requestCode) {
            return;
        }

        if (data == null) {
            return;
        }

        handlerSortResultData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinCompatManager.getInstance().deleteObserver(this);
    }

    /**
     * Returns -1 when the section is not in the database.
     */
    private int getSectionSubType(String sectionId) {
        ColumnEntity columnEntity = CategoryDao.getDao().getColumnById(sectionId);

        if (columnEntity != null) {
            return columnEntity.getSectionType();
        }
        return -1;
    }

    private boolean isNewColum(String sectionId) {
        // True when the database counts at least one new column under this section.
        int isNewCount = CategoryDao.getDao().getIsnewColumnCount(sectionId);
        return isNewCount > 0;
    }

    public boolean needSupportSkin() {
        // Subclasses return true to choose the right button icon by app style: styles "0" and "1"
        // use the default icons, and any other style uses the alternate ones.
        return false;
    }

    /**
     * 根据是否有新栏目显示或隐藏新标记
     */
    protected void initIsNewTagView() {
        if (isNewBtn != null) {
            isNewBtn.setVisibility(isNewColum(mSectionId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化右上角按钮（排序、搜索等）
     */
    protected void initOrderSortView() {

        // The right button is skipped when no sort button ID is supplied or the belong type is 1.
        // Top style 3 shows sort, 2 shows search, and section type 10 shows a more icon with no
        // click handler. Anything else sets the button's width to 0.
        if (getSortBtnId() > 0 && mColumnBelongType != 1) {
            rightBtn = mRootView.findViewById(getSortBtnId());
            if (rightBtn != null) {
                KLog.i("右上角按钮：" + sectionTopStyle);
                if (sectionTopStyle == 3) {
                    if (needSupportSkin()) {
                        String style = AppApplication.getApp().getAppStyle();
                        switch (style) {
                            case "0":
                            case "1":
                                rightBtn.setImageResource(R.drawable.sort_icon_column); break;
                            default:
                                rightBtn.setImageResource(R.drawable.sort_icon_column_white); break;
                        }
                    } else {
                        rightBtn.setImageResource(R.drawable.sort_icon_column);
                    }
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startColumnSort();
                        }
                    });

                    if (getIsNewTagViewId() > 0) {
                        isNewBtn =  mRootView.findViewById(getIsNewTagViewId());
                    }
                } else if (sectionTopStyle == 2) {
                    if (needSupportSkin()) {
                        String style = AppApplication.getApp().getAppStyle();
                        switch (style) {
                            case "0":
                            case "1":
                                rightBtn.setImageResource(R.drawable.search); break;
                            default:
                                rightBtn.setImageResource(R.drawable.search_custom); break;
                        }
                    } else {
                        rightBtn.setImageResource(R.drawable.search);
                    }
                    rightBtn.setVisibility(View.VISIBLE);
                    //直接搜索
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GotoActivityHelper.gotoChannelQueryActivity(getContext());
                        }
                    });
                } else if (mSectionType == 10) {
                    rightBtn.setImageResource(R.drawable.conversation_more);
                    rightBtn.setVisibility(View.VISIBLE);
                } else {
                    rightBtn.getLayoutParams().width = 0;
                }
            }
        }
        //显示渐变阴影view
        if (getGradientViewId() > 0) {
            // A subclass returning a positive ID here must have that view in its layout, because
            // the result is used without a null check.
            View gradientView = mRootView.findViewById(getGradientViewId());
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    private void startColumnSort() {
        // Passes the section's sub type (or -1) and its id. The result comes back through
        // onActivityResultNestedCompat with request code 4096.
        Intent intent = new Intent(getActivity(), ChannelColumnSortActivity.class);
        intent.putExtra("section_type", getSectionSubType(mSectionId));
        intent.putExtra("key_section_id", mSectionId);
        startActivityForResult(intent, 4096);
    }

    private void handlerSortResultData(Intent data) {
        // Reads the position to show (-1 for none) and flags for leaving by back and for a changed
        // order. For example, with the order changed, no back flag and position 2, columns reload
        // from the database, the new tag is updated, and page and tab 2 are selected.
        int position = data.getIntExtra("key_columnp_osition", -1);
        boolean isBackFlag = data.getBooleanExtra("key_back_flag", false);
        boolean isSortChange = data.getBooleanExtra("key_sort_change", false);
        KLog.d(String.format("postion=%d,isSortChange=%b,backFlag=%b", position, isSortChange, isBackFlag));
        if (isSortChange) {
            //重新加载栏目
            loadColumns(true);
        }
        if (!isBackFlag) {
            initIsNewTagView();
            if (position != -1) {
                //滑动到指定页面
                viewPager.setCurrentItem(position);
                tabLayout.setCurrentTab(position);
            }
        }
    }

    public void onEvent(LocColChangedEvent event) {
        KLog.i("Receive LocColChangedEvent:" + event.oldColumnId + "," + event.columnId + "," + event.columnName);
        // Renames a column in place: find the tab holding the old id, store the new id and name,
        // refresh the pager and retitle that tab. An id not found (negative index) is ignored.
        if (columnAdapter != null) {
            //找到columnId所属的位置
            int position = columnAdapter.getLocColIndex(event.oldColumnId);

            if (position >= 0) {
                //通知adapter 刷新
                columnAdapter.setColumnBean(position, event.columnId, event.columnName);
                viewPager.getAdapter().notifyDataSetChanged();

                //标题的刷新
                tabLayout.updateTitleView(position, event.columnName);
            }
        }
    }

    public void onEvent(LocAllAnchorEvent event) {
        if (columnAdapter != null) {
            // Only the last tab is checked, and it is selected only when its column id equals the
            // fixed all-anchors id.
            int columnIndex = columnAdapter.getCount() - 1;
            //找到栏目ID
            if ("anchor_all_column_01".equals(columnAdapter.getColumnId(columnIndex)) && tabLayout != null) {
                tabLayout.setCurrentTab(columnIndex);
            }
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * 根据布局ID获取UI
     */
    protected abstract int getLayoutRes();

    /**
     * 根据布局ID获取标题栏的UI
     */
    protected abstract int getSectionTitle();

    /**
     * 根据布局ID获取滑动页的UI
     */
    protected abstract int getViewPagerId();

    protected abstract int getTabLayoutId();

    protected abstract int getSortBtnId();

    protected abstract int getIsNewTagViewId();

    protected abstract int getGradientViewId();


    protected abstract void initView(View sectionView);

    protected int getBackBtnViewId() {
        // Default 0 means no back button; subclasses override this to supply one.
        return 0;
    }

    //设置是否需要支持嵌套滚动
    protected boolean isNestScroll() {
        // Passed to each new SectionAdapter in loadData; subclasses override this to enable nested
        // scrolling.
        return false;
    }

    /**
     * 初始化沉浸式
     */
    @Override
    public void initImmersionBar() {
        // Status bar font darkness follows the application-wide setting.
        ImmersionBar.with(this).statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark()).init();
    }

    /**
     * 让标题栏适配沉浸式状态栏
     */
    private void setImmersionBarTitle() {
        // Lets ImmersionBar adjust the title view so it sits clear of the status bar in immersive
        // mode.
        ImmersionBar.setTitleBar(getActivity(), mSectionTitle);
    }
}

/*
 * Shows an instant-messaging section with two fixed tabs, messages and contacts, built locally
 * instead of loaded like other sections. The creating code decides, through arguments, whether the
 * page follows skin changes and which column id it belongs to. The title is colored from the
 * current theme at setup and on each skin update. The title's right button passes its clicks to
 * the column adapter.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;

import skin.support.observe.SkinObservable;

/**
 * 即时通讯（消息、通讯录）栏目的显示页面
 */
public class IMSectionFragment extends BaseSectionFragment {
    /**
     * Argument keys read in onCreate. Without a bundle, skin support stays off and mColumnId stays
     * null; with a bundle but no id key, the id is "".
     */
    public static final String PARAM_KEY_SUPPORT_SKIN = "param_key_support_skin";
    public static final String PARAM_KEY_COLUMN_ID = "param_key_column_id";

    private View mTitle;
    private LoadingLayout mLoadingLayout;
    private boolean mNeedSupportSkin = false;
    private String mColumnId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mNeedSupportSkin = arguments.getBoolean(PARAM_KEY_SUPPORT_SKIN, false);
            mColumnId = arguments.getString(PARAM_KEY_COLUMN_ID,"");
        }
    }

    @Override
    protected void initView(View contentView) {
        View realDataView = contentView.findViewById(R.id.section_data_view);
        mTitle = contentView.findViewById(R.id.title);
        setTitleBackgroundByTheme();
        // Wraps the real data view with a loading state. The retry click only shows the loading
        // view again and requests nothing itself.
        mLoadingLayout = new LoadingLayout(contentView, realDataView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingLayout.showLoadingView();
            }
        });

        // rightBtn and columnAdapter come from the base class. The click is ignored while no
        // adapter exists.
        if (rightBtn != null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (columnAdapter != null) {
                        columnAdapter.clickIMFragmentRightIcon();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comm_column_section_fragment_layout;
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
        // 0 means this layout has no gradient view.
        return 0;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.title;
    }

    @Override
    protected int getBackBtnViewId() {
        return R.id.title_left;
    }

    @Override
    protected int getIsNewTagViewId() {
        return R.id.isnew_flag;
    }

    @Override
    protected int getSortBtnId() {
        return R.id.column_mgr_icon;
    }

    @Override
    protected void loadColumns(boolean needUpdate) {
        // Replaces the list on every call instead of fetching it, so the page always has exactly
        // these two tabs whatever needUpdate says.
        this.mSectionList = new ArrayList<>();
        ColumnBean chatColumn = new ColumnBean();
        chatColumn.setId("im0001");
        chatColumn.setName("消息");
        chatColumn.setColumnType(-102);
        this.mSectionList.add(chatColumn);

        ColumnBean addressBookColumn = new ColumnBean();
        addressBookColumn.setId("im0002");
        addressBookColumn.setName("通讯录");
        addressBookColumn.setColumnType(-103);
        this.mSectionList.add(addressBookColumn);
        // The list view is shown before loadData, so the tabs replace the loading state without
        // waiting on any network result.
        mLoadingLayout.showListView();
        loadData();
    }

    private void setTitleBackgroundByTheme() {
        SkinSupportTitleBar.setTitleColorByTheme(mTitle);
    }

    @Override
    public boolean needSupportSkin() {
        return mNeedSupportSkin;
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        setTitleBackgroundByTheme();
    }

}

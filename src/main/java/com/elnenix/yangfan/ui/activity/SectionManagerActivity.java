/*
 * Hosts one section screen whose fragment is chosen by the section's type. onCreate reads the
 * section id, an optional ColumnBean and an argument bundle from the intent. It then resolves the
 * section from that bean if present, else from CategoryDao by id, else by a BizModuleRequest call
 * whose callbacks return to this activity. initFragmentByType writes the section id, top style and
 * type into the argument bundle and swaps the matching fragment into the container. LoadingLayout
 * switches between the loading, error, no-data, update and list views, and back presses go to
 * VideoViewManager first.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.log.KLog;
import com.galnefen.player.manager.VideoViewManager;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.biz.BizModuleRequest;

import java.util.List;

/**
 * 板块显示界面(包括新闻，留言，话题，专题，爬格子)
 */
public class SectionManagerActivity extends BaseActivity implements BizModuleRequest.SectionRequestCallBack {
    public static final String SECTION_ID = "fragment.sectionId"; // 栏目id
    public static final String SECTION_BEAN = "fragment.sectionBean";
    public static final String ARGS_BUNDLE = "fragment.args.bundle";  // 传递给fragment的bindle
    private String mSectionId;// 存储栏目id
    private ColumnBean mSectionBean; // 栏目信息
    /**
     * The chosen fragment receives this same bundle as its arguments, after initFragmentByType has
     * added the section fields.
     */
    private Bundle mArgsBundle = null; // 传递给fragment的bindle
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.section_fragment)
    FrameLayout sectionFragment; // 需要显示的fragment
    private BizModuleRequest mBiz; // 板块biz
    private LoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_column_section_activity_layout);
        ButterKnife.bind(this);
        // initData must run first because initView's retry listener uses mBiz, and initView must
        // precede fragment selection because initFragmentByType uses mLoadingLayout.
        initData();
        initView();
        if (mSectionBean != null) {
            initFragmentByType(mSectionBean);
        } else {
            getFragmentById();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video manager handles the press, the activity stays open.
        if (VideoViewManager.instance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Description:
     * initData页面初始化数据
     */
    private void initData() {
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mSectionBean = (ColumnBean) getIntent().getSerializableExtra(SECTION_BEAN);
        mArgsBundle = getIntent().getBundleExtra(ARGS_BUNDLE);
        mBiz = new BizModuleRequest();
        mBiz.setSectionRequestCallBack(this);
    }

    /**
     * Description:
     * initView 页面初始化布局
     */
    private void initView() {
        // The first listener retries by showing the loading view and re-requesting the section by
        // id; the second closes the activity.
        mLoadingLayout = new LoadingLayout(sectionFragment, container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoadingView(true);
                mBiz.requestSectionData(mSectionId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionManagerActivity.this.finish();
            }
        });
    }

    @Override
    public boolean isFragmentAchieveBar() {
        return true;
    }

    /**
     * Description: showFragment 按照类型显示不同的栏目对应的fragment
     *
     * @param className fragment名子
     */
    private void showFragment(String className) {
        // Only CommColumnSectionFragment gets the skin flag.
        if (CommColumnSectionFragment.class.getName().equals(className)) {
            mArgsBundle.putBoolean("param_key_support_skin", true);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment class is created by name with mArgsBundle as its arguments and replaces
        // whatever is in R.id.container.
        Fragment fragment = Fragment.instantiate(this.getApplicationContext(), className, mArgsBundle);
        fragmentTransaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets the replace proceed even after state has been saved, and
        // executePendingTransactions applies it at once instead of on a later frame.
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Description: 查询栏目信息
     */
    private void getFragmentById() {
        // The local database is checked first; only a miss triggers a network request, whose
        // result comes back through onSectionRequestSuccess or onSectionRequestFailed.
        ColumnBean c = CategoryDao.getDao().getColumnBeanById(mSectionId);
        if (c != null) {
            initFragmentByType(c);
        } else {
            mBiz.requestSectionData(mSectionId);
        }
    }

    /**
     * Description: 根据不同栏目类型显示相应的 栏目界面
     *
     * @param section 根据不同栏目类型显示相应的 栏目界面
     */
    private void initFragmentByType(ColumnBean section) {
        String sectionFragmentClassName = "";
        if (section != null) {
            int sectionType = section.getSectionType();
            // Types 2 and 8 select CommColumnSectionFragment and type 5 selects
            // ScoopSectionFragment; any other value leaves the name empty, which leads to the
            // update view.
            switch (sectionType) {
                case 2:
                case 8:
                    //新闻类型
                    sectionFragmentClassName = CommColumnSectionFragment.class.getName();
                    break;
                case 5:
                    //爆料栏目
                    sectionFragmentClassName = ScoopSectionFragment.class.getName();
                    break;
                default:
                    KLog.d("ignore other section type : " + sectionType);
                    break;
            }
            if (!TextUtils.isEmpty(sectionFragmentClassName)) {
                mLoadingLayout.showListView();
                mArgsBundle.putString("param_key_section_id", section.getId());
                mArgsBundle.putInt("param_key_section_top_style", section.getTopStyle());
                mArgsBundle.putInt("param_key_section_type", sectionType);
                showFragment(sectionFragmentClassName);
            } else {
                mLoadingLayout.showUpdateView(true);
            }
        } else {
            // A null section shows the no-data view instead of any fragment.
            mLoadingLayout.showNoDateView(true);
        }
    }

    @Override
    public void onSectionRequestSuccess(ColumnBean sectionBean, List<ColumnBean> childSectionResultList) {
        // The network result goes through the same type-based selection as the intent bean and the
        // database row.
        initFragmentByType(sectionBean);
    }

    @Override
    public void onSectionRequestFailed(String statusCode, String statusMsg) {
        // The error view's retry listener set in initView issues the same request again.
        mLoadingLayout.showErrorViewOrToastError(statusCode, statusMsg, true);
    }
}

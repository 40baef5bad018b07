/*
 * Hosts any fragment named by class in the launching intent. initData reads the class name, an
 * argument bundle and a title from extras keyed by the public constants. initView builds the
 * LoadingLayout and title bar, and showFragment instantiates the fragment into R.id.container, or
 * shows only the no-data view when no class name was given. Back presses go first to
 * VideoViewManager, and the complete button acts only when the hosted fragment is
 * FeeColumnFragment.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.player.manager.VideoViewManager;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;

/**
 * 统一的fragment容器activity：按传入的类名创建fragment并显示
 */
public class FragmentContainerActivity extends BaseActivity {
    /**
     * These fields are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.section_fragment)
    RelativeLayout sectionFragment;
    @BindView(R.id.completeBtn)
    TextView completeBtn;
    /** 创建者传入 */
    private Bundle mArgsBundle = null;
    /** 对应fragment的类名 */
    private String fragmentClassName;
    /** 顶部的名字，由创建者传入 */
    private String title = "";

    private LoadingLayout mLoadingLayout;
    private Fragment currentFragment = null;

    /**
     * Intent extra keys shared with callers that launch this activity.
     */
    public static final String ARGS_BUNDLE = "fragment.args.bundle";
    public static final String CLASS_NAME = "fragment.class.name";
    public static final String SECTION_BEAN = "fragment.sectionBean";
    public static final String TITLE_NAME = "fragment.title.name";


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    public boolean isFragmentAchieveBar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity_layout);
        // Binding must precede initView, which uses completeBtn, sectionFragment and container;
        // initData must also precede it so the title is known.
        ButterKnife.bind(this);
        initData();
        initView();
        showFragment();
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the first chance to consume the back press; the activity closes
        // only when it returns false.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initData() {
        fragmentClassName = getIntent().getStringExtra(CLASS_NAME);
        mArgsBundle = getIntent().getBundleExtra(ARGS_BUNDLE);
        title = getIntent().getStringExtra(TITLE_NAME);
    }

    private void initView() {
        // The first listener switches back to the loading view; the second closes the activity.
        mLoadingLayout = new LoadingLayout(sectionFragment, container, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoadingView(true);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题设置预期样式
        getSkinTitleBar().setTitleVisibility(View.VISIBLE);
        getSkinTitleBar().setTitle(title);
        setImmersionTitle(getSkinTitleBar().getTitle());
        // The back arrow routes through onBackPressed, so the video manager check applies to it as
        // well.
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentFragment) {
                    // Compared by full class name because currentFragment is created from that
                    // name; for any other fragment the button does nothing.
                    if (FeeColumnFragment.class.getName().equals(fragmentClassName)) {
                        ((FeeColumnFragment) currentFragment).saveSelectedService();
                        finish();
                    }
                }
            }
        });
    }

    private void showFragment() {
        if (!TextUtils.isEmpty(fragmentClassName)) {
            mLoadingLayout.showListView();
            // Only this fragment class gets the skin flag added to the caller's argument bundle.
            if (CommColumnSectionFragment.class.getName().equals(fragmentClassName)) {
                mArgsBundle.putBoolean("param_key_support_skin", true);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Fragment.instantiate creates the class by reflection through its no-argument
            // constructor and attaches mArgsBundle as its arguments.
            currentFragment = Fragment.instantiate(getApplicationContext(), fragmentClassName, mArgsBundle);
            ft.replace(R.id.container, currentFragment);
            // commitAllowingStateLoss does not throw if state was already saved;
            // executePendingTransactions then runs the replace at once, so the fragment is added
            // before onCreate returns.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else {
            mLoadingLayout.showNoDateView();
        }
    }
}

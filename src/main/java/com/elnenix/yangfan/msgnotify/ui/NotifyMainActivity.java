/*
 * Hosts the message-reminder screen: a ViewPager whose tabs take their titles from
 * R.array.notify_titles and are shown in a SlidingTabLayout, a back button and a read-all button.
 * loadData builds a new NotifyPagerAdapter. It runs in onCreate and again from onResume whenever
 * the OAuth token differs from the one last seen, so a change of login rebuilds the pages. The
 * read-all button is visible only while the second page is selected, and it forwards the current
 * page index to the pager adapter.
 */
package com.elnenix.yangfan.msgnotify.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.adapter.NotifyPagerAdapter;

/**
 * 当前的"消息提醒"页面
 */

public class NotifyMainActivity extends BaseActivity implements View.OnClickListener{

    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;
    protected NotifyPagerAdapter notifyPagerAdapter;
    private TextView readAllBtn;
    /**
     * This is null until the first check in onResume. For a non-null token that check therefore
     * sees a change and calls loadData once more right after onCreate.
     */
    private String token =null;
    private View mTitle;

    //当page切换时，监听changed事件
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //只有第二页显示全部已读按钮
            if(1==position) {
                readAllBtn.setVisibility(View.VISIBLE);
            }else {
                readAllBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.notify_main_layout);
        initView();
        loadData();
    }

    @Override
    protected boolean isTitleAchieveBar(){
        return true;
    }
    private void initView(){
        readAllBtn=(TextView)findViewById(R.id.readAll_btn);
        mTitle = findViewById(R.id.title);
        SkinSupportTitleBar.setTitleColorByTheme(mTitle);
        setImmersionTitle(mTitle);
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        tabLayout=(SlidingTabLayout)findViewById(R.id.tabLayout);
        readAllBtn.setTextColor(SkinSupportTitleBar.getBtnColor());
        readAllBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }


    /**
     * Every call creates a new pager adapter from the title array and attaches it to the ViewPager
     * and the tab strip.
     */
    protected void loadData() {
        String[] titles=this.getResources().getStringArray(R.array.notify_titles);
        notifyPagerAdapter=new NotifyPagerAdapter(this.getSupportFragmentManager());
        notifyPagerAdapter.setData(titles);
        viewPager.setAdapter(notifyPagerAdapter);
        tabLayout.setViewPager(viewPager);
        //注册viewpager切换事件监听器
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager listener is removed when the activity is destroyed.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs on every resume, so a login or logout made on another screen
        // reloads the pages when this screen comes back.
        checkLoginState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.readAll_btn:
                if(null!=notifyPagerAdapter){
                    // Only the index of the selected page is passed on; the pager adapter decides
                    // what reading all means for that page.
                    notifyPagerAdapter.notifyReadAll(viewPager.getCurrentItem());
                }
                break;
        }
    }

    private void checkLoginState(){
        KLog.d();
        String curToken=UserData.getInstance().getOauthToken();
        if(!curToken.equals(token)){
            loadData();
            // The token is stored after the reload, so later resumes with the same token skip
            // loadData.
            token =curToken;
        }
    }
}

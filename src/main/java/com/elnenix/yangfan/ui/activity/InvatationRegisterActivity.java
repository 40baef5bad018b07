/*
 * Hosts the invitation screen: a ViewPager with three tabs, linked to a SlidingTabLayout. The
 * adapter builds InvatationLinkFragment for the first tab and ColumnH5Fragment pages for the other
 * two. Each of those pages gets a contentUrl argument built from a template looked up by key,
 * whose "{0}" is replaced by the URL-encoded JSON of the app user bean.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InvatationRegisterActivity extends BaseActivity {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    FragmentInvatationAdpter adpter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invatation_register);
        getSkinTitleBar().setTitle(getResources().getString(R.string.string_invatation_register));
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.view_pager);

        // These tab titles set getCount, so positions 0 to 2 match the cases in getItem.
        List<String> dataList = new ArrayList<>();
        dataList.add("邀请链接");
        dataList.add("邀请明细");
        dataList.add("参与说明");
        // The titles are set before the adapter is attached to the pager, and the tab layout then
        // reads the pager.
        adpter = new FragmentInvatationAdpter(getSupportFragmentManager());
        adpter.setDate(dataList);
        viewPager.setAdapter(adpter);
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    public class FragmentInvatationAdpter extends FragmentPagerAdapter {

        private List<String> nameList;

        public FragmentInvatationAdpter(FragmentManager fm) {
            super(fm);
        }

        public void setDate(List<String> nameList) {
            this.nameList = nameList;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i,String mTagFragment) {
            Fragment fragment = null;
            String j = com.alibaba.fastjson.JSON.toJSONString(H5UserBean.getAppH5UserBean());
            Bundle bundle = new Bundle();
            switch (i){
                case 0:
                    fragment = new InvatationLinkFragment();
                    break;
                case 1:
                    fragment = new ColumnH5Fragment();
                    String inviteddetailsUrl = CommonUtil.getInvitationDate("inviteddetailsUrl");
                    if (!TextUtils.isEmpty(inviteddetailsUrl)) {
                        inviteddetailsUrl = inviteddetailsUrl.replace("{0}", URLEncoder.encode(j));
                        Log.d("InvatationRegister",inviteddetailsUrl);
                        bundle.putString("contentUrl",inviteddetailsUrl);
                    }
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment = new ColumnH5Fragment();
                    String partakeinstructionUrl = CommonUtil.getInvitationDate("partakeinstructionUrl");
                    if (!TextUtils.isEmpty(partakeinstructionUrl)) {
                        partakeinstructionUrl = partakeinstructionUrl.replace("{0}", URLEncoder.encode(j));
                        bundle.putString("contentUrl",partakeinstructionUrl);
                    }
                    fragment.setArguments(bundle);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Zero until setDate supplies a list.
            return nameList == null ? 0 : nameList.size();
        }

        /**
         * 清除ViewPager下的所有Frgament
         */
        @Override
        public void clearAllFragmentByTagName() {
            // Queues removal of each non-null fragment held by the fragment manager, on the
            // transaction returned by getFragmentTransaction.
            List<Fragment> list = mFragmentManager.getFragments();
            if (list != null && list.size() > 0) {
                for (Fragment lfragment : list) {
                    if (lfragment != null) {
                        // 将原来所有的Fragment全部删除
                        getFragmentTransaction().remove(lfragment);
                    }
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁已创建的页面
        }
    }
}

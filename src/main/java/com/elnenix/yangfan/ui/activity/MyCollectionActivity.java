/*
 * Hosts one MyCollectionFragment in a ViewPager and switches the skinned title bar between a
 * normal mode and an edit mode. The fragment reports changes through the channgeTitleBar callback.
 * Edit mode shows a cancel button and a delete button with the selected count. Normal mode shows
 * back plus a delete button that is visible only when programCount is above zero. The title
 * buttons call back into the same fragment instance through editProgram and delete.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏主页面
 */
public class MyCollectionActivity extends BaseMineActvity {

    /**
     * Created along with the activity and shared by the pager adapter and every title button
     * listener, so all of them act on the same fragment.
     */
    private  MyCollectionFragment collectionFragment=new MyCollectionFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // initTitle ends with normalTitle(0), which hides the delete button until the fragment
        // reports some programs.
        initViews();
        initTitle();
    }

    private void initTitle() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_collection));
        setImmersionTitle(getSkinTitleBar().getTitle());
        normalTitle(0);
    }
    private void initViews(){

        final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
        // The listener is set before the fragment is handed to the pager, so callbacks from it can
        // reach the title bar.
        collectionFragment.setChanngeTitleBar(new channgeTitleBar() {

            @Override
            public void onTitleBarChannged(boolean isEdit,int count,int programCount) {
               if(isEdit){
                   editTitle(count);
               }else{
                   normalTitle(programCount);
               }
            }
        });
        mFragments.add(collectionFragment);

        ViewPager vpPage = (ViewPager)findViewById(R.id.vp_view);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        vpPage.setAdapter(adapter);
    }
    /**
     * The delete label gains a count suffix only when the count is positive; for example, a count
     * of 3 gives the delete text followed by "(3)", and 0 leaves it plain.
     */
    private void editTitle(int count){
        getSkinTitleBar().enableBack(getResources().getString(R.string.string_cancel_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionFragment.editProgram(false);
            }
        });
        String deleteText=getResources().getString(R.string.string_delete_btn);
        if(count>0){
            deleteText=deleteText+"("+count+")";
        }
        getSkinTitleBar().enableRightBtn(deleteText, getrightBtnColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionFragment.delete();
            }
        });
    }

    private void normalTitle(int programCount){
        getSkinTitleBar().enableBack();
        getSkinTitleBar().enableRightBtn(getResources().getString(R.string.string_delete_btn), getrightBtnColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionFragment.editProgram(true);
            }
        });
        // With no collected programs the delete button is hidden, so edit mode cannot be entered
        // from the title bar.
        getSkinTitleBar().setRightBtnVisibility(programCount>0?View.VISIBLE:View.GONE);
    }

    /**
     * Same style-to-color mapping as in MyAttentActivity, with txt_selected_custom as the fallback
     * for unlisted styles.
     */
    private int getrightBtnColor(){
        int resid=R.color.txt_selected_custom;
        String type=AppApplication.getApp().getAppStyle();
        switch (type)
        {
            case "0":
                resid=R.color.txt_selected;
                break;
            case "1":
                resid=R.color.txt_selected_gray;
                break;
            case"-1"://黑夜模式
                resid=R.color.txt_selected_night;
                break;
        }
        return getResources().getColor(resid);
    }
    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_collection);
    }

    /**
     * The activity uses count for the delete label in edit mode and programCount for the delete
     * button's visibility in normal mode.
     */
    public  interface  channgeTitleBar{
        public void onTitleBarChannged(boolean isEditStatus,int count,int programCount);
    }
}

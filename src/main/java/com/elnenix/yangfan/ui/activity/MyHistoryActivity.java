/*
 * Hosts one history fragment inside a ViewPager and lets that fragment drive the title bar. The
 * fragment reports through OnTitleBarChangeListener whether it is in delete mode, how many items
 * are selected and how many it holds. The activity then switches the bar between a normal layout,
 * with back and a Delete button that enters edit mode, and an edit layout, with Cancel and a
 * Delete button that shows the count. Every button tap calls back into the same mHistoryFragment
 * instance, so both directions share that one object.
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

public class MyHistoryActivity extends BaseMineActvity {
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Created when the activity object is built, so the listeners made in normalTitle and
     * editTitle can refer to it even though initTitle runs before initViews adds it to the pager.
     */
    private HistoryFragment mHistoryFragment=new HistoryFragment();

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        initTitle();
        initViews();
    }
    private void initTitle() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_history));
        setImmersionTitle(getSkinTitleBar().getTitle());
        // Starts with a size of zero, so the Delete button stays hidden until the fragment reports
        // that it has items.
        normalTitle(0);
    }
    /**
     * Edit-mode title: Cancel leaves edit mode and the right button deletes the selection. With 3
     * selected the label is the delete string followed by "(3)"; with 0 selected it is the bare
     * string.
     */
    private void editTitle(int selectItemCount){
        getSkinTitleBar().enableBack(getResources().getString(R.string.string_cancel_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryFragment.editProgram(false);
            }
        });

        String title=getResources().getString(R.string.string_delete_btn);
        if (selectItemCount>0){
            title=title+"("+selectItemCount+")";
        }
        getSkinTitleBar().enableRightBtn(title, getrightBtnColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryFragment.delete();
            }
        });
    }

    private void normalTitle(int dataSize){
        getSkinTitleBar().enableBack();
        getSkinTitleBar().enableRightBtn(getResources().getString(R.string.string_delete_btn), getrightBtnColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryFragment.editProgram(true);
            }
        });
        // Delete is shown only when the fragment holds at least one item; a dataSize of 0 keeps
        // the button GONE.
        int visibility=View.GONE;
        if (dataSize>0){
            visibility=View.VISIBLE;
        }
        getSkinTitleBar().setRightBtnVisibility(visibility);
    }

    /**
     * Maps the app style string to a colour for the right button. "0", "1" and "-1" each have
     * their own colour resource, and any other value falls through to the custom colour.
     */
    private int getrightBtnColor(){
        String appStyle = AppApplication.getApp().getAppStyle();
        int colorId ;
        switch (appStyle){
            case "0":
                colorId=R.color.txt_selected;
                break;
            case "1":
                colorId=R.color.txt_selected_gray;
                break;
            case "-1":
                colorId=R.color.txt_selected_night;
                break;
            default:
                colorId=R.color.txt_selected_custom;
                break;
        }
        return getResources().getColor(colorId);
    }
    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initViews() {
        mViewPager=findViewById(R.id.vp_view);
        ArrayList<Fragment> list = new ArrayList<>();
        // Sends each report to editTitle when showDelete is true and to normalTitle otherwise. The
        // third argument is named allItemCount in the interface but is used here as dataSize.
        mHistoryFragment.setOnTitleBarChangeListener(new OnTitleBarChangeListener() {
            @Override
            public void titleBarChanged(boolean showDelete,int selectItemCount, int dataSize) {
                if (showDelete){
                    editTitle(selectItemCount);
                }else{
                    normalTitle(dataSize);
                }
            }
        });
        list.add(mHistoryFragment);
        pagerAdapter =new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
    }

    public interface OnTitleBarChangeListener{
        void titleBarChanged(boolean showDelete,int selectItemCount,int allItemCount);
    }
}

/*
 * Composite bottom-navigation tab that inflates an icon and a label into itself and exposes both
 * views. The icon's on and off images are handed to TabImage, and the label colour can be set from
 * a ColorStateList. A string tag id identifies the tab; this class only stores it and returns it
 * as given.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

/**
 * 底部导航栏组合控件
 */
public class BottomTabView extends RelativeLayout {

    private TabImage tabImage;
    private TextView tabTv;
    private String tagId;


    public BottomTabView(Context context){
        super(context);
        initView(context,null);
    }

    public BottomTabView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context,attrs);
    }

    public BottomTabView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context,attrs);
    }

    /**
     * 加载布局
     * @param context
     */
    private void initView(Context context, AttributeSet attrs){
       // All three constructors route here, so the fields are set however the view is created.
       // Inflating with this as the root attaches the layout's views directly inside this
       // RelativeLayout, so the lookups below search the newly added children.
       View mView= inflate(context, R.layout.main_bottom_tab,this);
        tabImage=(TabImage)mView.findViewById(R.id.tab_img);
        tabTv=(TextView)mView.findViewById(R.id.name_tv);
    }

    /**
     * 底部Tab设置默认背景
     */
    public void setTabIconResource(int iconOnBgId,int iconOffBgId){
        tabImage.setIconResource(iconOnBgId,iconOffBgId);
    }

    /**
     * 底部Tab图片的View
     */
    public TabImage getTabImage(){
        return tabImage;
    }


    /**
     * 底部Tab文本的View
     */
    public TextView getTabTextView(){
        return tabTv;
    }

    /**
     * 底部Tab的标示ID
     * @param tagId
     */
    public void setTagId(String tagId){
        this.tagId=tagId;
    }

    /**
     * 获取底部Tab的标示ID
     */
    public String getTagId(){
        return tagId;
    }

    public void setTextColor(ColorStateList stateList){
        tabTv.setTextColor(stateList);
    }
}

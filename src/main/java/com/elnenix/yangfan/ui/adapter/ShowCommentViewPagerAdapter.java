/*
 * Pager adapter over a caller-supplied list of prebuilt views, where the page at each position is
 * the view at that index. It adds the view to the container when the page is created and removes
 * it when the page is destroyed.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ShowCommentViewPagerAdapter extends PagerAdapter {  
	   
    private List<View> mListViews;  
  
    public ShowCommentViewPagerAdapter(List<View> mListViews) {  
    	super();
        this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。  
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {     
    	container.removeView(mListViews.get(position));//删除页卡
    }  
  
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡  
    	// The view itself is returned as the page key, and isViewFromObject matches it by
    	// identity.
    	container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);  
    }  
  
    @Override  
    public int getCount() {            
        // The list is read on every call, so changing it needs notifyDataSetChanged.
        return  mListViews.size();//返回页卡的数量  
    }  
      
    @Override  
    public boolean isViewFromObject(View view, Object object) {   
        return view==object;
    }  
}

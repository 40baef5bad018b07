/*
 * Provides two pages for an album detail pager: a summary fragment carrying the album description,
 * and a list fragment carrying the album id and type in their arguments. getItem reads the fields
 * when a page is created, so setData must be called before the pager builds its pages. Values set
 * afterwards do not reach fragments that already exist.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elnenix.yangfan.ui.activity.AlbumViewFragment2;
import com.elnenix.yangfan.ui.activity.ProgramSummaryFragment;

/**
 * @Description: 合集详情适配器
 */
public class AlbumDetailAdapter extends FragmentStatePagerAdapter {
    private String mAlbumId;
    private String mAlbumDesc;
    private int mAlbumType;

    public AlbumDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(String id,String albumdesc,int type)
    {
        mAlbumId=id;
        mAlbumDesc=albumdesc;
        mAlbumType=type;
    }

    @Override
    public Fragment getItem(int position) {
        if (position==0)
        {
          return initProgramSummaryFragment();
        }else
        {
            // With getCount fixed at 2, this branch serves only position 1.
            return initAlbumListFragment();
        }
    }

    /**
     * 初始化节目介绍
     * return
     */
    private Fragment initProgramSummaryFragment()
    {
        ProgramSummaryFragment fragment=new ProgramSummaryFragment();
        Bundle bundle=new Bundle();
        // The fragments read these argument keys, so the key strings must match on both sides.
        bundle.putString("key_data_content",mAlbumDesc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化列表
     * return
     */
    private Fragment initAlbumListFragment()
    {
        AlbumViewFragment2 fragment=new AlbumViewFragment2();
        Bundle bundle=new Bundle();
        bundle.putString("key_album_id",mAlbumId);
        bundle.putInt("key_album_type",mAlbumType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


}

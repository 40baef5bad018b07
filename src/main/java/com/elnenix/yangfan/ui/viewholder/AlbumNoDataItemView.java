/*
 * Empty-state item for the album list. onCreateView inflates the no-data layout and binds its
 * views through ButterKnife. onBindView then sizes the empty container to full width, with a
 * height that depends on whether a cover header sits above it.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;

public class AlbumNoDataItemView implements RecyclerArrayAdapter.ItemView {

    @BindView(R.id.empty_msg)
    TextView emptyMsg;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.empty_parent)
    RelativeLayout emptyParent;
    private Context mContext;
    /**
     * True gives the container a fixed height from a dimension so it fits below the cover header;
     * false lets it fill the parent's height.
     */
    private boolean  mHasCover;


    public AlbumNoDataItemView(Context context, boolean Hascover){
        mContext = context;
        mHasCover = Hascover;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_no_date_view,
                parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onBindView(View headerView) {
        // emptyParent is bound only in onCreateView, so this must run after it.
        ViewGroup.LayoutParams params =  emptyParent.getLayoutParams();
        params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        if(mHasCover){
            params.height =  mContext.getResources().getDimensionPixelSize(R.dimen.album_list_no_data_height);
        }else{
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        emptyParent.setLayoutParams(params);
    }
}

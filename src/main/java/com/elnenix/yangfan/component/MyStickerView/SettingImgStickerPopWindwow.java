/*
 * A PopupWindow that lists the stickers of the sticker_image_res array through ImgStickerAdapter
 * and sends a tapped resource id to SettingStickerListener. The landscape flag, fixed at
 * construction, picks the layout: a full-height window at the right with a vertical list, or a
 * full-width window at the bottom with a horizontal list. dismiss recycles the TypedArray and sets
 * it to null. show then obtains it again and rebuilds the adapter, so the same window can be shown
 * many times.
 */
package com.elnenix.yangfan.component.MyStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

/**
 * 用于底部显示添加图片贴纸的选项组件视图
 */
public class SettingImgStickerPopWindwow extends PopupWindow{

    public  interface SettingStickerListener {
        /**
         * 选定某个贴纸时回调函数
         */
        void onSetSticker(int int_res_id);
    }

    /**
     * Chosen once in the constructor; it sets the size, the animation, the list direction and the
     * gravity used in show.
     */
    private boolean mIsLand = false;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ImgStickerAdapter mAdapter;
    private SettingStickerListener settingStickerListener;  //当前贴纸监听

    /**
     * 贴纸源
     */
    private TypedArray filterImgs;

    public SettingImgStickerPopWindwow(Context _mContext, boolean island, SettingStickerListener _settingStickerListener){
        settingStickerListener = _settingStickerListener;
        this.mContext = _mContext;
        mIsLand = island;
        View viewpop = LayoutInflater.from(mContext).inflate(R.layout.pop_setting_img_sticker_layout,null);
        // 设置PopWindow的View
        setContentView(viewpop);
        // 设置PopWindow弹出框的宽度和高度
        if (mIsLand) {
            //从右向左
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setAnimationStyle(R.style.pop_beauty_anim);// 设置显示和隐藏的动画
        }else {
            //竖屏时为 从下向上
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setAnimationStyle(R.style.pop_filter_anim);// 设置显示和隐藏的动画
        }

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside close the window, which goes through
        // dismiss and recycles the array.
        this.setOutsideTouchable(true);
        //背景透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        //定义好贴纸
        filterImgs = mContext.getResources().obtainTypedArray(R.array.sticker_image_res);
        // Runs after the array is obtained because the adapter reads it for its count and rows.
        initUI(viewpop);
    }

    //加载遍历所有的贴纸
    private void initUI(View viewpop) {
        // Each call makes a new adapter bound to the current filterImgs, so a rebuilt array
        // replaces the old adapter.
        mRecyclerView = (RecyclerView)viewpop.findViewById(R.id.lv_setting_sticker);

        // 创建一个显示方式。  竖屏时为 LinearLayoutManager.HORIZONTAL
        mRecyclerView.setLayoutManager(new CenterLayoutManager(mContext, mIsLand ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false) );
        // 传入贴纸名字  展示出 所有贴纸的资源ID
        mAdapter = new ImgStickerAdapter(mContext, filterImgs, new ImgStickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int int_res_id) {
                //选择某个贴纸的回调
                settingStickerListener.onSetSticker(int_res_id);
            }
        }) ;
        // The adapter's click listener forwards to the listener given at construction, which is
        // the same for every item.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 显示ＰｏｐＷｉｎｄｏｗｓ
     *
     * @param parent  父容器
     */
    public void show(View parent) {
        // After a dismiss the array is null, so the array is reloaded and the list rebuilt before
        // showing.
        if (filterImgs == null) {
            filterImgs = mContext.getResources().obtainTypedArray(R.array.sticker_image_res);
            initUI(getContentView());
        }
        if (mIsLand) {
            // Landscape docks the window at the right edge, portrait at the bottom, both with no
            // offset.
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        }else {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // The array is recycled after the window closes and set to null, so the next show knows to
        // load it again.
        super.dismiss();
        if (filterImgs != null) {
            filterImgs.recycle();
            filterImgs = null;
        }
    }
}

/*
 * Refresh header for a SwipeToLoadLayout that settles at inflate time into one of two modes. If
 * the stored pull-to-refresh config names a loading icon whose downloaded file already exists, the
 * header shows that picture at a taller height and a text toast when a refresh finishes. Otherwise
 * it shows an arrow, a progress bar and status text. onFinishInflate runs showPic, then
 * initViewParam, then initView to fix the mode and layout. The layout's callbacks (onPrepare,
 * onMove, onRefresh, onComplete, onReset) then switch visibility according to the shared mShowPic
 * and rotated flags.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.bean.SystemParamBean;

import java.io.File;

public class TwitterRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private TextView tvRefresh;
    private ImageView ivArrow;
    private ImageView ivSuccess;
    private ProgressBar progressBar;
    private RelativeLayout mHeaderParent;
    private ImageView mHeaderPic;
    private TextView mSuccessToast;
    private RelativeLayout mNormalParent;
    private boolean mShowPic = false;
    /**
     * True while the arrow has been turned to point up, so the rotate animations start only when
     * the pull crosses the threshold and not on every move.
     */
    private boolean rotated = false;
    private Animation rotateUp;
    private Animation rotateDown;
    /**
     * Normal-mode header height in pixels, read during field initialization. onMove uses it as the
     * release threshold.
     */
    private int mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);

    public TwitterRefreshHeaderView(Context context) {
        this(context, null);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUp = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDown = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //普通下拉模式
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        //图片广告下拉模式
        mHeaderPic = (ImageView) findViewById(R.id.header_pic);
        mSuccessToast = (TextView) findViewById(R.id.header_complete_text);
        mNormalParent = (RelativeLayout) findViewById(R.id.normal_parent);
        mHeaderParent = (RelativeLayout)findViewById(R.id.header_parent);
        // Must run after the findViewById calls, because initViewParam and initView dereference
        // those views.
        showPic();
    }

    private void showPic(){
        // Cleared first, so that a missing config, an empty icon or an absent file leaves the
        // header in normal mode.
        mShowPic = false;
        String pullToRefreshCfg = SettingDao.getDao().getKeyValue(ConfigType.KEY_TOPIC_PULLTOREFRESHCFG,"");
        if(!TextUtils.isEmpty(pullToRefreshCfg)) {
            SystemParamBean paramBean = JSON.parseObject(pullToRefreshCfg,SystemParamBean.class);
            if(paramBean != null && !TextUtils.isEmpty(paramBean.getLoadingIcon())){
                String fileName = NoHttpDownLoadManager.getDownloadFilePath(paramBean.getLoadingIcon());
                File file = new File(fileName);
                // Only a file that is already downloaded is used; nothing is fetched here. Glide
                // then loads the local path into mHeaderPic.
                if(file.exists() && file.isFile()){
                    RequestOptions options = new RequestOptions()
                            .priority(Priority.IMMEDIATE)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .centerCrop();
                    Glide.with(AppApplication.getApp())
                            .load(fileName)
                            .apply(options)
                            .into(mHeaderPic);
                    mShowPic = true;
                }
            }
        }
        initViewParam();
    }

    @Override
    public boolean isShowPic(){
        return mShowPic;
    }

    private void initViewParam(){
        ViewGroup.LayoutParams layoutParams = mHeaderParent.getLayoutParams();
        ViewGroup.LayoutParams toastParam = mSuccessToast.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // When the toast's params are not MarginLayoutParams, a copy keeping only width and height
        // is made, and that copy replaces the toast's params further down.
        if (toastParam instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) toastParam;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(toastParam);
        }
        if(mShowPic){
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.refresh_pic_header_height_twitter);
            // The top margin is the picture-header height minus the normal height, which pushes
            // the toast into the bottom band. Say the heights are 120px and 60px: the toast then
            // gets a 60px top margin.
            marginLayoutParams.setMargins(0,getResources().getDimensionPixelOffset(R.dimen.refresh_pic_header_height_twitter)-
                    getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter),0,0);
        }else{
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
            marginLayoutParams.setMargins(0,0,0,0);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mHeaderParent.setLayoutParams(layoutParams);

        mSuccessToast.setLayoutParams(marginLayoutParams);
        initView();
    }

    /**
     * Restores the mode's idle look with the toast hidden. It runs at inflate time and again on
     * each onPrepare, which undoes whatever onComplete and onReset hid.
     */
    private void initView(){
        mSuccessToast.setVisibility(View.GONE);
        if(mShowPic){
            mNormalParent.setVisibility(View.GONE);
            mHeaderPic.setVisibility(View.VISIBLE);
        }
        else{
            mNormalParent.setVisibility(View.VISIBLE);
            mHeaderPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("TwitterRefreshHeader", "onRefresh()");
        // In picture mode a running refresh changes nothing; the picture stays as it is.
        if(!mShowPic) {
            ivSuccess.setVisibility(View.GONE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tvRefresh.setText("正在刷新");
        }
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
        initView();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if (!mShowPic) {
                ivArrow.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ivSuccess.setVisibility(View.GONE);
                // A y exactly equal to this height matches neither branch, so the text and arrow
                // keep their previous state.
                int offsetToKeepHeaderWhileLoading = mHeaderHeight;
                // pulled past the header height
                if (y > offsetToKeepHeaderWhileLoading) {
                    tvRefresh.setText("松开刷新");
                    // Guards against restarting the animation. Moves of 130, 140 and 150 above a
                    // 100 threshold start rotateUp once.
                    if (!rotated) {
                        ivArrow.clearAnimation();
                        ivArrow.startAnimation(rotateUp);
                        rotated = true;
                    }
                } else if (y < offsetToKeepHeaderWhileLoading) {
                    // moved back below the header height
                    if (rotated) {
                        ivArrow.clearAnimation();
                        ivArrow.startAnimation(rotateDown);
                        rotated = false;
                    }
                    tvRefresh.setText("下拉刷新");
                }
            }
        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete(int freshItemCount,String completeMsg) {
        Log.d("TwitterRefreshHeader","onComplete()");
        // Cleared so that the next pull starts with the arrow treated as pointing down.
        rotated = false;
        if(mShowPic){
            mNormalParent.setVisibility(View.GONE);
            mHeaderPic.setVisibility(View.GONE);
            mSuccessToast.setVisibility(View.VISIBLE);
            // A non-empty completeMsg wins over the count. If it is empty and the count is 0 or
            // less, the toast keeps whatever text it last had.
            if(!TextUtils.isEmpty(completeMsg)){
                mSuccessToast.setText(completeMsg);
            }else if(freshItemCount > 0){
                mSuccessToast.setText(String.format(getContext().getString(R.string.refresh_complete_toast),freshItemCount));
            }
        }
        else{
            ivSuccess.setVisibility(View.VISIBLE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvRefresh.setText("完成");
        }

    }

    @Override
    public void onReset() {
        Log.d("TwitterRefreshHeader", "onReset()");
        // Each mode hides its own content here. The next onPrepare calls initView, which makes it
        // visible again.
        if(mShowPic){
            mHeaderPic.setVisibility(View.GONE);
        }else {
            rotated = false;
            ivSuccess.setVisibility(View.GONE);
            ivArrow.clearAnimation();
            ivArrow.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            mNormalParent.setVisibility(View.GONE);
        }
        mSuccessToast.setVisibility(View.GONE);
    }

}

/*
 * Hosts the album view fragment and adapts the title bar to the album it loads. onCreate takes the
 * album id from the intent and initView passes it to a new fragment, registering this activity as
 * its info callback. When the fragment reports the album, onGetAlbumInfo sets the title, adds
 * sharing if a share link exists, may request a popup ad and runs the activity check.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.interactive.BaseInteractiveActivity;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.ContentConfig;

public class AlbumViewActivtiy extends BaseInteractiveActivity implements AlbumViewFragment.OnAlbumInfoCallBack {

    private String mAlbumId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        if (getIntent() != null) {
            // The same "key_album_id" key is reused in the fragment's arguments in initView.
            mAlbumId = getIntent().getStringExtra("key_album_id");
            KLog.d("channelId=" + mAlbumId);
        }
        initView();
    }

    private void initView() {
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
        // The transaction is committed allowing state loss and then executed at once, so the
        // fragment is attached before onCreate returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AlbumViewFragment fragment = new AlbumViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_album_id", mAlbumId);
        fragment.setArguments(bundle);
        fragment.setAlbumInfoCallBack(this);
        transaction.replace(R.id.view_container, fragment);
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void configContentInfo() {
        // Marks the content being viewed with content type "4".
        ContentConfig.setContentType("4");
    }


    @Override
    public void onGetAlbumInfo(final AlbumBean beanAlbum) {
        // A null album leaves the title, share button and ad untouched.
        if (beanAlbum != null) {
            String albumName = beanAlbum.getAlbumName();
            if (TextUtils.isEmpty(albumName)) {
                getSkinTitleBar().setTitle("专辑");
            } else {
                getSkinTitleBar().setTitle(albumName);
            }
            // The share button is added only when the album has a share URL.
            if (!TextUtils.isEmpty(beanAlbum.getShareUrl())) {
                getSkinTitleBar().enableShareBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShareDialog(beanAlbum);
                    }
                });
            }
            showPopAdById(beanAlbum);
            //活动检测
            interactiveCheck(beanAlbum.getActivityFlag(), beanAlbum.getId());
        }

    }

    private void showPopAdById(AlbumBean bean) {
        // A popup ad is requested only when the album's related-ads flag equals 1.
        if (bean != null && bean.getRelatedAdsFlag() == 1) {
            getAdDataById(bean.getId());
        }
    }

    private void showShareDialog(AlbumBean bean) {
        ShareDataBean shareBeanFromDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
        if (shareBeanFromDataBean == null) {
            showToast("当前频道无法分享");
            return;
        }
        boolean fullScreen = false;
        // The share dialog goes full screen only in landscape; portrait and any other orientation
        // keep it windowed.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen = false;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen = true;
        }
        ShareDialogBuilder.with(this)
                .setShareData(shareBeanFromDataBean)
                .setFullScreen(fullScreen)
                .setShareContentType(4)
                .build()
                .show();
    }
}

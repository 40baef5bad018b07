/*
 * Hosts a checkout screen for an album. When the intent's show-purchase flag is set, it restyles
 * the title bar and adds an AlbumPurchaseFragment, passing along the album id, purchase scene and
 * content bean from the intent. Otherwise the container stays empty and only the title bar with
 * its close button is shown. Closing the screen always uses a slide-to-bottom exit animation.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

public class AlbumContentListActivity extends BaseActivity {
    /**
     * Intent extra keys that callers use to configure this activity; the album name key is not
     * read in this class.
     */
    public static String KEY_ALBUM_NAME = "AlbumContentListActivity.ALBUM_NAME";
    public static String KEY_ALBUM_ID = "AlbumContentListActivity.ALBUM_ID";
    public static String KEY_PURCHASE_SCENE = "AlbumContentListActivity.purchase.scene";
    public static String KEY_CURRENT_CONTENT_ID = "AlbumContentListActivity.current.content.id";
    //展示购买的Fragment
    public static String KEY_SHOW_PURCHASE_FRAGMENT = "AlbumContentListActivity.show.purchase.fragment";
    private TextView titleTv = null;
    private ImageButton closeBtn = null;
    private View titleRl = null;
    private String albumId = "";
    private int purchaseScene = 0;
    private boolean showPurchaseFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set by the time the base class runs
        // its own creation steps.
        showPurchaseFragment = getIntent().getBooleanExtra(KEY_SHOW_PURCHASE_FRAGMENT, false);
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.activity_content_list_layout);
        titleRl = findViewById(R.id.title_bar);
        titleTv = (TextView) findViewById(R.id.title_txt);
        closeBtn = (ImageButton) findViewById(R.id.right_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra gives null when the extra is absent, so albumId may be null despite its
        // empty-string initial value.
        albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
        purchaseScene = getIntent().getIntExtra(KEY_PURCHASE_SCENE, 0);

        // Stays null when the flag is false, which skips the fragment transaction below.
        AlbumPurchaseFragment fragment = null;
        if (showPurchaseFragment) {
            fragment = new AlbumPurchaseFragment();
            titleTv.setText("结算");
            titleTv.setTextColor(Color.parseColor("#4a4a4a"));
            titleRl.setBackgroundColor(Color.parseColor("#f5f5f5"));
            closeBtn.setImageResource(R.drawable.titlebar_close_gray_nor);

            Bundle bundle = new Bundle();
            bundle.putString(KEY_ALBUM_ID, albumId);
            // These argument keys are literal strings for the fragment, not the public constants
            // of this class.
            bundle.putInt("AlbumPurchaseFragment.purchase.scene", purchaseScene);
            bundle.putSerializable("AlbumPurchaseFragment.purchase.content.bean",
                    getIntent().getExtras().getSerializable("AlbumPurchaseFragment.purchase.content.bean"));
            fragment.setArguments(bundle);
        }

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Added rather than replaced, so the fragment sits in the container without removing
            // anything else.
            transaction.add(R.id.container, fragment, "SubSectionFragment");
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom exit animation overrides the default one for
        // this transition.
        overridePendingTransition(R.anim.anim_bottom_silent, R.anim.anim_bottom_out_noalpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface TitleNameListener {
        void updateTitleName(String titleName);
    }
}

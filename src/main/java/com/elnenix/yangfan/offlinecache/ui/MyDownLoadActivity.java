/*
 * Shows the list of stored media downloads. On creation it sets up the title bar, initialises the
 * offline cache manager and attaches a list adapter. On the first resume it loads every stored
 * download record from the DAO into that adapter, or reveals an empty-state view when there are
 * none. Long presses on rows are forwarded here by the adapter; they open a bottom menu whose
 * single action asks the adapter to delete that row.
 */
package com.elnenix.yangfan.offlinecache.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BottomButtonMenu;
import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.DownLoadDao;
import com.elnenix.yangfan.db.entity.MediaDownLoadEntity;
import com.elnenix.yangfan.offlinecache.MediaOfflineCacheManager;

import java.util.List;

public class MyDownLoadActivity extends BaseActivity implements View.OnLongClickListener {

    private RecyclerView recyclerView;
    private MyDownLoadListAdapter downLoadListAdapter;

    /**
     * Makes initData run only on the first onResume, so the database query is not repeated each
     * time the screen returns to the foreground.
     */
    private boolean initFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);

        //设置标题
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_download));
        //设置返回
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());

        // Runs before the adapter is built below, whose constructor registers itself with this
        // same manager as the download callback.
        MediaOfflineCacheManager.getInstance().init();

        //初始化recyclerView
        recyclerView = findViewById(R.id.recycler_view);
        //设置layoutManager
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        //添加分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, R.layout.divider_vertical_view);
        recyclerView.addItemDecoration(divider);
        downLoadListAdapter = new MyDownLoadListAdapter(this);
        // The adapter delegates row long presses to this activity, so the delete menu lives here
        // while the deletion itself stays in the adapter.
        downLoadListAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(downLoadListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!initFlag) {
            initFlag = true;
            initData();
        }
    }

    /**
     * A null or empty result leaves the adapter without a list, so getItemCount is 0 and the
     * no-data view is shown instead.
     */
    private void initData() {
        //获取缓存列表
        List<MediaDownLoadEntity> downLoadEntityList = DownLoadDao.getDao().queryAllDownloadData();
        if (downLoadEntityList != null && downLoadEntityList.size() > 0) {
            //更新列表
            downLoadListAdapter.setDownLoadEntityList(downLoadEntityList);
        } else {
            View noDataTips = findViewById(R.id.no_data);
            noDataTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the adapter position written in onBindViewHolder. It is captured as final so
        // the menu callback deletes that same row after the menu closes.
        final int position = ((Integer) v.getTag()).intValue();
        BottomButtonMenu menu = new BottomButtonMenu(this);
        menu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked() {
                KLog.d("删除");
                downLoadListAdapter.deleteItem(position);
            }
        }, "删除");
        menu.show();
        // Returning true consumes the long press, so the row's ordinary click does not also fire.
        return true;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

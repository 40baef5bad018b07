/*
 * Shows locally stored browsing history in pages of 20, read through
 * BizHistoryFragment.getLocalData with the last loaded item's history time as the cursor. In edit
 * mode, tapping a row toggles it in selectMap, keyed by content id. delete asks for confirmation,
 * then removes the selected rows from the list and from HistoryDao. Every change reports the edit
 * flag, the selection count and the total to the title-bar listener. The biz object is created in
 * onCreate and views are bound in onCreateView, before onViewCreated builds the adapter and loads
 * the first page.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.ui.adapter.MyLookHistoryAdapter;
import com.elnenix.yangfan.ui.biz.BizHistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener,
        RecyclerArrayAdapter.OnErrorListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private MyLookHistoryAdapter mAdapter;

    private BizHistoryFragment bizFragmt = null;

    /**
     * Ensures the load-more and error views are attached to the adapter only once.
     */
    protected boolean mHasSetLoadMore = false;

    /**
     * Kept equal to the adapter's data after every load and delete, because item clicks index it
     * by position and paging reads its last element.
     */
    private List<HistoryBean> programBeanList = new ArrayList<HistoryBean>();

    /**
     * Maps content id to the selected HistoryBean; the keys go to the DAO and the values are
     * removed from the list on delete.
     */
    public Map<String, Object> selectMap = new HashMap<String, Object>();

    public boolean isEdit = false;
    public boolean isSelectAll = false;

    /**
     * May be null; doTitleChannged skips the callback in that case.
     */
    MyHistoryActivity.OnTitleBarChangeListener mChangeListener;

    public void setOnTitleBarChangeListener(MyHistoryActivity.OnTitleBarChangeListener l) {
        mChangeListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        bizFragmt = new BizHistoryFragment(mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_my_history, container,false);
        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initWidget();
        initData();
    }

    private void initData() {
        // On the first call the list is still empty, so the cursor falls back to the current time.
        programBeanList = bizFragmt.getLocalData(getLastItemHistTime(), 20);
        mAdapter.setAllData(programBeanList);
        // 最后互设置分页
        if (!mHasSetLoadMore) {
            // Paging is attached only after the first page is in the adapter.
            setLoadMore();
        }

        doTitleChannged(mAdapter.isShowCheck(), selectMap.size(), mAdapter.getCount());
    }

    private void initWidget() {
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                1, R.layout.divider_vertical_view);
        swipeTarget.addItemDecoration(divider);

        mAdapter = new MyLookHistoryAdapter(getActivity());
        mAdapter.setCheckItemListener(new MyLookHistoryAdapter.CheckItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Relies on programBeanList matching the adapter's order, which onLoadMore and
                // deleteHistoryProgram keep in sync.
                HistoryBean programbean = programBeanList.get(position);
                // Taps outside edit mode do nothing.
                if (isEdit) {
                    //是否处于可编辑状态
                    if (selectMap.containsKey(programbean.getContentId())) {
                        selectMap.remove(programbean.getContentId());
                    } else {
                        selectMap.put(programbean.getContentId(), programbean);
                    }

                    mAdapter.setSelectMap(selectMap);
                    mAdapter.notifyDataSetChanged();

                    doTitleChannged(mAdapter.isShowCheck(), selectMap.size(), mAdapter.getCount());
                }
            }
        });

        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        swipeTarget.setAdapterWithProgress(mAdapter);
        // Pull-to-refresh is off; new rows arrive only through load-more.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeTarget.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // 空数据状态
                if (position == 1001) {
                    ((TextView) holder.getView(com.elnenix.yangfan.R.id.no_data)).setText(R.string.string_history_empty_msg);
                    ((TextView) holder.getView(com.elnenix.yangfan.R.id.no_data_hint)).setText("");
                }
            }
            @Override
            public void onItemClick(View holder, int position) {

            }

            @Override
            public boolean clickable() {
                return false;
            }
        });
    }
    private void setLoadMore() {
        mHasSetLoadMore = true;
        mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
    }


    @Override
    public void onLoadMore() {
        KLog.d("onLoadMore 加载更多数据");
        // Stops any refresh indicator before more rows are appended.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }

        // Uses the history time of the current last row, so each page continues after the previous
        // one.
        List<HistoryBean> list = bizFragmt.getLocalData(getLastItemHistTime(),  20);

        mAdapter.addAllData(list);
        // Resyncs the local list with the adapter's full data after the append.
        programBeanList = mAdapter.getAllData();

        // An empty page ends paging; a short but non-empty page does not.
        if (list.size() == 0) {
            mAdapter.stopMore();
        }

        doTitleChannged(mAdapter.isShowCheck(), selectMap.size(), mAdapter.getCount());
    }

    @Override
    public void onErrorClick() {
        if (mAdapter != null) {
            // Retrying after an error resumes load-more.
            mAdapter.resumeMore();
        }
    }

    @Override
    public void onErrorShow() {

    }

    /**
     * Returns the paging cursor: the last row's history time, or the current time in the
     * 14-character yyyyMMddHHmmss form when the list is empty or that time is blank.
     */
    private String getLastItemHistTime() {
        String historyTime = "";
        if (programBeanList != null && programBeanList.size() > 0) {
            historyTime = programBeanList.get(programBeanList.size() - 1).getHistoryTime();
        }
        if (TextUtils.isEmpty(historyTime)) {
            historyTime = DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
        }
        return historyTime;
    }

    /**
     * Toggles the checkboxes but keeps selectMap, so selections survive leaving and re-entering
     * edit mode unless a delete clears them.
     */
    public void editProgram(boolean edit) {
        isEdit = edit;
        mAdapter.setShowCheck(edit);
        mAdapter.notifyDataSetChanged();

        doTitleChannged(mAdapter.isShowCheck(), selectMap.size(), mAdapter.getCount());

    }

    private void doTitleChannged(boolean channged, int size, int total) {
        if (null != mChangeListener) {
            mChangeListener.titleBarChanged(channged, size, total);
        }
    }

    public void delete(){
        // Ignores rapid repeated taps so only one confirmation dialog opens.
        if (CommonUtil.isFastDoubleClick()) {
            KLog.d("快速点击");
            return;
        }
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (selectMap != null && selectMap.size() > 0) {
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.commomdialog_title);
            String msg = getResources().getString(R.string.is_delete_all_history);
            dialog.setMessage(msg);
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    KLog.d("删除");
                    deleteHistoryProgram();
                }
            }, getResources().getString(R.string.confirm_message));
            dialog.setCancleButton(null, getResources().getString(R.string.cancel_message));
            dialog.showDialog();
        } else {
            Toast.makeText(getActivity(), "请选择要删除浏览数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteHistoryProgram() {
        List<String> list = new ArrayList<String>();

        // Each key is added to the id list, and its bean is removed from the list with
        // List.remove(Object), which matches by equals.
        Set<String> keys = selectMap.keySet();
        for(String key : keys){
            list.add(key);
            programBeanList.remove(selectMap.get(key));
        }

        // Deletes the stored rows by content id in one call after the in-memory list is updated.
        HistoryDao.getDao().deleteById(list);

        selectMap.clear();
        // Clears the selection before leaving edit mode, so the count sent to the title bar is
        // zero.
        mAdapter.setAllData(programBeanList);

        editProgram(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the unbinder throws if it is called a second time.
        unbinder.unbind();
    }
}

/*
 * Shows a column's content list with a city-switch header. For the location column it asks for
 * location permission so a located city can be offered in place of the one shown. A located city
 * arrives as a handler message that opens a confirm dialog, and a city picked in the picker screen
 * takes the same switchCity path. switchCity updates the stored location column on a background
 * task and posts a change event; resetColumn then swaps columnId, columnName and mModules and
 * reloads on the main thread. The shared-preference flag city_cut_flag, once true, stops the
 * permission prompt from appearing again.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.WindowUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.LocColChangedEvent;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.viewholder.CityCutViewHolder;
import com.elnenix.yangfan.ui.viewholder.NoContentHolder;

public class LocalColumnContentListFragment extends ColumnContentListFragment
        implements CityCutViewHolder.OnCityCutListener {
    /**
     * Header row for city switching; it calls back onCityChoose on this fragment.
     */
    private CityCutViewHolder mCityCutView;
    private NoContentHolder mNoContentHolder;
    /**
     * Request code for the city picker; onActivityResultNestedCompat matches results against it.
     */
    public static final int CITY_CUT_REQUEST_CODE = 1;


    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The null check keeps a repeated initAdapter call from adding a second city header.
        if (mCityCutView == null) {
            mCityCutView = new CityCutViewHolder(this);
            mRecycleAdapter.addHeader(mCityCutView);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // bizFragmt gets the column id before any location request that checkLocationPermission
        // may start.
        bizFragmt.setColumnId(columnId);
//        弹出是否定位提示框
        checkLocationPermission();

    }

    private void checkLocationPermission() {
        // The flag defaults to false, so the first visit to the location column prompts. It
        // becomes true on denial, when the switch dialog is shown, or after a city is picked, and
        // after that the prompt is skipped.
        final boolean citycutflag = (boolean) SPUtil.get(AppApplication.getApp(), "city_cut_flag", false);
        // 2 为定位频道
        if (columnType == 2 && !citycutflag) {
            PermissionManager.requestPermission(getActivity(), new PermissionManager.PermissionCallBack() {
                @Override
                public void onPositive() {
//                        授予权限，定位
                    KLog.d("checkLocationPermission onPositive");
                    // The location lookup is keyed by parentId, not by columnId.
                    bizFragmt.requestLocationInfo(getActivity(), parentId);
                }

                @Override
                public void onNegative() {
                    KLog.d("checkLocationPermission onNegative");
                    CommonUtil.showToast(getString(R.string.string_request_permission_failed));
                    // Denial sets the flag so the permission prompt is not shown again on later
                    // visits.
                    SPUtil.put(AppApplication.getApp(), "city_cut_flag", true);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // The base class handles its messages first; only the two location results are handled
        // here, and other codes are just logged.
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizColumnFragmt.MSG_GET_LOCALINFO_SUCCESS: // 定位频道需要更新
                // msg.obj must be a SimpleColumnBean carrying the column to switch to.
                showResetLocColDlg((SimpleColumnBean) msg.obj);
                break;
            case BizColumnFragmt.MSG_GET_LOCALINFO_FAILED: // 定位频道无需更新
                //do nothing
                break;
            default:
                KLog.d("unknown msg what " + msg.what);
                break;
        }
    }

    /**
     * 选择定位频道提示弹框
     */

    private void showResetLocColDlg(final SimpleColumnBean cityInfo) {
        // Set as soon as the dialog appears, so the prompt is not repeated whether the user
        // confirms or cancels.
        SPUtil.put(AppApplication.getApp(), "city_cut_flag", true);
        CommonDialog locationChangeDlg = new CommonDialog(getActivity());
        String l_city = SettingDao.getDao()
                .getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
        String l_d_city = SettingDao.getDao()
                .getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "");

        // The message joins the stored city and district names, each falling back to an empty
        // string when not stored.
        locationChangeDlg.setMessage("系统定位到您在“" + l_city + l_d_city + "”，需要切换到“" + cityInfo
                .getColumnName() + "”吗？");
        locationChangeDlg.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                //不处理
            }
        }, "取消");
        locationChangeDlg.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                switchCity(cityInfo);
            }
        }, "切换");
        locationChangeDlg.showDialog();
    }

    /**
     * @param simpleCityInfo 要切换到的城市信息
     */
    private void switchCity(final SimpleColumnBean simpleCityInfo) {
        // Skips only when the old id is non-empty and equal to the new one; an empty old id always
        // goes on to the update.
        if (!TextUtils.isEmpty(simpleCityInfo.getOldColumnId()) && simpleCityInfo.getOldColumnId()
                .equals(simpleCityInfo.getColumnId())) {
            return; //若切换到相同地区则不处理
        }

        //从DB更新定位频道
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CategoryDao.getDao()
                        .updateLocColumn(simpleCityInfo.getOldColumnId(), simpleCityInfo);
                resetColumn(simpleCityInfo);
            }
        });

        //同时发出定位城市切换EventBus
        EventBusHelper.postLocColChangedEvent(new LocColChangedEvent(simpleCityInfo.getOldColumnId(),
                simpleCityInfo.getColumnId(), simpleCityInfo.getColumnName()));
    }

    /**
     * 更新频道信息并全部重新请求
     */

    private void resetColumn(SimpleColumnBean simpleColumnBean) {
        // Logs the column being replaced before its fields are overwritten.
        KLog.i(columnId + "," + columnName);
        columnName = simpleColumnBean.getColumnName();
        columnId = simpleColumnBean.getColumnId();
        mModules = simpleColumnBean.getChildModules();
        // Persists the new module list's ids before the reload begins.
        CategoryDao.getDao().insertSortedColumnIds(mModules);
        hasInitData = false; //重置数据刷新标记
        // This method runs inside the background task, so the reload is posted to mHandler rather
        // than called directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startInitData(); //在主线程中刷新地方分类信息
            }
        });
    }

    @Override
    public void onCityChoose() {
        Intent goCityActivity = new Intent(mContext, CityChooseActivity.class);
        // The picker receives the bean for the current columnId so it knows which city is shown
        // now.
        goCityActivity.putExtra("current_choose_city", CategoryDao.getDao().getColumnBeanById(columnId));
        startActivityForResult(goCityActivity, CITY_CUT_REQUEST_CODE);
    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        KLog.d();
        switch (requestCode) {
            case CITY_CUT_REQUEST_CODE:
                // 2 为城市选择成功
                if (resultCode == 2) {
                    // Picking a city by hand also sets the flag, so the location prompt is not
                    // offered afterwards.
                    SPUtil.put(AppApplication.getApp(), "city_cut_flag", true);
                    // On this result code, data must carry a serializable SimpleColumnBean under
                    // cityInfo; switchCity then skips it if its old and new ids match.
                    SimpleColumnBean simpleCityInfo = (SimpleColumnBean) data.getSerializableExtra("cityInfo");
                    switchCity(simpleCityInfo);
                }
                break;
        }

    }

    @Override
    protected void showEmptyView() {
        // The empty state is shown as a header row in the same adapter, not as a separate view.
        initEmptyHolder();
    }

    @Override
    protected void removeEmptyView() {
        if (mNoContentHolder != null) {
            mRecycleAdapter.removeHeader(mNoContentHolder);
            // Nulling the holder lets initEmptyHolder build a new one the next time the column is
            // empty.
            mNoContentHolder = null;
        }
    }

    /**
     * 初始化空白占位图
     */
    private void initEmptyHolder() {
        // Runs only when no placeholder exists and the fragment has a context, so repeated empty
        // calls add just one header.
        if (mNoContentHolder == null && mContext != null) {
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            // Height left for the placeholder is the screen height minus the navigation bar,
            // status bar, four dimension resources and 2 px, e.g. 1920 − 96 − 72 − 120 − 110 − 150
            // − 102 − 2 = 1268 px.
            final int nochildHeight =
                    CommonUtil.getDeviceSize(mContext).y - WindowUtil.getNavigationBarHeight(mContext) - CommonUtil
                            .getStatusBarHeight(mContext) - mContext
                            .getResources().getDimensionPixelOffset(R.dimen.page_title_height) - mContext
                            .getResources().getDimensionPixelOffset(R.dimen.column_title_bar_height) - mContext
                            .getResources().getDimensionPixelOffset(R.dimen.main_bottom_height) - mContext
                            .getResources().getDimensionPixelOffset(R.dimen.length_34dp) - 2;
            mNoContentHolder = new NoContentHolder(mContext, nochildHeight, getString(R.string.channel_no_data));
            mRecycleAdapter.addHeader(mNoContentHolder);
            // Removes any footer so only the header rows remain under the placeholder.
            mRecycleAdapter.clearFooter();
        }
    }
}

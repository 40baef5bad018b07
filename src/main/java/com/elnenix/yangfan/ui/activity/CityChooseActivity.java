/*
 * City picker. It receives the current city column through the Intent and asks
 * BizCityChooseActivity to load the cities under that city's parent. It lists them with a side
 * letter index. The biz object reports back through mHandler. On success, handleActMessage fills
 * the letter tags and the list, with the current city as the top row. On failure it shows an error
 * view or a toast. Tapping a city returns a SimpleColumnBean with CITY_CUT_RESULT_CODE and closes
 * the screen. ButterKnife binds the views in onCreate before initView and unbinds them in
 * onDestroy.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CityChooseItemHeaderDecoration;
import com.elnenix.yangfan.component.SideLetterBar;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.http.bean.CityBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ResponseErrorBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;
import com.elnenix.yangfan.ui.adapter.CityChooseAdapter;
import com.elnenix.yangfan.ui.adapter.CityChooseHeaderAdapterImpl;
import com.elnenix.yangfan.ui.biz.BizCityChooseActivity;

import java.util.List;

/**
 * 城市切换选择
 */
public class CityChooseActivity extends BaseActivity {

    /**
     * 切换城市之后的返回结果
     */
    public static final String CITY_CUT_INFO = "cityInfo";
    /**
     * Intent key for the current ColumnBean. onCreate dereferences it at once, so callers must
     * supply it.
     */
    public static final String CURRENY_CHOOSE_CITY = "current_choose_city";

    /**
     * Result code sent with CITY_CUT_INFO when a city is picked.
     */
    public static final int CITY_CUT_RESULT_CODE = 2;


    @BindView(R.id.city_contains)
    EasyRecyclerView cityContains;

    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;

    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;

    Unbinder mUnbinder;

    private CityChooseAdapter mAdapter;

    private ColumnBean mCurentCity;

    private BizCityChooseActivity mBiz;

    /**
     * Error text shown in the list's error view. It is stored before showError so that onBindView
     * can fill it in.
     */
    private String mErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_choose_activity_layout);
        mUnbinder = ButterKnife.bind(this);
        // The biz object reports its results through this activity's handler, read in
        // handleActMessage.
        mBiz = new BizCityChooseActivity(mHandler);
        mCurentCity = (ColumnBean) getIntent().getSerializableExtra(CURRENY_CHOOSE_CITY);
        initView();
        // Requested after initView, so the list with its progress state is in place when the reply
        // message arrives.
        mBiz.requestCityData(mCurentCity.getParentId());
    }

    private void initView() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(String.format(getString(R.string.city_choose_title), mCurentCity.getName()));
        setImmersionTitle(getSkinTitleBar().getTitle());
        sideLetterBar.setOverlay(tvLetterOverlay);
        sideLetterBar.setSingleHeight(getResources().getDimensionPixelOffset(R.dimen.length_20dp));
        mAdapter = new CityChooseAdapter(this);
        cityContains.setDrawingCacheEnabled(true);
        cityContains.setLayoutManager(new WrapContentLinearLayoutManager(this));
        cityContains.addItemDecoration(new CityChooseItemHeaderDecoration(new CityChooseHeaderAdapterImpl(this, mAdapter)));
        cityContains.setAdapterWithProgress(mAdapter);
        cityContains.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        cityContains.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int state) {
                // 1002: 错误视图
                if(state == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                    TextView tvErrorMsg = (TextView) holder.getView(R.id.error_msg);
                    tvErrorMsg.setText(mErrorMsg);
                }
                
            }

            @Override
            public void onItemClick(View view, int state) {
                // Tapping the error view retries: it shows progress and hides the letter bar until
                // the new data arrives.
                if(state == 1002) {
                    cityContains.showProgress();
                    sideLetterBar.setVisibility(View.GONE);
                    mBiz.requestCityData(mCurentCity.getParentId()); 
                }
                
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check skips clicks on positions the current data no longer has.
                if(mAdapter != null && mAdapter.getAllData() != null && mAdapter.getAllData().size() > position) {
                    final CityBean city = mAdapter.getItem(position);
                    SimpleColumnBean newColumn = new SimpleColumnBean();
                    // The old column id travels with the new one, so the receiver knows which city
                    // is being replaced.
                    newColumn.setOldColumnId(mCurentCity.getId());
                    newColumn.setColumnId(city.getColumnBean().getId());
                    newColumn.setColumnName(city.getColumnBean().getName());
                    newColumn.setParentId(city.getColumnBean().getParentId());
                    newColumn.setModules(mBiz.getModuleById(city.getColumnBean().getId()));
                    Intent intent = new Intent();
                    intent.putExtra(CITY_CUT_INFO, newColumn);
                    setResult(CITY_CUT_RESULT_CODE, intent);
                    finish();
                }
                
            }
        });

        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {

                //滚动RecyclerView到索引位置
                int position = mBiz.getCityIndex(letter);
                // A letter with no matching index gives a negative position, which falls back to
                // the top of the list.
                if (position < 0) {
                    position = 0;
                }
                cityContains.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizCityChooseActivity.MSG_REQUEST_CITY_INFO_SUCCESS:
                List<String> list = mBiz.getTags();

                //设置侧栏索引的Tags
                sideLetterBar.setTags(list.toArray(new String[list.size()]));
                sideLetterBar.setVisibility(View.VISIBLE);

                List<CityBean> data = mBiz.getCityInfo();
                // A current-city row tagged city_current_choose is placed at index 0, above the
                // loaded cities.
                CityBean curentData = new CityBean();
                curentData.setTag(getString(R.string.city_current_choose));
                curentData.setColumnBean(mCurentCity);
                data.add(0, curentData);
                mAdapter.setData(data);
                break;
            case BizCityChooseActivity.MSG_REQUEST_CITY_INFO_FAILED:
                ResponseErrorBean errorBean = (ResponseErrorBean) msg.obj;
                // The failure message carries a ResponseErrorBean in msg.obj, holding both the
                // error-view text and the toast text.
                showErrorViewOrToast(errorBean.getMsgData(), errorBean.getToastData());
                break;
            default:
                break;
        }

    }

    private void showErrorViewOrToast(String error, String toast) {
        // Only when the list's show status is 1003 is the message stored and the error view shown;
        // otherwise only a toast appears.
        if(cityContains.getShowStatus() == 1003) {
            mErrorMsg = error;
            cityContains.showError();
        }else {
            showToast(toast);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mUnbinder.unbind();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}

package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.event.HotSearchResultEvent;
import com.elnenix.yangfan.http.bean.PopularSearchBean;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;
import com.elnenix.yangfan.ui.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索入口页: a search box over the hot keywords (saved as "hot_search_data" by the popular search
 * task) and the user's own search history ("history_search_data"), which it can clear. Searching, or tapping a
 * keyword, opens ChannelQueryResultActivity for all kinds, which also records the history.
 * Uses the search bar of the result page's layout, with the keyword lists in place of its pager.
 */
public class ChannelQueryActivity extends BaseActivity {

    private EditText serchEdit;
    private SearchHistoryAdapter hotAdapter;
    private SearchHistoryAdapter historyAdapter;
    private TextView hotTitle;
    private TextView historyTitle;
    private TextView historyClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_layout);
        initWidget();
        showHotSearch((String) SPUtil.get(this, "hot_search_data", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result page may have added a keyword to the history.
        List<PopularSearchRowsBean> history = null;
        try {
            history = JSON.parseArray((String) SPUtil.get(this, "history_search_data", ""), PopularSearchRowsBean.class);
        } catch (Exception e) {
            KLog.e(e);
        }
        showHistory(history);
    }

    private void showHistory(List<PopularSearchRowsBean> history) {
        setRows(historyAdapter, historyTitle, history);
        historyClear.setVisibility(historyTitle.getVisibility());
    }

    private void initWidget() {
        View title = findViewById(R.id.title);
        SkinSupportTitleBar.setTitleColorByTheme(title);
        setImmersionTitle(title);

        serchEdit = (EditText) findViewById(R.id.channel_query_et);
        serchEdit.setHint("搜索");
        serchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        serchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (event != null && event.getAction() != android.view.KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search(serchEdit.getText().toString());
                return true;
            }
        });
        findViewById(R.id.channel_query_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(serchEdit.getText().toString());
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.channel_query_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serchEdit.setText(null);
            }
        });
        findViewById(R.id.channel_query_audio).setVisibility(View.GONE);
        findViewById(R.id.tabLayout).setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);

        SearchHistoryAdapter.SearchHisItemClickListener listener = new SearchHistoryAdapter.SearchHisItemClickListener() {
            @Override
            public void onItemClick(String content) {
                search(content);
            }
        };
        LinearLayout lists = new LinearLayout(this);
        lists.setOrientation(LinearLayout.VERTICAL);
        hotTitle = addSectionTitle(lists, "热门搜索");
        hotAdapter = addKeywordList(lists, listener);
        historyTitle = addSectionTitle(lists, "搜索历史");
        historyClear = addSectionTitle(lists, "清空历史");
        historyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.remove(ChannelQueryActivity.this, "history_search_data");
                showHistory(null);
            }
        });
        historyAdapter = addKeywordList(lists, listener);

        // The keyword lists take the place (and id, which sibling rules may refer to) of the result pager.
        View pager = findViewById(R.id.querypager);
        ViewGroup parent = (ViewGroup) pager.getParent();
        int index = parent.indexOfChild(pager);
        parent.removeView(pager);
        lists.setId(R.id.querypager);
        parent.addView(lists, index, pager.getLayoutParams());
    }

    private TextView addSectionTitle(LinearLayout parent, String text) {
        TextView title = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        title.setText(text);
        title.setVisibility(View.GONE);
        parent.addView(title);
        return title;
    }

    private SearchHistoryAdapter addKeywordList(LinearLayout parent, SearchHistoryAdapter.SearchHisItemClickListener listener) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter();
        adapter.setListener(listener);
        list.setAdapter(adapter);
        parent.addView(list);
        return adapter;
    }

    private void showHotSearch(String json) {
        PopularSearchBean bean = null;
        try {
            bean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, PopularSearchBean.class);
        } catch (Exception e) {
            KLog.e(e);
        }
        setRows(hotAdapter, hotTitle, bean == null ? null : bean.getRows());
    }

    private void setRows(SearchHistoryAdapter adapter, TextView title, List<PopularSearchRowsBean> rows) {
        List<PopularSearchRowsBean> data = rows == null ? new ArrayList<PopularSearchRowsBean>() : rows;
        adapter.setData(data);
        title.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(String text) {
        String query = text == null ? "" : text.trim();
        CommonUtil.hideSoftInputFromWindow(this);
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Intent intent = new Intent(this, ChannelQueryResultActivity.class);
        intent.putExtra(ChannelQueryResultActivity.CHANNEL_QUERY_FLAG, ChannelQueryResultActivity.SearchType.SEARCH_ALL);
        intent.putExtra(ChannelQueryResultActivity.CHANNEL_QUERY_SEARCHSTR, query);
        startActivity(intent);
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /** The popular search task finished: show its keywords. */
    public void onEventMainThread(HotSearchResultEvent event) {
        showHotSearch(event.getSearchBean());
    }
}

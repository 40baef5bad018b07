/*
 * Holds the layout and row state shared by the contact screens: subclasses supply a title, a
 * load() that calls addItem, and a click handler. Every resume, and every successful call built
 * with reloadCallBack, empties the rows and runs load() again. The ids list and the adapter are
 * filled and cleared together, so a row's position indexes both.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the contact screens: a titled list of IM identifiers, reloaded on every resume, with an
 * "empty" line when there are none.
 */
abstract class IMListActivity extends Activity {
    /**
     * Parallel to the adapter rows: entry i is the identifier behind displayed label i.
     */
    private final List<String> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        // Text shown instead of the list while the adapter has no rows.
        empty.setText("暂无数据");
        root.addView(empty);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label passed on is the displayed one; addItem("u1", "") shows "u1" and
                // clicking passes "u1" twice.
                onRowClick(ids.get(position), adapter.getItem(position));
            }
        });
        // Height 0 with weight 1 lets the list take the space left under the empty text.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on other screens, such as a friend
        // accepted or a user unblocked.
        reload();
    }

    protected void reload() {
        // Both are cleared before load() so positions stay aligned and no row is doubled.
        ids.clear();
        adapter.clear();
        load();
    }

    protected void addItem(String id, String label) {
        ids.add(id);
        // A null or empty label falls back to the id, so no row is blank.
        adapter.add(label == null || label.isEmpty() ? id : label);
    }

    /** Reloads when the call succeeds, shows its error otherwise. */
    protected TIMCallBack reloadCallBack() {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(IMListActivity.this, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                reload();
            }
        };
    }

    protected abstract String getScreenTitle();

    /** Adds the rows with addItem. */
    protected abstract void load();

    /**
     * Receives the identifier and displayed label of the tapped row.
     */
    protected abstract void onRowClick(String id, String label);
}

// Stands in for com.tencent.qcloud.tim.uikit.modules.contact.ContactListView (Tencent TUIKit): a plain list of
// contact rows with a click listener that gets the row's bean.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that shows display names only, whereas TUIKit's ContactListView is a LinearLayout
 * holding a RecyclerView with an index bar.
 */
public class ContactListView extends ListView {
    private final List<ContactItemBean> data = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contactBean);
    }

    public ContactListView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void setDataSource(List<ContactItemBean> beans) {
        data.clear();
        data.addAll(beans);
        adapter.clear();
        for (ContactItemBean bean : beans) {
            adapter.add(bean.getDisplayName());
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(position, data.get(position));
            }
        });
    }
}

// Stands in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout (Tencent TUIKit): a plain
// list of conversation rows (title, unread count, last message) with a click listener that gets the row's info.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView with one text line per row (pin mark, title, unread count, last message), whereas
 * TUIKit's ConversationListLayout is a RecyclerView whose rows also show avatars and times.
 */
public class ConversationListLayout extends ListView {
    private final List<ConversationInfo> data = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void setDataSource(List<ConversationInfo> infos) {
        data.clear();
        data.addAll(infos);
        adapter.clear();
        for (ConversationInfo info : infos) {
            String unread = info.getUnRead() > 0 ? " (" + info.getUnRead() + ")" : "";
            String last = info.getLastMessage() != null ? "\n" + info.getLastMessage() : "";
            adapter.add((info.isTop() ? "[置顶] " : "") + info.getTitle() + unread + last);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position, data.get(position));
            }
        });
    }
}

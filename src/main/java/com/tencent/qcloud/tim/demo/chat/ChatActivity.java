/*
 * Builds its layout in code, with a weighted message list above an input row. On create it opens
 * the SDK conversation for the ChatInfo type and id, fills the list with up to HISTORY_NUM stored
 * messages, marks them read, and then registers itself as message listener until onDestroy.
 * Incoming messages, and each own message once the SDK confirms the send, pass through line() into
 * the same adapter, so every row is one formatted string.
 */
package com.tencent.qcloud.tim.demo.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One C2C or group chat, opened with the "chatInfo" extra: the latest stored messages, the new ones
 * as they arrive, and an input row (unless the ChatInfo hides it) that sends text messages.
 */
public class ChatActivity extends Activity implements TIMMessageListener {
    /**
     * Upper bound on how many stored messages getLastMsgs loads when the screen opens; older
     * messages are not shown.
     */
    private static final int HISTORY_NUM = 50;

    private ChatInfo chatInfo;
    private TIMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Without a chat id there is no conversation to open, so the activity closes before
        // building any view or calling the SDK.
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            KLog.e("no chat info");
            finish();
            return;
        }
        // An empty chat name falls back to the peer id; for example, id "g42" with no name gives
        // the title "g42".
        setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView messageList = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        messageList.setAdapter(adapter);
        // Keeps the list scrolled to its last row whenever a row is added, so history and new
        // messages end at the bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Height 0 with weight 1 lets the list take all the space the input row leaves.
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        input = new EditText(this);
        // Prefills the box with the draft text carried in ChatInfo.
        input.setText(chatInfo.getSendingTxt());
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send);
        // Hiding the row only removes sending; history loading and live messages below still run.
        inputRow.setVisibility(chatInfo.isDisplayInputLayout() ? View.VISIBLE : View.GONE);
        root.addView(inputRow);
        setContentView(root);

        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        for (TIMMessage msg : conversation.getLastMsgs(HISTORY_NUM)) {
            adapter.add(line(msg));
        }
        conversation.setReadMessage();
        // Registered after the history is in the adapter, so live messages are appended below it.
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation from = msg.getConversation();
            // The listener receives messages of every conversation, and only those whose type and
            // peer both match this one are shown. For example, a C2C message from the same id as
            // the group open here is skipped.
            if (from != null && from.getType() == conversation.getType() && conversation.getPeer().equals(from.getPeer())) {
                adapter.add(line(msg));
                conversation.setReadMessage();
            }
        }
        return false;
    }

    private void sendText() {
        // Trimmed, so input of only spaces sends nothing.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        final TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                KLog.e("send message error,code:" + code + ",desc:" + desc);
                Toast.makeText(ChatActivity.this, "发送失败：" + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // The own message appears only once the send succeeded; on failure the text stays
                // in the box and a toast shows the SDK's description.
                adapter.add(line(msg));
                input.setText("");
            }
        });
    }

    /** "sender: text"; a custom element shows the "content" of its JSON payload when it has one. */
    private static String line(TIMMessage msg) {
        // Only the first element is shown; any other element type leaves the text empty, giving
        // just "sender：".
        TIMElem elem = msg.getElement(0);
        String text = "";
        if (elem instanceof TIMTextElem) {
            text = ((TIMTextElem) elem).getText();
        } else if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getData() != null) {
            // Custom payloads are read as UTF-8. For example, {"content":"hi"} from bob shows
            // "bob：hi", while a JSON object without content shows the whole decoded string.
            text = new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
            try {
                JSONObject json = JSON.parseObject(text);
                if (json != null && json.getString("content") != null) {
                    text = json.getString("content");
                }
            } catch (Exception e) {
                // When parsing throws, text keeps the raw decoded string.
                KLog.d("custom message is not json");
            }
        }
        return msg.getSender() + "：" + text;
    }
}

/*
 * Shows the IM conversation list from TUIKit's ConversationLayout inside the app's own screen,
 * with the kit's title bar hidden. onCreateView inflates the layout, picks a hint for the no-data
 * view (app not logged in, IM not logged in, or empty list), initialises the conversation layout
 * and routes item clicks to ChatActivity. The list is reloaded on every onResume and whenever a
 * broadcast with TopicImManager.IM_DATA_REFRESH_ACTION arrives; the receiver is registered on the
 * host activity in onActivityCreated and unregistered in onDestroy. The no-data view and its hint
 * text are shared state: load and login checks make it visible, and a refresh broadcast hides it
 * again.
 */
package com.galnefen.topic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.helper.ConversationLayoutHelper;
import com.tencent.qcloud.tim.demo.menu.Menu;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对TUIKit的相关处理
 */
public class TUIKitMessageFragment extends GalnefenFragment {
    private ConversationLayout mConversationLayout;
    private View mBaseView;
    /**
     * Drop-down menu anchored to the conversation layout's title bar; onMenuClick toggles it.
     */
    private Menu mMenu;
    /**
     * Actions for the conversation long-press menu, filled by initPopMenuAction; a row's index in
     * the popup list is its index here.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    private PopupWindow mConversationPopWindow;

    /**
     * Hint overlay that may be absent from the layout, so every use checks it and hintText for
     * null first.
     */
    private View noDataView = null;
    private TextView hintText = null;

    /**
     * IM数据刷新通知广播
     */
    private BroadcastReceiver refreshReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the IM refresh action triggers a reload; after reloading, the overlay is hidden
            // because the broadcast signals that IM data is now present.
            if(intent != null && intent.getAction().equals(TopicImManager.IM_DATA_REFRESH_ACTION)) {
                refreshData();
                if(noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
            }
        }
    };


    public TUIKitMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册广播
        getActivity().unregisterReceiver(refreshReciever);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflate the layout for this fragment
        mBaseView = inflater.inflate(R.layout.topic_fragment_tuikit_msg_layout, container, false);
        initView();
        return mBaseView;
    }

    /**
     * IM是否登录成功
     */
    private boolean isLoginSucc() {
        // Reads the auto_login flag from the private userInfo preferences; a missing key counts as
        // not logged in because the default is false.
        return getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE).getBoolean("auto_login", false);
    }

    /**
     * appLogin true means the app user is not logged in: the hint asks them to log in and a tap
     * opens the login screen. False means the IM login failed: the failure text is shown and a tap
     * does nothing. The click listener is replaced on each call, so an earlier login prompt does
     * not stay active.
     */
    private void showLoginView(final boolean appLogin) {
        if(noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
            if (hintText != null) {
                if(!appLogin) {
                    hintText.setText(R.string.string_login_fail_private_msg);
                }
                else {
                    hintText.setText(R.string.string_login_tosee_private_msg);
                }
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(appLogin) {
                            new TopicCallbackUtil().userLoginActivity();
                        }
                    }
                });
            }
        }
    }

    private void showEmptyView() {
        if(noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
            if (hintText != null) {
                hintText.setText(R.string.string_empty_private_msg);
            }
        }
    }

    /**
     * The checks run in a fixed order: app login first, then IM login, then emptiness. For
     * example, if the app is logged in but auto_login is false, the IM-failure hint appears
     * whatever isEmpty is. If both logins succeed and isEmpty is false, the overlay is left as it
     * is.
     */
    private void tryShowNoDataView(final boolean isEmpty) {
        //先判断APP是否登录
        if(!new TopicCallbackUtil().isUserLogin(false)) {
            showLoginView(true);
        }
        else {
            //再判断IM是否登录完成
            if (!isLoginSucc()) {
                showLoginView(false);
            } else {
                if (isEmpty) {
                    showEmptyView();
                }
            }
        }
    }

    private void initView() {
        noDataView = mBaseView.findViewById(R.id.noDataView);
        if(noDataView != null) {
            hintText = (TextView) noDataView.findViewById(R.id.empty_msg);
            // Passing false here means only the login hints can appear, because no conversations
            // have loaded yet to show the list is empty.
            tryShowNoDataView(false);
        }
        mConversationLayout = (ConversationLayout) mBaseView.findViewById(R.id.conversation_layout);
        // The menu is built from the title bar before that bar is hidden below.
        mMenu = new Menu(getActivity(), mConversationLayout.getTitleBar(), 2);

        //禁用TUIKit自带标题头，使用APP的标题头
        mConversationLayout.getTitleBar().setVisibility(View.GONE);

        mConversationLayout.initDefault();

        mConversationLayout.setLoadConversationListener(new ConversationLayout.loadConversationListener() {
            @Override
            public void loadCompleted(boolean isRefresh, boolean isHasData) {
                // A load that has data does not hide the overlay; only the refresh broadcast does
                // that.
                if(!isHasData) {
                    tryShowNoDataView(true);
                }
            }
        });

        // Runs after initDefault so the customisation applies to the initialised layout.
        ConversationLayoutHelper.customizeConversation(mConversationLayout);
        initListClickListener();
        initPopMenuAction();
    }

    private void initListClickListener() {
        //会话列表item点击事件监听
        if(mConversationLayout != null) {
            // Tapping a conversation opens its chat through startChatActivity.
            mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                    startChatActivity(conversationInfo);
                }
            });
        }
    }

    /**
     * Reloads by calling initDefault again, then re-applies the item click listener. The null
     * check covers calls made before onCreateView has built the layout.
     */
    private void refreshData() {
        if(mConversationLayout != null) {
            mConversationLayout.initDefault();
            initListClickListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so changes made in a chat
        // screen show when the user comes back.
        refreshData();
    }

    /**
     * 注册IM数据刷新的广播
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TopicImManager.IM_DATA_REFRESH_ACTION);
        // Registered on the host activity, so the same activity must unregister it in onDestroy.
        getActivity().registerReceiver(refreshReciever, intentFilter);
    }

    //弹出窗口设置
    private void initPopMenuAction() {
        // Builds the actions in a local list and then replaces the field's contents, so calling
        // this again never duplicates entries. The order matters: index 0 is pin to top and index
        // 1 is delete. Each listener forwards the list position and the ConversationInfo passed as
        // data to the conversation layout.
        List<PopMenuAction> conversationPopActions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        conversationPopActions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(action);
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }

    /**
     * 弹窗显示设置
     *
     * @param position
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversationInfo, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = (ListView) contentView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); ++i) {
            PopMenuAction popAction = mConversationPopActions.get(i);
            //判断是否置顶逻辑
            if (conversationInfo.isTop()) {
                if (popAction.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    popAction.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (popAction.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    popAction.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        //弹窗出现在条目的中间
        mConversationPopWindow = PopWindowUtil.popupWindow(contentView, mBaseView,
                (int) x, (int) y);
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);
    }

    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 根据会话信息开始聊天详情Activity
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // Group conversations open as group chats and all others as one-to-one C2C chats.
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        //禁言的会话为无法发送消息的会话
        chatInfo.setDisplayInputLayout(!conversationInfo.isForbidMove());
        Intent intent = new Intent(TopicApp.getInstance().getApp(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The activity is started from the application context, which is not an Activity, so
        // Android requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TopicApp.getInstance().getApp().startActivity(intent);
    }


    /**
     * 顶部标题的展开与收回
     */
    public void onMenuClick() {
        // Each call flips the menu between shown and hidden.
        if (mMenu.isShowing()) {
            mMenu.hide();
        } else {
            mMenu.show();
        }
    }
}

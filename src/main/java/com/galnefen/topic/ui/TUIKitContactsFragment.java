/*
 * Shows the IM UI kit's contact list with its title bar hidden and routes item taps. The first
 * three rows open the new-friend, group-list and blacklist screens, and later rows open a friend's
 * profile. The list reloads through initDefault on every resume and whenever the IM refresh
 * broadcast arrives. That receiver is registered on the activity in onActivityCreated and
 * unregistered in onDestroy, so the two calls must stay paired. onMenuClick toggles a Menu
 * attached to the hidden title bar.
 */
package com.galnefen.topic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.tencent.qcloud.tim.demo.contact.BlackListActivity;
import com.tencent.qcloud.tim.demo.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.demo.contact.GroupListActivity;
import com.tencent.qcloud.tim.demo.contact.NewFriendActivity;
import com.tencent.qcloud.tim.demo.menu.Menu;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class TUIKitContactsFragment extends GalnefenFragment {
    private TextView loginFailStatusText = null;

    /**
     * Reacts only to TopicImManager.IM_DATA_REFRESH_ACTION: it reloads the list and hides the
     * login-failure text if that view exists.
     */
    private BroadcastReceiver refreshReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction().equals(TopicImManager.IM_DATA_REFRESH_ACTION)) {
                KLog.d("getFriendList", "BroadcastReceiver");
                refreshData();
                if(loginFailStatusText != null) {
                    loginFailStatusText.setVisibility(View.GONE);
                }

            }
        }
    };
    
    private ContactLayout contactLayout = null;
    private TitleBarLayout titleBarLayout;
    private Menu mMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here, after onCreateView, so a broadcast can reach refreshData once
        // contactLayout is set.
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onActivityCreated; it must match that
        // registration.
        getActivity().unregisterReceiver(refreshReciever);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater ,container ,savedInstanceState);
        View view = inflater.inflate(R.layout.topic_fragment_tuikit_contacts_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Reads the "auto_login" flag from the private "userInfo" preferences, returning false when it
     * is absent.
     */
    private boolean isLoginSucc() {
        SharedPreferences preferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("auto_login", false);
    }


    private void initView(View view) {
        contactLayout = (ContactLayout) view.findViewById(R.id.contact_layout);
        titleBarLayout = contactLayout.getTitleBar();
        // The menu is anchored to the title bar even though the bar is hidden on the next line.
        mMenu = new Menu(getActivity(), titleBarLayout, 1);
        titleBarLayout.setVisibility(View.GONE);
        //自定义ItemBean的点击事件
        contactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contactBean) {
                //前三项为固定入口，其余为联系人
                if (position == 0) {
                    //新的朋友
                    Intent intent = new Intent(TopicApp.getInstance().getApp(), NewFriendActivity.class);
                    // Activities started from the application context rather than an activity need
                    // FLAG_ACTIVITY_NEW_TASK, so every branch sets it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TopicApp.getInstance().getApp().startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(TopicApp.getInstance().getApp(), GroupListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TopicApp.getInstance().getApp().startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(TopicApp.getInstance().getApp(), BlackListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TopicApp.getInstance().getApp().startActivity(intent);
                } else {
                    Intent intent = new Intent(TopicApp.getInstance().getApp(), FriendProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The tapped contact is passed to the profile screen under "content".
                    intent.putExtra("content", contactBean);
                    TopicApp.getInstance().getApp().startActivity(intent);
                }
            }
        });
    }

    private void refreshData() {
        // Skipped until initView has set contactLayout, which covers a broadcast or resume that
        // arrives before the view exists.
        if(contactLayout != null) {
            contactLayout.initDefault();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d("getFriendList", "onresume");
        // Reloading on each resume keeps the list current after returning from the screens opened
        // above.
        refreshData();
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TopicImManager.IM_DATA_REFRESH_ACTION);
        getActivity().registerReceiver(refreshReciever, filter);
    }


    public void onMenuClick() {
        // mMenu is only created in initView, so this must not be called before the view exists.
        if (mMenu.isShowing()) {
            mMenu.hide();
        } else {
            mMenu.show();
        }
    }
}

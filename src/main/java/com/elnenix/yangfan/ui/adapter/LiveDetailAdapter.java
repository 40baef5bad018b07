/*
 * Builds the tab fragments of a live program detail screen from a list of ProgramMenuBean entries
 * and one shared ProgramBean. getItem picks a fragment class from each entry's menu type, fills
 * that fragment's arguments from the ProgramBean and records the tag it is given. The public
 * reset, switch and layout methods later look those recorded tags up in the fragment manager to
 * reach live fragments and push updates into them. setProgramBean, setBaseHandler and
 * setInitBottomMenuCallBack should be called before setData, because fragment creation reads those
 * fields. getItemPosition always returns POSITION_NONE, so each setData call rebuilds every page.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.ui.LiveHallTopicFragment;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ProgramMenuBean;
import com.elnenix.yangfan.ui.activity.BroadcastRelativedFragment;
import com.elnenix.yangfan.ui.activity.ChatTopicFragment;
import com.elnenix.yangfan.ui.activity.ColumnEmptyFragment;
import com.elnenix.yangfan.ui.activity.LiveDetailAllFragment;
import com.elnenix.yangfan.ui.activity.LiveDetailRelativedFragment;
import com.elnenix.yangfan.ui.activity.ProgramMenuFragment;
import com.elnenix.yangfan.ui.activity.ProgramSummaryFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveDetailAdapter extends FragmentPagerAdapter {

    /**
     * Tab definitions; null means no tabs, and getCount returns 0 for it.
     */
    private List<ProgramMenuBean> columnList = null;
    /**
     * Tags handed to getItem, in creation order. Most lookup methods walk this list and act only
     * on the first matching fragment.
     */
    private List<String> addedFragmentTags;
    /**
     * Most recently created live-hall fragment, kept so pauseHallAudio can reach it directly
     * without a tag lookup.
     */
    private LiveHallTopicFragment liveHallFragment;
    private ProgramBean programBean;

    public LiveDetailAdapter(FragmentManager fm) {
        super(fm);
        addedFragmentTags = new ArrayList<>();
    }

    /**
     * Read by every init method that getItem calls for a known menu type, so it must be set before
     * those tabs are created.
     */
    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;

    }

    private BaseHandler mHandler;

    public void setBaseHandler(BaseHandler handler) {
        mHandler = handler;
    }

    public void setData(List<ProgramMenuBean> columnList) {
        this.columnList = columnList;
        notifyDataSetChanged();
    }

    public List<ProgramMenuBean> getData() {
        return this.columnList;
    }

    private Fragment initLiveDetailRelativedFragment(ProgramBean programBean) {
        LiveDetailRelativedFragment liveDetailRelativedFragment = new LiveDetailRelativedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_id", programBean.getId());
        bundle.putString("key_tagid", programBean.getTagId());
        bundle.putInt("key_auto_relate_flag",
                programBean.getAutoRelatedFlag());
        bundle.putInt("key_open_flag",
                programBean.getRelatedFlag());
        liveDetailRelativedFragment.setArguments(bundle);
        return liveDetailRelativedFragment;
    }

    /**
     * Most recently created chat fragment; sendCommentMsg and sendRedPacketState forward to it and
     * do nothing while it is null.
     */
    private ChatTopicFragment chatFragment=null;
    /**
     * Supplies the chat fragment's action menu when that fragment is created.
     */
    public interface OnInitBottomMenuCallBack{
        TopicActionMenu initChatMenue();
    }
    private OnInitBottomMenuCallBack initBottomMenuCallBack;

    private Fragment initChatFragment(ProgramBean programBean) {
        chatFragment=new ChatTopicFragment();
        chatFragment.setTopicBusinessType("chat");
        if(initBottomMenuCallBack!=null){
            // If the callback is set only after the chat tab is created, that chat fragment never
            // gets an action menu.
            chatFragment.setTopicActionMenu(initBottomMenuCallBack.initChatMenue());
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_program_name",
                programBean.getProgramName());
        bundle.putSerializable("KEY_TOPIC_ID",
                programBean.getTopicid());
        bundle.putInt("hasviewed_count",
                programBean.getViewCount());
        chatFragment.setArguments(bundle);
        return chatFragment;
    }
    private Fragment initLiveHallFragment(ProgramBean programBean) {
        liveHallFragment=new LiveHallTopicFragment();
        liveHallFragment.setTopicBusinessType("liveroom");
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TOPIC_ID",
                programBean.getLiveRoomTopicid());
        liveHallFragment.setArguments(bundle);
        return liveHallFragment;
    }
    /**
     * Does nothing until the live-hall tab has been created.
     */
    public void pauseHallAudio(){
        if(liveHallFragment!=null)liveHallFragment.pauseAudio();
    }
    private Fragment initProgramenuFragment(ProgramBean programBean) {
        KLog.d("LiveDetailAdapter", "ProgramBean:id--" + programBean.getId() + ",ProgramName:" + programBean.getProgramName());
        ProgramMenuFragment programMenuFragment = new ProgramMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data_channelid",
                programBean.getChannelId());
        bundle.putSerializable("key_data_bean",
                programBean);
        programMenuFragment.setArguments(bundle);
        return programMenuFragment;
    }

    private Fragment initProgramSummaryFragment(ProgramBean programBean, int menuType) {
        ProgramSummaryFragment programSummaryFragment = new ProgramSummaryFragment();
        Bundle bundle = new Bundle();
        // Channel types 1 and 5 show the channel summary; every other type shows the program
        // description under the same key.
        if (programBean.getChannelType() == 1 ||
                programBean.getChannelType() == 5) {
            bundle.putString("key_data_content",
                    programBean.getChannelSummary());
        } else {
            bundle.putString("key_data_content",
                    programBean.getProgramDesc());
        }

        programSummaryFragment.setArguments(bundle);
        return programSummaryFragment;
    }

    private Fragment initBroadcastRelativedFragment(ProgramBean programBean) {
        BroadcastRelativedFragment relativedFragment = new BroadcastRelativedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelType", programBean.getChannelType());
        bundle.putString("channelId", programBean.getChannelId());
        relativedFragment.setArguments(bundle);
        return relativedFragment;
    }

    @Override
    protected void preAttachToPage(int position, Fragment fragment, boolean isAttached) {
        super.preAttachToPage(position, fragment, isAttached);
        // Only ProgramMenuFragment receives the handler. It is passed each time this hook runs, so
        // a handler set after the fragment was created still reaches it on a later run.
        if (null != columnList && columnList.size() > position && null != fragment) {
            if (fragment instanceof ProgramMenuFragment) {
                ((ProgramMenuFragment) fragment).setBaseHandler(mHandler);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position, String tagName) {

        KLog.d("position: "+position+ "   tagName： "+tagName);
        // The tag is recorded before any check, so even empty placeholder fragments are tracked
        // and later removed by the clear methods.
        addedFragmentTags.add(tagName);
        // A missing list or a position past its end yields a ColumnEmptyFragment instead of
        // throwing.
        if (null == columnList || columnList.size() <= position) {
            return new ColumnEmptyFragment();
        }
        ProgramMenuBean programMenuBean = columnList.get(position);
        // Menu type selects the fragment: 2 chat, 3 summary, 5 program menu, 6 related content, 7
        // live hall, 8 broadcast-related, 1 the all-videos view; any other value gets an empty
        // fragment.
        switch (programMenuBean.getMenuType()) {
            case 2://直播聊天
                return initChatFragment(programBean);
            case 3://直播简介
                return initProgramSummaryFragment(programBean, 2);
            case 5://直播菜单
                return initProgramenuFragment(programBean);
            case 6://相关内容
                return initLiveDetailRelativedFragment(programBean);
            case 7://直播大厅
                return initLiveHallFragment(programBean);
            case 8:
                return initBroadcastRelativedFragment(programBean);
            case 1://全部metype为1
                return initAllFragment(programBean);
            default:
                return new ColumnEmptyFragment();
        }

    }

    private Fragment initAllFragment(ProgramBean programBean) {
        KLog.d();
        LiveDetailAllFragment liveDetailAllFragment = new LiveDetailAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("liveType",programBean.getLiveType());
        // Bundle.putSerializable needs a Serializable value, which the ArrayList cast provides for
        // the video list.
        bundle.putSerializable("videoList",(ArrayList)programBean.getVideoList());
        liveDetailAllFragment.setArguments(bundle);
        return liveDetailAllFragment;
    }

    @Override
    public void clearAllFragmentByTagName() {

        // For each recorded tag whose fragment is still in the manager, adds a remove to the
        // transaction from getFragmentTransaction. It then forgets all tags, so the next build
        // starts from an empty list.
        Iterator iterator = addedFragmentTags.iterator();

        String tag;
        Fragment removeFragment;
        while (iterator.hasNext()) {
            tag = (String) iterator.next();
            removeFragment = this.mFragmentManager.findFragmentByTag(tag);
            if (removeFragment != null) {
                FragmentTransaction fragmentTransaction = this.getFragmentTransaction();
                fragmentTransaction.remove(removeFragment);
            }
        }

        this.addedFragmentTags.clear();

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as stale, so the notifyDataSetChanged call in
        // setData recreates all tabs.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (columnList == null) {
            return 0;
        }
        return columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Requires a non-null columnList and a position inside it.
        return columnList.get(position).getMenuName();
    }

    /**
     * Does not call the base implementation, so paging away from a tab does not remove its
     * fragment here.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    /**
     * Performs the same removal as clearAllFragmentByTagName, and skips all of it when no tag is
     * recorded.
     */
    public void clearAllFragment() {
        if (addedFragmentTags.size() > 0) {
            Fragment removeFragment;
            for (String tag : addedFragmentTags) {
                removeFragment = mFragmentManager.findFragmentByTag(tag);
                if (removeFragment != null) {
                    this.getFragmentTransaction().remove(removeFragment);
                }
            }
            addedFragmentTags.clear();
        }
    }

    private boolean isTopicStyle() {
        // Live type 3 is the only case in which the video switch methods act.
        if (programBean != null && (programBean.getLiveType() == 3)) {
            return true;
        }
        return false;
    }
    /**
     * Finds the first recorded LiveDetailAllFragment and switches it to the given bean's program
     * video id. Returns with no effect when the program is not topic style or no such fragment
     * exists.
     */
    public void switchProgramLiveVedio(ProgramLiveVideoBean programLiveVideoBean) {
        if (isTopicStyle()) {
            if (addedFragmentTags.size() > 0) {
                Fragment fragment;
                for (String tag : addedFragmentTags) {
                    fragment = mFragmentManager.findFragmentByTag(tag);
                    if (null != fragment && fragment instanceof LiveDetailAllFragment) {
                        LiveDetailAllFragment liveDetailAllFragment = (LiveDetailAllFragment) fragment;
                        liveDetailAllFragment.switchVideo(programLiveVideoBean.getProgramVideoId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Uses the same lookup as the overload above but passes the given id straight through.
     */
    public void switchProgramLiveVedio(String topicId) {
        if (isTopicStyle()) {
            if (addedFragmentTags.size() > 0) {
                Fragment fragment;
                for (String tag : addedFragmentTags) {
                    fragment = mFragmentManager.findFragmentByTag(tag);
                    if (null != fragment && fragment instanceof LiveDetailAllFragment) {
                        LiveDetailAllFragment liveDetailAllFragment = (LiveDetailAllFragment) fragment;
                        liveDetailAllFragment.switchVideo(topicId);
                        return;
                    }
                }
            }
        }
    }


    /**
     * 重置聊天话题
     */
    public void resetTopic(String topicId,String programName,int viewCount,Long topicCreateTime) {
        // Stops at the first ChatTopicFragment found, so only one chat tab is refreshed with the
        // new topic, name, view count and creation time.
        KLog.d(topicId);
        //更新programName
        if (addedFragmentTags.size() > 0) {
            Fragment fragment;
            for (String tag : addedFragmentTags) {
                fragment = mFragmentManager.findFragmentByTag(tag);
                if (null != fragment && fragment instanceof ChatTopicFragment) {
                    ChatTopicFragment chatTopicFragment = (ChatTopicFragment) fragment;
                    chatTopicFragment.refreshOnFollowNewTopic(topicId,programName,viewCount,topicCreateTime);
                    return;
                }
            }
        }
    }

    /**
     * Refreshes the first recorded LiveHallTopicFragment with the new live-hall id and ignores any
     * later ones.
     */
    public void resetLiveHall(String liveHallId) {
        KLog.d(liveHallId);
        if (addedFragmentTags.size() > 0) {
            Fragment fragment;
            for (String tag : addedFragmentTags) {
                fragment = mFragmentManager.findFragmentByTag(tag);
                if (null != fragment && fragment instanceof LiveHallTopicFragment) {
                    LiveHallTopicFragment topicFragment = (LiveHallTopicFragment) fragment;
                    topicFragment.refreshLiveHall(liveHallId);
                    return;
                }
            }
        }
    }

    /**
     * Flags every recorded related-content fragment of either kind to redo its layout. Unlike the
     * other lookups, it does not stop at the first match.
     */
    public void requestLayoutAllFragment(){
        if (addedFragmentTags.size() > 0) {
            Fragment fragment;
            for (String tag : addedFragmentTags) {
                fragment = mFragmentManager.findFragmentByTag(tag);
                if(null != fragment){
                    if(fragment instanceof LiveDetailRelativedFragment){
                        LiveDetailRelativedFragment topicFragment =(LiveDetailRelativedFragment) fragment;
                        topicFragment.needRequestLayout = true;
                    }
                    if(fragment instanceof BroadcastRelativedFragment){
                        BroadcastRelativedFragment topicFragment =(BroadcastRelativedFragment) fragment;
                        topicFragment.needRequestLayout = true;
                    }
                }
            }
        }
    }

    /**对外接口，都全屏时使用**/
    public void sendCommentMsg(String msg) {
        KLog.d("全屏播放时评论");
        if(null!=chatFragment)chatFragment.sendChatMessage(msg);

    }
    public void sendRedPacketState(String packetId,int state) {
        KLog.d("redpacket state change");
        if(null!=chatFragment)chatFragment.changeRedPacketState(packetId,state);

    }
    /**
     * Must be set before the chat tab is built, since initChatFragment reads it only at creation.
     */
    public void setInitBottomMenuCallBack(OnInitBottomMenuCallBack initBottomMenuCallBack) {
        this.initBottomMenuCallBack = initBottomMenuCallBack;
    }

}

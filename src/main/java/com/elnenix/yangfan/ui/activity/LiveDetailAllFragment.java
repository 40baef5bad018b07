/*
 * Shows the list of live videos for a program and keeps one of them selected. The list, selection
 * index and live type come from the arguments in onCreate, or later from switchProgram; the first
 * onResume after each view creation pushes them into LiveDetailAllListAdapter. When the user picks
 * an entry, the adapter callback forwards the video's details to a hosting LiveDetailActivity and
 * records the new index. switchVideo lets the host move the selection by video id.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.ui.adapter.LiveDetailAllListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDetailAllFragment extends BaseFragment
        implements LiveDetailAllListAdapter.Callback {

    public final static String KEY_SELECTED_VIDEO_INDEX = "selectedVideoIndex"; // 在视频列表中选中的index
    public final static String KEY_VIDEO_LIST = "videoList"; // 视频列表
    public final static String KEY_LIVE_TYPE = "liveType";

    /**
     * The list is filled only on the first onResume after the view is created. Later resumes keep
     * the current data and selection.
     */
    private boolean hasResumed = false;
    private RecyclerView mRecyclerView = null;
    private LiveDetailAllListAdapter allListAdapter;
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    private int liveType;
    private int selectedVideoIndex = 0;              // 在视频列表中选中的index
    private List<ProgramLiveVideoBean> videoList;     // 视频列表

    public LiveDetailAllFragment() {
    }

    /**
     * 切换直播类型
     */
    public void switchProgram(int liveType, List<ProgramLiveVideoBean> videoUrlList) {
        // Requires the view to exist, since it sets a fresh adapter on mRecyclerView. The
        // selection resets to the first item, and a null or empty list leaves the new adapter with
        // no data.
        this.liveType = liveType;
        this.videoList = videoUrlList;
        selectedVideoIndex = 0;
        allListAdapter = new LiveDetailAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allListAdapter);
        allListAdapter.setCallback(this);
        showVideoListGrid();
    }

    /**
     * 在视频列表中切换视频
     */
    public void switchVideo(String videoId) {
        KLog.i(videoId);
        if (videoList != null && videoList.size() > 0) {
            // Linear scan in which the first entry whose id equals videoId becomes selected; no
            // match leaves the selection unchanged.
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getProgramVideoId().equals(videoId)) {
                    selectedVideoIndex = i;
                    allListAdapter.setLiveVideoListSelectedIdx(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();

        Bundle arg = getArguments();
        if (arg != null) {
            this.liveType = arg.getInt(KEY_LIVE_TYPE);
            // The serialized list is cast back to an ArrayList of ProgramLiveVideoBean; a missing
            // list leaves videoList null, and showVideoListGrid then shows nothing.
            Serializable videoUrlList = arg.getSerializable(KEY_VIDEO_LIST);
            if (videoUrlList != null) {
                this.videoList = (ArrayList<ProgramLiveVideoBean>) videoUrlList;
            }
            selectedVideoIndex = arg.getInt(KEY_SELECTED_VIDEO_INDEX, 0);
            KLog.d("liveType:" + liveType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_livedetail_all_fragment, container, false);
        initView(v);
        return v;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // Turning off change animations lets item change notifications redraw rows in place
        // without the default cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // 布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        allListAdapter = new LiveDetailAllListAdapter(getActivity());
        mRecyclerView.setAdapter(allListAdapter);
        allListAdapter.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            showVideoListGrid();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next view's first onResume refill the list.
        hasResumed = false;
    }

    /**
     * 刷新视频网格列表数据
     */
    private void showVideoListGrid() {
        if (videoList != null && videoList.size() > 0) {
            // Only a non-empty list is pushed, and the stored index is applied after the data.
            allListAdapter.setVideoList(videoList);
            allListAdapter.setLiveVideoListSelectedIdx(selectedVideoIndex);
        }
    }

    @Override
    public boolean onLiveVideoSwitch(ProgramLiveVideoBean selectedLiveVideo, int liveVideoIdx) {
        Activity activity = getActivity();
        // Delegates only to a LiveDetailActivity that is not finishing. The stored index changes
        // only in that case, and the return value reports whether the switch was forwarded.
        if (activity != null && !activity.isFinishing() && activity instanceof LiveDetailActivity) {
            ((LiveDetailActivity) activity).switchLiveVideo(selectedLiveVideo,
                    selectedLiveVideo.getIsRecord(),
                    selectedLiveVideo.getLiveName(),
                    selectedLiveVideo.getStills(),
                    selectedLiveVideo.getProgramVideoId(),
                    selectedLiveVideo.getInteractiveNumber());
            selectedVideoIndex = liveVideoIdx;
            return true;
        }
        return false;
    }

    public void MoveToPosition(LinearLayoutManager lastManager, RecyclerView mRecyclerView, int n) {
        // Scrolls item n into view. At or above the first visible item, or below the last, it
        // jumps there with scrollToPosition; strictly inside the visible range it scrolls by the
        // child's top offset so the item lands at the top. For example, with items 3 to 8 visible
        // and n = 5, the top of child 2 is used.
        int firstItem = lastManager.findFirstVisibleItemPosition();
        int lastItem = lastManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }
}

/*
 * Shows one channel's program schedule under a horizontal strip of seven dates, running from three
 * days back to three days ahead with today in the middle. onCreate reads the channel id and the
 * program being played from the arguments, and onCreateView depends on that bean being present.
 * onCreateView builds the strip, selects the day the playing program starts (or today if that day
 * is out of range), and requests that day's programs. The response fills the list adapter and
 * scrolls the list near the playing program. The adapter reports the next program through
 * onLiving, which schedules a delayed message that makes the hosting LiveDetailActivity switch
 * video; a date tap or a jump to a program's details cancels that pending message.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TopLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.PageRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MenuDateBean;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.BroadcastProgramListAdpter;
import com.elnenix.yangfan.ui.adapter.DateMenuAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgramMenuFragment extends BaseFragment implements BroadcastProgramListAdpter.ProgramLivingListener {

    //启动Fragment时的传入值 频道ID
    public static final String KEY_COMMENT_CHANNEL_ID ="key_data_channelid";
    /**
     * Argument key for the program being played; it is read back with a cast to ProgramBean.
     */
    public static final String KEY_COMMENT_CHANNEL_BEAN ="key_data_bean";

    /**
     * What-code of the delayed message that onLiving posts on mHandler and handleFragmentMessage
     * turns into switchProgram.
     */
    public static final int MSG_PROGRAM_MENU_PROGRAMSWITCH = 4351;

    /**
     * Replaced by the rows of each successful response; the item click handler indexes it by list
     * position, so it must hold what the adapter shows.
     */
    private List<ProgramBean> programBeanList = new ArrayList<>();
    private ListView programListView;
    private BroadcastProgramListAdpter adpter;
    private PageProgramListBean pageProgramListBean;
    /**
     * Request in flight, kept so that loading another date cancels the previous one before a stale
     * reply can fill the list.
     */
    private Request<BaseRespBean> request;
    private View noDataView;
    private View errorView;
    private View loadingView;
    private View mView = null;
    private TextView mErrorTv;

    /**
     * Program the player is on: the adapter highlights it, clicks on it are ignored, and
     * switchProgram replaces it.
     */
    private ProgramBean liveBean;//传入的直播节目

    /**
     * The seven strip dates as yyyyMMdd strings, oldest first; day_four is today.
     */
    private String day_first,day_second,day_thrid,day_four,day_five,day_six,day_seven;
    private RecyclerView mRecyclerView;
    private ArrayList<MenuDateBean> mMenuList = new ArrayList<>();
    private DateMenuAdapter mDateMenuAdapter;
    private MenuDateBean mCurMenuBean;
    /**
     * Date of the latest request; the error view's retry reloads it.
     */
    private String currentDay = "";//当前请求的日期
    private String channelId = "";

    /**
     * Server time from the last response, in yyyyMMddHHmmss; onLiving measures delays from it
     * rather than from the device clock.
     */
    private String mCurHttpTime;// 接口请求返回的系统当前时间

    /**
     * Index of the first status-2 program in the last list; getPlayItemPosition scrolls there when
     * the playing program is not in the list.
     */
    private int currentNowPosition;

    /**
     * Handler of the hosting activity; sendMessage does nothing until setBaseHandler supplies it.
     */
    private BaseHandler mActHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealIntentArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_fragment_programenu, container, false);
        initView(mView);
        initDate();

        // Reduces the playing program's start time from yyyyMMddHHmmss to its yyyyMMdd day.
        String currentDate = DateUtil.getNewFormatDateString(liveBean.getStartTime(), "yyyyMMddHHmmss", "yyyyMMdd");
        // yyyyMMdd strings read as integers keep date order, so a plain integer range check
        // against the first and seventh days works; the isEmpty test comes first so sting2Int
        // never parses an empty string.
        if(TextUtils.isEmpty(currentDate) || sting2Int(currentDate) < sting2Int(day_first) || sting2Int(currentDate) > sting2Int(day_seven)){
            currentDate = day_four;
            KLog.d( "当前节目时间不在7天范围之内" );
        }
        // Selection runs before the request, and with scrolling enabled so the chosen date is
        // brought into view on first display.
        setSelectMenu(currentDate, true);
        initDateForList(currentDate);
        return mView;
    }

    /**
     * Integer.valueOf throws NumberFormatException on anything but digits, so callers pass only
     * yyyyMMdd strings.
     */
    private int sting2Int(String dateStr){
        return Integer.valueOf(dateStr);
    }

    private void initView(View view){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        TopLayoutManager linearLayoutManager = new TopLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        loadingView = view.findViewById(R.id.loadView);
        loadingView.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.errorView);
        noDataView = view.findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);
        // Retry shows the loading view and repeats the request for the last requested date.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                initDateForList(currentDay);
            }
        });
        errorView.setVisibility(View.GONE);
        mErrorTv = view.findViewById(R.id.error_msg);
        programListView = (ListView) view.findViewById(R.id.program_list);
        programListView.setVisibility(View.GONE);
        // A click opens details only when the row is not the playing program, its status is not 1,
        // and its status is not 3 unless canPlayLiveVideo accepts its flags; the pending switch is
        // cancelled first, and every other case is only logged.
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ProgramBean programBean = programBeanList.get(position);
                if (!programBean.getId().equals(liveBean.getId())) {
                    if (programBean.getStatus() != 1) {
                        if (programBean.getStatus() != 3
                                || canPlayLiveVideo(programBean.getCanPlayFlag(), programBean.getEmbodyFlag())) {
                            //跳转到节目详情
                            mHandler.removeMessages(MSG_PROGRAM_MENU_PROGRAMSWITCH);
                            GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), programBean.getId());
                        } else {
                            KLog.d( TAG,"programBeanList.get(position):" + position );
                        }
                    } else {
                        KLog.d( TAG,"programBeanList.get(position):" + position );
                    }
                } else {
                    KLog.d( TAG,"programBeanList.get(position):" + position );
                }
            }
        });
        // The adapter calls back into onLiving, which this fragment implements.
        adpter = new BroadcastProgramListAdpter(mContext);
        adpter.setProgramLivingListener(this);
        programListView.setAdapter(adpter);
    }

    public void setBaseHandler(BaseHandler handler){
        mActHandler = handler;
    }

    protected void sendMessage(int what, Object obj) {
        if ( null != mActHandler ) {
            mActHandler.sendMessage(mActHandler.obtainMessage(what, obj));
        }
    }

    /**
     * Fills the strip in chronological order, so position 3 is today; yesterday, today and
     * tomorrow get fixed labels and the outer days get weekday names from getWeek.
     */
    private void initDate(){
        //大前天
        day_first = getDayOfInterval(3,false);
        //前天
        day_second = getDayOfInterval(2,false);
        //昨天
        day_thrid = getDayOfInterval(1,false);
        //今天
        day_four = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd");
        //明天
        day_five = getDayOfInterval(1,true);
        //后天
        day_six = getDayOfInterval(2,true);
        //大后天
        day_seven = getDayOfInterval(3,true);

        MenuDateBean menuDateBean1 = new MenuDateBean();
        menuDateBean1.setDateYmd(day_first);
        menuDateBean1.setDateWeek(getWeek(3,false));

        MenuDateBean menuDateBean2 = new MenuDateBean();
        menuDateBean2.setDateYmd(day_second);
        menuDateBean2.setDateWeek(getWeek(2,false));

        MenuDateBean menuDateBean3 = new MenuDateBean();
        menuDateBean3.setDateYmd(day_thrid);
        menuDateBean3.setDateWeek("昨天");

        MenuDateBean menuDateBean4 = new MenuDateBean();
        menuDateBean4.setDateYmd(day_four);
        menuDateBean4.setDateWeek("今天");

        MenuDateBean menuDateBean5 = new MenuDateBean();
        menuDateBean5.setDateYmd(day_five);
        menuDateBean5.setDateWeek("明天");

        MenuDateBean menuDateBean6 = new MenuDateBean();
        menuDateBean6.setDateYmd(day_six);
        menuDateBean6.setDateWeek(getWeek(2,true));

        MenuDateBean menuDateBean7 = new MenuDateBean();
        menuDateBean7.setDateYmd(day_seven);
        menuDateBean7.setDateWeek(getWeek(3,true));

        mMenuList.clear();
        mMenuList.add(menuDateBean1);
        mMenuList.add(menuDateBean2);
        mMenuList.add(menuDateBean3);
        mMenuList.add(menuDateBean4);
        mMenuList.add(menuDateBean5);
        mMenuList.add(menuDateBean6);
        mMenuList.add(menuDateBean7);

        mDateMenuAdapter = new DateMenuAdapter(getContext(),mMenuList);
        // A date tap cancels any scheduled switch, because that switch was scheduled from the list
        // about to be replaced; it reselects without scrolling and reloads.
        mDateMenuAdapter.setOnCheckItemListener(new DateMenuAdapter.OnCheckItemListener() {
            @Override
            public void onCheckItem(int position) {
                mHandler.removeMessages(MSG_PROGRAM_MENU_PROGRAMSWITCH);
                MenuDateBean dateBean = mMenuList.get(position);
                setSelectMenu(dateBean.getDateYmd(),false);
                initDateForList(dateBean.getDateYmd());
            }
        });
        mRecyclerView.setAdapter(mDateMenuAdapter);

    }

    /**
     * Scrolls to the item two places before n, so the target is not left at the edge: n = 5
     * scrolls to 3. For n below 2, including -1 when no date matched, the strip does not move.
     */
    private void moveToPosition(int n) {
        if(n >= 2) {
            mRecyclerView.scrollToPosition(n - 2);
        }
    }

    /**
     * 默认选中日期
     * @param currentDate
     * @param moveItem
     */
    private void setSelectMenu(String currentDate,boolean moveItem){
        // The adapter is refreshed after the select flags change so the strip redraws its
        // highlight.
        int pos = initSelectMenuPos(currentDate);
        mDateMenuAdapter.notifyDataSetChanged();
        if(moveItem){
            moveToPosition(pos);
        }
    }

    /**
     * Clears the flag on every date, then flags the one equal to currentDate and records it in
     * mCurMenuBean; returns its index, or -1 with nothing selected when no date matches.
     */
    private int initSelectMenuPos(String currentDate){
        int pos = -1;
        for (int i = 0; i < mMenuList.size(); i++) {
            MenuDateBean dateBean = mMenuList.get(i);
            if(dateBean.isSelect()){
                dateBean.setSelect(false);
            }
            if(dateBean.getDateYmd().equals(currentDate)){
                dateBean.setSelect(true);
                mCurMenuBean = dateBean;
                pos = i;
            }
        }
        return pos;
    }

    private void initDateForList(String currentDate){
        setViewState();
        getProgramListDate(currentDate);
    }


    /**
     * Shifts now by num whole days of 86,400,000 ms; int arithmetic is fine here, since 3 days is
     * 259,200,000. Calendar reports Sunday as 1, so subtracting 1 indexes the array from 周日:
     * Monday gives 2 - 1 = 1, 周一.
     */
    public static String getWeek(int num,boolean isDesc) {

        String[] weekStrings = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

        Date today = null;
        if(isDesc) {
            today = new Date(new Date().getTime() + (num * 1000 * 60 * 60 * 24));
        }else{
            today = new Date(new Date().getTime() - (num * 1000 * 60 * 60 * 24));
        }

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekStrings[index];
    }

    /**
     * 上一(下一）时间间隔
     * @param num
     * @return
     */
    private String getDayOfInterval(int num,boolean isDesc){
        Date today = null;
        if(isDesc) {
            today = new Date(new Date().getTime() + num * 1000 * 60 * 60 * 24);
        }else{
            today = new Date(new Date().getTime() - num * 1000 * 60 * 60 * 24);
        }
        return new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(today);
    }

    /**
     * 处理节目详情传入的参数
     */
    private void dealIntentArgs() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            channelId = bundle.getString(KEY_COMMENT_CHANNEL_ID);
            liveBean = (ProgramBean) bundle.get(KEY_COMMENT_CHANNEL_BEAN);
            KLog.d( TAG,"liveBean:id--"+liveBean.getId()+",ProgramName:"+liveBean.getProgramName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loading state: only the loading view is visible until the response listener picks the list,
     * the empty view or the error view.
     */
    public void setViewState( ){
        programListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求节目列表
     * @param mCurrentDay
     */
    private void getProgramListDate(String mCurrentDay){
        currentDay = mCurrentDay;
        KLog.d( TAG,"currentDay--:"+currentDay);

        String startTime = currentDay + "000000";
        String endTime = currentDay + "235959";

        if(request != null){
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetProgramListRequest();
        List<NameValuePair> params = new ArrayList<>();

        //添加参数
        NameValuePair index = new NameValuePair("idx",0);
        params.add(index);
        NameValuePair size = new NameValuePair("size",5000);
        params.add(size);
        NameValuePair mStartTime = new NameValuePair("startTime",startTime);
        params.add(mStartTime);
        NameValuePair mEndTime = new NameValuePair("endTime",endTime);
        params.add(mEndTime);
        NameValuePair mSmallChannelId = new NameValuePair("channelId",channelId);
        params.add(mSmallChannelId);
        NameValuePair token = new NameValuePair( "token", UserData.getInstance().getOauthToken());
        params.add(token);
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Leaves two earlier programs above the target: position 7 selects 5, and positions 0 to 2
     * select the top.
     */
    private void scrollToPosition(int position){
        if(position <= 2){
            programListView.setSelection(0);
        }else if(position > 2){
            programListView.setSelection(position - 2);
        }
    }

    /**
     * Returns the id of the first status-2 program and records its index in currentNowPosition;
     * with no such program it returns "" and leaves currentNowPosition at its previous value.
     */
    private String getCurrentNowId(List<ProgramBean> list){
        String id = "";
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getStatus() == 2){
                ProgramBean programBean = list.get(i);
                KLog.d( TAG,"currentNowPosition:id--"+programBean.getId());
                id = programBean.getId();
                currentNowPosition = i;
                return id;
            }
        }
        return id;
    }

    /**
     * Finds the playing program by id; when it is absent, as on another day, the scroll target
     * falls back to currentNowPosition.
     */
    private int getPlayItemPosition(List<ProgramBean> list,ProgramBean programBean){
        if(null != list && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                ProgramBean p = list.get(i);
                if(p.getId().equals(programBean.getId())){
                    return i;
                }
            }
        }
        return currentNowPosition;//如果当前播放的不在集合里，则获取当前的直播
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d( TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d( TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A missing body is treated as an error: a toast, then the error view in place of
            // loading.
            if (null == respBean) {
                Toast.makeText(mContext, getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return ;
            }
            // A failed state shows the business error text unless BizLogin.isTokenInvalid reports
            // the token case, and the error view is shown either way.
            if (!respBean.isSuccess()) {
                KLog.d( TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                if (!BizLogin.isTokenInvalid(mContext, respBean.getState())) {
                    Toast.makeText(mContext,BizRegister.getErrorMsg(respBean.getState(),respBean.getMessage()), Toast.LENGTH_SHORT).show();
                }
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            // Server time is stored before the list is rebuilt, since onLiving may fire from the
            // adapter while it reloads.
            mCurHttpTime = respBean.getCurrTime();
            pageProgramListBean = respBean.parseData(PageProgramListBean.class);
            // Replacing the field keeps item-click positions in step with the rows handed to the
            // adapter below.
            programBeanList = pageProgramListBean.getRows();
            if(programBeanList != null && programBeanList.size() != 0){
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                programListView.setVisibility(View.VISIBLE);
                // The adapter is reloaded with the playing program and the first status-2 id so it
                // can mark both, and the list is then scrolled near the playing program.
                adpter.clear();
                adpter.reload(programBeanList, liveBean, getCurrentNowId(programBeanList));
                adpter.notifyDataSetChanged();
                scrollToPosition(getPlayItemPosition(programBeanList,liveBean));
            }else{
                noDataView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                programListView.setVisibility(View.GONE);
            }


        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(mContext, what, response);
            errorView.setVisibility(View.VISIBLE);
            if( null != response.get()) {
                mErrorTv.setText(response.get().getMessage());
            }
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int what) {
            KLog.d( TAG, "finish http request:" + what);
        }
    };

    /**
     * Only embodyFlag 3 allows playback, and then only if canPlayFlag is not 2.
     */
    public static boolean canPlayLiveVideo(int canPlayFlag, int embodyFlag) {
        return canPlayFlag != 2
                && embodyFlag == 3;
    }

    @Override
    public void onLiving( ProgramBean currentPlayBean, ProgramBean needPlayBean ) {
        if ( !TextUtils.isEmpty( mCurHttpTime ) ) {
            long cur = DateUtil.formatString2Long( mCurHttpTime, "yyyyMMddHHmmss" );
            long next = DateUtil.formatString2Long( needPlayBean.getStartTime(), "yyyyMMddHHmmss" );
            KLog.d( "onLiving mCurHttpTime : " + mCurHttpTime + " nextBean time : " + needPlayBean.getStartTime() + " cur long : " + cur + " next long : " + next );
            long delay = 0;
            if ( cur < next ) {
                delay = next + 0 - cur;
            }
            KLog.d( "onLiving delay : " + delay );

            Message msg = mHandler.obtainMessage( MSG_PROGRAM_MENU_PROGRAMSWITCH );
            msg.obj = needPlayBean;
            mHandler.sendMessageDelayed( msg, delay );
        }
    }

    @Override
    protected void handleFragmentMessage( Message msg ) {
        super.handleFragmentMessage( msg );
        switch ( msg.what ) {
            case MSG_PROGRAM_MENU_PROGRAMSWITCH:
                KLog.d("MSG_PROGRAM_MENU_PROGRAMSWITCH" );
                ProgramBean bean = ( ProgramBean ) msg.obj;
                switchProgram( bean );
                break;
            default:
                KLog.e( "unknown what : " + msg.what );
                break;
        }
    }

    /**
     * The switch happens only while a LiveDetailActivity hosts the fragment and is not finishing:
     * liveBean moves to the new program, a PageRefreshEvent asks for the schedule to be refreshed,
     * and the activity switches its video.
     */
    private void switchProgram(ProgramBean bean) {
        Activity activity = getActivity();
        if ( null != activity && !activity.isFinishing() ) {
            if (activity instanceof LiveDetailActivity) {
                liveBean = bean;
                //播放器切换节目
                EventBusHelper.postEvent(new PageRefreshEvent());// 刷新节目单
                ((LiveDetailActivity) activity).switchProgramVideo(bean.getId());
            }
        }
    }


}

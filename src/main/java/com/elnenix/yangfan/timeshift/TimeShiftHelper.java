/*
 * Turns a requested replay time for a live channel into a replay URL by matching it against the
 * channel's recorded fragments. queryTimeShiftRecords or resetTimeShiftRecords store the live play
 * URL and fetch the record list over HTTP. timeShift first matches the time against the cached
 * list; when that fails it fetches again and matches inside the response handler. The live domain
 * and content id used for both the request and the replay URL are parsed from the stored playUrl,
 * so one of the query methods must run first. Results go to the OnTimeShiftResultListener:
 * shiftPlay receives the URL and the chosen start, and shiftNoMatch reports that no fragment fits.
 */
package com.elnenix.yangfan.timeshift;

import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播回看播放逻辑处理类
 */
public class TimeShiftHelper {

    private String playUrl;
    /**
     * Record list from the last successful response. The code treats the last entry as the one
     * with the latest end time, and its timestamps are strings in yyyy-MM-dd HH:mm:ss.
     */
    private List<TimeShiftRespBean.TimeShiftRecord> curTimeShiftRecords;
    /**
     * Sent as the starttime query parameter on every record request. resetTimeShiftRecords leaves
     * it unchanged.
     */
    private String startTime;

    private OnTimeShiftResultListener timeShiftResultListener;

    public interface OnTimeShiftResultListener {

        /**
         * 无法回看到指定时间
         */
        void shiftNoMatch();

        /**
         * Receives the built replay URL and the start time in milliseconds that was actually
         * chosen, which may be later than the one requested.
         */
        void shiftPlay(String shiftPlayUrl, long selectStartTime);
    }

    public TimeShiftHelper(OnTimeShiftResultListener resultListener) {
        timeShiftResultListener = resultListener;
    }

    /**
     * 查询直播回看记录列表
     *
     * @param playUrl   播放地址
     * @param startTime 开始直播时间
     */
    public void queryTimeShiftRecords(String playUrl, String startTime) {
        KLog.d(String.format(Locale.getDefault(), "playUrl:%s,startTime:%s", playUrl, startTime));
        this.playUrl = playUrl;
        this.startTime = startTime;
        // -1 only refreshes the record list, because the response handler starts playback only for
        // times above zero.
        queryRecord(-1);
    }

    /**
     * 重置当前直播回看数据
     *
     * @param playUrl 播放地址
     */
    public void resetTimeShiftRecords(String playUrl) {
        KLog.d(String.format(Locale.getDefault(), "playUrl:%s", playUrl));
        if (curTimeShiftRecords != null) {
            // Cleared before the new query, so a timeShift made while the request is in flight
            // finds no cached fragments and queries again instead of matching the previous
            // channel.
            curTimeShiftRecords.clear();
        }
        this.playUrl = playUrl;
        queryRecord(-1);
    }

    /**
     * 直播回看指定时间
     *
     * @param selectTimeShiftStartTime 待回看的指定时间
     */
    public void timeShift(long selectTimeShiftStartTime) {
        KLog.d(selectTimeShiftStartTime);
        // A non-negative result means the cached fragments cover the time. Otherwise a fresh query
        // is made, and matching happens again when it returns.
        long startTimeInRecord = getStartTimeInRecord(selectTimeShiftStartTime);
        if (startTimeInRecord >= 0) {
            timeShiftAtTime(startTimeInRecord);
        } else {
            queryRecord(selectTimeShiftStartTime);
        }
    }

    /**
     * 查询回放记录（List）
     *
     * @param selectTimeShiftStartTime 待回看的指定时间
     */
    private void queryRecord(final long selectTimeShiftStartTime) {
        KLog.d("selectTimeShiftStartTime:" + selectTimeShiftStartTime);
        Request<TimeShiftRespBean> request = TimeShiftHttpRequestManager.getInstance().createGetChannelRecordRequest();
        List<NameValuePair> params = new ArrayList<>();
        // livedomain and contentid are derived from playUrl when the request is built, so they
        // follow the most recently stored URL.
        params.add(new NameValuePair("livedomain", getLiveDomain()));
        params.add(new NameValuePair("contentid", getContentId()));
        params.add(new NameValuePair("starttime", startTime));
        TimeShiftHttpRequestManager.addRequestParams(request, params);
        // Every record query uses request identifier 0. The handler captures
        // selectTimeShiftStartTime so the response knows whether to start playback.
        TimeShiftHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<TimeShiftRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<TimeShiftRespBean> response) {
                KLog.d("http request succeed:" + what);
                TimeShiftRespBean queryResultBean = response.get();
                // Records are replaced only on a successful response. Failures report no match
                // when a time was requested.
                if (queryResultBean != null && queryResultBean.isSuccess()) {
                    curTimeShiftRecords = queryResultBean.analyzeData();
                    // Zero or a negative value means a plain refresh, so nothing is reported to
                    // the listener.
                    if (selectTimeShiftStartTime > 0) {
                        long startTimeInRecord = getStartTimeInRecord(selectTimeShiftStartTime);
                        if (startTimeInRecord >= 0) {
                            timeShiftAtTime(startTimeInRecord);
                        } else {
                            KLog.e("没找到分片地址");
                            if (timeShiftResultListener != null) {
                                timeShiftResultListener.shiftNoMatch();
                            }
                        }
                    }
                } else if (selectTimeShiftStartTime > 0 && timeShiftResultListener != null) {
                    timeShiftResultListener.shiftNoMatch();
                }
            }

            @Override
            public void onFailed(int what, Response<TimeShiftRespBean> response) {
                KLog.d("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (selectTimeShiftStartTime > 0 && timeShiftResultListener != null) {
                    timeShiftResultListener.shiftNoMatch();
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }

    /**
     * 是否IP格式正确
     *
     * @param ip ip
     * @return 是否IP格式正确
     */
    private boolean isIP(String ip) {
        // Seven to fifteen characters is the length range of a four-part dotted address, so
        // anything outside it is rejected before the regex runs.
        if ("".equals(ip) || ip.length() < 7 || ip.length() > 15) {
            return false;
        }
        // Four dot-separated numbers from 0 to 255, with the first from 1 to 255. find() reports a
        // match anywhere in the string.
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(ip);
        return mat.find();
    }

    /**
     * 获取指定时间片内的开始时间
     *
     * @param selectTimeShiftStartTime 待回看的指定时间
     * @return 指定时间片内的开始时间
     */
    private long getStartTimeInRecord(long selectTimeShiftStartTime) {
        // Returns the matched start in milliseconds, or -1 when there are no records or the time
        // is at or after the end of the last fragment.
        long startTimeInRecord = -1;
        if (curTimeShiftRecords != null && curTimeShiftRecords.size() > 0) {
            long latestEndTime = DateUtil.formatString2Date(curTimeShiftRecords.get(curTimeShiftRecords.size() - 1).getEndtime(), "yyyy-MM-dd HH:mm:ss").getTime();
            if (selectTimeShiftStartTime >= latestEndTime) {
                return startTimeInRecord;
            }
            startTimeInRecord = selectTimeShiftStartTime;
            // Walks from the newest fragment back to the first one starting at or before the
            // requested time. If the time falls in the gap after that fragment's end, the next
            // fragment's start is used instead. With fragments 10:00-10:20 and 10:30-11:00, 10:25
            // yields 10:30 while 10:10 stays 10:10.
            for (int i = curTimeShiftRecords.size() - 1; i >= 0; i--) {
                long curStartTime = DateUtil.formatString2Date(curTimeShiftRecords.get(i).getStarttime(), "yyyy-MM-dd HH:mm:ss").getTime();
                if (startTimeInRecord >= curStartTime) {
                    long curEndTime = DateUtil.formatString2Date(curTimeShiftRecords.get(i).getEndtime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    if (startTimeInRecord > curEndTime) {
                        // i + 1 always exists here, because a time past the newest fragment's end
                        // already returned early.
                        startTimeInRecord = DateUtil.formatString2Date(curTimeShiftRecords.get(i + 1).getStarttime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    }
                    break;
                }
            }
        }
        return startTimeInRecord;
    }

    /**
     * 直播回看指定开始时间的时间片
     *
     * @param shiftStartTime 指定开始时间
     */
    private void timeShiftAtTime(long shiftStartTime) {
        // Each call builds a new URL, so the session id in it differs every time.
        String shiftPlayUrl = spliceTimeShiftUrl(shiftStartTime);
        KLog.d(String.format(Locale.getDefault(), "shiftPlayUrl:%s,shiftStartTime:%s", shiftPlayUrl, shiftStartTime));
        if (timeShiftResultListener != null) {
            timeShiftResultListener.shiftPlay(shiftPlayUrl, shiftStartTime);
        }
    }

    /**
     * 获取直播回看地址
     *
     * @return 直播回看地址
     */
    private String getTimeShiftAddress() {
        String liveDomain = getLiveDomain();
        String contentId = getContentId();
        StringBuffer timeShiftPlayUrl = new StringBuffer();
        // The base is the configured time-shift host. liveDomain/contentId.m3u8 is appended only
        // when both parts are non-empty; otherwise only the host is returned.
        timeShiftPlayUrl.append(SettingDao.getDao().getKeyValue(ConfigType.KEY_TIMESHIFT_HOST, ""));
        if (!TextUtils.isEmpty(liveDomain) && !TextUtils.isEmpty(contentId)) {
            timeShiftPlayUrl.append(liveDomain);
            timeShiftPlayUrl.append("/");
            timeShiftPlayUrl.append(contentId);
            timeShiftPlayUrl.append(".m3u8");
        }
        return timeShiftPlayUrl.toString();
    }

    /**
     * 拼接直播回看地址
     *
     * @param startTime 开始时间
     * @return 回看地址
     */
    private String spliceTimeShiftUrl(long startTime) {
        StringBuffer timeShiftUrl = new StringBuffer();
        timeShiftUrl.append(getTimeShiftAddress()).append("?");
        // The start is written as yyyyMMddHHmmss, so 10:30:00 on a given day ends in 103000.
        timeShiftUrl.append("starttime=" + DateUtil.formatMs2String(startTime, "yyyyMMddHHmmss"));
        // A new UUID is sent as sessionid for each URL, and voddomain comes from the configured
        // time-shift domain setting.
        timeShiftUrl.append("&sessionid=" + CommonUtil.getUUID());
        timeShiftUrl.append("&voddomain=" + SettingDao.getDao().getKeyValue(ConfigType.KEY_TIMESHIFT_DOMAIN, ""));

        return timeShiftUrl.toString();
    }

    /**
     * 获取直播域名
     *
     * @return 直播域名
     */
    private String getLiveDomain() {
        String liveDomain = "";
        if (!TextUtils.isEmpty(playUrl)) {
            String temp = playUrl.substring(playUrl.indexOf("//") + 2);
            String ipAddress = temp.substring(0, temp.indexOf("/"));
            if (isIP(ipAddress)) {
                temp = temp.substring(ipAddress.length() + 1);
            }
            liveDomain = temp.substring(0, temp.indexOf("/"));
        }
        KLog.d("liveDomain:" + liveDomain);
        return liveDomain;
    }

    /**
     * 获取内容Id
     *
     * @return 内容Id
     */
    private String getContentId() {
        String contentId = "";
        if (!TextUtils.isEmpty(playUrl)) {
            String temp = playUrl.substring(playUrl.indexOf("//") + 2);
            String ipAddress = temp.substring(0, temp.indexOf("/"));
            if (isIP(ipAddress)) {
                contentId = "live" + temp.substring(temp.indexOf("/"), temp.lastIndexOf("."));
            } else {
                contentId = temp.substring(temp.indexOf("/") + 1, temp.lastIndexOf("."));
            }
        }
        KLog.d("contentId:" + contentId);
        return contentId;
    }
}

package com.elnenix.yangfan.timeshift;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;
import java.util.ArrayList;
import java.util.List;

/** Answer of the time-shift (playback) server: code 0 is success; data holds the recorded segments as a JSON array. */
public class TimeShiftRespBean {
    @JSONField(name = "code")
    private int code = -1;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "data")
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * The recorded segments in data, in server order; empty when there are none or data does not parse.
     */
    public List<TimeShiftRecord> analyzeData() {
        List<TimeShiftRecord> records = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                records = JSON.parseArray(data, TimeShiftRecord.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return records != null ? records : new ArrayList<TimeShiftRecord>();
    }

    /** One recorded segment; times are "yyyy-MM-dd HH:mm:ss". */
    public static class TimeShiftRecord {
        @JSONField(name = "starttime")
        private String starttime;
        @JSONField(name = "endtime")
        private String endtime;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}

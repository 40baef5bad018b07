/*
 * Replacement backend (see BackendServer): the time-shift (catch-up) service of
 * TimeShiftHttpRequestManager, reached through the timeShiftHost setting ("<server>/timeshift/").
 * GetChannelRecord?livedomain&contentid&starttime answers {code (0 ok), msg, data: [{starttime,
 * endtime}]} ("yyyy-MM-dd HH:mm:ss"), the recorded spans of the channel ("timeShiftRecords" in
 * seed.json, by channel id; a span without endtime is still recording and ends now), oldest
 * first, those that end after starttime (millis or yyyyMMddHHmmss) when it is given.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeShiftServices {

    TimeShiftServices(BackendServer s) {
        final Store st = s.store();
        s.path("/timeshift/GetChannelRecord", r -> {
            JSONObject reply = new JSONObject(true);
            // contentid is the stream path the app cuts from the play URL ("live/files/ch1"): its last part names the channel
            String channel = String.valueOf(r.str("contentid"));
            channel = channel.substring(channel.lastIndexOf('/') + 1);
            JSONArray spans = st.obj("timeShiftRecords").getJSONArray(String.valueOf(channel));
            if (spans == null) {
                reply.put("code", 1);
                reply.put("msg", "no record for " + channel);
                return reply;
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = f.format(new Date());
            String from = from(r.str("starttime"), f);
            JSONArray data = new JSONArray();
            for (Object o : spans) {
                JSONObject span = (JSONObject) o;
                String end = span.getString("endtime") == null ? now : span.getString("endtime");
                if (span.getString("starttime").compareTo(now) <= 0 && (from == null || end.compareTo(from) > 0)) {
                    JSONObject row = new JSONObject(true);
                    row.put("starttime", span.getString("starttime"));
                    row.put("endtime", end);
                    data.add(row);
                }
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", data);
            return reply;
        });
    }

    private static String from(String start, SimpleDateFormat f) {
        if (start == null || start.isEmpty() || "null".equals(start) || "0".equals(start)) {
            return null;
        }
        try {
            if (start.length() == 14) {
                return f.format(new SimpleDateFormat("yyyyMMddHHmmss").parse(start));
            }
            return f.format(new Date(Long.parseLong(start)));
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }
}

/*
 * Replacement backend (see BackendServer): the user's messages ("userMessages", by recipient uid;
 * type 91 is a private letter), pushed notices ("pushMessages"), push tags, deleting one's own
 * topic comments, and the chat of a special (subject) page ("specialChats").
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class MessageServices {

    static final int PRIVATE_LETTER = 91;

    private final Store st;

    MessageServices(BackendServer s) {
        st = s.store();
        s.external("getUserMessageList", r -> messages(r, false));
        s.external("getUserPrivateLetterList", r -> messages(r, true));
        s.external("deleteUserMessage", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            return Svc.remove(st, "userMessages", Contents.ids(r.str("msgId")), "uid", Svc.uid(u)).isEmpty()
                    ? fail(81002, "message not found") : ok(null);
        });
        s.external("getPushMessageList", r -> ok(Svc.page(Svc.newestFirst(st.all("pushMessages")), r)));
        // {"tagId":"a,b"}: the tags of the channels the user follows and the user's own push tags
        s.external("getUserPushTag", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            u.put("pushToken", r.str("pushToken"));
            Set<String> tags = new LinkedHashSet<>();
            for (Object id : st.marks(u, "concern")) {
                JSONObject ch = st.byId("channels", String.valueOf(id));
                if (ch != null && ch.getString("tagId") != null) {
                    tags.add(ch.getString("tagId"));
                }
            }
            if (u.getJSONArray("pushTags") != null) {
                for (Object t : u.getJSONArray("pushTags")) {
                    tags.add(String.valueOf(t));
                }
            }
            JSONObject d = new JSONObject();
            d.put("tagId", String.join(",", tags));
            return ok(d);
        });
        // programId, receiveUid, content
        s.external("sendPrivateLetter", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            if (st.userByToken(null, r.str("receiveUid")) == null) {
                return fail(81002, "no such user");
            }
            JSONObject m = deliver(r.str("receiveUid"), PRIVATE_LETTER, u, r.str("content"));
            m.put("contentId", r.str("programId"));
            JSONObject d = new JSONObject();
            d.put("id", m.getString("id"));
            return ok(d);
        });
        // msgId, content: the reply joins the letter and goes back to its sender as a letter
        s.external("replyPrivateLetter", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject m = st.byId("userMessages", r.str("msgId"));
            if (m == null || !Svc.uid(u).equals(m.getString("uid")) || m.getIntValue("type") != PRIVATE_LETTER) {
                return fail(81002, "letter not found");
            }
            JSONArray replies = m.getString("replyMsgs") == null ? new JSONArray() : JSON.parseArray(m.getString("replyMsgs"));
            JSONObject reply = new JSONObject(true);
            reply.put("replyerUid", Svc.uid(u));
            reply.put("replyerNickName", Svc.nick(u));
            reply.put("replyTime", BackendServer.now());
            reply.put("replyContent", r.str("content"));
            replies.add(reply);
            m.put("replyMsgs", replies.toJSONString());
            deliver(m.getString("operatorUid"), PRIVATE_LETTER, u, r.str("content")).put("contentId", m.getString("contentId"));
            return ok(null);
        });
        // topicMessage: [{"msgid"}]; only the user's own comments go
        s.external("batchDeleteTopicMessage", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<String> ids = new ArrayList<>();
            for (Object o : Svc.array(r.p, "topicMessage")) {
                ids.add(((JSONObject) o).getString("msgid"));
            }
            JSONArray all = st.list("topicMessages");
            int removed = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject m = all.getJSONObject(i);
                JSONObject sender = m.getJSONObject("sender");
                if (ids.contains(m.getString("msgid")) && sender != null && Svc.uid(u).equals(sender.getString("uid"))) {
                    all.remove(i);
                    removed++;
                }
            }
            JSONObject d = new JSONObject();
            d.put("count", removed);
            return ok(d);
        });
        // the chat of a special page: specialId (or contentId), paged, oldest first
        s.external("getSpecialChatList", r -> ok(Svc.page(st.where("specialChats", "specialId", r.any("specialId", "contentId", "id")), r)));
        s.external("sendSpecialChat", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            String special = r.any("specialId", "contentId", "id");
            if (special == null || r.str("content") == null) {
                return fail(81001, "specialId and content are required");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", st.newId("chat"));
            c.put("specialId", special);
            c.put("uid", Svc.uid(u));
            c.put("userName", Svc.nick(u));
            c.put("userPhoto", Svc.photo(u));
            c.put("content", r.str("content"));
            c.put("createDate", BackendServer.now());
            st.list("specialChats").add(c);
            return ok(c);
        });
    }

    private JSONObject messages(BackendServer.Req r, boolean letters) {
        JSONObject u = r.user();
        if (u == null) {
            return Svc.loginFail();
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Svc.newestFirst(st.where("userMessages", "uid", Svc.uid(u)))) {
            if ((m.getIntValue("type") == PRIVATE_LETTER) == letters) {
                out.add(m);
            }
        }
        return ok(Svc.page(out, r));
    }

    /** A new message of a type to a user from another (or from the system when from is null). */
    static JSONObject deliver(Store st, String toUid, int type, JSONObject from, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", st.newId("msg"));
        m.put("uid", toUid);
        m.put("type", type);
        m.put("content", content);
        m.put("createDate", BackendServer.now());
        m.put("operatorUid", Svc.uid(from));
        m.put("userName", Svc.nick(from));
        m.put("operatorAvatar", Svc.photo(from));
        st.list("userMessages").add(m);
        return m;
    }

    private JSONObject deliver(String toUid, int type, JSONObject from, String content) {
        return deliver(st, toUid, type, from, content);
    }
}

/*
 * Replacement backend (see BackendServer): popular keywords and searches over the content rows,
 * programs, questions (32) and help requests (33) (title/name/description/question contain the
 * keyword, filtered by contentType).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.rows;

public class SearchServices {

    private final Contents content;
    private final AskHelpServices askHelp;

    SearchServices(BackendServer s) {
        final Store st = s.store();
        content = new Contents(st);
        askHelp = new AskHelpServices(st);
        s.external("getPopularSearchList", r -> ok(rows(st.all("popularSearch"))));
        // contentType is a comma list of content types (2 programs, 32 questions, 33 help requests); replies the list shape
        s.external("searchContentList", r -> {
            JSONObject d = page(search(r, Contents.ids(r.str("contentType"))), r);
            d.put("analyzeWord", keyword(r));
            return ok(d);
        });
        s.external("searchInformations", r -> ok(page(search(r, Contents.ids("22,23")), r)));
        s.external("searchSpecial", r -> ok(page(beans(search(r, Contents.ids("12"))), r)));
        s.external("searchVideos", r -> ok(page(beans(search(r, Contents.ids("5,31"))), r)));
    }

    private static String keyword(BackendServer.Req r) {
        String kw = r.any("keyword", "keyWord", "searchKey");
        return kw == null ? "" : kw;
    }

    private List<JSONObject> search(BackendServer.Req r, List<String> types) {
        String kw = keyword(r);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : content.st.all("contents")) {
            if ((types.isEmpty() || types.contains(c.getString("type"))) && matches(content.bean(c), kw)) {
                found.add(c);
            }
        }
        List<JSONObject> out = content.items(found);
        if (types.isEmpty() || types.contains("2")) {
            for (JSONObject p : content.st.all("programs")) {
                if (matches(p, kw)) {
                    JSONObject e = new JSONObject(true);
                    JSONObject b = content.program(r, p);
                    e.put("type", 2);
                    e.put("contentId", p.getString("id"));
                    e.put("title", p.getString("programName"));
                    e.put("topFlag", 0);
                    e.put("content", b);
                    out.add(e);
                }
            }
        }
        // the questions and help requests the caller may see, in the beans of their own lists
        String[][] asks = {{"32", "politics", "politicsReplyList"}, {"33", "seekHelps", "seekHelpReplyList"}};
        for (String[] a : asks) {
            if (types.isEmpty() || types.contains(a[0])) {
                for (JSONObject q : askHelp.list(r, a[1], a[2])) {
                    if ((Contents.title(q) + " " + q.getString("question")).contains(kw)) {
                        JSONObject e = new JSONObject(true);
                        e.put("type", Integer.parseInt(a[0]));
                        e.put("contentId", q.getString("id"));
                        e.put("title", q.getString("shareTitle"));
                        e.put("topFlag", 0);
                        e.put("content", q);
                        out.add(e);
                    }
                }
            }
        }
        return out;
    }

    private static boolean matches(JSONObject b, String kw) {
        String text = Contents.title(b) + " " + b.getString("description") + " " + b.getString("programDesc");
        return text.contains(kw);
    }

    private static List<JSONObject> beans(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : items) {
            out.add(e.getJSONObject("content"));
        }
        return out;
    }
}

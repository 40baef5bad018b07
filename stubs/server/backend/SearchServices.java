/*
 * Replacement backend (see BackendServer): popular keywords and searches over the content rows
 * and programs (title/name/description contain the keyword, filtered by contentType).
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

    SearchServices(BackendServer s) {
        final Store st = s.store();
        content = new Contents(st);
        s.external("getPopularSearchList", r -> ok(rows(st.all("popularSearch"))));
        // contentType is a comma list of content types (2 = programs); replies the list shape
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

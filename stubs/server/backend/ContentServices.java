/*
 * Replacement backend (see BackendServer): columns and their modules, module contents (focus
 * pictures, menus, services, notices, lists), content details, praise/collect/heart.
 * Seed "contents" rows carry the bean fields of their type plus moduleIds (the list modules they
 * appear in); rows of type 1/2 carry ref, the id of a channel/program.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.rows;

public class ContentServices extends Contents {

    ContentServices(BackendServer s) {
        super(s.store());
        // parentId -> that column and its descendants; otherwise every column (local ones only when
        // named in localColumnId, the defaultLocal one when it names none), paged by idx/size
        s.external("getColumnList", r -> {
            String parentId = r.str("parentId");
            List<JSONObject> out = new ArrayList<>();
            if (parentId != null) {
                JSONObject c = st.byId("columns", parentId);
                if (c != null) {
                    out.add(c);
                }
                addDescendants(parentId, out);
            } else {
                List<String> locals = ids(r.str("localColumnId"));
                for (JSONObject c : st.all("columns")) {
                    if (c.getIntValue("columnType") != 2 || (locals.isEmpty() ? c.getBooleanValue("defaultLocal") : locals.contains(c.getString("id")))) {
                        out.add(c);
                    }
                }
            }
            JSONObject d = page(out, r);
            d.put("timestamp", BackendServer.now());
            return ok(d);
        });
        // local (city) columns under parentId
        s.external("getAllLocalColumnList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("columns")) {
                if (c.getIntValue("columnType") == 2 && (r.str("parentId") == null || r.str("parentId").equals(c.getString("appParentId")))) {
                    out.add(c);
                }
            }
            return ok(rows(out));
        });
        // the local column whose city matches county/address, with its modules
        s.external("getLocalColumnInfo", r -> {
            for (JSONObject c : st.all("columns")) {
                String city = c.getString("city");
                if (c.getIntValue("columnType") == 2 && city != null
                        && (city.equals(r.str("county")) || String.valueOf(r.str("address")).contains(city))) {
                    JSONObject d = new JSONObject(true);
                    d.put("columnId", c.getString("id"));
                    d.put("columnName", c.getString("name"));
                    d.put("parentId", c.getString("appParentId"));
                    d.put("modules", st.where("columns", "appParentId", c.getString("id")));
                    return ok(d);
                }
            }
            return fail(81002, "no local column for " + r.str("address"));
        });
        // focus pictures of a module (moduleId) or of a column (columnId): a JSON array
        s.external("getColumnFocusPicList", r -> ok(byModule("focusPics", r)));
        s.external("getLandscapeMenuList", r -> ok(rows(byModule("landscapeMenus", r))));
        s.external("getHotServiceList", r -> ok(rows(byModule("services", r))));
        // type 1: notices of the module; otherwise the contents of the module
        s.external("getNoticeModuleContentList", r -> {
            int size = r.num("size", 0);
            List<JSONObject> list = r.num("type", 1) == 1 ? byModule("notices", r) : items(contentsOf(r.str("moduleId")));
            JSONObject d = new JSONObject(true);
            d.put("totalCount", list.size());
            d.put("rows", size > 0 && size < list.size() ? list.subList(0, size) : list);
            return ok(d);
        });
        s.external("getNoticeList", r -> ok(page(st.all("notices"), r)));
        // contents of a list module, top ones first, paged; a gov/ent module (type 17) or a fee column (columnType 6, 7): its services by category;
        // a scoop column (columnType 8): the published scoops
        s.external("getListModuleData", r -> {
            JSONObject module = st.byId("columns", r.str("moduleId"));
            if (module != null && module.getIntValue("columnType") == 8) {
                return ok(page(ScoopServices.published(this, r), r));
            }
            if (module != null && (module.getIntValue("type") == 17 || module.getIntValue("columnType") == 6 || module.getIntValue("columnType") == 7)) {
                return ok(page(serviceCategories(module.getString("id")), r));
            }
            JSONObject d = page(items(contentsOf(r.str("moduleId"))), r);
            JSONObject style = module == null || module.get("style") == null ? null : JSON.parseObject(String.valueOf(module.get("style")));
            d.put("style", style == null ? 0 : style.getIntValue("listStyle"));
            return ok(d);
        });
        s.external("getContentListByAssortmentIds", r -> {
            List<String> ids = ids(r.any("assortmentIds", "assortmentId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("contents")) {
                if (ids.contains(c.getString("assortmentId"))) {
                    out.add(c);
                }
            }
            return ok(page(items(out), r));
        });
        s.external("getNewInformationList", r -> {
            List<JSONObject> out = st.where("contents", "type", 22);
            out.sort((a, b) -> String.valueOf(b.getString("displayTime")).compareTo(String.valueOf(a.getString("displayTime"))));
            return ok(page(items(out), r));
        });
        // subject: detail, labels and its columns with up to contentSize contents each
        s.external("getSpecialContentList", r -> {
            JSONObject sub = content(r.str("specialId"));
            if (sub == null) {
                // 2063: the content is offline or gone (the app says the subject no longer exists)
                return fail(2063, "subject not found");
            }
            int size = r.num("contentSize", 6);
            JSONArray cols = new JSONArray();
            JSONArray labels = new JSONArray();
            for (JSONObject col : columnsOf(sub)) {
                List<JSONObject> list = items(contentsByIds(col.getJSONArray("contentIds")));
                JSONObject row = new JSONObject(true);
                row.put("columnId", col.getString("columnId"));
                row.put("columnName", col.getString("columnName"));
                row.put("columnStyle", col.getIntValue("columnStyle"));
                row.put("totalCount", list.size());
                row.put("contentList", list.subList(0, Math.min(size, list.size())));
                cols.add(row);
                JSONObject label = new JSONObject(true);
                label.put("id", col.getString("columnId"));
                label.put("name", col.getString("columnName"));
                label.put("columnId", col.getString("columnId"));
                labels.add(label);
            }
            JSONObject d = new JSONObject(true);
            d.put("specialDetail", bean(sub).toJSONString());
            d.put("labels", labels.toJSONString());
            d.put("rows", cols.toJSONString());
            d.put("totalCount", cols.size());
            return ok(d);
        });
        s.external("getSpecialColumnContentList", r -> {
            JSONObject sub = content(r.str("specialId"));
            for (JSONObject col : sub == null ? new ArrayList<JSONObject>() : columnsOf(sub)) {
                if (col.getString("columnId").equals(r.str("columnId"))) {
                    return ok(page(items(contentsByIds(col.getJSONArray("contentIds"))), r));
                }
            }
            return fail(81002, "subject column not found");
        });
        // 2064: the link is gone (the app shows the message and closes)
        s.external("getLinkDetail", r -> content(r.str("linkId")) == null ? fail(2064, "链接已失效") : detail(r.str("linkId"), r));
        s.external("getAudioDetail", r -> detail(r.str("audioId"), r));
        s.external("getVideoDetail", r -> detail(r.str("videoId"), r));
        s.external("getShortVideoDetail", r -> detail(r.str("shortVideoId"), r));
        s.external("getContentRichInfo", r -> {
            JSONObject c = contentOrProgram(r.str("contentId"));
            if (c == null) {
                return fail(81002, "content not found");
            }
            JSONObject d = new JSONObject();
            d.put("richInfo", c.containsKey("richInfo") ? c.getString("richInfo") : c.getString("description"));
            return ok(d);
        });
        // other videos of the same album (albumId) or channel, paged; of an audio, the other audio of its channel
        s.external("getRelatedVideoList", r -> {
            JSONObject v = content(r.any("videoId", "id"));
            String albumId = r.str("albumId");
            boolean audio = v != null && v.getIntValue("type") == 24;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("contents")) {
                int t = c.getIntValue("type");
                boolean same = albumId != null ? albumId.equals(c.getString("albumId"))
                        : v != null && String.valueOf(v.getString("channelId")).equals(c.getString("channelId"));
                if ((audio ? t == 24 : t == 5 || t == 31) && same && (v == null || !v.getString("id").equals(c.getString("id")))) {
                    out.add(bean(c));
                }
            }
            return ok(page(out, r));
        });
        s.external("getAlbumContentList", r -> {
            JSONObject album = content(r.str("albumId"));
            if (album == null) {
                return fail(81002, "专辑不存在或已被删除");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.where("contents", "albumId", album.getString("id"))) {
                JSONObject e = new JSONObject(true);
                e.put("id", c.getString("id"));
                e.put("name", c.getString("name"));
                e.put("stills", c.getString("stills"));
                e.put("vLength", c.getIntValue("vLength"));
                e.put("isCharge", c.getIntValue("isCharge"));
                e.put("displayTime", c.getString("displayTime"));
                out.add(e);
            }
            JSONObject d = page(out, r);
            d.put("albumDetail", share(bean(album), "album", "albumDesc", "albumCover"));
            return ok(d);
        });
        // charged contents not bought by the user: purchaseState 0 and no play URL
        s.external("getPlayUrl", r -> {
            JSONObject c = content(r.str("contentId"));
            if (c == null) {
                return fail(81002, "content not found");
            }
            boolean free = c.getIntValue("isCharge") == 0 || marked(r, "purchased", c.getString("id"));
            JSONObject d = new JSONObject();
            d.put("purchaseState", free ? 1 : 0);
            d.put("playUrl", free ? c.getString("playUrl") : null);
            return ok(d);
        });
        s.external("getVideoThumbnailInfo", r -> {
            for (JSONObject c : st.all("contents")) {
                if (c.getString("playUrl") != null && c.getString("playUrl").equals(r.str("playUrl"))) {
                    JSONObject d = new JSONObject();
                    d.put("images", c.getJSONArray("thumbnails") != null ? c.getJSONArray("thumbnails") : new JSONArray(Arrays.<Object>asList(c.getString("stills"))));
                    d.put("interval", c.getIntValue("thumbnailInterval") > 0 ? c.getIntValue("thumbnailInterval") : 10);
                    return ok(d);
                }
            }
            return fail(81002, "no thumbnails for " + r.str("playUrl"));
        });
        // operate 1 = add, 2 = remove; replies {"count": n}
        s.external("praise", r -> toggle(r, "praise", r.str("contentId")));
        s.external("heart", r -> toggle(r, "heart", r.str("contentId")));
        s.external("collect", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            for (String id : ids(r.any("contentIds", "contentId"))) {
                toggle(r, "collect", id);
            }
            return ok(null);
        });
        s.external("getContentListOfCollected", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            JSONArray marks = st.marks(u, "collect");
            for (int i = marks.size() - 1; i >= 0; i--) {
                JSONObject c = content(marks.getString(i));
                if (c != null) {
                    out.add(c);
                }
            }
            return ok(page(items(out), r));
        });
        // per content id: praise/collect/heart/concern/book flags (1 yes, 2 no) and counts
        // queryType 2 asks the concern of the content's (or programme's) channel, 1 that of the channel id itself
        s.external("getContentOperateInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            boolean ofChannel = ids(r.str("queryType")).contains("2");
            for (String id : ids(r.str("contentId"))) {
                String concernId = ofChannel ? channelOf(id) : id;
                JSONObject row = new JSONObject(true);
                row.put("contentId", id);
                row.put("praiseFlag", marked(r, "praise", id) ? 1 : 2);
                row.put("praiseNum", count("praise", id));
                row.put("collectFlag", marked(r, "collect", id) ? 1 : 2);
                row.put("heartFlag", marked(r, "heart", id) ? 1 : 2);
                row.put("heartNum", st.count("heart", id, 0));
                row.put("concernFlag", marked(r, "concern", concernId) ? 1 : 2);
                row.put("concernNum", count("concern", concernId));
                row.put("bookFlag", marked(r, "book", id) ? 1 : 2);
                row.put("purchaseFlag", marked(r, "purchased", id) ? 1 : 2);
                out.add(row);
            }
            return ok(rows(out));
        });
    }

    /** A content, else a programme, of this id; null for neither. */
    private JSONObject contentOrProgram(String id) {
        JSONObject c = content(id);
        return c != null ? c : st.byId("programs", id);
    }

    /** The channelId of a content or programme; the id itself for anything else. */
    private String channelOf(String id) {
        JSONObject c = contentOrProgram(id);
        return c != null && c.getString("channelId") != null ? c.getString("channelId") : id;
    }

    /** The module's services grouped by their categoryName, in list shape with {categoryName, serviceList} as content. */
    private List<JSONObject> serviceCategories(String moduleId) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject byName = new JSONObject(true);
        for (JSONObject sv : st.where("services", "moduleId", moduleId)) {
            String name = sv.getString("categoryName");
            JSONObject cat = byName.getJSONObject(name);
            if (cat == null) {
                cat = new JSONObject(true);
                cat.put("categoryName", name);
                cat.put("serviceList", new JSONArray());
                byName.put(name, cat);
                JSONObject e = new JSONObject(true);
                e.put("contentId", moduleId + "-" + name);
                e.put("title", name);
                e.put("content", cat);
                out.add(e);
            }
            JSONObject b = new JSONObject(true);
            b.putAll(sv);
            b.remove("moduleId");
            b.remove("categoryName");
            cat.getJSONArray("serviceList").add(b);
        }
        return out;
    }
}

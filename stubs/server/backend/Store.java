/*
 * In-memory state of the replacement backend (see BackendServer), seeded from seed.json.
 * The seed is read from the file system: the system property backend.seed if set, else
 * stubs/server/backend/seed.json below the project base dir (user.dir); the class path
 * (backend/seed.json) is the fallback. Callers lock the Store while they use it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class Store {
    private final JSONObject root;
    private int nextId = 1000;
    /** phone -> last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<>();
    /** image verify id -> code */
    final Map<String, String> verifyCodes = new HashMap<>();
    /** uploaded files: path below the server (/files/upload/<cid>/<name>) -> bytes */
    final Map<String, byte[]> files = new HashMap<>();

    Store(JSONObject root) {
        this.root = root;
    }

    static Store load() {
        try {
            String prop = System.getProperty("backend.seed");
            File f = prop != null ? new File(prop) : new File(System.getProperty("user.dir"), "stubs/server/backend/seed.json");
            String text;
            if (f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
                if (in == null) {
                    throw new IOException("seed.json not found: " + f);
                }
                text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            return new Store(JSON.parseObject(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list of one kind (created empty when the seed has none). */
    public JSONArray list(String kind) {
        JSONArray a = root.getJSONArray(kind);
        if (a == null) {
            a = new JSONArray();
            root.put(kind, a);
        }
        return a;
    }

    public List<JSONObject> all(String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(kind).size(); i++) {
            out.add(list(kind).getJSONObject(i));
        }
        return out;
    }

    /** Rows of a kind whose field equals value (compared as text). */
    public List<JSONObject> where(String kind, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(kind)) {
            if (value != null && String.valueOf(value).equals(o.getString(field))) {
                out.add(o);
            }
        }
        return out;
    }

    public JSONObject byId(String kind, String id) {
        List<JSONObject> l = where(kind, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    public JSONObject obj(String name) {
        JSONObject o = root.getJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            root.put(name, o);
        }
        return o;
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- users ----

    public JSONObject userByToken(String token, String uid) {
        for (JSONObject u : all("users")) {
            if (token != null && token.equals(u.getString("oauthToken"))) {
                return u;
            }
        }
        for (JSONObject u : all("users")) {
            if (token == null && uid != null && uid.equals(u.getString("uid"))) {
                return u;
            }
        }
        return null;
    }

    public JSONObject userByLogin(String login) {
        for (JSONObject u : all("users")) {
            if (login != null && (login.equals(u.getString("userMobile")) || login.equals(u.getString("uid")) || login.equals(u.getString("userEmail")))) {
                return u;
            }
        }
        return null;
    }

    /** The set (as a JSON array) of ids a user has marked under a name, e.g. "collect". */
    public JSONArray marks(JSONObject user, String name) {
        JSONObject m = user.getJSONObject("marks");
        if (m == null) {
            m = new JSONObject();
            user.put("marks", m);
        }
        JSONArray a = m.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            m.put(name, a);
        }
        return a;
    }

    /** A counter per object id and name, e.g. praise counts. */
    public int count(String name, String id, int add) {
        JSONObject c = obj("counters");
        String key = name + ":" + id;
        int v = c.getIntValue(key) + add;
        c.put(key, v);
        return v;
    }
}

// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): HTTP header fields, names compared
// without case, several values per name.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String name, String value) {
        List<String> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>();
            values.put(name, list);
        }
        list.add(value);
    }

    public void set(String name, String value) {
        values.remove(name);
        add(name, value);
    }

    /** The first value of a header, or null. */
    public String getValue(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    /** One entry per name, several values joined with "; ". */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (String v : e.getValue()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(v);
            }
            map.put(e.getKey(), sb.toString());
        }
        return map;
    }

    public Map<String, List<String>> toMultimap() {
        return values;
    }

    /** The charset named in Content-Type, or the given default. */
    public String getCharset(String defaultCharset) {
        String type = getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return defaultCharset;
    }
}

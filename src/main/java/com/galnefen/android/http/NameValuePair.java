/*
 * Immutable pair of a parameter name and an untyped value; toString gives "name=value" for logs,
 * for example "page=2".
 */
package com.galnefen.android.http;

/**
 * 请求参数：名称与值（值可为文本、数字、文件或任意对象）
 */
public class NameValuePair {
    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}

/*
 * Rewrites the query string of URL strings by appending parameters, dropping named ones, or
 * replacing values in place. The Uri-based methods return the input unchanged when it is empty,
 * there is nothing to apply, or parsing throws. replace instead works on the raw text with regular
 * expressions. No state is shared between calls.
 */
package com.galnefen.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

public class UrlUtil {

    /**
     * Appends each pair in list order through Uri.Builder, which encodes names and values; each
     * value is cast to String, so the list must hold String values.
     */
    public static String addParams2Url(String url, List<NameValuePair> params){
        if(TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri uri = null;
        try{
            uri = Uri.parse(url);
        }catch (Exception e){
            KLog.e(e);
        }
        if(uri == null){
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        for(NameValuePair nameValuePair : params){
            builder.appendQueryParameter(nameValuePair.getName(), (String)nameValuePair.getValue());
        }
        return builder.toString();
    }

    public static String addParam2Url(String url, String name, String value){
        // An empty value also returns url untouched, so this method cannot add a parameter with an
        // empty value.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return url;
        }
        Uri uri = null;
        try{
            uri = Uri.parse(url);
        }catch (Exception e){
            KLog.e(e);
        }
        if(uri == null){
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(name, value);
        return builder.toString();
    }

    public static String removeUrlParams(String url, List<String> params){
        if(TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri uri = null;
        try{
            uri = Uri.parse(url);
        }catch (Exception e){
            KLog.e(e);
        }
        if(uri == null){
            return url;
        }
        // The query is rebuilt from the names that are kept, and only the first value of a
        // repeated name survives: removing b from "a=1&b=2&a=3" gives "a=1".
        Set<String> names = uri.getQueryParameterNames();
        if(names == null || names.isEmpty()){
            return url;
        }
        StringBuilder builder = new StringBuilder();
        for(String name : names){
            if(!params.contains(name)){
                builder.append("&").append(Uri.encode(name)).append("=").append(Uri.encode(uri.getQueryParameter(name)));
            }
        }
        String nameValues = builder.toString();
        if(!TextUtils.isEmpty(nameValues)){
            nameValues = nameValues.substring(1);//去掉第1个匹配的&字符
        }
        // encodedQuery is used because names and values were already encoded above; query would
        // encode them a second time.
        url = uri.buildUpon().encodedQuery(nameValues).build().toString();
        return url;
    }

    public static String replace(String url, String name, String newValue){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        // The name goes into the regex unescaped. Only parameters
        // already present are rewritten; a missing name is never added.
        url = url.replaceAll("(\\?"+name+"=[^&]*)", Matcher.quoteReplacement("?"+name+"="+newValue));
        // This second pass covers parameters after the first one: "x?a=1&b=2" with b and 5 gives
        // "x?a=1&b=5". newValue goes in literally, without URL encoding.
        url = url.replaceAll("(\\&"+name+"=[^&]*)", Matcher.quoteReplacement("&"+name+"="+newValue));
        return url;
    }
}

/*
 * Declares an empty type with no fields or methods.
 */
package com.elnenix.yangfan.http.bean.js;

public class H5ResultDataBean {
}

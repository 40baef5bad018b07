/*
 * Declares no fields or methods; it is an empty type with only the default constructor.
 */
package com.elnenix.yangfan.http.bean;

public class XQPushBean {
}

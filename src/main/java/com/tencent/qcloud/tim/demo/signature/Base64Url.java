/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qcloud.tim.demo.signature;

public class Base64Url {

}

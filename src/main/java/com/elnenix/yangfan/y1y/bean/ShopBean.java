/*
 * Empty Serializable type with no fields, so it carries no data.
 */
package com.elnenix.yangfan.y1y.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
}

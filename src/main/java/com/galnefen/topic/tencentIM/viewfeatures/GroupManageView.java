/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.galnefen.topic.tencentIM.viewfeatures;

public interface GroupManageView {
}

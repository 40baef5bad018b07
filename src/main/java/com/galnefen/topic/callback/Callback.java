package com.galnefen.topic.callback;

/**
 * 所有回调接口的标记接口
 */
public interface Callback {
}

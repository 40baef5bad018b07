package com.galnefen.topic.tencentIM.viewfeatures;

/**
 * Parent of the view interfaces such as ChatView; it declares nothing itself.
 */
public interface MvpView {

    // View 层的父接口

}

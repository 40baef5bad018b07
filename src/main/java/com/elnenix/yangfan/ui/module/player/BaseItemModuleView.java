/*
 * Base class for player list modules that each own one inflated layout. createView inflates the
 * subclass's layout into the parent without attaching it, binds the annotated fields, and then
 * calls initView. Subclasses can therefore use bound views in initView, and in onBindData once
 * createView has run.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * <p>@Description 播放器 List_item 基础类，封装了 Butterknife 绑定视图第一步
 */
public abstract class BaseItemModuleView<T> {
  private View mView;

  protected Context mContext;


  public BaseItemModuleView(Context context) {
    mContext = context;
  }

  public View createView(ViewGroup parent) {
    mView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
    ButterKnife.bind(this, mView);
    initView(mView);
    return mView;
  }

  public View getView() {
    return mView;
  }

  /**
   * 由子类提供 布局文件
   */
  protected abstract int getLayoutRes();

  /**
   * 视图初始化，子类选择是否提供
   */
  protected void initView(View parentView) {
  }

  public abstract void onBindData(T data);
}

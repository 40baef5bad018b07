/*
 * A bottom action-bar view that inflates its layout, shows a tappable comment-input hint and a row
 * of icon items built from TopicActionMenuItem objects. setMenuItems inflates one child view per
 * item, tags it with the item id and maps the view to its item. The update methods find a child by
 * that tag, change the mapped item and redraw the child through initItemViewData. Clicks go to two
 * listeners: the public MenuItemClickListener and the inner MenuItemClickInnerCallBack, and the
 * built-in comment item is routed only to the inner one.
 */
package com.galnefen.topic.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.galnefen.topic.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicActionMenu extends RelativeLayout {

  private ArrayList<TopicActionMenuItem> barItems;
  /**
   * Maps each inflated item view to the item it shows; click handling and the update methods read
   * items back through this map.
   */
  private Map<View, TopicActionMenuItem> itemsViewMap;
  private InternalItemOnClickListener internalItemOnClickListener;
  private MenuItemClickListener menuItemClickListener;
  private MenuItemClickInnerCallBack itemClickInnerCallBack;
  private LinearLayout itemContainer;
  /**
   * Must be set before setMenuItems, which reads it once to decide whether to add the comment
   * item.
   */
  private boolean showComment;

  public TopicActionMenu(Context context) {
    this(context, null);
  }

  public TopicActionMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TopicActionMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.topic_actionbar_layout, this, true);
    initView();
    initData();
  }

  private void initView() {
    itemContainer = (LinearLayout) findViewById(R.id.view_container);
    findViewById(R.id.comment_hint_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The public listener can consume the hint tap by returning true; otherwise the inner
        // callback's onInput runs.
        if (menuItemClickListener!=null) {
          if (menuItemClickListener.onInputClick()) {
            return;
          }
        }
        if (itemClickInnerCallBack != null) {
          itemClickInnerCallBack.onInput();
        }
      }
    });
  }

  private void initData() {
    showComment = false;
    barItems = new ArrayList<>();
    itemsViewMap = new HashMap<>();
    internalItemOnClickListener = new InternalItemOnClickListener(this);
  }

  private Map<View, TopicActionMenuItem> getItemsViewMap() {
    return itemsViewMap;
  }

  public void setShowComment(boolean showComment) {
    this.showComment = showComment;
  }

  public boolean isShowComment() {
    return showComment;
  }

  /**
   * 设置菜单item，showComment 为 true 时会自动添加"评论"item
   */
  public void setMenuItems(ArrayList<TopicActionMenuItem> menuItems) {
    // The comment item is inserted at index 0 of the passed list itself, and a list is created
    // when null, so the comment item appears first.
    if (showComment) {
      if (menuItems == null) {
        menuItems = new ArrayList<>();
      }
      menuItems.add(0, genCommentItem());
    }
    // A null or empty list leaves the bar unchanged.
    if (menuItems != null && menuItems.size() > 0) {
      barItems.clear();
      barItems.addAll(menuItems);
      for (TopicActionMenuItem item : menuItems) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_actionbar_item_layout, this, false);
        initItemViewData(view, item);
        itemsViewMap.put(view, item);
        // The id tag lets the update methods find this view later by item id.
        view.setTag(R.id.menue_item, item.getId());
        view.setOnClickListener(internalItemOnClickListener);
        itemContainer.addView(view);
      }
    }
  }

  /**
   * 更新显示指定菜单item
   */
  public void updateMenuItem(TopicActionMenuItem item) {
    if (item == null || barItems == null) {
      return;
    }
    // Only the first child whose tag matches is rebound, and the new item also replaces the old
    // one in the map.
    for (int i = 0; i < itemContainer.getChildCount(); i++) {
      View child = itemContainer.getChildAt(i);
      if (child == null) continue;
      if (child.getTag(R.id.menue_item) != null && (int) child.getTag(R.id.menue_item) == item.getId()) {
        itemsViewMap.put(child, item);
        initItemViewData(child, item);
        break;
      }
    }
  }

  /**
   * 更新指定item 的图标样式状态
   */
  public void updateItemSelectStatus(int id, boolean selected) {
    // Ids of zero or below are ignored; items without select support are found but left unchanged.
    if (id <= 0) {
      return;
    }
    for (int i = 0; i < itemContainer.getChildCount(); i++) {
      View child = itemContainer.getChildAt(i);
      if (child == null) continue;
      if (child.getTag(R.id.menue_item) != null && (int) child.getTag(R.id.menue_item) == id) {
        TopicActionMenuItem item = itemsViewMap.get(child);
        if (item.isHasSelectFunc()) {
          item.setSelected(selected);
          initItemViewData(child, item);
        }
        break;
      }
    }
  }

  /**
   * 更新指定item 的数字显示
   */
  public void updateItemNumber(int id, String numStr) {
    if (id <= 0) {
      return;
    }
    for (int i = 0; i < itemContainer.getChildCount(); i++) {
      View child = itemContainer.getChildAt(i);
      if (child == null) continue;
      if (child.getTag(R.id.menue_item) != null && (int) child.getTag(R.id.menue_item) == id) {
        TopicActionMenuItem item = itemsViewMap.get(child);
        // A null or empty string hides the number label when the view is redrawn.
        item.setTxtString(numStr);
        initItemViewData(child, item);
        break;
      }
    }
  }

  public void showTopicCount(long value) {
    if (isShowComment() && value > 0) {
      // The comment item's id is its drawable resource id, so that id locates it; the count is
      // shown only when the comment item is enabled and the value is positive.
      updateItemNumber(R.drawable.topic_local_comment_selector, StringHelper.getUIFormatCount(value));
    }
  }

  private void initItemViewData(View itemView, TopicActionMenuItem item) {
    if (itemView != null && item != null) {
      ImageView icon = (ImageView) itemView.findViewById(R.id.iv_icon);
      TextView number = (TextView) itemView.findViewById(R.id.tv_number);
      // The icon is set only for positive resource ids, and the selected state is applied only to
      // items with select support.
      if (item.getImgResourceId() > 0) {
        icon.setImageResource(item.getImgResourceId());
        if (item.isHasSelectFunc()) {
          icon.setSelected(item.isSelected());
        }
      }
      if (TextUtils.isEmpty(item.getTxtString())) {
        number.setVisibility(GONE);
      } else {
        number.setVisibility(VISIBLE);
        number.setText(item.getTxtString());
      }
    }
  }

  private TopicActionMenuItem genCommentItem() {
    return new TopicActionMenuItem(R.drawable.topic_local_comment_selector);
  }

  public void setItemClickInnerCallBack(MenuItemClickInnerCallBack itemClickInnerCallBack) {
    this.itemClickInnerCallBack = itemClickInnerCallBack;
  }

  public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
    this.menuItemClickListener = menuItemClickListener;
  }

  private class InternalItemOnClickListener implements OnClickListener {

    /**
     * Holds the menu weakly; a cleared reference turns the click into a no-op.
     */
    private WeakReference<TopicActionMenu> actionBarRef;

    private InternalItemOnClickListener(TopicActionMenu actionBar) {
      actionBarRef = new WeakReference<>(actionBar);
    }

    @Override
    public void onClick(View view) {
      TopicActionMenu actionMenuItems = actionBarRef.get();
      if (actionMenuItems == null) return;
      TopicActionMenuItem item = actionMenuItems.getItemsViewMap().get(view);
      if (item != null) {
        // The built-in comment item calls the inner onLocation; every other item goes to the
        // public onItemClick.
        if (R.drawable.topic_local_comment_selector == item.getId()) {
          if (itemClickInnerCallBack != null) {
            itemClickInnerCallBack.onLocation();
          }
        } else {
          if (menuItemClickListener != null) {
            menuItemClickListener.onItemClick(item);
          }
        }
      }
    }
  }

  public interface MenuItemClickListener {
    void onItemClick(TopicActionMenuItem item);

    /**
     * Return true to stop the default input handling of the hint tap.
     */
    boolean onInputClick();
  }

}

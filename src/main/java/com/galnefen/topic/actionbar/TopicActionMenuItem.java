/*
 * A parcelable description of one action-bar entry. It carries an id that every constructor also
 * uses as the icon resource id, an optional text label, and a selected flag that matters only when
 * select support is on. The constructors taking a boolean turn select support on, and the others
 * leave it off.
 */
package com.galnefen.topic.actionbar;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicActionMenuItem implements Parcelable {

  /**
   * Also serves as the tag the menu uses to find this item's view.
   */
  private int id;
  private String txtString;
  private int imgResourceId;
  /**
   * 是否被选中
   */
  private boolean isSelected;
  /**
   * 是否包含选中功能
   */
  private boolean hasSelectFunc;

  public TopicActionMenuItem(int id) {
    this.id = id;
    this.imgResourceId = id;
  }

  public TopicActionMenuItem(int id, boolean isSelected) {
    this.id = id;
    this.imgResourceId = id;
    this.isSelected = isSelected;
    hasSelectFunc = true;
  }

  public TopicActionMenuItem(int id, String txtString) {
    this.id = id;
    this.imgResourceId = id;
    this.txtString = txtString;
  }

  public TopicActionMenuItem(int id, boolean isSelected, String txtString) {
    this.id = id;
    this.imgResourceId = id;
    this.isSelected = isSelected;
    this.txtString = txtString;
    hasSelectFunc = true;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTxtString() {
    return txtString;
  }

  public void setTxtString(String txtString) {
    this.txtString = txtString;
  }

  public int getImgResourceId() {
    return imgResourceId;
  }

  public void setImgResourceId(int imgResourceId) {
    this.imgResourceId = imgResourceId;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public boolean isHasSelectFunc() {
    return hasSelectFunc;
  }

  public void setHasSelectFunc(boolean hasSelectFunc) {
    this.hasSelectFunc = hasSelectFunc;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here must match the Parcel constructor below, because the reader takes
    // values in sequence; each boolean is written as one byte.
    dest.writeInt(this.id);
    dest.writeString(this.txtString);
    dest.writeInt(this.imgResourceId);
    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    dest.writeByte(this.hasSelectFunc ? (byte) 1 : (byte) 0);
  }

  protected TopicActionMenuItem(Parcel in) {
    this.id = in.readInt();
    this.txtString = in.readString();
    this.imgResourceId = in.readInt();
    // Any non-zero byte reads as true.
    this.isSelected = in.readByte() != 0;
    this.hasSelectFunc = in.readByte() != 0;
  }

  /**
   * Lets Parcel and Bundle reads recreate items through the protected constructor.
   */
  public static final Creator<TopicActionMenuItem> CREATOR = new Creator<TopicActionMenuItem>() {
    @Override
    public TopicActionMenuItem createFromParcel(Parcel source) {
      return new TopicActionMenuItem(source);
    }

    @Override
    public TopicActionMenuItem[] newArray(int size) {
      return new TopicActionMenuItem[size];
    }
  };
}

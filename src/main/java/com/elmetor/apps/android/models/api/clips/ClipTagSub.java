/*
 * Describes a tag through text metadata fields and the ClipItemSub entries under it, using plain
 * getters and setters with no logic. Total is an int here, while TagDataEntitySub keeps its Total
 * as a String, so moving a count between the two needs a conversion.
 */
package com.elmetor.apps.android.models.api.clips;

import com.elmetor.apps.android.models.api.clips.tag.ClipItemSub;

import java.util.List;

public class ClipTagSub {
  private String TagID;
  private String TagName;
  private String TagTypeID;
  private String TagStatus;
  private String Icon;
  private String Banner;
  private String Backdrop;
  private String ForMobile;
  /**
   * Held as raw text and never parsed here, so comparing or sorting on it orders strings unless
   * the caller converts it first.
   */
  private String UpdatedDate;
  private String TagTypeName;
  /**
   * Reads 0 when never set, and nothing ties it to the size of Data, so the two can disagree.
   */
  private int Total;
  /**
   * Uses the same element type as TagDataEntitySub.Items and ClipEntitySub.data, so code written
   * for a ClipItemSub list works on any of them.
   */
  private List<ClipItemSub> Data;

  public List<ClipItemSub> getData() {
    return Data;
  }

  public void setData(List<ClipItemSub> data) {
    Data = data;
  }

  public int getTotal() {
    return Total;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public String getTagID() {
    return TagID;
  }

  public void setTagID(String tagID) {
    TagID = tagID;
  }

  public String getTagName() {
    return TagName;
  }

  public void setTagName(String tagName) {
    TagName = tagName;
  }

  public String getTagTypeID() {
    return TagTypeID;
  }

  public void setTagTypeID(String tagTypeID) {
    TagTypeID = tagTypeID;
  }

  public String getTagStatus() {
    return TagStatus;
  }

  public void setTagStatus(String tagStatus) {
    TagStatus = tagStatus;
  }

  public String getIcon() {
    return Icon;
  }

  public void setIcon(String icon) {
    Icon = icon;
  }

  public String getBanner() {
    return Banner;
  }

  public void setBanner(String banner) {
    Banner = banner;
  }

  public String getBackdrop() {
    return Backdrop;
  }

  public void setBackdrop(String backdrop) {
    Backdrop = backdrop;
  }

  public String getForMobile() {
    return ForMobile;
  }

  public void setForMobile(String forMobile) {
    ForMobile = forMobile;
  }

  public String getUpdatedDate() {
    return UpdatedDate;
  }

  public void setUpdatedDate(String updatedDate) {
    UpdatedDate = updatedDate;
  }

  public String getTagTypeName() {
    return TagTypeName;
  }

  public void setTagTypeName(String tagTypeName) {
    TagTypeName = tagTypeName;
  }
}

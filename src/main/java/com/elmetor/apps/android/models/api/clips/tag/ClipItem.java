/*
 * Holds one clip entry in the tag package as text fields, an int flag and a Cover string, all
 * through plain accessors with no logic. Each text field stays null until it is set.
 */
package com.elmetor.apps.android.models.api.clips.tag;

public class ClipItem {

  private String ItemID;

  private String ItemName;

  /**
   * The view count is stored as text, so parse it before doing arithmetic on it.
   */
  private String TotalView;

  private String Duration;

  private String VODThumb;

  private String VODLink;

  /**
   * An int rather than a boolean, so it reads 0 when never set; no other values are given a
   * meaning here.
   */
  private int isTag;
  /**
   * Cover and isTag are the fields here that ClipRelativeItem lacks; the other six match it by
   * name and type.
   */
  private String Cover;

  public void setVODThumb(String VODThumb) {
    this.VODThumb = VODThumb;
  }

  public void setTotalView(String TotalView) {
    this.TotalView = TotalView;
  }

  public void setItemName(String ItemName) {
    this.ItemName = ItemName;
  }

  public void setDuration(String Duration) {
    this.Duration = Duration;
  }

  public void setVODLink(String VODLink) {
    this.VODLink = VODLink;
  }

  public void setItemID(String ItemID) {
    this.ItemID = ItemID;
  }

  public void setIsTag(int isTag) {
    this.isTag = isTag;
  }

  public String getVODThumb() {
    return VODThumb;
  }

  public String getTotalView() {
    return TotalView;
  }

  public String getItemName() {
    return ItemName;
  }

  public String getDuration() {
    return Duration;
  }

  public String getVODLink() {
    return VODLink;
  }

  public String getItemID() {
    return ItemID;
  }

  public int getIsTag() {
    return isTag;
  }

  public String getCover() {
    return Cover;
  }

  public void setCover(String cover) {
    Cover = cover;
  }
}

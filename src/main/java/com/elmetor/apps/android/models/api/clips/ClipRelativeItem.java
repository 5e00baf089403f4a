/*
 * Holds one clip entry as six text fields that are set and read through plain accessors, with no
 * checks or logic between them. Every value is kept as a String, including the view count and
 * duration, so callers that need numbers must parse them.
 */
package com.elmetor.apps.android.models.api.clips;

public class ClipRelativeItem {

  private String ItemID;

  private String ItemName;

  /**
   * Kept as text, so a missing value stays null rather than 0.
   */
  private String TotalView;

  private String Duration;

  private String VODThumb;

  private String VODLink;

  public void setItemID(String ItemID) {
    this.ItemID = ItemID;
  }

  public void setItemName(String ItemName) {
    this.ItemName = ItemName;
  }

  public void setTotalView(String TotalView) {
    this.TotalView = TotalView;
  }

  public void setDuration(String Duration) {
    this.Duration = Duration;
  }

  public void setVODThumb(String VODThumb) {
    this.VODThumb = VODThumb;
  }

  public void setVODLink(String VODLink) {
    this.VODLink = VODLink;
  }

  public String getItemID() {
    return ItemID;
  }

  public String getItemName() {
    return ItemName;
  }

  public String getTotalView() {
    return TotalView;
  }

  public String getDuration() {
    return Duration;
  }

  public String getVODThumb() {
    return VODThumb;
  }

  public String getVODLink() {
    return VODLink;
  }
}

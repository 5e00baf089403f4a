/*
 * Holds one entry as text fields and an int HasSub, exposed through plain getters and setters. It
 * is the element type shared by the ClipTagSub, ClipEntitySub and TagDataEntitySub lists.
 */
package com.elmetor.apps.android.models.api.clips.tag;

public class ClipItemSub {

  private String ItemID;

  private String SeoLink;

  private String ItemName;

  private String ItemKnownAs;

  private String Cover;

  /**
   * Kept as text, like the other counts in these models.
   */
  private String TotalView;

  /**
   * Reads 0 when unset. TagDataEntitySub has a field with the same name and type for its whole
   * ribbon, and the two are set independently.
   */
  private int HasSub;

  private String VODThumb;

  public int getHasSub() {
    return HasSub;
  }

  public void setHasSub(int hasSub) {
    HasSub = hasSub;
  }

  public String getVODThumb() {
    return VODThumb;
  }

  public void setVODThumb(String VODThumb) {
    this.VODThumb = VODThumb;
  }

  public void setItemID(String ItemID) {
    this.ItemID = ItemID;
  }

  public void setSeoLink(String SeoLink) {
    this.SeoLink = SeoLink;
  }

  public void setItemName(String ItemName) {
    this.ItemName = ItemName;
  }

  public void setItemKnownAs(String ItemKnownAs) {
    this.ItemKnownAs = ItemKnownAs;
  }

  public void setCover(String Cover) {
    this.Cover = Cover;
  }

  public void setTotalView(String TotalView) {
    this.TotalView = TotalView;
  }

  public String getItemID() {
    return ItemID;
  }

  public String getSeoLink() {
    return SeoLink;
  }

  public String getItemName() {
    return ItemName;
  }

  public String getItemKnownAs() {
    return ItemKnownAs;
  }

  public String getCover() {
    return Cover;
  }

  public String getTotalView() {
    return TotalView;
  }
}

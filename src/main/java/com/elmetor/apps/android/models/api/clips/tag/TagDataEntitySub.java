/*
 * Describes a ribbon through its identifiers and name, a ClipItemSub list and a HasSub flag, with
 * plain accessors; ClipResponseSub holds a list of these.
 */
package com.elmetor.apps.android.models.api.clips.tag;

import java.util.List;

public class TagDataEntitySub {

  private String RibbonType;
  /**
   * A String count, unlike ClipTag's int Total, and not derived from Items, so it may differ from
   * Items.size().
   */
  private String Total;
  private String RibbonID;

  private String RibbonName;

  private List<ClipItemSub> Items;

  private int HasSub;

  public int getHasSub() {
    return HasSub;
  }

  public void setHasSub(int hasSub) {
    HasSub = hasSub;
  }

  public String getRibbonType() {
    return RibbonType;
  }

  public void setRibbonType(String ribbonType) {
    RibbonType = ribbonType;
  }

  public String getTotal() {
    return Total;
  }

  public void setTotal(String total) {
    Total = total;
  }

  public void setRibbonID(String RibbonID) {
    this.RibbonID = RibbonID;
  }

  public void setRibbonName(String RibbonName) {
    this.RibbonName = RibbonName;
  }

  public void setItems(List<ClipItemSub> Items) {
    this.Items = Items;
  }

  public String getRibbonID() {
    return RibbonID;
  }

  public String getRibbonName() {
    return RibbonName;
  }

  public List<ClipItemSub> getItems() {
    return Items;
  }
}

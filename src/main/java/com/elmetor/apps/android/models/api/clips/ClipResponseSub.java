/*
 * Carries a page identifier as text and a list of TagDataEntitySub ribbons. The list is stored and
 * returned by reference, so an edit made through either side shows up in the other.
 */
package com.elmetor.apps.android.models.api.clips;

import com.elmetor.apps.android.models.api.clips.tag.TagDataEntitySub;

import java.util.List;

public class ClipResponseSub {

  private String PageID;

  private List<TagDataEntitySub> Ribbons;

  public void setPageID(String PageID) {
    this.PageID = PageID;
  }

  public void setRibbons(List<TagDataEntitySub> Ribbons) {
    this.Ribbons = Ribbons;
  }

  public String getPageID() {
    return PageID;
  }

  public List<TagDataEntitySub> getRibbons() {
    return Ribbons;
  }
}

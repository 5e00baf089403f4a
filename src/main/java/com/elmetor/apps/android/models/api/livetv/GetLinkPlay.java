/*
 * Holds a play link and an int page ID, the same pair ChannelDetailSub carries but without
 * ribbons; PageID reads 0 when unset.
 */
package com.elmetor.apps.android.models.api.livetv;

public class GetLinkPlay {

  private String LinkPlay;

  private int PageID;

  public void setLinkPlay(String LinkPlay) {
    this.LinkPlay = LinkPlay;
  }

  public void setPageID(int PageID) {
    this.PageID = PageID;
  }

  public String getLinkPlay() {
    return LinkPlay;
  }

  public int getPageID() {
    return PageID;
  }
}

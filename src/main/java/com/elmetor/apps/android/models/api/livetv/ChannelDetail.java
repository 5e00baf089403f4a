/*
 * Carries a play link and a list of related channels, each with an ID, a name and a cover, through
 * plain accessors.
 */
package com.elmetor.apps.android.models.api.livetv;

import java.util.List;

public class ChannelDetail {

  private String LinkPlay;
  private List<ChannelRelatedEntity> ChannelRelated;

  public void setLinkPlay(String LinkPlay) {
    this.LinkPlay = LinkPlay;
  }

  public void setChannelRelated(List<ChannelRelatedEntity> ChannelRelated) {
    this.ChannelRelated = ChannelRelated;
  }

  public String getLinkPlay() {
    return LinkPlay;
  }

  public List<ChannelRelatedEntity> getChannelRelated() {
    return ChannelRelated;
  }

  /**
   * One related channel. ItemID has only a getter, so it reads null unless it is filled
   * reflectively.
   */
  public static class ChannelRelatedEntity {
    private String ItemID;
    private String ItemName;
    private String Cover;

    public void setItemName(String ItemName) {
      this.ItemName = ItemName;
    }

    public void setCover(String Cover) {
      this.Cover = Cover;
    }

    public String getItemID() {
      return ItemID;
    }

    public String getItemName() {
      return ItemName;
    }

    public String getCover() {
      return Cover;
    }
  }
}

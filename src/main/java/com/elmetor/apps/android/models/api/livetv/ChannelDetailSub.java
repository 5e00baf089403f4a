/*
 * Carries a play link, an int page ID and a list of ribbons, each with its own item list. Data
 * nests two levels down, from ChannelDetailSub to RibbonsEntity to ItemsEntity, with plain
 * accessors at each level. Unlike in ClipResponseSub, PageID is an int here, so an absent value
 * reads 0 rather than null.
 */
package com.elmetor.apps.android.models.api.livetv;

import java.util.List;

public class ChannelDetailSub {

  private int PageID;

  private String LinkPlay;

  /**
   * Stored and returned by reference, and null when never set, so callers must check it before
   * iterating.
   */
  private List<RibbonsEntity> Ribbons;

  public void setPageID(int pageID) {
    PageID = pageID;
  }

  public void setRibbons(List<RibbonsEntity> Ribbons) {
    this.Ribbons = Ribbons;
  }

  public void setLinkPlay(String LinkPlay) {
    this.LinkPlay = LinkPlay;
  }

  public int getPageID() {
    return PageID;
  }

  public List<RibbonsEntity> getRibbons() {
    return Ribbons;
  }

  public String getLinkPlay() {
    return LinkPlay;
  }

  /**
   * Static, so it can exist without an outer ChannelDetailSub.
   */
  public static class RibbonsEntity {

    private String RibbonID;

    private String RibbonName;

    private List<ItemsEntity> Items;

    public void setRibbonID(String RibbonID) {
      this.RibbonID = RibbonID;
    }

    public void setRibbonName(String RibbonName) {
      this.RibbonName = RibbonName;
    }

    public void setItems(List<ItemsEntity> Items) {
      this.Items = Items;
    }

    public String getRibbonID() {
      return RibbonID;
    }

    public String getRibbonName() {
      return RibbonName;
    }

    public List<ItemsEntity> getItems() {
      return Items;
    }

    /**
     * One item inside a ribbon, shaped like ChannelDetail's related entry plus ItemKnownAs, and
     * here ItemID has a setter.
     */
    public static class ItemsEntity {

      private String ItemID;

      private String ItemName;

      private String ItemKnownAs;

      private String Cover;

      public void setItemID(String ItemID) {
        this.ItemID = ItemID;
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

      public String getItemID() {
        return ItemID;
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
    }
  }
}

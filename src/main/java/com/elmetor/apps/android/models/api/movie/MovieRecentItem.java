/*
 * Holds one entry of the content list in MovieRecentResponse: item id, name, view count, cover,
 * known-as name and a seo link. Under default naming each field is filled from the key equal to
 * its name.
 */
package com.elmetor.apps.android.models.api.movie;

/**
 * Represents a data
 */

public class MovieRecentItem {


    /**
     * ItemID
     */
    private String ItemID;
    /**
     * ItemName
     */
    private String ItemName;
    /**
     * TotalView
     */
    private int TotalView;
    /**
     * Cover
     */
    private String Cover;
    /**
     * KnownAs
     */
    private String KnownAs;
    public String getSeoLink() {
        return seoLink;
    }

    public void setSeoLink(String seoLink) {
        this.seoLink = seoLink;
    }

    /**
     * This field is declared after its accessors and named in lower camel case, so under default
     * naming its key is seoLink, unlike the capitalized keys of the other fields.
     */
    private String seoLink;

    public void setItemID(String ItemID) {
        this.ItemID = ItemID;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    /**
     * TotalView is an int, so a missing key gives 0.
     */
    public void setTotalView(int TotalView) {
        this.TotalView = TotalView;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setKnownAs(String KnownAs) {
        this.KnownAs = KnownAs;
    }

    public String getItemID() {
        return ItemID;
    }

    public String getItemName() {
        return ItemName;
    }

    public int getTotalView() {
        return TotalView;
    }

    public String getCover() {
        return Cover;
    }

    public String getKnownAs() {
        return KnownAs;
    }
}

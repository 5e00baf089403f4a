/*
 * One entry of the recent clips list, with getters and setters and no checks. Unlike the other
 * clip models, it names its id and title ItemID and ItemName and keeps TotalView as an int.
 */
package com.elmetor.apps.android.models.api.clips;

public class ClipRecentItem {

    private String ItemID;
    private String ItemName;
    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int TotalView;
    private String Duration;
    private String VODThumb;
    private String VODLink;
    /**
     * seoLink is lower case, unlike the capitalized fields; if the class is parsed by field name,
     * each name must match its JSON key.
     */
    private String seoLink;

    public void setItemID(String ItemID) {
        this.ItemID = ItemID;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public void setTotalView(int TotalView) {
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

    public void setSeoLink(String seoLink) {
        this.seoLink = seoLink;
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

    public String getDuration() {
        return Duration;
    }

    public String getVODThumb() {
        return VODThumb;
    }

    public String getVODLink() {
        return VODLink;
    }

    public String getSeoLink() {
        return seoLink;
    }
}

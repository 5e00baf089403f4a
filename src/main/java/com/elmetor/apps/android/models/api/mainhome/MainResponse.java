/*
 * Top-level body of the main home call. Gson fills the Banners key into a list of MainBanner and
 * the Ribbons key into a list of MainRibbon, and each MainRibbon in turn holds its MainItem list.
 */
package com.elmetor.apps.android.models.api.mainhome;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents response
 */
public class MainResponse {
    private static final String FIELD_BANNERS = "Banners";
    private static final String FIELD_RIBBONS = "Ribbons";
    /**
     * Banner list
     */
    @SerializedName(FIELD_BANNERS)
    private List<MainBanner> mMainBanners;
    /**
     * Ribbon list
     */
    @SerializedName(FIELD_RIBBONS)
    private List<MainRibbon> mMainRibbons;

    public void setBanners(List<MainBanner> mainBanners) {
        this.mMainBanners = mainBanners;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     * It is null when the key was absent.
     */
    public List<MainBanner> getBanners() {
        return mMainBanners;
    }

    public void setRibbons(List<MainRibbon> mainRibbons) {
        this.mMainRibbons = mainRibbons;
    }

    public List<MainRibbon> getRibbons() {
        return mMainRibbons;
    }
}

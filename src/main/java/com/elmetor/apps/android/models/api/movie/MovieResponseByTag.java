/*
 * One page of by-tag ribbons: PageID as an int and a MovieItemByTag list under Ribbons. Under
 * default naming, the keys match the field names.
 */
package com.elmetor.apps.android.models.api.movie;

import java.util.List;

/**
 * Represents  responses
 */

public class MovieResponseByTag {
    /**
     * PageID
     */
    private int PageID;
    /**
     * Ribbons
     */
    private List<MovieItemByTag> Ribbons;

    public void setPageID(int PageID) {
        this.PageID = PageID;
    }

    public void setRibbons(List<MovieItemByTag> Ribbons) {
        this.Ribbons = Ribbons;
    }

    public int getPageID() {
        return PageID;
    }

    public List<MovieItemByTag> getRibbons() {
        return Ribbons;
    }
}

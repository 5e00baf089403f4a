/*
 * Immutable favourite-channel record: the constructor sets id, title and image once, and only
 * getters follow.
 */
package com.elmetor.apps.android.models.ui;

import com.google.gson.annotations.Expose;

/**
 * A favourite channel as kept in the persistent data. The id is the key: removeFavorite and
 * isFavoriteExist look entries up by it.
 */
public class FavoriteItem {

    @Expose
    private String id;

    @Expose
    private String title;

    /**
     * The channel image URL, shown by FavoriteAdapter and passed on to TVPlayerFragment.
     */
    @Expose
    private String image;

    public FavoriteItem(final String id, final String title, final String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

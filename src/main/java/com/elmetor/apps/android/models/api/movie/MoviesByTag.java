/*
 * Groups the movies listed under one tag, as read by Gson: the tag's id and name plus a list of
 * movie items. The keys live in constants, so the field names can change without affecting
 * parsing.
 */
package com.elmetor.apps.android.models.api.movie;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesByTag {

    private static final String FIELD_TAG_NAME = "TagName";
    private static final String FIELD_MOVIES = "Movies";
    private static final String FIELD_TAG_ID = "TagID";

    @SerializedName(FIELD_TAG_ID)
    private String mTagID;
    /**
     * Stays null when the JSON has no Movies key, and the getter hands back the same list object
     * the field holds.
     */
    @SerializedName(FIELD_MOVIES)
    private List<MovieItem> mMovies;

    @SerializedName(FIELD_TAG_NAME)
    private String mTagName;

    public void setTagID(String tagID) {
        this.mTagID = tagID;
    }

    public String getTagID() {
        return mTagID;
    }

    public void setMovies(List<MovieItem> movies) {
        this.mMovies = movies;
    }

    public List<MovieItem> getMovies() {
        return mMovies;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    public String getTagName() {
        return mTagName;
    }
}

/*
 * Top-level body holding two lists. Gson reads them from the keys Movies_Banners and MoviesByTags
 * into lists of MoviesBanner and MoviesByTag.
 */
package com.elmetor.apps.android.models.api.movie;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents  responses
 */

public class MovieResponse {


    private static final String FIELD_MOVIES_BANNERS = "Movies_Banners";
    private static final String FIELD_MOVIES_BY_TAGS = "MoviesByTags";
    /**
     * Banner List
     */
    @SerializedName(FIELD_MOVIES_BANNERS)
    private List<MoviesBanner> mMoviesBanners;
    /**
     * Movie list
     */
    @SerializedName(FIELD_MOVIES_BY_TAGS)
    private List<MoviesByTag> mMoviesByTags;

    public void setMoviesBanners(List<MoviesBanner> moviesBanners){
        mMoviesBanners = moviesBanners;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the key is missing.
     */
    public List<MoviesBanner> getMoviesBanners(){
        return mMoviesBanners;
    }

    public void setMoviesByTags(List<MoviesByTag> moviesByTags){
        mMoviesByTags = moviesByTags;
    }

    public List<MoviesByTag> getMoviesByTags(){
        return mMoviesByTags;
    }

}

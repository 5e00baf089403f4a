/*
 * Holds one movie entry of a list, such as the Data list of MovieByTagResponse. Gson fills its
 * five fields from the keys in the FIELD_ constants, and the accessors read and write those fields
 * directly. Any key that is absent leaves its field null.
 */
package com.elmetor.apps.android.models.api.movie;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a item
 */
public class MovieItem {

    private static final String FIELD_COVER = "Cover";
    private static final String FIELD_KNOWN_AS = "KnownAs";
    private static final String FIELD_MOVIE_NAME = "MovieName";
    private static final String FIELD_MOVIE_ID = "MovieID";
    private static final String FIELD_SEASON_ID = "SeasonID";
    /**
     * Movie poster
     */
    @SerializedName(FIELD_COVER)
    private String mCover;
    /**
     * The name the movie is known as, read from the key KnownAs.
     */
    @SerializedName(FIELD_KNOWN_AS)
    private String mKnownAs;
    /**
     * Name Movie
     */
    @SerializedName(FIELD_MOVIE_NAME)
    private String mMovieName;
    /**
     * The id is kept as a String read from MovieID, and nothing here checks its form.
     */
    @SerializedName(FIELD_MOVIE_ID)
    private String mMovieID;
    /**
     * Season ID(if film is series)
     */
    @SerializedName(FIELD_SEASON_ID)
    private String mSeasonID;

    public void setCover(String cover){
        mCover = cover;
    }

    public String getCover(){
        return mCover;
    }

    public void setKnownAs(String knownAs){
        mKnownAs = knownAs;
    }

    public String getKnownAs(){
        return mKnownAs;
    }

    public void setMovieName(String movieName){
        mMovieName = movieName;
    }

    public String getMovieName(){
        return mMovieName;
    }

    public void setMovieID(String movieID){
        mMovieID = movieID;
    }

    public String getMovieID(){
        return mMovieID;
    }

    /**
     * For entries whose JSON lacks SeasonID, this returns null.
     */
    public void setSeasonID(String seasonID){
        mSeasonID = seasonID;
    }

    public String getSeasonID(){
        return mSeasonID;
    }
}

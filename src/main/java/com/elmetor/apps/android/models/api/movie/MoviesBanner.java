/*
 * Holds one banner entry that Gson reads from JSON: a cover, an alternate name, a movie name, and
 * the movie and season ids, all kept as strings. Each field is bound to its JSON key through a
 * named constant, and plain setters and getters expose it with no checks.
 */
package com.elmetor.apps.android.models.api.movie;

import com.google.gson.annotations.SerializedName;

public class MoviesBanner {

	/**
	 * The constant's text is the JSON key. Changing it changes which key Gson reads and writes,
	 * while renaming mCover does not.
	 */
	private static final String FIELD_COVER = "Cover";
	@SerializedName(FIELD_COVER)
	private String mCover;

	private static final String FIELD_KNOWN_AS = "KnownAs";
	@SerializedName(FIELD_KNOWN_AS)
	private String mKnownAs;

	private static final String FIELD_MOVIE_NAME = "MovieName";
	@SerializedName(FIELD_MOVIE_NAME)
	private String mMovieName;

	private static final String FIELD_MOVIE_ID = "MovieID";
	@SerializedName(FIELD_MOVIE_ID)
	private String mMovieID;

	private static final String FIELD_SEASON_ID = "SeasonID";
	@SerializedName(FIELD_SEASON_ID)
	private String mSeasonID;

	public void setCover(String cover) {
		this.mCover = cover;
	}

	public String getCover() {
		return mCover;
	}

	public void setKnownAs(String knownAs) {
		this.mKnownAs = knownAs;
	}

	public String getKnownAs() {
		return mKnownAs;
	}

	public void setMovieName(String movieName) {
		this.mMovieName = movieName;
	}

	public String getMovieName() {
		return mMovieName;
	}

	public void setMovieID(String movieID) {
		this.mMovieID = movieID;
	}

	public String getMovieID() {
		return mMovieID;
	}

	public void setSeasonID(String seasonID) {
		this.mSeasonID = seasonID;
	}

	public String getSeasonID() {
		return mSeasonID;
	}
}

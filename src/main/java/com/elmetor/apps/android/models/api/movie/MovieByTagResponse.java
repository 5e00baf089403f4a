/*
 * Wraps the MovieItem list read from the key Data; there is no setter, so only reflection fills
 * it.
 */
package com.elmetor.apps.android.models.api.movie;

import java.util.List;

/**
 * Represemt response
 */

public class MovieByTagResponse {

	private List<MovieItem> Data;
	public List<MovieItem> getData(){
		return Data;
	}
}

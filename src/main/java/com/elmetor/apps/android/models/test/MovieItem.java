/*
 * Holds one public text string. It is distinct from the api.movie MovieItem that the search
 * results use.
 */
package com.elmetor.apps.android.models.test;

public class MovieItem {

    public String text;

    public MovieItem(String text) {
        this.text = text;
    }
}

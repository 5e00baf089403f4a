/*
 * Splits search results into two typed sections, clips and movies, each holding a total and a list
 * of results. Movie results reuse MovieItem from the api.movie package and clip results reuse
 * ClipItem.DataEntity, so parsing follows those classes' field mappings.
 */
package com.elmetor.apps.android.models.api.search;

import com.elmetor.apps.android.models.api.clips.ClipItem;
import com.elmetor.apps.android.models.api.movie.MovieItem;

import java.util.List;

public class Searchresponse {

    private ClipEntity Clip;
    private MovieEntity Movie;

    public void setClip(ClipEntity Clip) {
        this.Clip = Clip;
    }

    public void setMovie(MovieEntity Movie) {
        this.Movie = Movie;
    }

    public ClipEntity getClip() {
        return Clip;
    }

    public MovieEntity getMovie() {
        return Movie;
    }

    public static class MovieEntity {

        /**
         * Total is stored separately from Data, so a caller cannot assume it equals Data's size.
         * Total stays 0 and Data stays null until they are set.
         */
        private int Total;
        private List<MovieItem> Data;

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public void setData(List<MovieItem> Data) {
            this.Data = Data;
        }

        public int getTotal() {
            return Total;
        }

        public List<MovieItem> getData() {
            return Data;
        }
    }

    public static class ClipEntity {

        private int Total;
        private List<ClipItem.DataEntity> Data;

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public void setData(List<ClipItem.DataEntity> Data) {
            this.Data = Data;
        }

        public int getTotal() {
            return Total;
        }

        public List<ClipItem.DataEntity> getData() {
            return Data;
        }
    }
}

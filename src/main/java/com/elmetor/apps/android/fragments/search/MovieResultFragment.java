/*
 * Shows a list of movies handed in by the caller in a grid, and sends no request of its own. The
 * list travels as JSON in the fragment arguments, is read back in onCreate, sets the empty flag in
 * requestAPI, and feeds the adapter that renderData builds while initView runs. changeLayout sets
 * the column count from orientation and device type, and tapping an item opens the movie player
 * for its ID.
 */
package com.elmetor.apps.android.fragments.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonGridViewCallback;
import com.elmetor.apps.android.adapters.movie.MovieAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.movie.MoviePlayerFragment;
import com.elmetor.apps.android.models.api.movie.MovieItem;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.Utilities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MovieResultFragment extends MFragment implements RibbonGridViewCallback
{
    private RelativeLayout rootView;
    private List<MovieItem> movies;
    private RibbonGridView ribbonGridView;

    /**
     * The list is also kept in the fragment arguments, as JSON, so it is carried over if the
     * system recreates the fragment.
     */
    public static MovieResultFragment newInstance(List<MovieItem> movies)
    {
        MovieResultFragment fragment = new MovieResultFragment();
        fragment.movies = movies;
        Bundle arguments = new Bundle();
        arguments.putString("movies", new Gson().toJson(movies));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The deserialised list replaces the one set by newInstance, so a fragment recreated from
        // its arguments shows the same movies. isRetain is cleared here rather than in initView.
        movies = gson.fromJson(getArguments().getString("movies"), new TypeToken<List<MovieItem>>() {}.getType());
        isRetain = false;
    }

    @Override
    protected void parseData(String data)
    {
    }

    @Override
    protected void requestAPI()
    {
        // The list is already known, so no request is sent: an empty list sets the empty flag and
        // showContent runs straight away.
        if (movies.isEmpty()) isEmpty = true;
        else isEmpty = false;
        showContent();
    }

    @Override
    public void renderData()
    {
        MovieAdapter movieAdapter = new MovieAdapter(activity, movies);

        // rootView must be set before this runs, since the ribbon grid is built against it and
        // then added to it. initView inflates it just before calling renderData.
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid_1, rootView, null, movieAdapter, false, false);
        ribbonGridView.setCallback(this);
        rootView.addView(ribbonGridView.getView());
        activity.getFab().attachToListView(ribbonGridView.getGridView());

        isLoaded = true;
        // Columns are applied once the grid exists. Before that point, changeLayout skips its work
        // because ribbonGridView is null.
        changeLayout(getResources().getConfiguration());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (RelativeLayout) inflater.inflate(R.layout.movie_category_fragment, container, false);
        renderData();
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig)
    {
        // The null check covers configuration changes that arrive before renderData has built the
        // grid.
        if (ribbonGridView != null)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                //landscape
                if (Utilities.isTablet(activity))
                {
                    //Tablet view 4 cols
                    ribbonGridView.setNumberColumn(4);
                } else
                {
                    //Phone view 3 cols
                    ribbonGridView.setNumberColumn(3);
                }
            } else
            {
                //portrait
                if (Utilities.isTablet(activity))
                {
                    //Tablet view 3 cols
                    ribbonGridView.setNumberColumn(3);
                } else
                {
                    //Phone view 2 cols
                    ribbonGridView.setNumberColumn(2);
                }
            }
        }
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter)
    {

    }

    /**
     * position maps straight into movies, the list the adapter shows.
     */
    @Override
    public void onItemClick(ArrayAdapter adapter, int position)
    {
        // The movie ID also makes the fragment tag unique per movie. For example, ID 42 gives the
        // tag movie_player_fragment42.
        String movieId = movies.get(position).getMovieID();
        MoviePlayerFragment moviePlayerFragment = MoviePlayerFragment.newInstance(movieId);
        activity.replaceBackgroundFragment(moviePlayerFragment, "movie_player_fragment" + movieId, true);
    }
}

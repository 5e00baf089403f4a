/*
 * Sends a keyword search, parses the reply into one Searchresponse, and shows its clip and movie
 * results as two tabs of a ViewPager with a sliding tab strip. requestAPI needs the keyword set by
 * newInstance. parseData must have filled searchResponse before renderData builds the two child
 * fragments, each of which takes its list as JSON arguments. The page index given to newInstance
 * is the one shown first.
 */
package com.elmetor.apps.android.fragments.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.search.SearchAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.search.Searchresponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.SlidingTabLayout;
import com.elmetor.apps.android.utilities.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends MFragment
{
    private View rootView;
    /**
     * Starting page index: the clip tab is 0 and the movie tab is 1, following the order in which
     * renderData adds the pages.
     */
    private int tab = 0;
    SearchAdapter fragmentPagerAdapter;
    SlidingTabLayout slidingTabLayout;

    private Searchresponse searchResponse;
    ViewPager viewPager;
    private String keyword;

    public static SearchFragment newInstance(int tabPageIndex, String keyword)
    {
        SearchFragment fragment = new SearchFragment();

        fragment.tab = tabPageIndex;
        fragment.keyword = keyword;
        return fragment;
    }

    @Override
    protected void requestAPI()
    {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);

        requestBundle.putString("request_url", "https://rest.video-service.example/search");
        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");
        params.put("keyword", keyword);
        // The sign is computed once platformid and keyword are already in the map, and is added
        // last.
        params.put("sign", RequestUtils.getSign(params));
        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    protected void parseData(String data)
    {
        // The whole reply is one object, and renderData reads both its movie and clip lists from
        // it.
        searchResponse = gson.fromJson(data, Searchresponse.class);
    }

    @Override
    protected void renderData()
    {
        List<MFragment> listFragment = new ArrayList<>();
        MovieResultFragment movieResultFragment = MovieResultFragment.newInstance(searchResponse.getMovie().getData());
        movieResultFragment.setTitle(getString(R.string.movie));
        ClipResultFragment clipResultFragment = ClipResultFragment.newInstance(searchResponse.getClip().getData());
        clipResultFragment.setTitle(getString(R.string.clip));
        // Page order is fixed here, clips before movies, and this is the order the tab index from
        // newInstance refers to.
        listFragment.add(clipResultFragment);
        listFragment.add(movieResultFragment);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The child fragment manager makes the result pages nested fragments of this one.
        fragmentPagerAdapter = new SearchAdapter(
                getChildFragmentManager(), listFragment);
        slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setDistributeEvenly(true);

        slidingTabLayout.setCustomTabColorizer(null);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
        {
            @Override
            public int getIndicatorColor(int position)
            {
                return activity.getResources().getColor(R.color.accent);
            }
        });
        // With two pages and a limit of 1, the ViewPager keeps the other page alive while one is
        // showing.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(fragmentPagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
        activity.loadActionBar(this);
        // This runs after setAdapter, since the pager needs its pages before it can select one. A
        // tab of 1 opens on the movie results.
        viewPager.setCurrentItem(tab);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.recent_fragment, container, false);
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig)
    {
    }


}

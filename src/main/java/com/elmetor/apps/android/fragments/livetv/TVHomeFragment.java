/*
 * Builds the live TV home screen: three child pages for events, channels and favourites, shown in
 * a ViewPager with sliding tabs. Nothing is fetched from the server. requestAPI only assembles the
 * pages, wires them to the tabs, selects the starting tab passed to newInstance and calls
 * showContent, which is why parseData and renderData are empty.
 */
package com.elmetor.apps.android.fragments.livetv;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.livetv.LiveTVPageAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.ui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TVHomeFragment extends MFragment {
    private View rootView;
    LiveTVPageAdapter fragmentPagerAdapter;
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;

    /**
     * This is the index of the first page shown: 0 is events, 1 is channels and 2 is favourites,
     * following the order in which requestAPI adds the pages.
     */
    private int tab = 0;

    public static TVHomeFragment newInstance(int tab) {
        TVHomeFragment fragment = new TVHomeFragment();
        fragment.tab = tab;
        return fragment;
    }

    @Override
    protected void parseData(String data) {

    }

    @Override
    protected void requestAPI() {
        List<MFragment> listFragment = new ArrayList<>();
        ChannelFragment channelFragment = new ChannelFragment();
        channelFragment.setTitle(getString(R.string.channel));

        EventFragment eventFragment = new EventFragment();
        eventFragment.setTitle(getString(R.string.event));

        FavoriteFragment favoriteFragment = new FavoriteFragment();
        favoriteFragment.setTitle(getString(R.string.favorite));

        // The favourites page is registered to hear of favourite changes made on the channel page.
        channelFragment.setFavoriteChangeListener(favoriteFragment);

        // The order of these adds sets the tab order and gives the tab index its meaning.
        listFragment.add(eventFragment);
        listFragment.add(channelFragment);
        listFragment.add(favoriteFragment);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentPagerAdapter = new LiveTVPageAdapter(getChildFragmentManager(), listFragment);

        slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab gets the same accent colour, and position is ignored.
                return activity.getResources().getColor(R.color.accent);
            }
        });

        // With three pages, a limit of two keeps both other pages alive from any position, so no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentPagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
        // The page is selected only after the adapter and the tab layout are attached, so both the
        // page and its tab show the choice.
        viewPager.setCurrentItem(tab);

        showContent();
    }

    @Override
    protected void renderData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because requestAPI looks up the pager and the tabs from it later.
        rootView = inflater.inflate(R.layout.live_tv_home_fragment, container, false);
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

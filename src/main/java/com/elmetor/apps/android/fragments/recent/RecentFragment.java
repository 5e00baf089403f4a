/*
 * Hosts the recent-items screen as two swipeable tabs, clips first and movies second, built in
 * requestAPI rather than from network data. When a user profile exists, requestAPI creates both
 * child fragments and binds them to a ViewPager through RecentPageAdapter and a SlidingTabLayout.
 * It then opens the tab chosen in newInstance and calls showContent. Without a profile it shows a
 * login prompt instead. initView must run first, because requestAPI looks up the pager and tabs
 * inside rootView.
 */
package com.elmetor.apps.android.fragments.recent;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.recent.RecentPageAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.ui.SlidingTabLayout;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends MFragment {
    RecentPageAdapter fragmentPagerAdapter;
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    private View rootView;
    /**
     * Pager index to open: 0 for clips and 1 for movies, following the order in which requestAPI
     * adds the fragments.
     */
    private int tab = 0;

    public static RecentFragment newInstance(int tab) {
        RecentFragment fragment = new RecentFragment();
        fragment.tab = tab;

        return fragment;
    }

    /**
     * Left empty because this fragment fetches and draws nothing itself; its two child fragments
     * parse and render their own lists.
     */
    @Override
    protected void parseData(String data) {

    }

    @Override
    protected void requestAPI() {
        // Both child fragments read the user ID from the profile for their own requests, so they
        // are only built when a profile exists.
        if (Utilities.getUserProfile() != null) {
            List<MFragment> listFragment = new ArrayList<>();
            MovieRecentFragment movieRecentFragment = new MovieRecentFragment();
            movieRecentFragment.setTitle(getString(R.string.movie));
            ClipRecentFragment clipRecentFragment = new ClipRecentFragment();
            clipRecentFragment.setTitle(getString(R.string.clip));
            // The add order fixes the tab order: clip at index 0, movie at index 1.
            listFragment.add(clipRecentFragment);
            listFragment.add(movieRecentFragment);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            fragmentPagerAdapter = new RecentPageAdapter(getChildFragmentManager(), listFragment);
            slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setCustomTabColorizer(null);
            // Every tab gets the accent color as its indicator, whatever its position.
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return activity.getResources().getColor(R.color.accent);
                }
            });
            // With two pages, a limit of 1 keeps the other tab's fragment alive while one is
            // shown.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(fragmentPagerAdapter);
            slidingTabLayout.setViewPager(viewPager);
            // ViewPager ignores setCurrentItem without an adapter, so this comes after setAdapter.
            viewPager.setCurrentItem(tab);

            showContent();
        } else {
            DialogUtils.createLoginAlert(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button replaces the screen with LoginFragment1; any other
                    // button goes back and leaves this screen.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        LoginFragment1 loginFragment = new LoginFragment1();
                        activity.replaceBackgroundFragment(loginFragment, "login_fragment1", true);

                    } else {
                        activity.onBackPressed();
                    }
                }
            }).show();
        }
    }

    @Override
    protected void renderData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recent_fragment, container, false);
        this.loadActionBar = true;

        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }
}

/*
 * Backs the search result tabs with a FragmentPagerAdapter whose count, pages and tab labels are
 * all looked up by position in the list passed to the constructor.
 */
package com.elmetor.apps.android.adapters.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elmetor.apps.android.fragments.MFragment;

import java.util.List;

/**
 * Pager over the search results tabs (clips, movies), in the order of the given list. Each tab's
 * text is the title its fragment was given before it was added.
 */
public class SearchAdapter extends FragmentPagerAdapter {

    /**
     * This is the same list the caller holds; changes to it reach the pager after
     * notifyDataSetChanged, and a position outside the list makes get throw.
     */
    private List<MFragment> fragments;

    public SearchAdapter(FragmentManager fm, List<MFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for positions that have no attached fragment yet; an already created page is
        // reused, so this is not asked again for it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}

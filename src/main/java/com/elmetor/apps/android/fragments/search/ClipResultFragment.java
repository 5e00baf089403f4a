/*
 * Shows a list of clips handed in by the caller in a grid, and sends no request of its own.
 * newInstance stores the list as JSON in the arguments, onCreate reads it back, and requestAPI
 * only sets the empty flag from it. initView builds the grid through renderData, changeLayout
 * picks the column count from orientation and device type, and a tap on an item opens a clip
 * player fragment for that clip.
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
import com.elmetor.apps.android.adapters.clips.ClipAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.clips.ClipPlayerFragment;
import com.elmetor.apps.android.models.api.clips.ClipItem;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.Utilities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ClipResultFragment extends MFragment implements RibbonGridViewCallback
{
    private RelativeLayout rootView;
    private List<ClipItem.DataEntity> clips;
    private RibbonGridView ribbonGridView;

    /**
     * The list is also kept in the fragment arguments, as JSON, so a fragment the system
     * recreates has it too.
     */
    public static ClipResultFragment newInstance(List<ClipItem.DataEntity> clips)
    {
        ClipResultFragment fragment = new ClipResultFragment();
        fragment.clips = clips;
        Bundle arguments = new Bundle();
        // A static method has no inherited gson instance, so a new Gson turns the list into a JSON
        // string.
        arguments.putString("clips", new Gson().toJson(clips));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The list set in newInstance is replaced here by the copy read back from the arguments.
        // The adapter and onItemClick both work on this deserialised list, whether the fragment
        // was just built or recreated.
        clips = gson.fromJson(getArguments().getString("clips"), new TypeToken<List<ClipItem.DataEntity>>() {}.getType());
    }

    @Override
    protected void parseData(String data)
    {
    }

    @Override
    protected void requestAPI()
    {
        // No network call is made because the list is already in hand, so the empty flag comes
        // straight from its size and the content is shown at once.
        if (clips.isEmpty()) isEmpty = true;
        else isEmpty = false;
        showContent();
    }

    @Override
    protected void renderData()
    {
        // The adapter gets the same list object that onItemClick indexes, so grid positions line
        // up with list indexes.
        ClipAdapter clipAdapter = new ClipAdapter(activity, clips, R.layout.clip_category_item);
        ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid, rootView, null, clipAdapter, false, false);
        rootView.addView(ribbonGridView.getView());
        activity.getFab().attachToListView(ribbonGridView.getGridView());
        ribbonGridView.setCallback(this);
        isLoaded = true;
        // The column count is set last, once the grid exists. Before that, changeLayout does
        // nothing because ribbonGridView is still null.
        changeLayout(getResources().getConfiguration());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (RelativeLayout) inflater.inflate(R.layout.clip_category_fragment, container, false);
        // The grid is built inside initView, before the root view is returned, so rootView must
        // already be inflated when renderData runs.
        renderData();
        loadActionBar = false;
        isRetain = false;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig)
    {
        // A configuration change that arrives before renderData finds no grid and is skipped.
        // Example: a phone turned to landscape gets 3 columns, and a tablet in portrait also gets
        // 3.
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

    @Override
    public void onItemClick(ArrayAdapter adapter, int position)
    {
        ClipItem.DataEntity clipItem = clips.get(position);
        // The fragment tag joins a fixed prefix with the clip's VOD ID, so each clip gets its own
        // tag. The title is set on the player before it is shown.
        ClipPlayerFragment clipPlayerFragment = ClipPlayerFragment.newInstance(clipItem.getVODID());
        clipPlayerFragment.setTitle(clipItem.getTitle());
        activity.replaceBackgroundFragment(clipPlayerFragment, "clip_player_fragment" + clipItem.getVODID(), true);
    }
}

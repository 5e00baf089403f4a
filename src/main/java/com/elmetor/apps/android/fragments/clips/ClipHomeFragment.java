/*
 * Builds the clips home screen. requestAPI sends a signed GET for the home data, and parseData
 * turns the JSON reply into a ClipResponse kept in clipResponse. renderData then draws one banner
 * clip and one two-column ribbon per tag entry from that response, so it needs parseData to have
 * run first. Taps on the banner, a ribbon item or a ribbon title swap in a player or category
 * fragment through the activity, each with the back-stack flag set.
 */
package com.elmetor.apps.android.fragments.clips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.RibbonGridViewCallback;
import com.elmetor.apps.android.adapters.clips.ClipAdapter;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.models.api.clips.ClipData;
import com.elmetor.apps.android.models.api.clips.ClipItem;
import com.elmetor.apps.android.models.api.clips.ClipResponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.RibbonGridView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.melnykov.fab.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ClipHomeFragment extends MFragment implements RibbonGridViewCallback {
    private View rootView;
    /**
     * Parsed home reply, which stays null until parseData runs; renderData and every click handler
     * dereference it without a check.
     */
    private ClipResponse clipResponse;

    @Override
    protected void requestAPI() {
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_GET);
        requestBundle.putString("request_url", "https://api.videoapp.example/clip/index/home");

        final HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "3");

        // The sign is computed over the params before it is added, so it covers only platformid.
        params.put("sign", RequestUtils.getSign(params));

        requestBundle.putSerializable("request_params", params);
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void renderData() {
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvViewCount = (TextView) rootView.findViewById(R.id.tv_view_count);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads clipResponse at click time rather than capturing values at render time, so
                // it uses whatever response parseData last stored.
                ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(clipResponse.getBanner().getData().getVODID());
                playerFragment.setTitle(clipResponse.getBanner().getData().getKnowAs());
                // Appending the VOD id gives each clip its own fragment tag.
                activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + clipResponse.getBanner().getData().getVODID(), true);
            }
        });

        ImageLoader.getInstance().displayImage(clipResponse.getBanner().getData().getVODThumb(), ivImage);
        tvTitle.setText(clipResponse.getBanner().getData().getTitle());
        tvViewCount.setText(activity.getString(R.string.total_view_label) + clipResponse.getBanner().getData().getTotalView());

        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll);
        // One ribbon per ClipData under the tag section, in response order; an empty list leaves
        // ll with no ribbons below the banner.
        for (ClipData clipData : clipResponse.getTag().getData()) {
            ClipAdapter clipAdapter = new ClipAdapter(activity, clipData, R.layout.clip_grid_item);
            RibbonGridView ribbonGridView = new RibbonGridView(activity, R.layout.ribbon_grid_1, ll,
                    clipData.getDisplayName(), clipAdapter, true, true);
            // Fixed at two columns, and because changeLayout is empty, rotation does not change
            // this.
            ribbonGridView.setNumberColumn(2);
            ll.addView(ribbonGridView.getView());
            // Registering this fragment sends title and item taps from every ribbon to
            // onTitleClick and onItemClick, which receive the ribbon's own adapter and so can tell
            // the ribbons apart.
            ribbonGridView.setCallback(this);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.clip_home_fragment, container, false);
        ObservableScrollView sv = (ObservableScrollView) rootView.findViewById(R.id.sv);
        activity.getFab().attachToScrollView(sv);
        // cache is set here and later passed to the API service by requestAPI.
        cache = true;
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }

    @Override
    protected void parseData(String data) {
        clipResponse = gson.fromJson(data, ClipResponse.class);
    }

    @Override
    public void onTitleClick(ArrayAdapter adapter) {
        // The cast holds because renderData registers this callback only on ribbons built with a
        // ClipAdapter.
        final ClipData clipData = ((ClipAdapter) adapter).getClipData();
        ClipCategoryFragment clipCategoryFragment = ClipCategoryFragment.newInstance(clipData.getTagID());
        clipCategoryFragment.setTitle(getString(R.string.clip));
        activity.replaceBackgroundFragment(clipCategoryFragment, "clip_category_fragment", true);
    }

    @Override
    public void onItemClick(ArrayAdapter adapter, int position) {
        // position indexes the clip list of the tapped ribbon's own ClipData, so the same position
        // in two ribbons gives different clips.
        ClipItem.DataEntity dataEntity = ((ClipAdapter) adapter).getClipData().getClip().getData().get(position);
        ClipPlayerFragment playerFragment = ClipPlayerFragment.newInstance(dataEntity.getVODID());
        playerFragment.setTitle(dataEntity.getKnowAs());
        activity.replaceBackgroundFragment(playerFragment, "clip_player_fragment" + dataEntity.getVODID(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

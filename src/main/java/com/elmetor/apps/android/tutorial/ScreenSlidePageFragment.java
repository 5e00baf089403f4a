/*
 * A tutorial page fragment whose content lives entirely in its arguments Bundle. create packs the
 * values, and onCreateView inflates fragment_screen_slide_page and copies the image resource and
 * both texts into iv_image, tv_title and tv_title1.
 */
package com.elmetor.apps.android.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetor.apps.android.R;

/**
 * One tutorial page: its image, its heading and the line below it. The values travel in the
 * arguments, so a page the pager recreates shows the same content. Its host is
 * ScreenSlideActivity, not MainActivity, so this is a plain support Fragment.
 */
public class ScreenSlidePageFragment extends Fragment {
    private static final String ARG_PAGE = "page";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE1 = "title1";

    /**
     * The system rebuilds a fragment with the no-argument constructor and gives back only its
     * saved arguments, so the values must travel through setArguments rather than fields.
     */
    public static ScreenSlidePageFragment create(int position, int imageRes, String title, String title1) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, position);
        args.putInt(ARG_IMAGE, imageRes);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TITLE1, title1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvTitle1 = (TextView) rootView.findViewById(R.id.tv_title1);

        // getArguments is null for a page made without create, so these reads depend on create
        // having been used. An imageRes of 0 leaves the ImageView with no drawable.
        ivImage.setImageResource(getArguments().getInt(ARG_IMAGE));
        tvTitle.setText(getArguments().getString(ARG_TITLE));
        tvTitle1.setText(getArguments().getString(ARG_TITLE1));
        return rootView;
    }
}

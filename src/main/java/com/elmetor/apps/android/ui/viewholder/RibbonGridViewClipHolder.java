package com.elmetor.apps.android.ui.viewholder;

import android.view.View;

import com.elmetor.apps.android.utilities.Utilities;

/**
 * A clip ribbon as a row of a vertical list: the same row as RibbonGridViewHolder, with the
 * column counts of the clip grids, 3 on tablets and 2 otherwise.
 */
public class RibbonGridViewClipHolder extends RibbonGridViewHolder {

    public RibbonGridViewClipHolder(View v, boolean showMoreButton, boolean isExpand) {
        super(v, showMoreButton, isExpand);
        gridView.setNumColumns(Utilities.isTablet(v.getContext()) ? 3 : 2);
    }
}

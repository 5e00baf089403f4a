/*
 * Passes every argument straight to RibbonGridViewHolder and adds no members of its own.
 */
package com.elmetor.apps.android.ui.viewholder;

import android.view.View;

/**
 * A clip ribbon as a row of a vertical list: the same row as RibbonGridViewHolder.
 */
public class RibbonGridViewClipHolder extends RibbonGridViewHolder {

    public RibbonGridViewClipHolder(View v, boolean showMoreButton, boolean isExpand) {
        super(v, showMoreButton, isExpand);
    }
}

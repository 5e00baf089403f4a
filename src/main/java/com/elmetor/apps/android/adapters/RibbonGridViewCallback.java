/*
 * Callbacks for a tap on a grid item, by index in the given adapter, or on the title.
 */
package com.elmetor.apps.android.adapters;

import android.widget.ArrayAdapter;

public interface RibbonGridViewCallback {
    void onItemClick(ArrayAdapter adapter, int index);
    void onTitleClick(ArrayAdapter adapter);
}

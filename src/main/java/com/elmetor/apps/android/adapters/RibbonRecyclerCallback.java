/*
 * Callbacks for taps on a ribbon item, on an item's option, or on the title, by index in the given
 * adapter.
 */
package com.elmetor.apps.android.adapters;

public interface RibbonRecyclerCallback {
    void onItemClick(RibbonAdapter parent, int index);
    void onItemOptionClick(RibbonAdapter parent, int index);
    void onTitleClick(RibbonAdapter parent);
}

/*
 * Wraps a data list of ClipItem.DataEntity entries that can only be read, through getData.
 */
package com.elmetor.apps.android.models.api.clips;

import java.util.List;

public class ClipCategoryResponse {
    private List<ClipItem.DataEntity> data;

    public List<ClipItem.DataEntity> getData() {
        return data;
    }
}

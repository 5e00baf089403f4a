/*
 * Read-only ClipData list with an int Total; with no setters, they stay null and 0 unless filled
 * reflectively.
 */
package com.elmetor.apps.android.models.api.clips;

import java.util.List;

public class ClipTag {

  private List<ClipData> Data;

  private int Total;

  public List<ClipData> getData() {
    return Data;
  }

  public int getTotal() {
    return Total;
  }
}

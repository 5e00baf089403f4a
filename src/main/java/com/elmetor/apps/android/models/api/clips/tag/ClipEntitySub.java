/*
 * Wraps a ClipItemSub list with a result count kept as text. Callers must parse totalresult and
 * cannot assume it matches the list size.
 */
package com.elmetor.apps.android.models.api.clips.tag;

import java.util.List;

public class ClipEntitySub {

  private String totalresult;

  private List<ClipItemSub> data;

  public void setTotalresult(String totalresult) {
    this.totalresult = totalresult;
  }

  public void setData(List<ClipItemSub> data) {
    this.data = data;
  }

  public String getTotalresult() {
    return totalresult;
  }

  public List<ClipItemSub> getData() {
    return data;
  }
}

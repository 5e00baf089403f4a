/*
 * Pairs a ClipTag with a ClipBanner through getters only, so both stay null unless they are filled
 * reflectively.
 */
package com.elmetor.apps.android.models.api.clips;

public class ClipResponse {

  private ClipTag Tag;

  private ClipBanner Banner;

  public ClipTag getTag() {
    return Tag;
  }

  public ClipBanner getBanner() {
    return Banner;
  }
}

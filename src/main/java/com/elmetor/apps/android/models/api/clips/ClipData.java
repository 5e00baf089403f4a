/*
 * Tag record with getters only, so its fields are filled by reflection, for instance by Gson. Ids
 * and dates are Strings, TagStatus and IsHot are ints, and clip nests one ClipItem page of clips
 * for the tag.
 */
package com.elmetor.apps.android.models.api.clips;

public class ClipData {
    private String TagID;
    private String TagName;
    private String SEOLink;
    private String DateUpdate;
    private String TypeTagID;
    private ClipItem clip;
    private int TagStatus;
    private int IsHot;
    private String NameType;
    private String DisplayName;

    public String getTagID() {
        return TagID;
    }

    public String getTagName() {
        return TagName;
    }

    public String getSEOLink() {
        return SEOLink;
    }

    public String getDateUpdate() {
        return DateUpdate;
    }

    public String getTypeTagID() {
        return TypeTagID;
    }

    public int getTagStatus() {
        return TagStatus;
    }

    public int getIsHot() {
        return IsHot;
    }

    public String getNameType() {
        return NameType;
    }

    public ClipItem getClip() {
        return clip;
    }

    public String getDisplayName() {
        return DisplayName;
    }
}

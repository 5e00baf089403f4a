/*
 * Full record for one clip, held as plain fields with getters and setters. All scalar values are
 * Strings, including counts, durations, times and the isBam, isHash, isHot and GlobalReady flags,
 * so callers parse or compare the text themselves. Related clips arrive in the nested
 * RelativeEntity, tags in a list of TagEntity and logos in a list of LogoVO from the player
 * package. No accessor validates or copies anything, so a getter returns the very list that was
 * stored.
 */
package com.elmetor.apps.android.models.api.clips;

import icetea.com.hdvietplayer.player.LogoVO;

import java.util.List;

public class ClipDetail {
    private String Status;
    private String OrderTime;
    private String CategoryID;
    private String VODThumb;
    private String KnowAs;
    /**
     * Nested object that holds the related clips and their total count.
     */
    private RelativeEntity Relative;
    private String Description;
    private String TotalView;
    private String OnsiteTime;
    private String VODID;
    private String UpdateOn;
    private String Title;
    private String Duration;
    private String VODLink;
    private String ChannelName;
    private String ReleaseTime;
    private String VODTypeID;
    private String CreatedOn;
    private String Directory;
    /**
     * The lower-case names such as isBam differ from the capitalized ones. If Gson fills this
     * class, each name must match its JSON key exactly.
     */
    private String isBam;
    private String isHash;
    private String isHot;
    private String GlobalReady;
    /**
     * Elements use the player package's LogoVO type.
     */
    private List<LogoVO> Logo;
    private List<TagEntity> Tag;

    public List<TagEntity> getTag() {
        return Tag;
    }

    /**
     * The parameter is lower case, so the plain assignment reaches the field Tag without this.
     */
    public void setTag(List<TagEntity> tag) {
        Tag = tag;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public void setCategoryID(String CategoryID) {
        this.CategoryID = CategoryID;
    }

    public void setVODThumb(String VODThumb) {
        this.VODThumb = VODThumb;
    }

    public void setKnowAs(String KnowAs) {
        this.KnowAs = KnowAs;
    }

    public void setRelative(RelativeEntity Relative) {
        this.Relative = Relative;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setTotalView(String TotalView) {
        this.TotalView = TotalView;
    }

    public void setOnsiteTime(String OnsiteTime) {
        this.OnsiteTime = OnsiteTime;
    }

    public void setVODID(String VODID) {
        this.VODID = VODID;
    }

    public void setUpdateOn(String UpdateOn) {
        this.UpdateOn = UpdateOn;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public void setVODLink(String VODLink) {
        this.VODLink = VODLink;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public void setReleaseTime(String ReleaseTime) {
        this.ReleaseTime = ReleaseTime;
    }

    public void setVODTypeID(String VODTypeID) {
        this.VODTypeID = VODTypeID;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public void setDirectory(String Directory) {
        this.Directory = Directory;
    }

    public String getStatus() {
        return Status;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getVODThumb() {
        return VODThumb;
    }

    public String getKnowAs() {
        return KnowAs;
    }

    public RelativeEntity getRelative() {
        return Relative;
    }

    public String getDescription() {
        return Description;
    }

    public String getTotalView() {
        return TotalView;
    }

    public String getOnsiteTime() {
        return OnsiteTime;
    }

    public String getVODID() {
        return VODID;
    }

    public String getUpdateOn() {
        return UpdateOn;
    }

    public String getTitle() {
        return Title;
    }

    public String getDuration() {
        return Duration;
    }

    /**
     * These flags stay Strings, so a check has to compare text rather than test a boolean.
     */
    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsBam(String isBam) {
        this.isBam = isBam;
    }

    public void setIsHash(String isHash) {
        this.isHash = isHash;
    }

    public void setGlobalReady(String GlobalReady) {
        this.GlobalReady = GlobalReady;
    }

    public void setLogo(List<LogoVO> Logo) {
        this.Logo = Logo;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsBam() {
        return isBam;
    }

    public String getIsHash() {
        return isHash;
    }

    public String getGlobalReady() {
        return GlobalReady;
    }

    public List<LogoVO> getLogo() {
        return Logo;
    }

    public String getVODLink() {
        return VODLink;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    public String getVODTypeID() {
        return VODTypeID;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getDirectory() {
        return Directory;
    }

    /**
     * Static nested type. data has only a getter, so the related list can be filled by parsing but
     * not through a setter here.
     */
    public static class RelativeEntity {

        private String totalresult;
        /**
         * Each related clip is a ClipRelativeItem.
         */
        private List<ClipRelativeItem> data;

        public void setTotalresult(String totalresult) {
            this.totalresult = totalresult;
        }

        public List<ClipRelativeItem> getData() {
            return data;
        }

        public String getTotalresult() {
            return totalresult;
        }
    }

    /**
     * Static nested pair of a position and a url, both Strings.
     */
    public static class LogoEntity {

        private String Position;
        private String Url;

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getPosition() {
            return Position;
        }

        public String getUrl() {
            return Url;
        }
    }

    /**
     * Not static, so each instance is tied to an enclosing ClipDetail, and code outside the class
     * needs a ClipDetail instance to create one with new.
     */
    public class TagEntity {

        /**
         * The tag type id, tag id and name are all Strings.
         */
        private String TagTypeID;
        private String TagID;
        private String TagName;

        public void setTagTypeID(String TagTypeID) {
            this.TagTypeID = TagTypeID;
        }

        public void setTagID(String TagID) {
            this.TagID = TagID;
        }

        public void setTagName(String TagName) {
            this.TagName = TagName;
        }

        public String getTagTypeID() {
            return TagTypeID;
        }

        public String getTagID() {
            return TagID;
        }

        public String getTagName() {
            return TagName;
        }
    }
}

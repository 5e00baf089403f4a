/*
 * One page of clips: totalresult as text and a list of DataEntity entries. DataEntity is a plain
 * holder of 14 String fields, the ClipBanner.DataEntity set without UpdateOn, ReleaseTime and
 * CreatedOn. ClipCategoryResponse reuses the same DataEntity type, and ClipData holds a whole
 * ClipItem.
 */
package com.elmetor.apps.android.models.api.clips;

import java.util.List;

public class ClipItem {

    /**
     * Kept as a String and not derived from data, so it may differ from the length of the list.
     */
    private String totalresult;

    /**
     * getData returns this same list, so changes made through the returned list change this
     * object.
     */
    private List<DataEntity> data;

    public void setTotalresult(String totalresult) {
        this.totalresult = totalresult;
    }

    /**
     * No copy is made; the caller's list becomes this object's list.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getTotalresult() {
        return totalresult;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static, so ClipCategoryResponse can refer to it as ClipItem.DataEntity and it can be built
     * without an outer ClipItem.
     */
    public static class DataEntity {
        private String Status;
        private String OrderTime;
        private String CategoryID;
        private String VODThumb;
        private String KnowAs;
        private String Description;
        /**
         * View count is kept as text; parse it before comparing, since string order puts 10 before
         * 9.
         */
        private String TotalView;
        private String OnsiteTime;
        private String VODID;
        private String Title;
        /**
         * Duration is stored verbatim, with no unit conversion.
         */
        private String Duration;
        private String VODLink;
        private String VODTypeID;
        private String Directory;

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

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public void setVODLink(String VODLink) {
            this.VODLink = VODLink;
        }

        public void setVODTypeID(String VODTypeID) {
            this.VODTypeID = VODTypeID;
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

        public String getTitle() {
            return Title;
        }

        public String getDuration() {
            return Duration;
        }

        public String getVODLink() {
            return VODLink;
        }

        public String getVODTypeID() {
            return VODTypeID;
        }

        public String getDirectory() {
            return Directory;
        }
    }
}

/*
 * Response for a single banner clip: data is one DataEntity rather than a list, and totalresult
 * arrives as a String. DataEntity holds 17 String fields, among them ids, thumbnail and link, view
 * count, duration and several timestamps, so the caller must parse any number or date. The classes
 * only store values through getters and setters, with no checks or conversion.
 */
package com.elmetor.apps.android.models.api.clips;

public class ClipBanner {

    /**
     * A single object, so this response holds at most one clip.
     */
    private DataEntity data;
    /**
     * The total is kept as text; convert it with Integer.parseInt before arithmetic, which throws
     * on null or non-numeric input.
     */
    private String totalresult;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setTotalresult(String totalresult) {
        this.totalresult = totalresult;
    }

    public DataEntity getData() {
        return data;
    }

    public String getTotalresult() {
        return totalresult;
    }

    /**
     * Static nested, so it can be built without a ClipBanner. It has every ClipItem.DataEntity
     * field plus UpdateOn, ReleaseTime and CreatedOn.
     */
    public static class DataEntity {

        /**
         * The capitalized names follow the JSON keys. If Gson fills this class, renaming a field
         * breaks the match for that key.
         */
        private String Status;
        private String OrderTime;
        private String CategoryID;
        private String VODThumb;
        private String KnowAs;
        private String Description;
        /**
         * View count is a String here, unlike the int TotalView in ClipRecentItem.
         */
        private String TotalView;
        private String OnsiteTime;
        private String VODID;
        private String UpdateOn;
        private String Title;
        /**
         * Duration text is stored as received, with no unit conversion.
         */
        private String Duration;
        private String VODLink;
        private String ReleaseTime;
        private String VODTypeID;
        private String CreatedOn;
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

        public String getVODLink() {
            return VODLink;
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
    }
}

/*
 * Holds one item of a ribbon as read by Gson. Every field except filter carries @SerializedName
 * with a key from the FIELD_ constants, which are declared further down, after the first
 * accessors. They are constant expressions, so that order does not matter to the annotations.
 * Times come in two forms, StartTime and EndTime as longs and StartTimeStr and EndTimeStr as
 * strings, each read from its own key, and nothing here keeps the two forms in step.
 */
package com.elmetor.apps.android.models.api.mainhome;

import com.google.gson.annotations.SerializedName;

/**
 * Respresent Item
 */

public class MainItem {

	@SerializedName(FIELD_REMAINING)
	private String Remaining;
	@SerializedName(FIELD_STARTTIME_STR)
	private String StartTimeStr;
	@SerializedName(FIELD_ENDTIME_STR)
	private String EndTimeStr;
	/**
	 * This field has no annotation, so under default naming Gson reads it only from the key
	 * filter. Otherwise it is set through setFilter, and it is 0 until then.
	 */
	private long filter;

	public String getRemaining() {
		return Remaining;
	}

	public void setRemaining(String remaining) {
		Remaining = remaining;
	}

	public String getStartTimeStr() {
		return StartTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		StartTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return EndTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		EndTimeStr = endTimeStr;
	}

	public long getFilter() {
		return filter;
	}

	public void setFilter(long filter) {
		this.filter = filter;
	}

	private static final String FIELD_TOTAL_VIEW = "TotalView";
	private static final String FIELD_REMAINING = "Remaining";
	private static final String FIELD_COVER = "Cover";
	private static final String FIELD_START_TIME = "StartTime";
	private static final String FIELD_STARTTIME_STR = "StartTimeStr";
	private static final String FIELD_ITEM_NAME = "ItemName";
	private static final String FIELD_END_TIME = "EndTime";
	private static final String FIELD_ENDTIME_STR = "EndTimeStr";
	private static final String FIELD_ITEM_ID = "ItemID";
	private static final String FIELD_CHANNEL_ID = "ChannelID";
	private static final String FIELD_SEASON_ID = "SeasonID";
	private static final String FIELD_ITEM_KNOWN_AS = "ItemKnownAs";
	/**
	 * TotalView is kept as a String here, unlike the int TotalView in MovieRecentItem.
	 */
	@SerializedName(FIELD_TOTAL_VIEW)
	private String mTotalView;
	@SerializedName(FIELD_COVER)
	private String mCover;
	@SerializedName(FIELD_ITEM_NAME)
	private String mItemName;
	/**
	 * The long read from EndTime is 0 when the key is missing, and callers cannot tell that apart
	 * from a real zero. The same holds for mStartTime.
	 */
	@SerializedName(FIELD_END_TIME)
	private long mEndTime;
	@SerializedName(FIELD_ITEM_ID)
	private String mItemID;
	/**
	 * This field is readable only through getmChannelId and has no setter, so it keeps what the
	 * JSON gave, or null.
	 */
	@SerializedName(FIELD_CHANNEL_ID)
	private String mChannelId;
	@SerializedName(FIELD_START_TIME)
	private long mStartTime;
	@SerializedName(FIELD_SEASON_ID)
	private String mSeasonID;
	/**
	 * Read from the key ItemKnownAs.
	 */
	@SerializedName(FIELD_ITEM_KNOWN_AS)
	private String mItemKnownAs;

	public void setTotalView(String totalView) {
		this.mTotalView = totalView;
	}

	public String getTotalView() {
		return mTotalView;
	}

	public void setCover(String cover) {
		this.mCover = cover;
	}

	public String getCover() {
		return mCover;
	}

	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setEndTime(long endTime) {
		this.mEndTime = endTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setItemID(String itemID) {
		this.mItemID = itemID;
	}

	public String getItemID() {
		return mItemID;
	}

	public void setStartTime(long startTime) {
		this.mStartTime = startTime;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setSeasonID(String seasonID) {
		this.mSeasonID = seasonID;
	}

	public String getSeasonID() {
		return mSeasonID;
	}

	public void setItemKnownAs(String itemKnownAs) {
		this.mItemKnownAs = itemKnownAs;
	}

	public String getItemKnownAs() {
		return mItemKnownAs;
	}

	public String getmChannelId() {
		return mChannelId;
	}
}

/*
 * Holds one ribbon of the main home screen: its id, name, tag, live flag, time zone and the
 * MainItem list under Items. Gson fills each field from the key in its FIELD_ constant.
 */
package com.elmetor.apps.android.models.api.mainhome;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents Ribbon
 */

public class MainRibbon {
	private static final String FIELD_RIBBON_NAME = "RibbonName";
	private static final String FIELD_TAG_ID = "TagID";
	private static final String FIELD_ITEMS = "Items";
	private static final String FIELD_RIBBON_ID = "RibbonID";
	private static final String FIELD_IS_LIVE = "IsLive";
	private static final String FIELD_TIME_ZONE = "Timezone";
	@SerializedName(FIELD_TIME_ZONE)
	private String mTimeZone;
	/**
	 * These accessors keep the m prefix in their names (getmTimeZone, setmIsLive), unlike the rest
	 * of this class.
	 */
	public String getmTimeZone() {
		return mTimeZone;
	}

	public void setmTimeZone(String mTimeZone) {
		this.mTimeZone = mTimeZone;
	}
	/**
	 * IsLive is held as a String, not a boolean, and nothing in this class interprets its text.
	 */
	@SerializedName(FIELD_IS_LIVE)
	private String mIsLive;
	public String getmIsLive() {
		return mIsLive;
	}

	public void setmIsLive(String mIsLive) {
		this.mIsLive = mIsLive;
	}
	/**
	 * This is an int, so a missing RibbonID reads as 0. MovieItemByTag keeps the same key name as
	 * a String.
	 */
	@SerializedName(FIELD_RIBBON_ID)
	private int mRibbonID;
	@SerializedName(FIELD_ITEMS)
	private List<MainItem> mMainItems;
	@SerializedName(FIELD_TAG_ID)
	private String mTagID;
	@SerializedName(FIELD_RIBBON_NAME)
	private String mRibbonName;

	public void setRibbonID(int ribbonID) {
		this.mRibbonID = ribbonID;
	}

	public int getRibbonID() {
		return mRibbonID;
	}

	public void setItems(List<MainItem> items) {
		this.mMainItems = items;
	}

	public List<MainItem> getItems() {
		return mMainItems;
	}

	public void setTagID(String tagID) {
		this.mTagID = tagID;
	}

	public String getTagID() {
		return mTagID;
	}

	public void setRibbonName(String ribbonName) {
		this.mRibbonName = ribbonName;
	}

	public String getRibbonName() {
		return mRibbonName;
	}
}

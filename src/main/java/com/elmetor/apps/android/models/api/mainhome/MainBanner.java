/*
 * Holds one banner entry read by Gson. The five keys in the FIELD_ constants fill the m-prefixed
 * fields through @SerializedName, and the getters and setters read and write those fields
 * directly, without checks.
 */
package com.elmetor.apps.android.models.api.mainhome;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a banner
 */
public class MainBanner {
    private static final String FIELD_SEASON_ID = "SeasonID";
    private static final String FIELD_ITEM_ID = "ItemID";
    private static final String FIELD_COVER = "Cover";
    private static final String FIELD_ITEM_NAME = "ItemName";
    private static final String FIELD_ITEM_TYPE = "ItemType";
    /**
     * This field has no annotation and no setter, so only reflection fills it. Under Gson's
     * default naming it is read from the key ItemKnownAs, and it stays null when that key is
     * absent.
     */
    private String ItemKnownAs;
    /**
     * Cover Image
     */
    @SerializedName(FIELD_COVER)
    private String mCover;
    /**
     * Item  name
     */
    @SerializedName(FIELD_ITEM_NAME)
    private String mItemName;
    /**
     * Item ID
     */
    @SerializedName(FIELD_ITEM_ID)
    private String mItemID;
    @SerializedName(FIELD_SEASON_ID)
    private String mSeasonID;
    /**
     * This is a primitive int, so a missing ItemType key leaves it at 0 rather than null.
     */
    @SerializedName(FIELD_ITEM_TYPE)
    private int mItemType;

    public void setCover(String cover){
        mCover = cover;
    }

    public String getCover(){
        return mCover;
    }

    public void setItemName(String itemName){
        mItemName = itemName;
    }

    public String getItemName(){
        return mItemName;
    }

    public void setItemID(String itemID){
        mItemID = itemID;
    }

    public String getItemID(){
        return mItemID;
    }

    public void setSeasonID(String seasonID){
        mSeasonID = seasonID;
    }

    public String getSeasonID(){
        return mSeasonID;
    }

    public void setItemType(int itemType){
        mItemType = itemType;
    }

    public int getItemType(){
        return mItemType;
    }

    public String getItemKnownAs(){
        return ItemKnownAs;
    }
}

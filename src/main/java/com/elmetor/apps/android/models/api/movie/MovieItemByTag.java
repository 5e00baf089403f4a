/*
 * Holds one ribbon in a by-tag page: its id, its name and its list of ItemsEntity entries. No
 * annotations are used, so under default naming the keys RibbonID, RibbonName and Items must match
 * the field names exactly. MovieResponseByTag holds a list of these.
 */
package com.elmetor.apps.android.models.api.movie;

import java.util.List;

/**
 * Represents a item
 */

public class MovieItemByTag {

    /**
     * RibbonID
     */
    private String RibbonID;
    /**
     * RibbonName
     */
    private String RibbonName;
    /**
     * Items
     */
    private List<ItemsEntity> Items;

    /**
     * RibbonID is a String here, while MainRibbon reads the same key name into an int.
     */
    public void setRibbonID(String RibbonID) {
        this.RibbonID = RibbonID;
    }

    public void setRibbonName(String RibbonName) {
        this.RibbonName = RibbonName;
    }

    public void setItems(List<ItemsEntity> Items) {
        this.Items = Items;
    }

    public String getRibbonID() {
        return RibbonID;
    }

    public String getRibbonName() {
        return RibbonName;
    }

    public List<ItemsEntity> getItems() {
        return Items;
    }

    /**
     * This is a static nested class, unlike the entity classes in MovieDetail and LinkPlay. It can
     * be created with new MovieItemByTag.ItemsEntity() and needs no outer instance.
     */
    public static class ItemsEntity {
        /**
         * Cover
         */
        private String Cover;
        /**
         * ItemKnownAs
         */
        private String ItemKnownAs;
        /**
         * ItemName
         */
        private String ItemName;
        /**
         * ItemID
         */
        private String ItemID;

        public void setItemID(String ItemID) {
            this.ItemID = ItemID;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public void setItemKnownAs(String ItemKnownAs) {
            this.ItemKnownAs = ItemKnownAs;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getItemID() {
            return ItemID;
        }

        public String getItemName() {
            return ItemName;
        }

        public String getItemKnownAs() {
            return ItemKnownAs;
        }

        public String getCover() {
            return Cover;
        }
    }
}

/*
 * Models a search page made of ribbons, each a named row of items with a count, nested as page,
 * then ribbon, then item. There are no serialization annotations, so a name-based mapper such as
 * Gson, used by the annotated models nearby, matches JSON keys to these capitalized field names
 * exactly. Every value is set and read through plain accessors with no checks, and the lists stay
 * null until set.
 */
package com.elmetor.apps.android.models.api.search;

import java.util.List;

public class SearchResponseSub {

    /**
     * PageID is a String here, while SlideMenuItemExpand keeps its PageID as an int.
     */
    private String PageID;

    private List<RibbonsEntity> Ribbons;

    public void setPageID(String PageID) {
        this.PageID = PageID;
    }

    public void setRibbons(List<RibbonsEntity> Ribbons) {
        this.Ribbons = Ribbons;
    }

    public String getPageID() {
        return PageID;
    }

    public List<RibbonsEntity> getRibbons() {
        return Ribbons;
    }

    public static class RibbonsEntity {
        private String RibbonID;
        private String RibbonName;
        /**
         * Total is kept apart from Items, so nothing in this class keeps it equal to Items.size().
         */
        private int Total;

        private List<ItemsEntity> Items;

        public void setRibbonID(String RibbonID) {
            this.RibbonID = RibbonID;
        }

        public void setRibbonName(String RibbonName) {
            this.RibbonName = RibbonName;
        }

        public void setTotal(int Total) {
            this.Total = Total;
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

        public int getTotal() {
            return Total;
        }

        public List<ItemsEntity> getItems() {
            return Items;
        }

        /**
         * Each item carries its id, link, names, cover and view count, all as strings, so
         * TotalView must be parsed before any numeric use.
         */
        public static class ItemsEntity {
            private String ItemID;
            private String SeoLink;
            private String ItemName;
            private String ItemKnownAs;
            private String Cover;
            private String TotalView;

            public void setItemID(String ItemID) {
                this.ItemID = ItemID;
            }

            public void setSeoLink(String SeoLink) {
                this.SeoLink = SeoLink;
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

            public void setTotalView(String TotalView) {
                this.TotalView = TotalView;
            }

            public String getItemID() {
                return ItemID;
            }

            public String getSeoLink() {
                return SeoLink;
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

            public String getTotalView() {
                return TotalView;
            }
        }
    }
}

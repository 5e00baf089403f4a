/*
 * Holds a titled group of channel entries. Each entry carries a title, an id, two logo strings, a
 * stream URL and a premium flag. Callers read the list through getItem and then each entry through
 * its getters. The group and its entries share nothing beyond the list reference that the group
 * stores.
 */
package com.elmetor.apps.android.models.api.livetv.channel;

import java.util.List;

public class ChannelGroup {

    /**
     * The list is stored as given, without a copy, so a null list stays null and getItem returns
     * it unchanged.
     */
    private List<ItemEntity> Item;
    private String Title;

    public void setItem(List<ItemEntity> Item) {
        this.Item = Item;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<ItemEntity> getItem() {
        return Item;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing ChannelGroup, as in
     * group.new ItemEntity().
     */
    public class ItemEntity {
        private String logo_flix;
        private String logo;
        private String streaming_url;
        private boolean premium;
        /**
         * id has no setter, so the shown code never assigns it and it stays null unless written
         * straight to the field.
         */
        private String id;
        private String title;

        public void setLogo_flix(String logo_flix) {
            this.logo_flix = logo_flix;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setStreaming_url(String streaming_url) {
            this.streaming_url = streaming_url;
        }

        public void setPremium(boolean premium) {
            this.premium = premium;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo_flix() {
            return logo_flix;
        }

        public String getLogo() {
            return logo;
        }

        public String getStreaming_url() {
            return streaming_url;
        }

        public boolean isPremium() {
            return premium;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

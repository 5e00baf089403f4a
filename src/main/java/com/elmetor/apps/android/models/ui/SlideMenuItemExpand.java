/*
 * Describes one slide menu entry that can expand into sub-entries: type, title, id and icon as
 * strings, a numeric page id, and a list of child items. Children are ItemEntity objects with the
 * same four strings but no page id or list, so nesting stops at one level. All access goes through
 * unchecked setters and getters.
 */
package com.elmetor.apps.android.models.ui;

import java.util.List;

public class SlideMenuItemExpand {

    private String Type;
    private String Title;
    private String ID;
    private String Icon;
    /**
     * PageID is an int, so it defaults to 0 when never set, while ID and the other strings default
     * to null.
     */
    private int PageID;
    /**
     * Item is null until setItem runs, so callers must check it before iterating.
     */
    private List<ItemEntity> Item;

    public int getPageID() {
        return PageID;
    }

    public void setPageID(int pageID) {
        PageID = pageID;
    }

    public void setItem(List<ItemEntity> Item) {
        this.Item = Item;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public List<ItemEntity> getItem() {
        return Item;
    }

    public String getType() {
        return Type;
    }

    public String getTitle() {
        return Title;
    }

    public String getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public static class ItemEntity {

        private String Type;
        private String Title;
        private String ID;
        private String Icon;

        public void setType(String Type) {
            this.Type = Type;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getType() {
            return Type;
        }

        public String getTitle() {
            return Title;
        }

        public String getID() {
            return ID;
        }

        public String getIcon() {
            return Icon;
        }
    }
}

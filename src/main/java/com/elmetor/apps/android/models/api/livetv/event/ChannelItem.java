/*
 * Models a channel or tag heading with a list of scheduled items. Each item has start and end
 * values, display strings, an image and optional nested channel and program-detail objects.
 * EventResponse holds a list of these headings, while EventCategoryResponse holds a flat list of
 * the items alone. The nested classes are inner classes, so each level needs an instance of the
 * level above before it can be created.
 */
package com.elmetor.apps.android.models.api.livetv.event;

import java.util.List;

public class ChannelItem {

    private String TagName;
    private String ChannelName;
    /**
     * TagID has a getter but no setter, so the shown code never assigns it and it stays null
     * unless written straight to the field.
     */
    private String TagID;
    private String ChannelID;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show through
     * getItem.
     */
    private List<ItemEntity> Item;

    public void setItem(List<ItemEntity> Item) {
        this.Item = Item;
    }

    public void setChannelID(String ChannelID) {
        this.ChannelID = ChannelID;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }

    public List<ItemEntity> getItem() {
        return Item;
    }

    public String getChannelID() {
        return ChannelID;
    }
    
    public String getChannelName() {
        return ChannelName;
    }

    public String getTagName() {
        return TagName;
    }

    public String getTagID() {
        return TagID;
    }

    /**
     * This is an inner class, so it cannot be created without an enclosing ChannelItem. It has no
     * no-argument constructor, only the six-argument one below.
     */
    public class ItemEntity {
        private Program_detailEntity program_detail;
        private ChannelEntity channel;
        /**
         * Remaining, StartTimeStr and EndTimeStr are plain strings kept apart from start and end.
         * Nothing here derives them or keeps them in step, so a caller that changes start or end
         * must update them too.
         */
        private String Remaining;
        private String StartTimeStr;
        private String EndTimeStr;
        private String image;
        private String id;
        private long start;
        private int program;
        private String feed_title;
        private boolean is_hot;
        private long end;
        private String channelId;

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

        /**
         * Sets only these six fields. Until their setters run, program stays 0, is_hot stays
         * false, and channel, program_detail and the three time strings stay null. This channelId
         * is a separate string from channel.id.
         */
        public ItemEntity(String image, String id, long start, long end, String feed_title, String channelId) {
            this.image = image;
            this.id = id;
            this.start = start;
            this.end = end;
            this.feed_title = feed_title;
            this.channelId = channelId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Takes an int that is widened into the long field. A value above 2,147,483,647, such as
         * 3,000,000,000, can therefore only be stored through the constructor.
         */
        public void setStart(int start) {
            this.start = start;
        }

        public void setProgram(int program) {
            this.program = program;
        }

        public void setProgram_detail(Program_detailEntity program_detail) {
            this.program_detail = program_detail;
        }

        public void setFeed_title(String feed_title) {
            this.feed_title = feed_title;
        }

        public void setIs_hot(boolean is_hot) {
            this.is_hot = is_hot;
        }

        public void setChannel(ChannelEntity channel) {
            this.channel = channel;
        }

        /**
         * Works like setStart: the int argument widens to long, so values outside the int range
         * need the constructor.
         */
        public void setEnd(int end) {
            this.end = end;
        }

        public String getImage() {
            return image;
        }

        public String getId() {
            return id;
        }

        public long getStart() {
            return start;
        }

        public int getProgram() {
            return program;
        }

        public Program_detailEntity getProgram_detail() {
            return program_detail;
        }

        public String getFeed_title() {
            return feed_title;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        public ChannelEntity getChannel() {
            return channel;
        }

        public long getEnd() {
            return end;
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * An inner class of ItemEntity, so building one needs an ItemEntity instance. Its id has
         * no setter and stays null unless written straight to the field.
         */
        public class ChannelEntity {
            private String id;
            private String title;

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Also an inner class of ItemEntity. Its title and image are separate from the item's own
         * feed_title and image.
         */
        public class Program_detailEntity {
            private String title;
            private String image;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }

}

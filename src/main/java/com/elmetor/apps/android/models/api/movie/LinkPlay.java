/*
 * Holds what is needed to play one title: the LinkPlay link, a second link in LinkPlayiOS, and a
 * list of subtitle tracks. No annotations are used, so under Gson's default naming each JSON key
 * must equal its field name, capitals included.
 */
package com.elmetor.apps.android.models.api.movie;

import java.util.List;

/**
 * Represents link
 */

public class LinkPlay {
    /**
     * LinkPlay
     */
    private String LinkPlay;
    /**
     * This field has no setter, so only reflection such as Gson's fills it.
     */
    private String LinkPlayiOS;
    /**
     * Subtitles
     */
    private List<SubtitlesEntity> Subtitles;

    public void setSubtitles(List<SubtitlesEntity> Subtitles) {
        this.Subtitles = Subtitles;
    }

    public void setLinkPlay(String LinkPlay) {
        this.LinkPlay = LinkPlay;
    }

    public List<SubtitlesEntity> getSubtitles() {
        return Subtitles;
    }

    public String getLinkPlay() {
        return LinkPlay;
    }

    public String getLinkPlayiOS() {
        return LinkPlayiOS;
    }

    /**
     * One subtitle track, with its default marker held as a String that nothing here parses. As a
     * non-static inner class, building one by hand needs an enclosing LinkPlay, as in link.new
     * SubtitlesEntity().
     */
    public class SubtitlesEntity {
        /**
         * Source
         */
        private String Source;
        /**
         * IsDefault
         */
        private String IsDefault;
        /**
         * Label
         */
        private String Label;

        public void setSource(String Source) {
            this.Source = Source;
        }

        public void setIsDefault(String IsDefault) {
            this.IsDefault = IsDefault;
        }

        public void setLabel(String Label) {
            this.Label = Label;
        }

        public String getSource() {
            return Source;
        }

        public String getIsDefault() {
            return IsDefault;
        }

        public String getLabel() {
            return Label;
        }
    }
}

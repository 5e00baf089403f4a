/*
 * Read-only data for one schedule entry. It has no setters or constructor arguments, so the four
 * fields keep 0 and null unless a parser fills them by field name.
 */
package com.elmetor.apps.android.models.api.livetv;

/**
 * One programme of a channel's schedule, parsed from the /tv/timeshift list. Field names are the
 * JSON keys: start and end are Unix times in seconds, timezone is the offset in hours that
 * ScheduleAdapter subtracts from them, title is the programme name.
 */
public class ScheduleItem {

    private long start;

    private long end;

    private int timezone;

    private String title;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getTitle() {
        return title;
    }
}

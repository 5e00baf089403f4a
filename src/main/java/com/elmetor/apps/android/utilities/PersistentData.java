/*
 * Holds the config, the favourites and the alarms that Utilities turns into JSON and back. Both
 * lists are final and built once, so their getters hand out the same objects for the whole run.
 * copyFrom refills the lists under their own monitors, and removeAllAlarm edits the alarm list
 * under its monitor, the same lock savePersistentData takes while it writes.
 */
package com.elmetor.apps.android.utilities;

import com.elmetor.apps.android.models.api.config.Config;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.models.ui.FavoriteItem;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app keeps between runs: the last config, the favourite channels and the alarms.
 * Utilities saves and loads it as JSON. The favourites and alarm lists are each one live list for
 * the whole run: loading refills them in place, so adapters that hold them see the change. Code
 * that edits the alarm list holds the list's monitor, as the alarm thread iterates it.
 */
public class PersistentData {

    @Expose
    private Config config;

    @Expose
    private final List<FavoriteItem> favorites = new ArrayList<>();

    @Expose
    private final List<EventItem> alarm = new ArrayList<>();

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public List<FavoriteItem> getFavorites() {
        return favorites;
    }

    public List<EventItem> getAlarm() {
        return alarm;
    }

    /**
     * Removes the given alarms, for example the ones that have fired.
     */
    public void removeAllAlarm(List<EventItem> items) {
        synchronized (alarm) {
            alarm.removeAll(items);
        }
    }

    /**
     * Takes over the content of a loaded copy, keeping this object's own lists.
     */
    void copyFrom(PersistentData loaded) {
        // The config is a plain reference swap taken under no lock, so a reader sees either the
        // old config or the new one.
        config = loaded.config;
        synchronized (favorites) {
            favorites.clear();
            // A list that the JSON gives as null leaves this list empty instead of failing.
            if (loaded.favorites != null) {
                favorites.addAll(loaded.favorites);
            }
        }
        // Each list is locked on its own, never both at once, so this method never holds one lock
        // while it waits for the other.
        synchronized (alarm) {
            alarm.clear();
            if (loaded.alarm != null) {
                alarm.addAll(loaded.alarm);
            }
        }
    }
}

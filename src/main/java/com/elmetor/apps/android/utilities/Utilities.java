/*
 * Static helpers for stored state, screen setup, time formatting and device facts. Every stored
 * value goes through getPreferences into one private preferences file. Persistent data and the
 * user profile are also kept in static fields, which loadPersistentData fills from that file and
 * which the save methods update before writing. loadPersistentData and getDeviceId are
 * synchronized on the class, so they exclude each other.
 */
package com.elmetor.apps.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elmetor.apps.android.models.api.config.Config;
import com.elmetor.apps.android.models.api.login.UserProfile;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers shared by every screen. The stored values (persistent data, user profile, time
 * zone id, popup flag, play-log id, device id) live in one SharedPreferences file. The getters
 * that take no Context read what loadPersistentData put in memory.
 */
public class Utilities {

    public static final boolean DEBUG = false;

    static final String PREFERENCES = "flix_preferences";
    private static final String KEY_PERSISTENT_DATA = "persistent_data";
    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_TIME_ZONE_ID = "time_zone_id";
    private static final String KEY_SHOW_POPUP = "show_popup";
    private static final String KEY_ID_LOG = "id_log";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Sent when no region has been chosen. Callers send no timezone for a value of 0 or less.
     */
    private static final String DEFAULT_TIME_ZONE_ID = "0";

    private static final Gson gson = new Gson();
    /**
     * Created when the class loads and never replaced, so every caller shares this one object even
     * before the first load.
     */
    private static final PersistentData persistentData = new PersistentData();
    /**
     * Set only by loadPersistentData and saveUserProfile.
     */
    private static UserProfile userProfile;

    /**
     * Package-private, so GCMUtilities reads its key from this same file; MODE_PRIVATE limits the
     * file to this app.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // ------------ PERSISTENT DATA -----------------------------------------------

    /**
     * The one in-memory store; never null, also before anything was loaded.
     */
    public static PersistentData getPersistentData() {
        return persistentData;
    }

    /**
     * Saves the config, favourites and alarms. Called from several threads, so the lists are
     * held while they are written out.
     */
    public static void savePersistentData(Context context) {
        String json;
        // Gson walks both lists, so each is locked while the string is built. The alarm list is
        // locked first. The preferences write happens after both locks are released.
        synchronized (persistentData.getAlarm()) {
            synchronized (persistentData.getFavorites()) {
                json = gson.toJson(persistentData);
            }
        }
        // apply writes the file in the background but updates the in-memory preferences at once,
        // so a load that follows in this process sees the new JSON.
        getPreferences(context).edit().putString(KEY_PERSISTENT_DATA, json).apply();
    }

    /**
     * Loads the stored data and the user profile into memory, replacing what was there.
     */
    public static synchronized void loadPersistentData(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String json = preferences.getString(KEY_PERSISTENT_DATA, null);
        // With no saved JSON, an empty PersistentData is used, so copyFrom clears both lists and
        // sets the config to null.
        PersistentData loaded = json == null ? new PersistentData() : gson.fromJson(json, PersistentData.class);
        // Copies into the existing object instead of swapping it, so lists already handed out stay
        // the live ones.
        persistentData.copyFrom(loaded);

        String profile = preferences.getString(KEY_USER_PROFILE, null);
        // A missing key means nobody has logged in, so the in-memory profile becomes null.
        userProfile = profile == null ? null : gson.fromJson(profile, UserProfile.class);
    }

    // ------------ USER PROFILE -----------------------------------------------

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static UserProfile getUserProfile() {
        return userProfile;
    }

    public static void saveUserProfile(UserProfile profile, Context context) {
        // Memory is updated before the write, so getUserProfile returns the new profile before
        // apply reaches the disk.
        userProfile = profile;
        getPreferences(context).edit().putString(KEY_USER_PROFILE, gson.toJson(profile)).apply();
    }

    // ------------ TIME ZONE -----------------------------------------------

    /**
     * The region id the server uses for times, always a numeric string; "0" until one is saved.
     */
    public static String getTimeZoneID(Context context) {
        return getPreferences(context).getString(KEY_TIME_ZONE_ID, DEFAULT_TIME_ZONE_ID);
    }

    /**
     * Only a numeric id is stored, so a profile without a time zone keeps the saved one.
     */
    public static void saveTimeZoneID(Context context, String id) {
        // A null id leaves the stored value as it was.
        if (id == null) {
            return;
        }
        try {
            // The parse is only a check. "abc", or "99999999999" (beyond int range), throws and
            // nothing is stored, while " 12 " is stored as "12".
            Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return;
        }
        getPreferences(context).edit().putString(KEY_TIME_ZONE_ID, id.trim()).apply();
    }

    /**
     * Whether the region popup has been shown before.
     */
    public static boolean getShowPopup(Context context) {
        return getPreferences(context).getBoolean(KEY_SHOW_POPUP, false);
    }

    /**
     * Marks the region popup as shown.
     */
    public static void saveShowPopup(Context context, boolean shown) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_POPUP, shown).apply();
    }

    /**
     * The region of the stored config that lists the device's time zone id, else its first
     * region; with no regions, a region named after the device time zone with id 0.
     */
    public static Config.RegionsEntity getObjectTimeZone() {
        // The device zone id, such as "Asia/Ho_Chi_Minh", is matched against each region's list in
        // order, and the first region listing it wins.
        String deviceZone = TimeZone.getDefault().getID();
        Config config = persistentData.getConfig();
        List<Config.RegionsEntity> regions = config == null ? null : config.getRegions();
        if (regions != null && !regions.isEmpty()) {
            for (Config.RegionsEntity region : regions) {
                if (region.getList() != null && region.getList().contains(deviceZone)) {
                    return region;
                }
            }
            // No region lists the device zone, so the first region is used.
            return regions.get(0);
        }
        // With no config, or with no regions in it, a region is built here with id 0 and the zone
        // name, so getTimeZone returns 0.
        Config.RegionsEntity region = new Config.RegionsEntity();
        region.setId(Integer.parseInt(DEFAULT_TIME_ZONE_ID));
        region.setName(deviceZone);
        return region;
    }

    /**
     * The id of the stored time zone object.
     */
    public static int getTimeZone() {
        return getObjectTimeZone().getId();
    }

    /**
     * The device time zone, e.g. "Asia/Ho_Chi_Minh (GMT+07:00)".
     */
    public static String getStringTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken at the current instant, so it includes daylight saving. For example,
        // 25200000 ms is 420 minutes, which prints as +07:00.
        int minutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        // The sign is taken before Math.abs, so -330 minutes prints as "-05:30" and not as a
        // negative hour with a negative minute.
        String sign = minutes < 0 ? "-" : "+";
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%s (GMT%s%02d:%02d)", timeZone.getID(), sign, minutes / 60, minutes % 60);
    }

    // ------------ SCREEN -----------------------------------------------

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE both count as a tablet, because
        // XLARGE has the higher value.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPixel(Context context, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 1.5 gives 24, and 3 dp gives 5, since 4.5
        // rounds up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fullscreen: hides the status and navigation bars.
     */
    public static void hideSystemUI(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment, after which they hide again.
        // The LAYOUT flags keep the content laid out as if the bars were gone, so it does not jump
        // when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUI(Activity activity) {
        // Clearing every flag brings the bars back and drops the layout and immersive flags that
        // hideSystemUI set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used; it still belongs to this
        // activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ------------ TIME -----------------------------------------------

    /**
     * Now, in seconds.
     */
    public static long getCurrentUnixTimeStamp() {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * "HH:mm" of the given seconds read as UTC: a start time given as wall-clock seconds, or a
     * duration under a day.
     */
    public static String unixTimeToString(long time) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe. UTC
        // keeps the device zone from shifting the value: 32700 gives "09:05", while 90000, a day
        // and an hour, wraps to "01:00".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time * 1000));
    }

    // ------------ DEVICE -----------------------------------------------

    /**
     * The device's first non-loopback IPv4 address, "" when it has none. Reads only the local
     * interfaces, so it may run on the UI thread.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the platform lists them, so IPv6 and
            // loopback addresses are passed over until the first other IPv4 address.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An id made once for this installation and kept.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        // Because the method is synchronized, two first calls cannot both create and store
        // different ids. apply updates memory at once, so the next read finds the stored id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            // The digest is always 16 bytes, so the result is 32 hex digits. The mask b & 0xff
            // turns a negative byte such as -1 into 255, which prints as "ff".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform. Wrapping the exceptions keeps
            // these checked exceptions out of every caller.
            throw new RuntimeException(e);
        }
    }

    // ------------ PLAY LOG -----------------------------------------------

    /**
     * Keeps the id of the last play-history record.
     */
    public static void saveIDLog(Context context, String id) {
        getPreferences(context).edit().putString(KEY_ID_LOG, id).apply();
    }

    /**
     * "" until saveIDLog has stored an id.
     */
    public static String getIDLog(Context context) {
        return getPreferences(context).getString(KEY_ID_LOG, "");
    }
}

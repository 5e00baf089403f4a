// Part of the stand-in for the app's API servers (see StubServer): the data file's contents.
package stubs.server;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue and accounts the stand-in server answers from, read with Gson from data.json (see
 * StubServer). Field names are the data file's keys.
 */
class Data {

    Config config;
    List<Region> regions;
    List<Tag> tags;
    List<Movie> movies;
    List<Clip> clips;
    List<Group> channelGroups;
    List<Channel> channels;
    List<Event> events;
    List<User> users;
    List<Hist> history;

    static class Config {
        int Status;
        int ChromeCast;
        String ForeignIP, LinkUpdate, PaymentUrl, PaymentAPIUrl, WebAPIUrl, PROFILEURL, INTROURL;
        List<String> GA;
        int defaultRegion;
        String imageBase, streamBase, subtitleBase;
    }

    /** A region the app offers in its popup; offset is its UTC offset in hours. */
    static class Region {
        int id;
        String name;
        int offset;
        List<String> list;
    }

    /** kind: movie, clip (category grids), clipsub (ribbon pages), event or partner; typeId "4" = partner link. */
    static class Tag {
        String id, name, kind, typeId, parent;
    }

    static class Movie {
        String id, name, knownAs, country, cast, director, year, runtime, imdb, plot, plotEn;
        long views;
        int isSerie;
        List<String> tags;
        List<Season> seasons;
        List<Episode> episodes;
        List<Subtitle> subtitles;
    }

    static class Season {
        String id;
        int index;
        List<Episode> episodes;
    }

    static class Episode {
        String id, title;
        int index;
    }

    static class Subtitle {
        String label, file;
        boolean isDefault;
    }

    static class Clip {
        String id, title, knowAs, description, duration, channel;
        long views;
        List<String> tags;
    }

    static class Group {
        String id, title;
    }

    static class Channel {
        String id, title, group;
        boolean premium;
        List<String> tags;
        List<Programme> schedule;
    }

    /** One programme of a channel's day: at is HH:mm local time. */
    static class Programme {
        String at, title;
    }

    /** A hot programme: startMin is minutes from the hour the server started. */
    static class Event {
        String id, channelId, title, feedTitle;
        List<String> tags;
        int startMin, durationMin;
        boolean hot;
    }

    /** Keys as the app's UserProfile; Password is the lowercase hex md5 of the password. */
    static class User {
        String UserID, Phone, Password, DisplayName, Email, Address, BirthDay, Gender, Status, TimeZone, DateCreate;
    }

    /** A play-history entry: source 1 movie, 2 clip, 3 channel; time in Unix seconds. */
    static class Hist {
        String _id, userId, itemId, seasonId, episodeId;
        int source;
        long time, duration;
        int minutesAgo;
    }

    static Data load(String path) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            Data data = new Gson().fromJson(reader, Data.class);
            if (data.history == null) {
                data.history = new ArrayList<>();
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    Tag tag(String id) {
        for (Tag t : tags) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    List<Tag> children(String parentId, String kind) {
        List<Tag> list = new ArrayList<>();
        for (Tag t : tags) {
            boolean top = parentId == null ? t.parent == null : parentId.equals(t.parent);
            if (top && t.kind.equals(kind)) list.add(t);
        }
        return list;
    }

    /** True when tags holds id or a tag below it. */
    boolean tagged(List<String> itemTags, String id) {
        for (String t : itemTags) {
            Tag tag = tag(t);
            while (tag != null) {
                if (tag.id.equals(id)) return true;
                tag = tag.parent == null ? null : tag(tag.parent);
            }
        }
        return false;
    }

    Movie movie(String id) {
        for (Movie m : movies) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    Clip clip(String id) {
        for (Clip c : clips) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    Channel channel(String id) {
        for (Channel c : channels) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** The region with this id, else the default region. */
    Region region(String id) {
        Region fallback = regions.get(0);
        for (Region r : regions) {
            if (String.valueOf(r.id).equals(id)) return r;
            if (r.id == config.defaultRegion) fallback = r;
        }
        return fallback;
    }
}

// Stand-in for TitleData of the HDViet player library (icetea.com.hdvietplayer.player.movieplay),
// which is not served here: one subtitle track. LoadDataSub parses the downloaded SRT text (an
// index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm", text lines, a blank line; WebVTT's '.' before the
// milliseconds and its header are accepted too) into cues, keyed from 1 in file order.
package icetea.com.hdvietplayer.player.movieplay;

import java.util.ArrayList;
import java.util.List;

public class TitleData {

    /** One cue: its text and the time span it covers, in ms. */
    public static class Title {
        public String mTitle;
        final int start;
        final int end;

        Title(String title, int start, int end) {
            mTitle = title;
            this.start = start;
            this.end = end;
        }
    }

    private String language;
    private String linkSub;
    private volatile List<Title> titles = new ArrayList<>();

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setLinkSub(String linkSub) {
        this.linkSub = linkSub;
    }

    public String getLinkSub() {
        return linkSub;
    }

    /** Replaces the cues with those of the given subtitle text. Blocks without a timing line are skipped. */
    public void LoadDataSub(String data) {
        List<Title> parsed = new ArrayList<>();
        String[] lines = data.replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n').split("\n");
        int i = 0;
        while (i < lines.length) {
            if (!lines[i].contains("-->")) {
                i++;
                continue;
            }
            String[] times = lines[i].split("-->");
            int start = parseTime(times[0]);
            // WebVTT may put cue settings after the end time.
            int end = parseTime(times[1].trim().split("\\s+")[0]);
            i++;
            StringBuilder text = new StringBuilder();
            while (i < lines.length && !lines[i].trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines[i].trim());
                i++;
            }
            parsed.add(new Title(text.toString(), start, end));
        }
        titles = parsed;
    }

    /** "hh:mm:ss,mmm", "hh:mm:ss.mmm" or "mm:ss.mmm" in ms. */
    private static int parseTime(String time) {
        String[] parts = time.trim().replace(',', '.').split(":");
        int ms = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            ms = ms * 60 + Integer.parseInt(parts[i]);
        }
        String[] seconds = parts[parts.length - 1].split("\\.");
        ms = (ms * 60 + Integer.parseInt(seconds[0])) * 1000;
        if (seconds.length > 1) {
            ms += Integer.parseInt(seconds[1]);
        }
        return ms;
    }

    /** The key (from 1) of the cue that covers ms, or 0 when none does. */
    public int getKeyOnTime(int ms) {
        List<Title> current = titles;
        for (int i = 0; i < current.size(); i++) {
            Title title = current.get(i);
            if (ms >= title.start && ms < title.end) {
                return i + 1;
            }
        }
        return 0;
    }

    public Title getTitle(int key) {
        return titles.get(key - 1);
    }
}

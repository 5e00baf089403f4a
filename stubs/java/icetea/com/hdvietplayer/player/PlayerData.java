// Stand-in for PlayerData of the HDViet player library (icetea.com.hdvietplayer.player), which is
// not served here: what PlayerView is asked to play, as the player fragments hand it over.
package icetea.com.hdvietplayer.player;

import android.net.Uri;

import java.util.List;

public class PlayerData {
    final String title;
    final boolean haveSub;
    final boolean haveEpisode;
    final String movieId;
    final Uri contentUri;
    int currentPosition;
    final String type;
    final String episodeId;
    final String seasonId;

    /**
     * The third flag (false in every call of the app), numberEpisode, live (true only for TV
     * channels) and the logos are taken but not kept: this stand-in has no use for them.
     */
    public PlayerData(String title, boolean haveSub, boolean flag, boolean haveEpisode, int numberEpisode,
                      String movieId, Uri contentUri, int currentPosition, boolean live) {
        this(title, haveSub, flag, haveEpisode, numberEpisode, movieId, contentUri, currentPosition, live,
                null, "");
    }

    public PlayerData(String title, boolean haveSub, boolean flag, boolean haveEpisode, int numberEpisode,
                      String movieId, Uri contentUri, int currentPosition, boolean live,
                      List<LogoVO> logos, String type) {
        this(title, haveSub, flag, haveEpisode, numberEpisode, movieId, contentUri, currentPosition, live,
                logos, type, "", "");
    }

    public PlayerData(String title, boolean haveSub, boolean flag, boolean haveEpisode, int numberEpisode,
                      String movieId, Uri contentUri, int currentPosition, boolean live,
                      List<LogoVO> logos, String type, String episodeId, String seasonId) {
        this.title = title;
        this.haveSub = haveSub;
        this.haveEpisode = haveEpisode;
        this.movieId = movieId;
        this.contentUri = contentUri;
        this.currentPosition = currentPosition;
        this.type = type;
        this.episodeId = episodeId;
        this.seasonId = seasonId;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getType() {
        return type;
    }

    /** "" when the data names no episode. */
    public String getEpisodeID() {
        return episodeId;
    }

    /** "" when the data names no season. */
    public String getSeasonID() {
        return seasonId;
    }

    /** The index of the playing episode. */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}

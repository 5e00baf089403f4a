/*
 * Plain data holder for a log record: the outer class has an int, a nested REntity and a long,
 * each with a getter and setter. REntity carries Strings for ip, sign and the user, movie and
 * episode ids, ints for platform and source, a long lastModified and a boolean status. Nothing
 * validates or converts values, so unset fields keep Java defaults: null for objects, 0 for
 * numbers and false for status.
 */
package com.elmetor.apps.android.models;

public class LogData {

    private int e;

    private REntity r;
    private long t;

    public void setE(int e) {
        this.e = e;
    }

    public void setR(REntity r) {
        this.r = r;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getE() {
        return e;
    }

    public REntity getR() {
        return r;
    }

    public long getT() {
        return t;
    }

    /**
     * Static, so an REntity can be created on its own and attached to a LogData later through
     * setR.
     */
    public static class REntity {
        /**
         * The underscore name is kept in the accessor names set_id and get_id.
         */
        private String _id;
        private String ip;
        private int platform;
        private String sign;
        private int source;
        private String movieId;
        private String userId;
        private String episodeId;
        private long lastModified;
        private boolean status;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String get_id() {
            return _id;
        }

        public String getIp() {
            return ip;
        }

        public int getPlatform() {
            return platform;
        }

        public String getSign() {
            return sign;
        }

        public int getSource() {
            return source;
        }

        public String getMovieId() {
            return movieId;
        }

        public String getUserId() {
            return userId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public long getLastModified() {
            return lastModified;
        }

        public boolean isStatus() {
            return status;
        }
    }
}

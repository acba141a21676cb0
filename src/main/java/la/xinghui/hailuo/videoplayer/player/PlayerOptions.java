/*
 * Groups player settings that same-package code reads through package-private fields. Instances
 * come only from Builder, which mutates one private PlayerOptions and on build copies all twelve
 * fields into a new object, so later setter calls do not change options already built.
 */
package la.xinghui.hailuo.videoplayer.player;

public class PlayerOptions {

    boolean autoRotate;

    boolean accurateSeek;

    boolean mediaCodec;

    boolean liveStreaming;

    boolean fastOpen;

    boolean cacheEnabled;

    /**
     * These defaults stay unless a builder setter overrides them: 4 retries, a buffer duration of
     * 1000, autoplay on, loop and keepAlive off.
     */
    int maxRetryTimes = 4;

    VideoPlayer listener = null;

    boolean autoPlay = true;

    boolean loop = false;

    boolean keepAlive = false;

    int bufferDuration = 1000;

    private PlayerOptions(PlayerOptions options) {
        this.maxRetryTimes = options.maxRetryTimes;
        this.autoRotate = options.autoRotate;
        this.accurateSeek = options.accurateSeek;
        this.mediaCodec = options.mediaCodec;
        this.liveStreaming = options.liveStreaming;
        this.fastOpen = options.fastOpen;
        this.cacheEnabled = options.cacheEnabled;
        this.listener = options.listener;
        this.autoPlay = options.autoPlay;
        this.loop = options.loop;
        this.keepAlive = options.keepAlive;
        this.bufferDuration = options.bufferDuration;
    }

    private PlayerOptions() {
    }

    public static class Builder {
        private PlayerOptions options = new PlayerOptions();

        public Builder() {
        }

        public PlayerOptions build() {
            return new PlayerOptions(options);
        }

        public Builder setKeepAlive(boolean open) {
            options.keepAlive = open;
            return this;
        }


        public Builder setBufferDuration(int duration) {
            options.bufferDuration = duration;
            return this;
        }

        /**
         * Sets loop as well as autoPlay, so this one call turns both on.
         */
        public Builder enableAutoPlay() {
            options.autoPlay = true;
            options.loop = true;
            return this;
        }

        public Builder setMaxRetryTimes(int times) {
            options.maxRetryTimes = times;
            return this;
        }
    }
}

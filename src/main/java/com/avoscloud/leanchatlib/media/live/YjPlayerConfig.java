/*
 * Holds the player type, the progress interval in milliseconds and the live flag, set through
 * Builder and read directly by YjAudioPlayer.
 */
package com.avoscloud.leanchatlib.media.live;

/**
 * 播放器配置参数
 */
public class YjPlayerConfig {

    /** 使用哪个播放器 4 代表exo，3代表原始 */
    int usingPlayerType = 4;
    /** 进度条更新频率 */
    int progressIntervalTime = 1000;
    /** 是否为直播 */
    boolean isLive;

    /**
     * Copies the builder's target, so each build returns a separate instance that later builder
     * calls leave unchanged.
     */
    private YjPlayerConfig(YjPlayerConfig builder) {
        this.usingPlayerType = builder.usingPlayerType;
        this.progressIntervalTime = builder.progressIntervalTime;
        this.isLive = builder.isLive;
    }

    private YjPlayerConfig() {}

    public static class Builder {

        private YjPlayerConfig target;

        public Builder() {
            target = new YjPlayerConfig();
        }

        /**
         * 4代表ExoMediaPlayer，3代表原始，默认4
         * 
         */
        public Builder usingAndroidMediaPlayer(int usingPlayerType) {
            // No range check here; YjAudioPlayer creates a player only for 3 or 4 and reports an
            // error otherwise.
            this.target.usingPlayerType = usingPlayerType;
            return this;
        }

        /** 进度条更新频率，默认1000 */
        public Builder intervalTime(int intervalTime) {
            target.progressIntervalTime = intervalTime;
            return this;
        }

        /** 是否直播 */
        public Builder live(boolean isLive) {
            target.isLive = isLive;
            return this;
        }

        public YjPlayerConfig build() {
            return new YjPlayerConfig(target);
        }
    }
}

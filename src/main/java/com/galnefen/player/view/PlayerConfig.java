/*
 * Holds playback options that are built through Builder. build copies the builder's target into a
 * new instance, so later builder calls do not change configs already built. Defaults: maxCacheItem
 * 5, savingProgress true, renderMode 1, and every other flag false.
 */
package com.galnefen.player.view;

public class PlayerConfig {

    public boolean isLooping;
    /**
     * Read by startFullScreen to choose orientation from the video's aspect and to enable the
     * orientation listener.
     */
    public boolean mAutoRotate;
    /**
     * 启动自定义缓存
     */
    public boolean isCache;

    /**
     * 最大缓存数
     */
    public int maxCacheItem = 5;

    /**
     * 全局管理，适合播放列表，自动加入管理
     */
    public boolean addToPlayerManager;

    /**
     * 启用硬件解码
     */
    public boolean enableMediaCodec;

    /**
     * 保存播放进度
     */
    public boolean savingProgress = true;

    /**
     * 取消AudioFocus监听
     */
    public boolean disableAudioFocus;

    public int renderMode = 1; // 画面填充模式

    /**
     * Private, so instances come only from Builder.
     */
    private PlayerConfig() {

    }

    /**
     * Copies field by field; a field missing here would keep its default in every built config.
     */
    private PlayerConfig(PlayerConfig config) {
        isLooping = config.isLooping;
        mAutoRotate = config.mAutoRotate;
        isCache = config.isCache;
        maxCacheItem = config.maxCacheItem;
        addToPlayerManager = config.addToPlayerManager;
        enableMediaCodec = config.enableMediaCodec;
        savingProgress = config.savingProgress;
        disableAudioFocus = config.disableAudioFocus;
        renderMode = config.renderMode;
    }

    /**
     * One builder mutates a single target, and each build returns an independent copy of it.
     */
    public static class Builder {
        private PlayerConfig target;

        public Builder() {
            target = new PlayerConfig();
        }

        public Builder enableCache() {
            target.isCache = true;
            return this;
        }

        /**
         * Stored without any range check.
         */
        public Builder maxCacheItem(int maxCacheItem) {
            target.maxCacheItem = maxCacheItem;
            return this;
        }

        public Builder addToPlayerManager() {
            target.addToPlayerManager = true;
            return this;
        }

        public Builder autoRotate() {
            target.mAutoRotate = true;
            return this;
        }

        public Builder setLooping() {
            target.isLooping = true;
            return this;
        }

        public Builder enableMediaCodec() {
            target.enableMediaCodec = true;
            return this;
        }

        /**
         * The only option here that a caller can switch off as well as on.
         */
        public Builder savingProgress(boolean savingProgress) {
            target.savingProgress = savingProgress;
            return this;
        }

        public Builder disableAudioFocus() {
            target.disableAudioFocus = true;
            return this;
        }

        /**
         * The value is stored exactly as passed.
         */
        public Builder setRenderMode(int renderMode) {
            target.renderMode = renderMode;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(target);
        }
    }

}

package com.obraren.sceneadsdk.base.common;

public interface IConstants {

    /**
     * The ad type of a position config item (PositionConfigItem.adType).
     */
    interface AdType {
        int BANNER = 1;
        int INTERACTION = 2;
        int SPLASH = 3;
        int NATIVE = 4;
        int FULL_VIDEO = 5;
        int REWARD_VIDEO = 6;
    }

    /**
     * Channels of the Baidu content feed; the ids match the news tabs.
     */
    enum BaiDuChannel {
        CHANNEL_RECOMMEND(1);

        private final int value;

        BaiDuChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

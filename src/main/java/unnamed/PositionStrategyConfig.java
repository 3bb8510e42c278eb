package unnamed;

/**
 * The loading strategy of each ad position type (PositionConfigBean.adPositionType).
 */
public class PositionStrategyConfig {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERACTION = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_VIDEO = 4;

    public static class StrategyParams {
        /** The statistics code of the position type. */
        public final int code;
        /** How long a loaded ad stays in the cache, in seconds. */
        public final int cacheExpireTime;
        /** The time budget of one waterfall group, in milliseconds. */
        public final int stratifyTimeCost;

        StrategyParams(int code, int cacheExpireTime, int stratifyTimeCost) {
            this.code = code;
            this.cacheExpireTime = cacheExpireTime;
            this.stratifyTimeCost = stratifyTimeCost;
        }
    }

    static StrategyParams forType(int adPositionType) {
        switch (adPositionType) {
            case TYPE_BANNER:
                return new StrategyParams(TYPE_BANNER, 30 * 60, 5000);
            case TYPE_INTERACTION:
                return new StrategyParams(TYPE_INTERACTION, 30 * 60, 5000);
            case TYPE_SPLASH:
                return new StrategyParams(TYPE_SPLASH, 10 * 60, 3000);
            case TYPE_VIDEO:
                return new StrategyParams(TYPE_VIDEO, 45 * 60, 8000);
            default:
                return new StrategyParams(0, 30 * 60, 5000);
        }
    }
}

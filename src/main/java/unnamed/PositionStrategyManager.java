package unnamed;

/**
 * Position ids and per-type strategies. The app passes physical position ids only, so no id is a
 * product position here and each id maps to itself.
 */
public class PositionStrategyManager {

    private static final PositionStrategyManager INSTANCE = new PositionStrategyManager();

    public static PositionStrategyManager getInstance() {
        return INSTANCE;
    }

    public boolean isProductPosition(String productId) {
        return false;
    }

    public String getPositionId(String productId) {
        return productId;
    }

    public PositionStrategyConfig.StrategyParams getPositionTypeControl(int adPositionType) {
        return PositionStrategyConfig.forType(adPositionType);
    }

    public PositionStrategyConfig.StrategyParams getStrategyParams(int adPositionType) {
        return PositionStrategyConfig.forType(adPositionType);
    }
}

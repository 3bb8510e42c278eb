package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The last position configs the server sent, in memory, by physical position id.
 */
public class PositionConfigManager {

    private static final Map<String, PositionConfigBean> CONFIGS = new HashMap<>();

    public static synchronized PositionConfigBean getConfig(String positionId) {
        return CONFIGS.get(positionId);
    }

    public static synchronized void saveConfig(String positionId, PositionConfigBean config) {
        CONFIGS.put(positionId, config);
    }
}

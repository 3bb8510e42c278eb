/*
 * Base for loaders that describe their request as a KsScene built from the loader's position id;
 * the loading itself is left to subclasses.
 */
package unnamed;

import android.content.Context;

import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The base of the Kuaishou loaders: the scene of this loader's unit, whose id is numeric.
 */
public abstract class BaseAdLoader extends AdLoader {

    public BaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener listener, AdWorkerParams params, String requestId) {
        super(context, adSource, positionConfigItem, listener, params, requestId);
    }

    protected KsScene createKsScene() {
        // Long.parseLong throws NumberFormatException when positionId is null or not a decimal
        // long, for example "abc". The position id configured for this source must therefore be
        // numeric.
        return new KsScene.Builder(Long.parseLong(positionId)).build();
    }
}

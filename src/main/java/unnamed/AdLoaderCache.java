package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loaded but unshown ads, kept per position id (the virtual id where there is one) until they
 * expire. A loader taken out is shown at most once.
 */
public class AdLoaderCache {

    private static final AdLoaderCache INSTANCE = new AdLoaderCache();

    private final Map<String, List<AdLoader>> cache = new HashMap<>();

    public static AdLoaderCache getInstance() {
        return INSTANCE;
    }

    /** Loaders whose source does not allow caching are left out. */
    public synchronized void put(String key, AdLoader loader) {
        if (!loader.isSupportCache()) {
            return;
        }
        List<AdLoader> loaders = cache.get(key);
        if (loaders == null) {
            loaders = new ArrayList<>();
            cache.put(key, loaders);
        }
        if (!loaders.contains(loader)) {
            loader.setCache(true);
            loaders.add(loader);
        }
    }

    /**
     * Takes the unexpired loader with the highest ECPM out of the cache, or returns null. Expired
     * loaders are dropped on the way.
     */
    public synchronized AdLoader get(String key) {
        List<AdLoader> loaders = cache.get(key);
        if (loaders == null) {
            return null;
        }
        AdLoader best = null;
        for (Iterator<AdLoader> it = loaders.iterator(); it.hasNext(); ) {
            AdLoader loader = it.next();
            if (loader.isCacheExpired()) {
                it.remove();
                loader.destroy();
            } else if (best == null || ecpm(loader) > ecpm(best)) {
                best = loader;
            }
        }
        loaders.remove(best);
        return best;
    }

    public synchronized void removeCachedLoader(String key) {
        List<AdLoader> loaders = cache.remove(key);
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                loader.destroy();
            }
        }
    }

    private static double ecpm(AdLoader loader) {
        Double ecpm = loader.getEcpm();
        return ecpm == null ? 0 : ecpm;
    }
}

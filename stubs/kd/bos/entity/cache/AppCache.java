// Stand-in for the hosting kd.bos platform: in-memory application caches, one for each application id.
package kd.bos.entity.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily makes one map-backed cache per id; get casts, so wrong types throw.
 */
public final class AppCache {

    private static final Map<String, IAppCache> CACHES = new ConcurrentHashMap<>();

    public static IAppCache get(String appId) {
        return CACHES.computeIfAbsent(appId, id -> new IAppCache() {

            private final Map<String, Object> values = new ConcurrentHashMap<>();

            @Override
            public void put(String key, Object value) {
                values.put(key, value);
            }

            @Override
            public <T> T get(String key, Class<T> type) {
                return type.cast(values.get(key));
            }
        });
    }
}

// Stand-in for the hosting kd.bos platform: an application's cache.
package kd.bos.entity.cache;

public interface IAppCache {

    void put(String key, Object value);

    <T> T get(String key, Class<T> type);
}

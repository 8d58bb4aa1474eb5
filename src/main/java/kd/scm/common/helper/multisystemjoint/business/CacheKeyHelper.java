package kd.scm.common.helper.multisystemjoint.business;

/**
 *
 * 缓存KEY工厂
 */
public final class CacheKeyHelper {

    /**
     * 获取scm.pbd模块下的缓存key
     *
     * @param cacheKey 缓存key，不带模块前缀
     * @return 小写的缓存key
     */
    public static String makeCacheKey(String cacheKey) {
        // The whole key is lowercased, so makeCacheKey("PriceList") gives "scm.pbd.pricelist".
        // Keys that differ only in case share one entry.
        return String.format("%s.%s.%s", "scm", "pbd", cacheKey).toLowerCase();
    }

    /**
     * 获取scm.xxx模块下的缓存key
     *
     * @param bizapp   业务应用id scmbd
     * @param cacheKey 缓存key，不带模块前缀
     * @return 小写的缓存key
     */
    public static String makeCacheKey(String bizapp, String cacheKey) {
        // The bizapp value is lowercased together with the key.
        return String.format("%s.%s.%s", "scm", bizapp, cacheKey).toLowerCase();
    }

}

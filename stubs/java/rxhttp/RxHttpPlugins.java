/*
 * Stand-in for RxHttp (rxhttp), which is not served: its global settings in use. The only cache
 * mode is ONLY_NETWORK, so requests always go to the network; the cache folder and the excluded
 * cache keys are kept as given.
 */
package rxhttp;

import java.io.File;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {
    private static File cacheDir;
    private static long maxCacheSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static String[] excludeCacheKeys = new String[0];

    public static void setCache(File cacheDir, long maxSize, CacheMode cacheMode) {
        RxHttpPlugins.cacheDir = cacheDir;
        RxHttpPlugins.maxCacheSize = maxSize;
        RxHttpPlugins.cacheMode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = keys;
    }
}

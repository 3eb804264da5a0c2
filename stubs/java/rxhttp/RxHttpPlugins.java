/*
 * Stand-in for RxHttp (rxhttp), which is not served: its global settings in use. The only cache
 * mode the app asks for is ONLY_NETWORK, so nothing is cached and the settings need no keeping.
 */
package rxhttp;

import java.io.File;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    public static void setCache(File cacheDir, long maxSize, CacheMode cacheMode) {
    }

    public static void setExcludeCacheKeys(String... keys) {
    }
}

/*
 * Stand-in for RxHttp, which is not served: the cache modes in use.
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /**
     * Always ask the network, never the cache.
     */
    ONLY_NETWORK
}

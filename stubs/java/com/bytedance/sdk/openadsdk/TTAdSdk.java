/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), which is not served: a plain
 * SDK that never has an ad; every load answers "no ad" through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry of the SDK: init once, then getAdManager.
 */
public final class TTAdSdk {
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}

/*
 * Stand-in for the ByteDance ad SDK, which is not served: a loaded banner ad (never handed out,
 * as the stand-in has no ads).
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void destroy();
}

/*
 * Stand-in for the ByteDance ad SDK, which is not served: a loaded full-screen ad, video or
 * interstitial (never handed out, as the stand-in has no ads).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }
}

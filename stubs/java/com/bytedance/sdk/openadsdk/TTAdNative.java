/*
 * Stand-in for the ByteDance ad SDK, which is not served: the ad loader. There is no ad to be had,
 * so every load answers "no ad" through the listener's onError, posted to the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    /**
     * Error code of the "no ad" answer.
     */
    private static final int ERROR_NO_AD = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    /**
     * The timeout (ms) is never reached: the answer comes at once.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answerNoAd(adSlot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answerNoAd(adSlot, listener);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answerNoAd(adSlot, listener);
    }

    private void answerNoAd(AdSlot adSlot, ErrorListener listener) {
        final String message = "no ad for app " + appId + ", code id " + adSlot.getCodeId();
        mainHandler.post(() -> listener.onError(ERROR_NO_AD, message));
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}

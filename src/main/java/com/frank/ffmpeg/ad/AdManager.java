package com.frank.ffmpeg.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads and shows the full-screen video, dialog (interstitial) and banner ads. With ads disabled,
 * or the ad SDK not initialised, no ad can be had and nothing is shown.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created on first use, with no locking.
     */
    private static AdManager instance;

    /**
     * Host for the banner and for loadFullVideoAd. It is set by setActivity and cleared by
     * destory.
     */
    private Activity activity;
    /**
     * A video ad loaded ahead by loadFullVideoAd(false); the next video ad request shows it.
     */
    private TTFullScreenVideoAd readyVideoAd;
    private TTNativeExpressAd bannerAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns this so that a load call can be chained.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Loads a full-screen video ad; it is shown as soon as it comes when show is true, otherwise
     * kept for the next video ad request.
     */
    public void loadFullVideoAd(boolean show) {
        // Captured now, so a late ad shows in the activity set when the request was made, even if
        // setActivity changes meanwhile.
        final Activity host = activity;
        loadFullScreenAd(host, AdConfig.getVideoCodeId(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged; nothing waits on it.
                Log.d(TAG, "video ad: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (show) {
                    showFullScreenAd(ad, host, null);
                } else {
                    // Replaces any ad kept before.
                    readyVideoAd = ad;
                }
            }
        });
    }

    /**
     * Puts a banner ad into the container when one comes; with none, the container stays empty.
     */
    public void showBannerBottom(FrameLayout container) {
        TTAdNative adNative = createAdNative(activity);
        if (adNative == null) {
            return;
        }
        adNative.loadBannerExpressAd(new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "banner ad: " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty answer leaves the container and the current banner as they are.
                        if (ads == null || ads.isEmpty()) {
                            return;
                        }
                        if (bannerAd != null) {
                            // The previous banner is destroyed before its view is replaced, so
                            // only one banner is held.
                            bannerAd.destroy();
                        }
                        bannerAd = ads.get(0);
                        container.removeAllViews();
                        container.addView(bannerAd.getExpressAdView());
                    }
                });
    }

    /**
     * Lets go of the activity and of the ads loaded for it.
     */
    public void destory() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // The ad loaded ahead is dropped here, not destroyed.
        readyVideoAd = null;
        activity = null;
    }

    /**
     * Shows a video ad in host (the one loaded ahead, if any). onClose runs when it closes, or at
     * once when no ad can be had.
     */
    void showVideoAd(final Activity host, final Runnable onClose) {
        // The switch is checked again because ads may have been disabled after this ad was loaded
        // ahead.
        if (readyVideoAd != null && !AdConfig.adDisable) {
            TTFullScreenVideoAd ad = readyVideoAd;
            // Cleared before showing, so the same ad is never shown twice.
            readyVideoAd = null;
            showFullScreenAd(ad, host, onClose);
            return;
        }
        boolean loading = loadFullScreenAd(host, AdConfig.getVideoCodeId(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "video ad: " + message);
                // A failed load still runs onClose, so the action waiting on the ad is not lost.
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                showFullScreenAd(ad, host, onClose);
            }
        });
        // No load was started, so the action runs now, on the caller's thread.
        if (!loading) {
            onClose.run();
        }
    }

    /**
     * Shows a dialog (interstitial) ad in host when one comes; onClose runs when it closes. With
     * no ad, nothing happens.
     */
    void showDialogAd(final Activity host, final Runnable onClose) {
        // Unlike showVideoAd, a failed load never runs onClose.
        loadFullScreenAd(host, AdConfig.getDialogCodeId(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "dialog ad: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                showFullScreenAd(ad, host, onClose);
            }
        });
    }

    /**
     * Returns false, without loading, when no ad can be had.
     */
    private boolean loadFullScreenAd(Activity host, String codeId, TTAdNative.FullScreenVideoAdListener listener) {
        TTAdNative adNative = createAdNative(host);
        if (adNative == null) {
            return false;
        }
        adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(codeId).build(), listener);
        return true;
    }

    private void showFullScreenAd(TTFullScreenVideoAd ad, Activity host, final Runnable onClose) {
        // loadFullVideoAd passes null, so its ad shows with no close action.
        if (onClose != null) {
            ad.setFullScreenVideoAdInteractionListener(onClose::run);
        }
        ad.showFullScreenVideoAd(host);
    }

    /**
     * Null when ads are disabled, there is no activity, or the ad SDK has not been initialised
     * (TTAdManagerHolder.get throws then).
     */
    private static TTAdNative createAdNative(Activity host) {
        if (AdConfig.adDisable || host == null) {
            return null;
        }
        try {
            return TTAdManagerHolder.get().createAdNative(host);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package com.frank.ffmpeg.ad;

import com.frank.ffmpeg.activity.BaseActivity;

/**
 * Base of the screens that show ads: a dialog ad, and a video ad before an action. When the ad
 * closes, adCloseCallBack runs the screen's action; with ads disabled or no ad to be had, the video
 * ad's action runs at once and the dialog ad is simply not shown.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * Shows a dialog ad when one comes; adCloseCallBack runs when it closes. With no ad, nothing
     * happens.
     */
    protected void loadDialogAd() {
        // The method reference dispatches to the subclass override, so the screen's own action
        // runs on close.
        AdManager.getInstance().showDialogAd(this, this::adCloseCallBack);
    }

    /**
     * Shows a video ad; adCloseCallBack runs when it closes, or at once when no ad can be had.
     */
    protected void showVideoAd() {
        // When no ad can be had, adCloseCallBack runs before this method returns.
        AdManager.getInstance().showVideoAd(this, this::adCloseCallBack);
    }

    /**
     * Called when the shown ad closes. Does nothing here.
     */
    protected void adCloseCallBack() {
    }
}

package com.frank.ffmpeg.ad;

import com.frank.ffmpeg.fragment.BaseFragment;

/**
 * Base of the pages that show a video ad before an action: fragmentAdClose runs the action when
 * the ad closes, or at once when ads are disabled or no ad can be had.
 */
public abstract class AdFragment extends BaseFragment {

    protected void showVideoAd() {
        // With no ad loaded ahead and the page detached (getActivity() null), no ad can be had and
        // fragmentAdClose runs at once.
        AdManager.getInstance().showVideoAd(getActivity(), this::fragmentAdClose);
    }

    /**
     * Called when the video ad closes, or at once when there is none.
     */
    protected abstract void fragmentAdClose();

    /**
     * Called when a dialog ad shown over the page closes.
     */
    protected abstract void fragmentAdDialogClose();
}

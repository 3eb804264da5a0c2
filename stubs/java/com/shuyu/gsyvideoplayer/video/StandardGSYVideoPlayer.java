/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which is not served: only the members the
 * app calls. It plays the given file with the platform's VideoView and carries a title text, a
 * back button and a full-screen button over it.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView mVideoView;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * The title and back button start hidden; callers show them.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setVisibility(GONE);
        titleBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setVisibility(GONE);
        titleBar.addView(mTitleTextView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Sets the file to play and the title. cacheWithPlay is for network streams; the platform
     * view reads the file itself, so it is not used.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitleTextView.setText(title);
        return true;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * With touch on, a tap on the video shows the platform's controls (pause, seek); off, the
     * video takes no touch control.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mVideoView.setMediaController(isTouchWiget ? new MediaController(getContext()) : null);
    }

    /**
     * Opens the file set by setUp and plays it once it is prepared.
     */
    public void startPlayLogic() {
        mVideoView.setVideoPath(mUrl);
        mVideoView.start();
    }

    /**
     * Stops playback and frees the player; calling it again does nothing more.
     */
    public void release() {
        mVideoView.stopPlayback();
    }
}

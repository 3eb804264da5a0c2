package com.frank.ffmpeg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.util.OnPageChangeListener;

/**
 * A vertical list that pages one item a screen, as a short-video feed does. When a swipe settles
 * on another page it tells the adapter, if the adapter is an OnPageChangeListener
 * (VideoPlayAdapter).
 */
public class SlidingRecyclerView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * The page shown when the current swipe began.
     */
    private int dragStartPosition = NO_POSITION;

    public SlidingRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The page the snap helper would settle on; null while the list has no children.
        View page = snapHelper.findSnapView(getLayoutManager());
        if (page == null) return;
        int position = getChildAdapterPosition(page);
        if (state == SCROLL_STATE_DRAGGING) {
            // Recorded at each drag start, so a swipe that snaps back to the same page reports
            // nothing.
            dragStartPosition = position;
        } else if (state == SCROLL_STATE_IDLE && position != dragStartPosition
                && getAdapter() instanceof OnPageChangeListener) {
            // Also updated here, so a later idle that had no drag, such as after a programmatic
            // scroll, does not report this page again.
            dragStartPosition = position;
            ((OnPageChangeListener) getAdapter()).onPageSelected(position, page);
        }
    }
}

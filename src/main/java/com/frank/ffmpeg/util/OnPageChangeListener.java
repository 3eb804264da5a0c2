package com.frank.ffmpeg.util;

import android.view.View;

/**
 * Listener for the page that became current.
 */
public interface OnPageChangeListener {
    /**
     * 页面切换回调
     * @param position 最新的页面
     * @param itemView 最新的页面视图
     */
    public void onPageSelected(final int position, View itemView);
}

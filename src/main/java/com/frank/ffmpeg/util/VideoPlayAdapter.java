package com.frank.ffmpeg.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带页面切换回调的列表适配器基类
 * @param <T>
 */
public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements  OnPageChangeListener{
    // Each subclass gets its own simple class name.
    public String TAG = this.getClass().getSimpleName();
}

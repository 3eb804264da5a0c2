package com.frank.ffmpeg.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带页面切换回调的列表适配器基类
 * @param <T>
 */
public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements  OnPageChangeListener{
    public String TAG;

    {
        // Set in an instance initializer so each subclass gets its own simple class name.
        TAG = this.getClass().getSimpleName();
    }
}

/*
 * Butter Knife view binding for WallpagerFragment: the constructor finds the top bar and the
 * RecyclerView by id and assigns them to the fragment, and unbind clears both.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WallpagerFragment_ViewBinding implements Unbinder {
    private WallpagerFragment target;

    public WallpagerFragment_ViewBinding(WallpagerFragment target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WallpagerFragment target = this.target;
        // A second unbind throws, because the first call has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.list = null;
    }
}

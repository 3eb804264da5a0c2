/*
 * Butter Knife view binding for RingTonesFragment: the constructor finds the list RecyclerView in
 * the inflated view and assigns it to the fragment, and unbind clears that field.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;

public class RingTonesFragment_ViewBinding implements Unbinder {
    private RingTonesFragment target;

    public RingTonesFragment_ViewBinding(RingTonesFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RingTonesFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}

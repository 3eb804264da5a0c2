/*
 * Wires a MyShouCangActivity to its views: the constructors look up the top bar and list by id
 * under a root view and store them in the activity's fields, and unbind nulls those fields and the
 * held activity.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MyShouCangActivity_ViewBinding implements Unbinder {
    private MyShouCangActivity target;

    public MyShouCangActivity_ViewBinding(MyShouCangActivity target) {
        // With no root given, the window's decor view is the search root, so the activity's layout
        // must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyShouCangActivity_ViewBinding(MyShouCangActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyShouCangActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.list = null;
    }
}

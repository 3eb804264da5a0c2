/*
 * ButterKnife binding for HomeFragment: the constructor looks up each bound id in the inflated
 * view and stores it in the page's field, and unbind sets those fields back to null. BaseFragment
 * drops the Unbinder that bind returns, so the fields stay set for the page's life.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Binds the top bar, the four tool entries and the voice pack list; each must exist in
     * fragment_home.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // The top bar and list are also checked for their class, so a layout giving another type
        // fails at bind time.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The tool entries are held as plain Views, so any view type is accepted; only a missing
        // id fails.
        target.tvCut = Utils.findRequiredView(source, R.id.tvCut, "field 'tvCut'");
        target.tvSpeed = Utils.findRequiredView(source, R.id.tvSpeed, "field 'tvSpeed'");
        target.tvConcat = Utils.findRequiredView(source, R.id.tvConcat, "field 'tvConcat'");
        target.tvExtract = Utils.findRequiredView(source, R.id.tvExtract, "field 'tvExtract'");
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Target is nulled by the first unbind, so a second one throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.tvCut = null;
        target.tvSpeed = null;
        target.tvConcat = null;
        target.tvExtract = null;
        target.list = null;
    }
}

/*
 * ButterKnife binding for MeFragment: the constructor fills the page's five bound fields from the
 * inflated view, and unbind sets them back to null, once only.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;

    /**
     * Binds the top bar and the four rows; each must exist in fragment_me.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // The top bar is checked for its class; the rows, held as plain Views, are checked only
        // for presence.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tvMyWorks = Utils.findRequiredView(source, R.id.tvMyWorks, "field 'tvMyWorks'");
        target.tvMyMaterial = Utils.findRequiredView(source, R.id.tvMyMaterial, "field 'tvMyMaterial'");
        target.tvMyCollect = Utils.findRequiredView(source, R.id.tvMyCollect, "field 'tvMyCollect'");
        target.tvSetting = Utils.findRequiredView(source, R.id.tvSetting, "field 'tvSetting'");
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.tvMyWorks = null;
        target.tvMyMaterial = null;
        target.tvMyCollect = null;
        target.tvSetting = null;
    }
}

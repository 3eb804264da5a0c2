/*
 * Butter Knife view binding for VoiceFragment: the constructor finds the top bar, pager and tab
 * segment in the inflated view and assigns them to the fragment's fields. unbind clears them after
 * checking that it has not already run.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import xiami.erinel.yinyue.R;

public class VoiceFragment_ViewBinding implements Unbinder {
    private VoiceFragment target;

    public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
        this.target = target;

        // The top bar id comes from the R class imported above, while the pager and tabs ids come
        // from com.frank.ffmpeg.R; each lookup throws if the view is missing or of another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.frank.ffmpeg.R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, com.frank.ffmpeg.R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    }

    @Override
    public void unbind() {
        VoiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.viewPager = null;
        target.tabSegment = null;
    }
}

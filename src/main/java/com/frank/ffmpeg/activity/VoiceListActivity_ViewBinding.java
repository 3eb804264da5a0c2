/*
 * Looks up the activity's top bar and list views in a root view and assigns them to its fields,
 * and clears those fields again in unbind.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import xiami.erinel.yinyue.R;

public class VoiceListActivity_ViewBinding implements Unbinder {
  private VoiceListActivity target;

  public VoiceListActivity_ViewBinding(VoiceListActivity target) {
    // Uses the window's decor view as the root, so both views must already be in the set content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceListActivity_ViewBinding(VoiceListActivity target, View source) {
    this.target = target;

    // Fails with an exception if the view is absent or of another type, naming the field in the
    // message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, com.frank.ffmpeg.R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceListActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.list = null;
  }
}

/*
 * Fills the three view fields of AudioSourceActivity by looking up their ids under a root view,
 * and unbind sets them back to null.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioSourceActivity_ViewBinding implements Unbinder {
  private AudioSourceActivity target;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set when this
   * runs.
   */
  public AudioSourceActivity_ViewBinding(AudioSourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioSourceActivity_ViewBinding(AudioSourceActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    AudioSourceActivity target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.list = null;
    target.btnConfirm = null;
  }
}

/*
 * Fills AudioConcatActivity's annotated top bar and list fields. The constructors look the views
 * up under a given root, or the window's decor view, and throw if one is missing or of the wrong
 * type. unbind nulls the fields and throws if it is called a second time.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioConcatActivity_ViewBinding implements Unbinder {
  private AudioConcatActivity target;

  public AudioConcatActivity_ViewBinding(AudioConcatActivity target) {
    // With no root given, the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AudioConcatActivity_ViewBinding(AudioConcatActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AudioConcatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a later unbind call throw.
    this.target = null;

    target.topBar = null;
    target.list = null;
  }
}

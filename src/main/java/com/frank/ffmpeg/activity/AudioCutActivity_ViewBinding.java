/*
 * Binds AudioCutActivity's @BindView fields. It looks up each view by id under a root view and
 * assigns it to the matching field; a missing view, or one of the wrong type, fails during
 * binding. unbind nulls those fields and the target.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioCutActivity_ViewBinding implements Unbinder {
  private AudioCutActivity target;

  public AudioCutActivity_ViewBinding(AudioCutActivity target) {
    // With no root given, the window's decor view is used, so any view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AudioCutActivity_ViewBinding(AudioCutActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBarAutoPlay.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioCutActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.seekBar = null;
    target.ivPlay = null;
    target.tvPlayTime = null;
    target.tvAudioName = null;
  }
}

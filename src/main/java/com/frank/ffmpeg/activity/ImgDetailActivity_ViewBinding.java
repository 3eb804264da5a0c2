/*
 * Wires ImgDetailActivity's views. The constructor looks up the pager into rvImage and attaches
 * click listeners to the back, setting and download views, all forwarding to onViewClick; unbind
 * detaches them. Lookups throw when a required view is missing from the layout, and the debouncing
 * listeners drop a click that arrives right after another.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.view.SlidingRecyclerView;

public class ImgDetailActivity_ViewBinding implements Unbinder {
  private ImgDetailActivity target;

  private View backView;

  private View ivSettingView;

  private View ivDownloadView;

  public ImgDetailActivity_ViewBinding(ImgDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ImgDetailActivity_ViewBinding(final ImgDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a descriptive exception if the pager is absent or is not a SlidingRecyclerView.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", SlidingRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClick'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "method 'onViewClick'");
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImgDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;

    // Removing the listeners drops their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}

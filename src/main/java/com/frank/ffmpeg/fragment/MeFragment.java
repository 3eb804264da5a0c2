/*
 * Me page built on AdFragment: init, which BaseFragment runs once after binding the views, sets
 * the title and gives each of the four rows a click that opens its screen. My works and my
 * materials both lead to AudioSourceActivity, the first through its showMyProduct entry and the
 * second as a plain start.
 */
package com.frank.ffmpeg.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.activity.AudioSourceActivity;
import com.frank.ffmpeg.activity.MyShouCangActivity;
import com.frank.ffmpeg.activity.SettingActivity;
import com.frank.ffmpeg.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * "Me" tab: rows opening my works, my materials, my favourites and the settings.
 */
public class MeFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvMyWorks)
    View tvMyWorks;
    @BindView(R.id.tvMyMaterial)
    View tvMyMaterial;
    @BindView(R.id.tvMyCollect)
    View tvMyCollect;
    @BindView(R.id.tvSetting)
    View tvSetting;

    @Override
    protected void init() {
        topBar.setTitle("我的");
        tvMyWorks.setOnClickListener(v -> AudioSourceActivity.showMyProduct(getActivity()));
        tvMyMaterial.setOnClickListener(v -> startActivity(new Intent(getActivity(), AudioSourceActivity.class)));
        tvMyCollect.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyShouCangActivity.class)));
        tvSetting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Nothing on this page waits on an ad, so both close callbacks stay empty.
     */
    @Override
    protected void fragmentAdClose() {

    }

    @Override
    protected void fragmentAdDialogClose() {

    }
}

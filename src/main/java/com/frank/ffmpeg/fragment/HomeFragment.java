/*
 * Home page built on AdFragment: init, which BaseFragment runs once per page, sets the title,
 * wires the four tool entries to their screens and fills a list with three voice packs. The speed
 * entry does not open its screen directly: it asks for a material, and the choice reaches
 * onSourceSelected as an EventBusEntity through BaseFragment's EventBus registration, which then
 * opens the speed screen with the file's path. Both ad callbacks are empty, so no action of this
 * page follows an ad.
 */
package com.frank.ffmpeg.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.activity.AudioConcatActivity;
import com.frank.ffmpeg.activity.AudioSourceActivity;
import com.frank.ffmpeg.activity.AudioSpeedActivity;
import com.frank.ffmpeg.activity.PickAudioActivity;
import com.frank.ffmpeg.activity.PickerVideoActivity;
import com.frank.ffmpeg.activity.VoiceListActivity;
import com.frank.ffmpeg.ad.AdFragment;
import com.frank.ffmpeg.model.EventBusEntity;
import com.frank.ffmpeg.model.RingTonesTab;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: one entry per audio tool, then the voice packs, each opening its clips in
 * VoiceListActivity (the tag names the asset voice/<tag>.json).
 */
public class HomeFragment extends AdFragment {
    /**
     * These fields are filled when BaseFragment binds the inflated view, which happens before
     * init, so init can use every one of them.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvCut)
    View tvCut;
    @BindView(R.id.tvSpeed)
    View tvSpeed;
    @BindView(R.id.tvConcat)
    View tvConcat;
    @BindView(R.id.tvExtract)
    View tvExtract;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected void init() {
        topBar.setTitle("首页");
        tvCut.setOnClickListener(v -> startActivity(new Intent(getActivity(), PickAudioActivity.class)));
        // The chosen material comes back to MainActivity, which posts it as an EventBusEntity.
        tvSpeed.setOnClickListener(v -> AudioSourceActivity.selectSingleSource(getActivity()));
        tvConcat.setOnClickListener(v -> startActivity(new Intent(getActivity(), AudioConcatActivity.class)));
        tvExtract.setOnClickListener(v -> startActivity(new Intent(getActivity(), PickerVideoActivity.class)));

        // Each pack pairs a display title with a tag, and a tapped row passes both on.
        List<RingTonesTab> packs = new ArrayList<>();
        packs.add(new RingTonesTab("萌妹语音", "yuyin_mengmei"));
        packs.add(new RingTonesTab("大叔语音", "yuyin_dashu"));
        packs.add(new RingTonesTab("搞笑语音", "yuyin_gaoxiao"));
        // Rows use the platform's one-line list item, so only the title shows; convert writes it
        // into text1.
        BaseQuickAdapter<RingTonesTab, BaseViewHolder> adapter = new BaseQuickAdapter<RingTonesTab, BaseViewHolder>(android.R.layout.simple_list_item_1, packs) {
            @Override
            protected void convert(BaseViewHolder holder, RingTonesTab item) {
                holder.setText(android.R.id.text1, item.getTitle());
            }
        };
        // The position indexes the same packs list the adapter holds, so tapping the second row
        // opens 大叔语音 with tag yuyin_dashu.
        adapter.setOnItemClickListener((a, view, position) ->
                VoiceListActivity.start(getActivity(), packs.get(position).getTitle(), packs.get(position).getTag()));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }

    /**
     * The material picked for 音频变速 opens the speed screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSourceSelected(EventBusEntity event) {
        // Called on the main thread for every EventBusEntity posted while the page is registered;
        // only the event's file path is passed on.
        AudioSpeedActivity.startSpeed(getActivity(), event.getFilePath());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Empty: a video ad closing over this page leads to nothing.
     */
    @Override
    protected void fragmentAdClose() {

    }

    @Override
    protected void fragmentAdDialogClose() {

    }
}

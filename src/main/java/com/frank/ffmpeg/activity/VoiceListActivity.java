/*
 * Shows a one-column list of voice clips read from a JSON asset chosen by the launching intent's
 * "tag" extra, and plays a tapped clip from its URL. init sets up the top bar, adapter and list,
 * then calls loadData, which parses the asset on a worker thread and messages the handler so the
 * adapter gets the list on the main thread. The mediaPlayer field holds at most one player:
 * playAudio releases the previous one through stopAudio before creating another, and onDestroy
 * releases the last.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.adapter.VoiceAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.model.SingleVoice;
import com.frank.ffmpeg.model.VoiceEntity;
import com.frank.ffmpeg.util.Utils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class VoiceListActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(xiami.erinel.yinyue.R.id.topBar)
    QMUITopBarLayout topBar;

    private VoiceAdapter adapter;
    /**
     * Filled by the worker thread in loadData, then handed to the adapter by the handler.
     */
    private List<VoiceEntity> voiceList = new ArrayList<>();

    /**
     * Null until the first tap and again after stopAudio.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    int getLayoutId() {
        return R.layout.activity_voice_list;
    }

    @Override
    protected void init() {
        // Both extras are put by start(); "title" labels the bar and "tag" picks the asset file.
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftImageButton(R.mipmap.black_back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> finish());

        adapter = new VoiceAdapter();
        // The lambda's own adapter parameter shadows the field, so the body reaches the field
        // through this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            playAudio(this.adapter.getItem(position));
            this.adapter.setCurrPosition(position);
        });

        // A span count of 1 makes the grid lay items out as a single vertical column.
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, Utils.dip2px(activity, 16), Utils.dip2px(activity, 16)));
        list.setAdapter(adapter);

        loadData();
    }

    @Override
    void onViewClick(View view) {

    }

    @Override
    void onSelectedFile(String path) {

    }

    private void loadData() {
        new Thread(() -> {
            try {
                AssetManager am = getAssets();
                // For a tag "x" this opens assets/voice/x.json; a missing file throws and is
                // caught below, leaving the list empty.
                InputStream inputStream = am.open(String.format("voice/%s.json", getIntent().getStringExtra("tag")));
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                // The whole file is read into one buffer sized by available(), then decoded as
                // UTF-8.
                String result = new String(buffer, Charset.forName("UTF-8"));

                SingleVoice singleVoice = new Gson().fromJson(result, SingleVoice.class);
                voiceList.addAll(singleVoice.getData().getList());
                // The message only signals that loading finished; the handler ignores its value.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Built while the activity is constructed on the main thread, so the callback runs there and
     * can touch the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            adapter.setNewInstance(voiceList);
            return false;
        }
    });

    private void playAudio(VoiceEntity entity) {
        // Releases any earlier player so tapping a new clip stops the old one first.
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(entity.getHurl());
            // prepareAsync() loads the remote source off the main thread; the clip plays once ready.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A player still loading, or one that failed to load, is not playing and is only released.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudio();
    }

    /**
     * Launches this screen with the two extras that init and loadData read.
     */
    public static void start(Context ctx, String title, String tag) {
        Intent intent = new Intent(ctx, VoiceListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        ctx.startActivity(intent);
    }
}

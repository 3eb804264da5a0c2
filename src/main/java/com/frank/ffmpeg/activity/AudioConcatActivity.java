/*
 * Audio joining screen. Files returned under request code 8888 fill a one-column list. Export
 * turns each file into a temporary mp3, then joins the temporaries into one timestamped mp3, all
 * through FFmpegHandler. The handler reports back through mHandler. On the finish message the
 * temporary files are deleted, the result is saved as an AudioEntityVo, and
 * AudioSourceActivity.showMyProduct opens. isJointing ties a started export to its finish message,
 * and outputPathList carries the temporary paths between the two. A dialog ad loads at start, and
 * closing it also starts an export.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.adapter.AudioConcatItemAdapter;
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 音频拼接
 */
public class AudioConcatActivity extends AdActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Holds the chosen clips; their list order is the order in which they are joined.
     */
    private AudioConcatItemAdapter mAdapter;

    private FFmpegHandler ffmpegHandler;
    /**
     * Replaced on every playAudio call and shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduled = null;
    private LinearLayout layoutProgress;
    private TextView txtProgress;
    /**
     * Output path of the latest export, read by concatSuc when the finish message arrives.
     */
    private String targetPath;

    private double curr = 0;
    /**
     * Set when an export starts and cleared on its finish, so the cleanup and save happen once for
     * each export.
     */
    private boolean isJointing;
    /**
     * Paths of the running export's converted files, filled in concatAudio and deleted on finish.
     */
    private List<String> outputPathList = new ArrayList<>();
    /**
     * Runs on the thread that created the activity; MSG_BEGIN shows the progress panel,
     * MSG_PROGRESS updates the percent text, MSG_FINISH ends a job.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_BEGIN:
                    layoutProgress.setVisibility(View.VISIBLE);
                    break;
                case FFmpegHandler.MSG_PROGRESS:
                    // arg1 of 45 shows "45%"; an empty message has arg1 0, which hides the text
                    // instead.
                    int p = msg.arg1;
                    if (p > 0) {
                        txtProgress.setVisibility(View.VISIBLE);
                        txtProgress.setText(String.format(Locale.getDefault(), "%d%%", p));
                    } else {
                        txtProgress.setVisibility(View.INVISIBLE);
                    }
                    break;
                case FFmpegHandler.MSG_FINISH:
                    layoutProgress.setVisibility(View.GONE);
                    // Temporary files are deleted and the result saved only when this screen
                    // started a concat, so a stray MSG_FINISH does nothing.
                    if (isJointing) {
                        isJointing = false;
                        for (String inputPath : outputPathList) {
                            FileUtil.deleteFile(inputPath);
                        }
                        concatSuc();
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("音频拼接");
        // The right-hand text button opens AudioSourceActivity's multi-file selection.
        topBar.addRightTextButton("添加", R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener(view -> AudioSourceActivity.selectMultiSource(this, null));

        initViewsWithClick(R.id.ivPlay, R.id.btnExport);

        layoutProgress = getView(R.id.layout_progress);
        txtProgress = getView(R.id.txt_progress);
        ffmpegHandler = new FFmpegHandler(mHandler);

        mAdapter = new AudioConcatItemAdapter();
        // Removing an item leaves it out of the next export.
        mAdapter.setItemDelClickListener(audioEntityVo -> {
            mAdapter.remove(audioEntityVo);
        });
        list.setLayoutManager(new GridLayoutManager(this, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, 10, 10));
        list.setAdapter(mAdapter);
        loadDialogAd();
    }

    /**
     * Closing the ad starts an export; with fewer than two clips it returns at once.
     */
    @Override
    protected void adCloseCallBack() {
        concatAudio();
    }

    @Override
    void onSelectedFile(String filePath) {

    }

    @Override
    void onViewClick(View v) {
        // The export button joins the clips; a click on any other view, play included, runs
        // playAudio.
        switch (v.getId()) {
            case R.id.btnExport:
                concatAudio();
                break;
            default:
                playAudio();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8888 with RESULT_OK is handled. The filePathList extra is a JSON array
        // parsed into AudioEntityVo items that replace the list's data.
        if (8888 == requestCode) {
            if (RESULT_OK == resultCode) {
                String jsonArray = data.getStringExtra("filePathList");
                List<AudioEntityVo> audioEntityVoList = StringUtils.parseString2List(jsonArray, AudioEntityVo.class);
                mAdapter.setNewInstance(audioEntityVoList);
            }
        }
    }

    private void concatAudio() {
        // Joining needs at least two clips; with zero or one nothing happens and isJointing stays
        // as it was.
        if (ffmpegHandler == null || mAdapter.getData().size() < 2) {
            return;
        }
        isJointing = true;
        // The output is named by the current millisecond count plus ".mp3", inside the app's audio
        // folder.
        String fileName = System.currentTimeMillis() + ".mp3";
        targetPath = App.getInstance().getAudioPath() + fileName;
        List<String[]> mappingCmdList = new ArrayList<>();
        List<String> inputPathList = new ArrayList<>();
        // temporary converted files, removed once concatenation ends
        outputPathList.clear();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            AudioEntityVo audioEntityVo = mAdapter.getItem(i);
            // Each temporary name joins the current millis, the index and "tmp.mp3", so clip 2 at
            // millis T gives "T2tmp.mp3".
            String generateMp3Path = App.getInstance().getAudioPath() + System.currentTimeMillis() + i + "tmp.mp3";
            String[] transformCmd = FFmpegUtil.transformAudio(audioEntityVo.getFilePath(), generateMp3Path);
            inputPathList.add(generateMp3Path);
            outputPathList.add(generateMp3Path);
            // Conversions are added one per clip in list order, and the concat command is appended
            // after all of them, so it names every temporary file as input.
            mappingCmdList.add(transformCmd);
        }
        String[] concatCmds = FFmpegUtil.concatAudio(inputPathList, targetPath);
        mappingCmdList.add(concatCmds);
        // The whole batch goes to the handler at once; its finish message drives the cleanup and
        // save in mHandler.
        ffmpegHandler.executeFFmpegCmds(mappingCmdList);
    }

    private void concatSuc() {
        AudioEntityVo audioEntityVo = new AudioEntityVo();
        // The name is the text after the last "/", so "/a/b/123.mp3" gives "123.mp3".
        audioEntityVo.setName(targetPath.substring(targetPath.lastIndexOf("/") + 1));
        audioEntityVo.setDuration(AudioUtil.getDuration(targetPath));
        audioEntityVo.setFileSize(FileUtil.getFileSize(targetPath));
        audioEntityVo.setFilePath(targetPath);
        // The duration divided by 1000 is formatted for display, so 65000 becomes 65 before
        // formatting.
        audioEntityVo.setAudioTime(StringUtils.getShowTimeByDuration(audioEntityVo.getDuration() / 1000));
        audioEntityVo.setType(1);
        audioEntityVo.save();

        AudioSourceActivity.showMyProduct(this);
    }

    private void playAudio() {
        // Every call replaces the executor with a new one that ticks every 100 ms, each tick
        // adding 1 to curr and posting an MSG_PROGRESS update.
        if (scheduled != null) {
            scheduled.shutdownNow();
        }
        scheduled = new ScheduledThreadPoolExecutor(2);
        scheduled.scheduleAtFixedRate(
                () -> {
                    curr += 1;
                    mHandler.sendEmptyMessage(FFmpegHandler.MSG_PROGRESS);
                },
                0, 100, TimeUnit.MILLISECONDS);
    }


    @Override
    int getLayoutId() {
        return R.layout.audio_concat_ui;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the ticker and dropping queued messages keeps late updates from touching views
        // after destroy.
        if (scheduled != null) {
            scheduled.shutdownNow();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

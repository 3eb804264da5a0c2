/*
 * Lets the user pick a start and end second on a range seek bar over an audio file, preview that
 * range in a loop, and cut it into a new file with FFmpeg. Playback state is held in mediaPlayer,
 * scheduled and isPlaying. playAudio creates it and stopAudio clears it. A once-a-second timer
 * posts MSG_PROGRESS to mHandler, which updates the time label and, once the position reaches the
 * selected end, queues message 7789 to restart from the selected start. cutAudio hands its command
 * to FFmpegHandler, whose MSG_BEGIN, MSG_PROGRESS and MSG_FINISH come back through the same
 * mHandler; on finish cutSuc records the new file.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.MathExtend;
import com.frank.ffmpeg.util.StringUtils;
import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioCutActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.tvAudioName)
    TextView tvAudioName;

    private FFmpegHandler ffmpegHandler;

    private boolean isPlaying = false;
    private ScheduledThreadPoolExecutor scheduled = null;
    private LinearLayout layoutProgress;
    private TextView txtProgress;

    private MediaPlayer mediaPlayer = null;
    private String srcFilePath = "";
    private String targetPath;

    /**
     * Passes the path under the "filePath" extra, which init reads back; an empty or missing path
     * makes init finish the screen at once.
     */
    public static void startCut(Context context, String path) {
        Intent intent = new Intent(context, AudioCutActivity.class);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread. This lets the timer threads and FFmpegHandler post UI work here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_FINISH:
                    cutSuc();
                    layoutProgress.setVisibility(View.GONE);
                    break;
                // The old player and timer are dropped first because playAudio always creates a
                // new player and a new executor.
                case 7789:
                    //播放到选中结束位置后从选中开始位置重新播放
                    mediaPlayer.release();
                    scheduled.shutdownNow();
                    scheduled = null;
                    playAudio();
                    break;
                // Timer ticks are empty messages with arg1 0, so they hide the percent text;
                // FFmpeg progress with arg1 42 shows "42%".
                case FFmpegHandler.MSG_PROGRESS:
                    if (isPlaying) {
                        updatePlayTime();
                    }
                    if (msg.arg1 > 0) {
                        txtProgress.setVisibility(View.VISIBLE);
                        txtProgress.setText(String.format(Locale.getDefault(), "%d%%", msg.arg1));
                    } else {
                        txtProgress.setVisibility(View.INVISIBLE);
                    }
                    break;
                case FFmpegHandler.MSG_BEGIN:
                    layoutProgress.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        hideActionBar();
        //获取音频文件路径
        srcFilePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(srcFilePath)) {
            finish();
            return;
        }
        // For "/music/a/song.mp3" the label shows "song.mp3"; a path without a slash leaves the
        // label unset.
        if (srcFilePath.contains("/")) {
            tvAudioName.setText(srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1));
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("音频裁剪");

        //初始化进度条范围
        int duration = AudioUtil.getDuration(srcFilePath) / 1000;
        seekBar.setProgressHigh(duration);

        //初始化裁剪handler
        ffmpegHandler = new FFmpegHandler(mHandler);

        initViewsWithClick(R.id.btnExport, R.id.ivPlay);
        layoutProgress = getView(R.id.layout_progress);
        txtProgress = getView(R.id.txt_progress);
        loadDialogAd();
    }

    /**
     * The cut runs when the dialog ad loaded in init is closed.
     */
    @Override
    protected void adCloseCallBack() {
        cutAudio();
    }

    @Override
    int getLayoutId() {
        return R.layout.audio_cut_ui;
    }

    @Override
    void onSelectedFile(String path) {

    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay:
                if (isPlaying) {
                    stopAudio();
                } else {
                    ivPlay.setBackgroundResource(R.mipmap.pause);
                    playAudio();
                }
                break;
            // Starts the cut and closes the screen in the same click; results arrive later through
            // mHandler.
            case R.id.btnExport:
                cutAudio();
                finish();
                break;
            default:
                break;
        }
    }

    // 用于音频播放
    private void playAudio() {
        // Each call builds a fresh executor and player, so any earlier ones must already be
        // released, as the 7789 branch and stopAudio do.
        isPlaying = true;
        scheduled = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(srcFilePath);
            mediaPlayer.prepare();

            // Seek bar values are seconds and seekTo takes milliseconds: a start of 12 seeks to
            // 12000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration(seekBar.getSeekStart()));
            mediaPlayer.start();
            isPlaying = true;
            // Ticks every 1000 ms, starting at once. Each tick posts MSG_PROGRESS, which refreshes
            // the time label and checks for the loop end.
            scheduled.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(FFmpegHandler.MSG_PROGRESS);
                        }
                    },
                    0,
                    1000,
                    TimeUnit.MILLISECONDS);

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the player is let go and the button shows play again.
            stopAudio();
        }
    }

    /**
     * Rounds the position to whole seconds: 12499 ms gives 12.499, rounded to 12, while 12500 ms
     * gives 13. When the rounded value reaches the selected end, the restart is sent one second
     * later so the last selected second still plays.
     */
    private void updatePlayTime() {
        if (mediaPlayer == null) {
            return;
        }
        //选中的结束时间(秒)
        int max = seekBar.getSeekEnd();
        //当前播放位置(毫秒)
        long currentPosition = mediaPlayer.getCurrentPosition();
        try {
            double round = MathExtend.div(currentPosition, 1000d);
            round = Math.round(round);
            Log.i("FFmpegApplication", "round=" + round + " , max =" + max);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int) round));
            if (round >= max) {
                mHandler.sendEmptyMessageDelayed(7789, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 用于确定按钮裁剪音频
    private void cutAudio() {
        // Both values are seconds. A start of 10 and an end of 25 cut 15 seconds from second 10.
        int start = seekBar.getSeekStart();
        int end = seekBar.getSeekEnd();
        if (end > start) {
            //获取音频源文件后缀
            String suffix = FileUtil.getFileSuffix(srcFilePath);
            // The output name is the current time in milliseconds plus the source's suffix, placed
            // under the app's audio folder.
            targetPath = App.getInstance().getAudioPath() + System.currentTimeMillis() + suffix;
            String[] command = FFmpegUtil.cutAudio(srcFilePath, start, end - start, targetPath);
            // A null command runs nothing and gives no message.
            if (ffmpegHandler != null && command != null) {
                ffmpegHandler.executeFFmpegCmd(command);
            }
        } else {
            showToast("裁剪时长必须大于1秒");
        }

    }

    /**
     * Runs when MSG_FINISH arrives. It saves the cut file as a type 1 entry with its duration
     * shown in seconds, then opens the list and stops the preview.
     */
    private void cutSuc() {
        AudioEntityVo temp = new AudioEntityVo();
        temp.setName(targetPath.substring(targetPath.lastIndexOf("/") + 1));
        temp.setDuration(AudioUtil.getDuration(targetPath));
        temp.setFileSize(FileUtil.getFileSize(targetPath));
        temp.setFilePath(targetPath);
        // The stored duration is in milliseconds; the label is built from whole seconds.
        temp.setAudioTime(StringUtils.getShowTimeByDuration(temp.getDuration() / 1000));
        temp.setType(1);
        temp.save();
        AudioSourceActivity.showMyProduct(this);
        stopAudio();
    }

    /**
     * Can be called repeatedly. The null checks skip a player or timer that is already released;
     * a player that never played is only released; a restart queued at the selected end is
     * dropped too.
     */
    private void stopAudio() {
        isPlaying = false;
        mHandler.removeMessages(7789);
        ivPlay.setBackgroundResource(R.mipmap.play);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (scheduled != null) {
            scheduled.shutdownNow();
            scheduled = null;
        }

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAudio runs before the queue is cleared. removeCallbacksAndMessages(null) then drops
        // every message already queued, so a pending restart or FFmpeg message does not act on the
        // destroyed screen.
        stopAudio();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Plays one audio file passed in the "filePath" extra and exports a copy at one of four speeds
 * through FFmpeg. Tapping tv1 to tv4 sets type, and transform uses it to pick the speed factor,
 * builds a new mp3 path and hands the command to FFmpegHandler. FFmpegHandler reports back through
 * mHandler, and on finish transformSuc saves the new file as a type 1 row and opens the product
 * list. Playback shares the same handler: a timer posts a tick every second to move the seek bar,
 * and reaching the seek end posts 8899 to stop. stopAudio frees the player and timer, and
 * onDestroy calls it as well.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

/**
 * 音频变速
 */
public class AudioSpeedActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvAudioName)
    TextView tvAudioName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    @BindView(R.id.btnPlay)
    Button btnPlay;

    /**
     * 0 to 3, an index into arrTimes in transform: 0.5, 0.75, 1.5 or 2.0 times; it starts at 0,
     * the slowest.
     */
    private int type = 0;//选择变速的类型
    /**
     * True only between a successful start and stopAudio; it decides whether ticks move the play
     * time.
     */
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer = null;

    private String srcFilePath = "";

    /**
     * Posts a progress tick every second while playing; a new one is made for each play.
     */
    private ScheduledThreadPoolExecutor scheduled = null;

    /**
     * Created in init; runs the FFmpeg command and reports begin, progress and finish to mHandler.
     */
    private FFmpegHandler ffmpegHandler;
    private LinearLayout layoutProgress;
    private TextView txtProgress;


    /**
     * Message codes: MSG_FINISH means the export finished, MSG_BEGIN shows the progress panel,
     * MSG_PROGRESS is a playback tick or progress update, and 8899 stops playback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FFmpegHandler.MSG_FINISH:
                    transformSuc();
                    layoutProgress.setVisibility(View.GONE);
                    break;
                case FFmpegHandler.MSG_BEGIN:
                    layoutProgress.setVisibility(View.VISIBLE);
                    break;
                case FFmpegHandler.MSG_PROGRESS:
                    // Timer ticks and export progress both arrive here. Ticks are sent empty, so
                    // arg1 is 0 and they hide the percent label.
                    if (isPlaying) {
                        updatePlayTime();
                    }
                    int progress = msg.arg1;
                    if (progress > 0) {
                        txtProgress.setVisibility(View.VISIBLE);
                        // For example, 42 shows as "42%".
                        txtProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        txtProgress.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 8899:
                    stopAudio();
                    break;
            }
        }
    };

    /**
     * Set by each transform and read later by transformSuc, once the export has finished.
     */
    private String targetPath = "";

    public static void startSpeed(Context context, String filePath) {
        Intent intent = new Intent(context, AudioSpeedActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    int getLayoutId() {
        return R.layout.audio_speed_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("音频变速");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        initViewsWithClick(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.btnPlay, R.id.btnExport);
        srcFilePath = getIntent().getStringExtra("filePath");
        // A missing or empty path closes the screen before anything reads it.
        if (StringUtils.isEmptyStr(srcFilePath)) {//有可能是空路径
            finish();
            return;
        }
        // The name label is set only when the path contains a slash.
        if (srcFilePath.contains("/")) {
            tvAudioName.setText(srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1));
        }
        seekBar.setCanTouch(false);
        // Seek bar range is in seconds: 95000 divided by 1000 gives 95. The bar was made
        // untouchable just above.
        seekBar.setProgressHigh(AudioUtil.getDuration(srcFilePath) / 1000);
        tvEndTime.setText(StringUtils.getShowTimeByDuration(AudioUtil.getDuration(srcFilePath) / 1000));
        ffmpegHandler=new FFmpegHandler(mHandler);
        layoutProgress=getView(R.id.layout_progress);
        txtProgress=getView(R.id.txt_progress);
        loadDialogAd();
    }

    /**
     * Closing the ad also starts an export.
     */
    @Override
    protected void adCloseCallBack() {
        transform();
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnExport:
                transform();
                break;
            case R.id.btnPlay:
                if (isPlaying) {
                    stopAudio();
                } else {
                    playAudio();
                }
                break;
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
            case R.id.tv4:
                clickType(v.getId());
                break;
        }
    }


    @Override
    void onSelectedFile(String filePath) {
    }

    /**
     * Resets all four options to the unselected look first, so only the tapped one stays
     * highlighted and type holds its index.
     */
    private void clickType(int id) {
        tv1.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv2.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv4.setTextColor(getResources().getColor(R.color.mainBgColor));

        tv1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        switch (id) {
            case R.id.tv1:
                type = 0;
                tv1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv1.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv2:
                type = 1;
                tv2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv3:
                type = 2;
                tv3.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv4:
                type = 3;
                tv4.setTextColor(getResources().getColor(R.color.colorWhite));
                tv4.setBackgroundResource(R.mipmap.reduce_red);
                break;
        }
    }

    private void transform() {
        // A millisecond timestamp in the name gives each export its own file.
        targetPath = App.getInstance().getAudioPath() + System.currentTimeMillis() + ".mp3";
        float[] arrTimes = new float[]{0.5f, 0.75f, 1.5f, 2.0f};
        // For example, type 2 selects 1.5f.
        String[] cmds = FFmpegUtil.changeAudioSpeed(srcFilePath, targetPath, arrTimes[type]);
        ffmpegHandler.executeFFmpegCmd(cmds);
    }

    private void playAudio() {
        btnPlay.setBackgroundResource(R.mipmap.pause);
        // A two-thread pool is made for each play; stopAudio shuts it down.
        scheduled = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(srcFilePath);
            mediaPlayer.prepare();
            // The seek start is in seconds, so 30 becomes 30000 ms.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration(seekBar.getSeekStart()));
            mediaPlayer.start();
            isPlaying = true;
            // The first tick runs at once and then every 1000 ms; the task only posts to mHandler,
            // so the views are touched on the handler's thread.
            scheduled.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(FFmpegHandler.MSG_PROGRESS);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the player and timer are let go and the button shows play again.
            stopAudio();
        }
    }

    private void updatePlayTime() {
        // A tick that arrives after stopAudio finds no player and does nothing.
        if (mediaPlayer == null) return;
        int seekEnd = seekBar.getSeekEnd();
        double ms = mediaPlayer.getCurrentPosition();
        try {
            // Milliseconds to rounded seconds: 12600 gives 12.6, which rounds to 13.
            double sec = Math.round(MathExtend.div(ms, 1000.0));
            seekBar.setProgressLow(sec);
            tvPlayTime.setText(StringUtils.getShowTimeByDuration((int) sec));
            // Once the rounded position reaches the seek end, message 8899 is sent a second later
            // to stop playback.
            if (sec >= seekEnd) {
                mHandler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the play button, seek bar and time label, then frees the player and timer; a player
     * that never played is only released. The null checks make repeat calls do nothing.
     */
    private void stopAudio() {
        isPlaying = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");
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

    private void transformSuc() {
        AudioEntityVo vo = new AudioEntityVo();
        vo.setName(targetPath.substring(targetPath.lastIndexOf("/") + 1));
        // Here the duration is kept as AudioUtil returns it, and only the display time below is
        // divided by 1000.
        vo.setDuration(AudioUtil.getDuration(targetPath));
        vo.setFileSize(FileUtil.getFileSize(targetPath));
        vo.setFilePath(targetPath);
        vo.setAudioTime(StringUtils.getShowTimeByDuration(vo.getDuration() / 1000));
        // Type 1 puts the row in the product list that opens next.
        vo.setType(1);
        vo.save();
       // Opens the product list as a new screen; this screen is not finished.
       AudioSourceActivity.showMyProduct(this);
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player and timer, then drops pending messages such as a queued 8899 or timer
        // ticks, so none reach the views after destroy.
        stopAudio();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

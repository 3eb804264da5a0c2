/*
 * Plays a chosen video in a GSY player and extracts its audio track into a new .aac file with
 * FFmpeg. Extraction starts from the confirm button or when the dialog ad closes. FFmpegHandler
 * reports back through mHandler. On MSG_FINISH, extractSuc saves a type 1 audio record, opens the
 * list screen and releases the player.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.R;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.AudioUtil;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.frank.ffmpeg.util.FileUtil;
import com.frank.ffmpeg.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

public class AudioExtractActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Rotates the screen when the full-screen button is pressed; see initVideoPlayer.
     */
    OrientationUtils orientationUtils;

    private FFmpegHandler ffmpegHandler;
    private String srcFilePath;
    private String targetFilePath;

    public static void showExtract(Context context, String path) {
        Intent intent = new Intent(context, AudioExtractActivity.class);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        srcFilePath = getIntent().getStringExtra("filePath");
        if (StringUtils.isEmptyStr(srcFilePath)) {
            finish();
            return;
        }
        topBar.setTitle("音频提取");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // mHandler is declared further down but is a field initializer, so it is already set when
        // init runs.
        ffmpegHandler = new FFmpegHandler(mHandler);

        initViewsWithClick(R.id.btnConfirm);
        initVideoPlayer();
        loadDialogAd();
    }

    @Override
    protected void adCloseCallBack() {
        // Runs the extraction when the dialog ad loaded in init is closed.
        extract();
    }

    @Override
    int getLayoutId() {
        return R.layout.audio_extract_ui;
    }

    @Override
    void onSelectedFile(String path) {

    }

    @Override
    void onViewClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            extract();
            Toast.makeText(activity, "111", Toast.LENGTH_SHORT).show();
        }
    }


    // 将视频源文件转换为纯音频
    private void extract() {
        // The name is the current time in milliseconds with a .aac suffix, joined to the audio
        // folder with a separator.
        targetFilePath = App.getInstance().getAudioPath() + File.separator + System.currentTimeMillis() + ".aac";
        String[] command = FFmpegUtil.extractAudio(srcFilePath, targetFilePath);
        // No null check is made here, so the command goes straight to the handler.
        ffmpegHandler.executeFFmpegCmd(command);
    }

    private void initVideoPlayer() {
        //设置播放地址和标题
        videoPlayer.setUp(srcFilePath, true, srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1));
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(v -> finish());
        //开始自动播放
        videoPlayer.startPlayLogic();
    }

    /**
     * Only MSG_FINISH is acted on. Any other message from the FFmpeg handler is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FFmpegHandler.MSG_FINISH) {
                extractSuc();
            }
        }
    };

    private void extractSuc() {
        AudioEntityVo temp = new AudioEntityVo();
        temp.setName(targetFilePath.substring(targetFilePath.lastIndexOf("/") + 1));
        // getDuration gives milliseconds; the display time below divides by 1000 to get whole
        // seconds.
        temp.setDuration(AudioUtil.getDuration(targetFilePath));
        temp.setFileSize(FileUtil.getFileSize(targetFilePath));
        temp.setFilePath(targetFilePath);
        temp.setAudioTime(StringUtils.getShowTimeByDuration(temp.getDuration() / 1000));
        temp.setType(1);
        temp.save();
        AudioSourceActivity.showMyProduct(this);
        // Playback stops once the audio is saved, though the screen stays open.
        videoPlayer.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so a pending MSG_FINISH does not save a record after the
        // screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}

package com.frank.ffmpeg.handler;

import android.os.Handler;

import com.frank.ffmpeg.FFmpegCmd;

import java.util.Collections;
import java.util.List;

/**
 * Runs FFmpeg commands on a worker thread and reports to the given handler: 9012 when the first
 * command begins, 1002 with the percent of commands done in arg1 after each one that succeeds,
 * and 1112 when the work ends, with the exit code in arg1 (0 on success).
 */
public class FFmpegHandler {

    public static final int MSG_BEGIN = 9012;
    public static final int MSG_PROGRESS = 1002;
    public static final int MSG_FINISH = 1112;

    private final Handler mHandler;

    public FFmpegHandler(Handler handler) {
        mHandler = handler;
    }

    public void executeFFmpegCmd(final String[] commandLine) {
        executeFFmpegCmds(Collections.singletonList(commandLine));
    }

    /**
     * Runs the commands one after another, in list order. A failing command stops the rest, since
     * later ones use its output.
     */
    public void executeFFmpegCmds(final List<String[]> commandList) {
        // Each call starts its own thread, so two calls run at once and their messages interleave
        // on the handler.
        new Thread(() -> {
            final int total = commandList.size();
            // An array, so the anonymous listener can write the exit code back into the loop.
            final int[] result = {0};
            // The loop stops at the first non-zero code, and later commands never run.
            for (int i = 0; i < total && result[0] == 0; i++) {
                final int index = i;
                FFmpegCmd.execute(commandList.get(i), new FFmpegCmd.OnHandleListener() {
                    @Override
                    public void onBegin() {
                        if (index == 0) {
                            // Only the first command sends begin, so a list yields one begin
                            // message.
                            mHandler.sendEmptyMessage(MSG_BEGIN);
                        }
                    }

                    @Override
                    public void onEnd(int code) {
                        result[0] = code;
                        if (code == 0) {
                            // With 3 commands, progress reads 33, 66, then 100.
                            mHandler.obtainMessage(MSG_PROGRESS, (index + 1) * 100 / total, 0).sendToTarget();
                        }
                    }
                });
            }
            // Always sent. An empty list sends only this message, with 0, and no begin or
            // progress.
            mHandler.obtainMessage(MSG_FINISH, result[0], 0).sendToTarget();
        }).start();
    }
}

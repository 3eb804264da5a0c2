package com.frank.ffmpeg;

/**
 * Runs one FFmpeg command line through the media-handle library. The call blocks until FFmpeg
 * ends, so callers run it off the main thread.
 */
public class FFmpegCmd {
    static {
        // The native method below resolves only after this library is loaded.
        System.loadLibrary("media-handle");
    }

    /**
     * Runs FFmpeg with the given argv, "ffmpeg" first, and returns its exit code (0 on success).
     */
    private static native int run(String[] commands);

    /**
     * Tells the listener begin, runs the command, then tells it end with the exit code.
     */
    public static void execute(String[] commands, OnHandleListener onHandleListener) {
        // A null listener is allowed; the command still runs.
        if (onHandleListener != null) {
            onHandleListener.onBegin();
        }
        // onBegin and onEnd run on this same thread, with onEnd coming only after FFmpeg has
        // ended.
        int result = run(commands);
        if (onHandleListener != null) {
            onHandleListener.onEnd(result);
        }
    }

    /**
     * Both callbacks run on the thread that called execute, not on the main thread.
     */
    public interface OnHandleListener {
        void onBegin();

        void onEnd(int result);
    }
}

package com.frank.ffmpeg.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds FFmpeg command lines (argv, "ffmpeg" first) for the audio tools. Each one overwrites
 * the target (-y) and writes audio only (-vn drops video and cover pictures).
 */
public class FFmpegUtil {

    /**
     * Copies durationSec seconds of audio starting at startSec, without re-encoding, so the
     * target keeps the source format.
     */
    public static String[] cutAudio(String srcFile, int startSec, int durationSec, String targetFile) {
        // -ss before -i seeks in the input. With stream copy the cut starts on a frame boundary
        // near startSec, not exactly on it.
        return new String[]{"ffmpeg", "-y", "-ss", String.valueOf(startSec), "-t", String.valueOf(durationSec),
                "-i", srcFile, "-vn", "-acodec", "copy", targetFile};
    }

    /**
     * Changes the tempo by speed (e.g. 0.5 or 2.0) without changing the pitch; the target's
     * suffix picks the encoder.
     */
    public static String[] changeAudioSpeed(String srcFile, String targetFile, float speed) {
        // Float concatenation ignores the locale, e.g. 1.5f gives "atempo=1.5".
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vn", "-filter:a", "atempo=" + speed, targetFile};
    }

    /**
     * Re-encodes to mp3 at 44100 Hz stereo, so files made this way can be joined by concatAudio.
     */
    public static String[] transformAudio(String srcFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vn", "-acodec", "libmp3lame", "-ar", "44100", "-ac", "2",
                targetFile};
    }

    /**
     * Joins the inputs end to end, in list order, with the concat filter.
     */
    public static String[] concatAudio(List<String> fileList, String targetFile) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < fileList.size(); i++) {
            cmd.add("-i");
            cmd.add(fileList.get(i));
            // Each input adds its audio stream, e.g. two files give
            // "[0:a][1:a]concat=n=2:v=0:a=1[out]".
            filter.append('[').append(i).append(":a]");
        }
        // An empty list gives concat=n=0 with no inputs, which ffmpeg rejects.
        filter.append("concat=n=").append(fileList.size()).append(":v=0:a=1[out]");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        // Only the filter's output goes to the target.
        cmd.add("-map");
        cmd.add("[out]");
        cmd.add(targetFile);
        return cmd.toArray(new String[0]);
    }

    /**
     * Takes the audio track of a video and encodes it as AAC.
     */
    public static String[] extractAudio(String srcFile, String targetFile) {
        // The target's suffix must name a container that holds AAC, e.g. .m4a.
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vn", "-c:a", "aac", targetFile};
    }
}

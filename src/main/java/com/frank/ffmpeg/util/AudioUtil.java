package com.frank.ffmpeg.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads facts about an audio file.
 */
public class AudioUtil {

    /**
     * Duration of the file in milliseconds, read from its metadata; 0 when the file cannot be
     * read or gives no duration.
     */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A value that is not an integer makes parseInt throw, and the catch turns that into
            // 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // release is declared to throw from Android 10, so it has its own catch; a failure
            // here leaves the returned value unchanged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

package com.frank.ffmpeg.model

import com.frank.ffmpeg.util.MediaUtils
import java.io.Serializable

/**
 * A media file found in the system media store.
 */
class MediaModel : Serializable {
    var path: String? = null
    var name: String? = null
    var mimeType: String? = null
    var width: Int = 0
    var height: Int = 0
    /**
     * Size in bytes.
     */
    var sizeV: Long = 0
    /**
     * Size as shown, e.g. "1.50MB".
     */
    var size: String? = null

    /**
     * Duration in milliseconds.
     */
    private var durationMs: Long = 0

    /**
     * Takes milliseconds. The value is kept in durationMs because a duration property's getter
     * would clash with the String getDuration below.
     */
    fun setDuration(duration: Long) {
        durationMs = duration
    }

    /**
     * Duration as shown, "mm:ss", e.g. 125500 ms gives "02:05".
     */
    fun getDuration(): String = MediaUtils.formatMinSec(durationMs)

    /**
     * Same text as getDuration, for the saved entry's time.
     */
    fun getFileTime(): String = getDuration()
}

package com.frank.ffmpeg.util

/**
 * Outcome of a download: the saved file's path, or a failure.
 */
interface DownloadListener {
    fun success(path: String)
    /**
     * Carries no cause: callers only learn that the download failed.
     */
    fun fail()
}

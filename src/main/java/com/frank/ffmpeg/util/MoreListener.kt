/*
 * Callback interface that is handed the position of a clicked item.
 */
package com.frank.ffmpeg.util

interface MoreListener {
    fun click(position: Int)
}

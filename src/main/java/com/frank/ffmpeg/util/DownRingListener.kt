/*
 * Callback interface that receives the position of a clicked item.
 */
package com.frank.ffmpeg.util

interface DownRingListener {
    fun click(position: Int)
}

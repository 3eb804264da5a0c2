/*
 * Callback interface that is told the position of a clicked item.
 */
package com.frank.ffmpeg.util

interface SetRingListener {
    fun click(position: Int)
}

package com.frank.ffmpeg.listener

import com.frank.ffmpeg.model.AudioEntityVo

/**
 * Callback for a tap on an entry's play button; the implementer starts or stops playback.
 */
interface OnPlayListener {
    /**
     * The same call serves start and stop; the implementer tracks which applies.
     */
    fun play(vo: AudioEntityVo)
}

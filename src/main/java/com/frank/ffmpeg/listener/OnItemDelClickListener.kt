package com.frank.ffmpeg.listener

import com.frank.ffmpeg.model.AudioEntityVo

/**
 * Callback for a tap on an entry's delete icon.
 */
interface OnItemDelClickListener {
    /**
     * Receives the tapped entry; removing it is up to the implementer.
     */
    fun delete(vo: AudioEntityVo)
}

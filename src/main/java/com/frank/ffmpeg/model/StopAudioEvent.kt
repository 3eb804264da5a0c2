package com.frank.ffmpeg.model

/**
 * eventbus
 * 通知停止播放音频
 */
class StopAudioEvent {

    /**
     * Carries no fields; its type alone is the signal to stop audio.
     */
    constructor()

}

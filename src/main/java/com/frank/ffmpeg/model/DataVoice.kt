/*
 * Wraps a mutable, initially empty list of VoiceEntity items.
 */
package com.frank.ffmpeg.model

class DataVoice {
     var list= mutableListOf<VoiceEntity>()
}

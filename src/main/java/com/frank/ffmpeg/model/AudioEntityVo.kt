package com.frank.ffmpeg.model

import org.litepal.crud.LitePalSupport

/**
 * An audio entry saved in the database: type 0 is a material the user added, type 1 one of the
 * user's works made by the audio tools.
 */
class AudioEntityVo : LitePalSupport() {
    var id: Int = 0
    var name: String = ""
    var filePath: String = ""
    /**
     * Duration as shown, e.g. "02:05".
     */
    var audioTime: String = ""
    /**
     * The unit is not recorded here; audioTime holds the same length as text.
     */
    var duration: Int = 0
    var fileSize: Long = 0
    var type: Int = 0//0：素材 1：我的作品

    /**
     * List state only, neither stored nor sent in JSON.
     */
    @Transient
    var isSelected: Boolean = false
    /**
     * Like isSelected, this is list state only and is marked transient.
     */
    @Transient
    var isPlaying: Boolean = false
}

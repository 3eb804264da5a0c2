package com.frank.ffmpeg.model

import org.litepal.crud.LitePalSupport

/**
 * A ringtone row of the database: one per ringtone of a category (subType), with its favourite
 * flag (shoucang 1) and the list's display state.
 */
class Tab2ShouCangModel : LitePalSupport {
    var id: Int = 0
    var ringId: String = ""
    var title: String = ""
    var singer: String = ""
    var duration: String = ""
    var audiourl: String = ""
    var imgurl: String = ""
    var subType: String = ""
    var shoucang: Int = 0
    var isSetVisiable: Boolean = false
    var isPlaying: Boolean = false

    /**
     * LitePal creates rows read back from the database through a no-argument constructor.
     */
    constructor() : super()

    /**
     * A category tab: its display title and its tag.
     */
    constructor(title: String, subType: String) : super() {
        // Only title and subType are set; ringId, audiourl and the rest stay empty.
        this.title = title
        this.subType = subType
    }
}

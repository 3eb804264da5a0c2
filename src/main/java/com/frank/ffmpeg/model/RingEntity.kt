/*
 * Holds one entry's text fields and two boolean flags, all mutable and defaulting to empty strings
 * or false.
 */
package com.frank.ffmpeg.model

class RingEntity {
    var id: String = ""
    var title: String = ""
    var audiourl: String = ""
    var singer: String = ""
    var imgurl: String = ""
    var duration: String = ""
    var isSetVisiable: Boolean = false
    var isShouCang: Boolean = false//是否收藏

    constructor(id: String = "",
                title: String = "",
                audiourl: String = "",
                singer: String = "",
                imgurl: String = "",
                duration: String = "",
                isSetVisiable: Boolean = false,
                isShouCang: Boolean = false
    ) {
        this.id = id
        this.title = title
        this.audiourl = audiourl
        this.singer = singer
        this.imgurl = imgurl
        this.duration = duration
        this.isSetVisiable = isSetVisiable
        this.isShouCang = isShouCang
    }
    /**
     * A call with no arguments resolves to this constructor rather than the all-default one, so
     * every field keeps its initializer value.
     */
    constructor()
}

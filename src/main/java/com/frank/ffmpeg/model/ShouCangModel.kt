/*
 * Mutable holder of one ringtone row's texts, image url and two flags, with no logic.
 */
package com.frank.ffmpeg.model

/**
 * A ringtone row of HomeAdapter.
 */
class ShouCangModel {
    var title: String = ""
    var singer: String = ""
    var duration: String = ""
    var imgurl: String = ""
    var isSetVisiable: Boolean = false
    var shoucang: Int = 0

    constructor()
}

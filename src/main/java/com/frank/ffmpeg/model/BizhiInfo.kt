/*
 * Holds a single img string, defaulting to empty when omitted.
 */
package com.frank.ffmpeg.model

class BizhiInfo{
    var img: String = ""
    @JvmOverloads constructor(img: String = ""){
        this.img=img
    }
}

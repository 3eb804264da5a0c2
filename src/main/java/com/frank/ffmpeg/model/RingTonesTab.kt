/*
 * Pairs a required title with a tag that defaults to empty.
 */
package com.frank.ffmpeg.model

class RingTonesTab {
    var title: String = ""
    var tag: String = ""

    constructor(title: String,
                tag: String = "") {
        this.title = title
        this.tag = tag
    }
}

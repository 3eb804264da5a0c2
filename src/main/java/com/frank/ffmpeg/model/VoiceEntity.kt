/*
 * Three mutable string fields, built empty by a no-argument constructor.
 */
package com.frank.ffmpeg.model

class VoiceEntity{
    var title: String = ""
    var typeimg: String = ""
    var hurl: String = ""

    constructor()
}

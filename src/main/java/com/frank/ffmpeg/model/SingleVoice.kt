/*
 * Holds a nullable DataVoice, null until assigned.
 */
package com.frank.ffmpeg.model

class SingleVoice{
    var data:DataVoice?=null
}

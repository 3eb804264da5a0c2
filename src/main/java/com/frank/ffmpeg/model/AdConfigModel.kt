package com.frank.ffmpeg.model

/**
 * Answer of the config server (api/queryConfigByKey), filled from its JSON by Gson: code 200 means
 * success, obj holds the config entries.
 */
class AdConfigModel {
    /**
     * This stays 0 until Gson fills it; only 200 means success.
     */
    var code: Int = 0
    /**
     * Null when the answer carries no entries.
     */
    var obj: Map<String, String>? = null
}

package com.frank.ffmpeg.model

/**
 * eventbus
 * 收藏取消通知: the title of the ringtone no longer a favourite, or null when all were cleared.
 */
class CollectUpdateEvent {
    /**
     * A plain public field, so Java subscribers read title directly, with no getter.
     */
    @JvmField
    var title: String? = null

    constructor(title: String?) {
        this.title = title
    }
}

/*
 * Both fields stay mutable after construction and default to 0 and an empty string when
 * constructor arguments are omitted.
 */
package com.frank.ffmpeg.model

/**
 * eventbus
 * 事件类
 * 参数1 结果码
 * 参数2 文件路径
 */
class EventBusEntity {
    var resultCode: Int = 0
    var filePath: String = ""

    constructor(
            resultCode: Int = 0,
            filePath: String = ""
    ) {
        this.resultCode = resultCode
        this.filePath = filePath
    }

}

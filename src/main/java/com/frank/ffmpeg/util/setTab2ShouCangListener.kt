/*
 * Callback for a click or long click at a position; clicks also pass the Tab2ShouCangModel, which
 * may be null.
 */
package com.frank.ffmpeg.util

import android.view.View
import com.frank.ffmpeg.model.Tab2ShouCangModel

interface setTab2ShouCangListener {
    fun onItemClik(view: View?, position: Int, item: Tab2ShouCangModel?)
    fun onItemLongClik(view: View?, position: Int)
}

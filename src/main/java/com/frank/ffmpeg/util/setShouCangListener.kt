/*
 * Callback for a click or long click on an item at a position; clicks also pass the ShouCangModel.
 */
package com.frank.ffmpeg.util

import android.view.View
import com.frank.ffmpeg.model.ShouCangModel

interface setShouCangListener {
    fun onItemClik(view: View?, position: Int, item: ShouCangModel)
    fun onItemLongClik(view: View?, position: Int)
}

/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_picker_video
 * (kotlinx.android.synthetic), a Gradle-only compiler plugin: each view the pickers use, looked up
 * by id in the activity.
 */
package kotlinx.android.synthetic.main.activity_picker_video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.frank.ffmpeg.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each of these looks the view up again on every access, where the plugin caches it per activity.
 */
val Activity.topBar: QMUITopBarLayout
    get() = findViewById(R.id.topBar)!!

val Activity.recycler_picker_video: RecyclerView
    get() = findViewById(R.id.recycler_picker_video)!!

/**
 * The confirm button; the pickers only show, hide and click it.
 */
val Activity.ib_picker_video: View
    get() = findViewById(R.id.ib_picker_video)!!

val Activity.empty_view: QMUIEmptyView
    get() = findViewById(R.id.empty_view)!!

val Activity.iv_empty: ImageView
    get() = findViewById(R.id.iv_empty)!!

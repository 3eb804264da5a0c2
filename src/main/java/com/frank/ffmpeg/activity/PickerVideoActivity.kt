/*
 * Lists the device's videos in a three-column grid and, once one is checked, opens
 * AudioExtractActivity with that video's path. init builds the grid, then asks for storage
 * permission. A full grant leads to loadVideos filling the adapter. A partial grant or a denial
 * shows a prompt in empty_view whose button opens this app's settings and sets
 * turnSystemPermission. onResume uses that flag to recheck read access once after returning, and
 * loads the list if access was granted. The adapter's check callback toggles the confirm button,
 * which calls goToExtract.
 */
package com.frank.ffmpeg.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.frank.ffmpeg.R
import com.frank.ffmpeg.adapter.PickerVideoAdapter
import com.frank.ffmpeg.model.MediaModel
import com.frank.ffmpeg.util.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlinx.android.synthetic.main.activity_picker_video.*

/**
 * desc：选择视频
 */
class PickerVideoActivity : BaseActivity(), PickerVideoAdapter.Listener {

    override fun onViewClick(view: View) {

    }

    // Set only by updateCheck; its path is what goToExtract passes on.
    private var checkedItem: MediaModel? = null
    private lateinit var adapter: PickerVideoAdapter

    override fun onSelectedFile(filePath: String) {

    }

    override fun init() {
        topBar.setTitle("所有视频")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // The adapter starts with an empty list and receives its data later from loadVideos.
        // setListener wires check changes back to updateCheck.
        adapter = PickerVideoAdapter(ArrayList()).setListener(this)
        recycler_picker_video.layoutManager = GridLayoutManager(this, 3)
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ib_picker_video.setOnClickListener { goToExtract() }
        // This is called after the adapter is assigned, because loadVideos uses it.
        getPermission()
    }

    // A null item hides the confirm button, so goToExtract cannot be reached without a selection.
    override fun updateCheck(item: MediaModel?) {
        checkedItem = item
        ib_picker_video.visibility = if (checkedItem != null) View.VISIBLE else View.GONE
    }

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Loading happens only when the whole storage group was granted.
                    if (all) {
                        loadVideos()
                    } else {
                        noPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Both branches show the same prompt, whether or not the user chose never to
                    // be asked again.
                    if (never) {
                        noPermission()
                    } else {
                        noPermission()
                    }
                }
            })
    }

    private fun noPermission() {
        empty_view.show(false, "未授予权限，无法访问媒体库！", null, "打开权限",
            View.OnClickListener {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI directs settings to this app's own detail page.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
                // Marks the trip to settings so that onResume rechecks access when the user
                // returns.
                turnSystemPermission = true
            })
    }

    private var turnSystemPermission = false
    private var flag = -1

    override fun onResume() {
        super.onResume()
        // The flag is reset first, so the recheck happens once per trip to settings.
        if (turnSystemPermission) {
            turnSystemPermission = false
            if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE)) {
                empty_view.show(true)
                loadVideos()
            }
        }
    }

    private fun loadVideos() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                empty_view.hide()
                adapter.setNewInstance(list)
                // iv_empty is shown only when the loaded list has zero items.
                iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    private fun goToExtract() {
        AudioExtractActivity.showExtract(this, checkedItem?.path)
        // Finishing removes the picker from the back stack after the extract screen is opened.
        finish()
    }

    override fun getLayoutId() = R.layout.activity_picker_video
}

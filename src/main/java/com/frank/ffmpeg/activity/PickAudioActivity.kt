/*
 * Shows the device's audio files in a three-column grid, lets the user check one, and opens
 * AudioCutActivity with its path. init sets up the grid and adapter, then requests storage
 * permission. When every permission in the group is granted, loadAudios fills the adapter;
 * otherwise noPermission shows a prompt that opens the app's settings page and sets
 * turnSystemPermission. On return from settings, onResume checks that flag and reloads if read
 * access is now granted. The adapter reports checks through updateCheck, which shows or hides the
 * confirm button that leads to goToCut.
 */
package com.frank.ffmpeg.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.frank.ffmpeg.R
import com.frank.ffmpeg.adapter.PickpicAdpter
import com.frank.ffmpeg.decoration.GridSpaceItemDecoration
import com.frank.ffmpeg.model.MediaModel
import com.frank.ffmpeg.util.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_picker_video.*
import java.io.Serializable

/**
 * desc：选择音频
 */
class PickAudioActivity : BaseActivity(), PickpicAdpter.Listener ,Serializable {

    override fun onViewClick(view: View) {

    }

    /**
     * Set only by updateCheck; goToCut forwards its path.
     */
    private var checkedItem: MediaModel? = null
    private lateinit var adapter: PickpicAdpter

    override fun onSelectedFile(filePath: String) {

    }

    override fun init() {
        topBar.setTitle("所有音频")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // The adapter starts empty. The chained setListener registers this activity, so the
        // adapter's check changes reach updateCheck.
        adapter = PickpicAdpter(ArrayList()).setListener(this)
        recycler_picker_video.layoutManager = GridLayoutManager(this, 3)
        // The column count here must stay at 3 to match the GridLayoutManager. The gaps are given
        // in dp and converted to pixels, so the spacing scales with screen density.
        recycler_picker_video.addItemDecoration(GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(this, 5), QMUIDisplayHelper.dp2px(this, 8)))
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ib_picker_video.setOnClickListener { goToCut() }
        // This runs last, so the adapter already exists when a grant triggers loadAudios.
        getPermission()
    }

    /**
     * A null item means nothing is checked, so the confirm button is hidden and goToCut cannot be
     * reached without a selection.
     */
    override fun updateCheck(item: MediaModel?) {
        checkedItem = item
        ib_picker_video.visibility = if (checkedItem != null) View.VISIBLE else View.GONE
    }

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only some of the storage group was granted, which is
                    // treated the same as a denial.
                    if (all) {
                        loadAudios()
                    } else {
                        noPermission()
                    }
                }

                // The never flag is ignored, so permanent and one-time denials show the same
                // prompt.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        empty_view.show(false, "未授予权限，无法访问媒体库！", null, "打开权限",
            View.OnClickListener {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI makes settings open this app's detail page.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
                // Records the trip to settings so that onResume rechecks access on return.
                turnSystemPermission = true
            })
    }

    private var turnSystemPermission = false
    private var flag = -1

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so ordinary resumes afterwards do not reload the list.
        if (turnSystemPermission) {
            turnSystemPermission = false
            // Only read access is checked here. If it is still missing, the permission prompt
            // stays on screen.
            if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE)) {
                empty_view.show(true)
                loadAudios()
            }
        }
    }

    private fun loadAudios() {
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                empty_view.hide()
                adapter.setNewInstance(list)
                // For example, an empty result shows iv_empty and leaves the grid blank.
                iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    private fun goToCut() {
        // checkedItem is non-null whenever the button is visible, but the path is still passed as
        // nullable.
        AudioCutActivity.startCut(activity, checkedItem?.path)
        // Finishing the picker means going back from the cut screen does not return here.
        finish()
    }

    override fun getLayoutId() = R.layout.activity_picker_video
}

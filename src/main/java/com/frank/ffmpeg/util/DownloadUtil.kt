/*
 * Downloads a URL into the app's audio directory, either as an MP3 named by a title or as a PNG
 * named by the current time, and reports the result to a DownloadListener. Each download first
 * asks XXPermissions for MANAGE_EXTERNAL_STORAGE. A denial is routed into the granted handler with
 * all set to false, so both outcomes share one failure branch. When permission is granted, the
 * target path is built and an existing file is returned at once; otherwise an OkHttp call is
 * enqueued, and its callbacks stream the body to disk. Every listener call and toast goes through
 * runOnUiThread, because OkHttp callbacks run off the main thread.
 */
package com.frank.ffmpeg.util

import android.app.Activity
import android.widget.Toast
import com.frank.ffmpeg.App
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Holds only companion functions and is used without an instance.
 */
class DownloadUtil {

    companion object {
        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved before the
         * check. The separator is appended to the base so that a sibling sharing the prefix is
         * rejected. With base /a/audio, /a/audio2/x.mp3 fails and /a/audio/x.mp3 passes.
         */
        private fun isInsideDir(baseDir: File, target: File): Boolean {
            val basePath = baseDir.canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            return target.canonicalPath.startsWith(prefix)
        }

        /**
         * Saves sourceUrl as "<title>.mp3" in the audio directory. On success it calls
         * listener.success with the full path; otherwise it calls listener.fail and shows a long
         * toast. A title that leads the path out of that directory is refused before any request
         * is made, and a file already at the path is reused without downloading.
         */
        fun downloadFile(activity: Activity, sourceUrl: String, title: String, listener: DownloadListener) {
            XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
                // Forwarding with all = false sends a denial into the else branch of onGranted, so
                // the failure handling is not written twice.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    onGranted(permissions, false)
                }

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted, and only then
                    // is any file touched.
                    if (all) {
                        val baseDir = File(App.getContext().audioPath)
                        // mkdirs also creates missing parents; a directory that could not be made
                        // surfaces later when FileOutputStream throws, and the catch turns that
                        // into fail.
                        if (!baseDir.exists()) {
                            baseDir.mkdirs()
                        }

                        val fileName = String.format("%s.mp3", title)
                        // Plain concatenation with no separator inserted: the path is audioPath
                        // followed directly by the file name.
                        val destAddr = App.getContext().audioPath + fileName
                        // Checked before any network call, so a rejected title makes no request
                        // and leaves no file.
                        if (!isInsideDir(baseDir, File(destAddr))) {
                            activity.runOnUiThread {
                                listener.fail()
                                Toast.makeText(
                                    activity,
                                    "下载失败",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } else if (File(destAddr).exists()) {
                            // An existing file counts as done, so success is reported with its
                            // path and nothing is downloaded.
                            activity.runOnUiThread {
                                listener.success(destAddr)
                            }
                        } else {
                            val request: Request =
                                Request.Builder().url(sourceUrl).build()
                            val okHttpClient = OkHttpClient()
                            // enqueue returns at once; later, onFailure or onResponse runs on an
                            // OkHttp worker thread.
                            okHttpClient.newCall(request).enqueue(object : Callback {
                                // Connection-level failure: no file has been created at this
                                // point.
                                override fun onFailure(call: Call, e: IOException) {
                                    activity.runOnUiThread {
                                        listener.fail()
                                        Toast.makeText(
                                            activity,
                                            "下载失败",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                // Also reached for HTTP error statuses, which is why the status is
                                // checked before anything is written.
                                override fun onResponse(call: Call, response: Response) {
                                    val destFile = File(destAddr)

                                    var inputStream: InputStream? = null
                                    var outputStream: FileOutputStream? = null
                                    try {
                                        // Taken before the status check so that the finally block
                                        // closes the body stream even for an error answer.
                                        inputStream = response.body?.byteStream()
                                        // An error answer is no file: nothing is saved.
                                        if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                                        // Opened only after the status check; this creates
                                        // destFile or truncates an existing one.
                                        outputStream = FileOutputStream(destFile)
                                        // 2048-byte copy buffer; read returns how many bytes it
                                        // filled, or -1 at end of stream. For example, a 5000-byte
                                        // body is written as 2048 + 2048 + 904 bytes.
                                        val buff = ByteArray(1024 * 2)
                                        var len: Int? = null
                                        // also stores the read count in len before it is compared
                                        // with -1, so the loop body writes exactly the bytes just
                                        // read.
                                        while (inputStream?.read(buff).also { len = it } != -1) {
                                            if (len != null) {
                                                outputStream.write(buff, 0, len!!)
                                            }
                                        }
                                        // Flushed before success is reported, so the caller is
                                        // told only after all bytes have been handed to the file.
                                        outputStream.flush()
                                        activity.runOnUiThread {
                                            listener.success(destAddr)
                                        }
                                    } catch (e: Exception) {
                                        // Every exception lands here, including the HTTP status
                                        // exception and write errors; the delete that follows on a
                                        // missing file just returns false.
                                        e.printStackTrace()
                                        // A part written before the failure is no file either.
                                        destFile.delete()
                                        activity.runOnUiThread {
                                            listener.fail()
                                            Toast.makeText(
                                                activity,
                                                "下载失败",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    } finally {
                                        // Each stream is closed in its own try, so an error
                                        // closing the input still lets the output close; either
                                        // may be null if the failure came first.
                                        try {
                                            inputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            outputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        }
                    } else {
                        // Reached when the permission is missing, including every denial forwarded
                        // from onDenied.
                        activity.runOnUiThread {
                            listener.fail()
                            Toast.makeText(
                                activity,
                                "无法访问本地文件夹",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
        }

        /**
         * Works like downloadFile, but names the file "<current time in ms>.png", which is made of
         * digits only, and makes no directory check. After writing, it passes the file to
         * FileUtil.refreshBitmap2System. Its toasts use the application context instead of the
         * activity.
         */
        fun downloadImg(activity: Activity, sourceUrl: String, listener: DownloadListener) {
            XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
                // Same forwarding as in downloadFile: a denial reaches the else branch of
                // onGranted.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    onGranted(permissions, false)
                }

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        val baseDir = File(App.getContext().audioPath)
                        if (!baseDir.exists()) {
                            baseDir.mkdirs()
                        }

                        // For example, a call at 1700000000000 ms writes 1700000000000.png.
                        val fileName = String.format("%s.png", System.currentTimeMillis())
                        val destAddr = App.getContext().audioPath + fileName
                        // True only if a file with the same millisecond name is already there; it
                        // is then reported as success without a request.
                        if (File(destAddr).exists()) {
                            activity.runOnUiThread {
                                listener.success(destAddr)
                            }
                        } else {
                            val request: Request =
                                Request.Builder().url(sourceUrl).build()
                            val okHttpClient = OkHttpClient()
                            // Callbacks run on an OkHttp worker thread, so the listener and the
                            // toasts are posted back to the UI thread.
                            okHttpClient.newCall(request).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    activity.runOnUiThread {
                                        listener.fail()
                                        Toast.makeText(
                                            App.getContext(),
                                            "下载失败",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                // Mirrors onResponse in downloadFile, with one extra step after
                                // the flush.
                                override fun onResponse(call: Call, response: Response) {
                                    val destFile = File(destAddr)

                                    var inputStream: InputStream? = null
                                    var outputStream: FileOutputStream? = null
                                    try {
                                        inputStream = response.body?.byteStream()
                                        // An error answer is no file: nothing is saved.
                                        if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                                        outputStream = FileOutputStream(destFile)
                                        val buff = ByteArray(1024 * 2)
                                        var len: Int? = null
                                        while (inputStream?.read(buff).also { len = it } != -1) {
                                            if (len != null) {
                                                outputStream.write(buff, 0, len!!)
                                            }
                                        }
                                        outputStream.flush()
                                        // Runs after the flush, so the file is complete; it runs
                                        // on the worker thread, and if it throws, the catch
                                        // deletes the saved image and reports fail.
                                        FileUtil.refreshBitmap2System(
                                            activity,
                                            destFile,
                                            fileName
                                        )
                                        activity.runOnUiThread {
                                            listener.success(destAddr)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // A part written before the failure is no file either.
                                        destFile.delete()
                                        activity.runOnUiThread {
                                            listener.fail()
                                            Toast.makeText(
                                                App.getContext(),
                                                "下载失败",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    } finally {
                                        // Closed separately so that a failure closing one stream
                                        // still lets the other close.
                                        try {
                                            inputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            outputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        }
                    } else {
                        // Reached when the permission is missing, including every denial forwarded
                        // from onDenied.
                        activity.runOnUiThread {
                            listener.fail()
                            Toast.makeText(
                                App.getContext(),
                                "无法访问本地文件夹",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
        }
    }
}

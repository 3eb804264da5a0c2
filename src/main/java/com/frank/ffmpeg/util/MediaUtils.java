/*
 * Queries the device's MediaStore for images, audio and video, removes or rewrites index rows by
 * file path, asks the media scanner to index a file, and formats durations as clock strings. Each
 * load method checks its arguments and queries on a new background thread, newest-modified first.
 * It skips rows whose file is gone from disk, builds MediaModel objects, closes the cursor and
 * posts the result to the activity's UI thread through one of the two callback interfaces. If the
 * query returns a null cursor, the callback is never invoked. The delete and update methods run on
 * the caller's thread and match rows by exact DATA path.
 */
package com.frank.ffmpeg.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.frank.ffmpeg.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    /**
     * Serves twice: as the selection arguments of the image queries, and as the count of
     * placeholders built by getImageSelection. Adding or removing a type here keeps the two in
     * step automatically.
     */
    private static final String[] IMAGE_TYPE = new String[]{"image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp"};

    /**
     * Builds one "mime_type=?" clause per entry of IMAGE_TYPE, joined by "or". With five types the
     * loop runs four times, appending "=? or mime_type" each time, and the final "=?" closes the
     * string, giving five placeholders for the five arguments. The argument count must equal the
     * placeholder count, or the query fails.
     */
    private static String getImageSelection() {
        String condition = MediaStore.Images.Media.MIME_TYPE;
        StringBuilder selection = new StringBuilder();
        int count = IMAGE_TYPE.length;
        selection.append(condition);
        for (int i = 0; i < count - 1; i++) {
            selection.append("=? or ").append(condition);
        }
        selection.append("=?");
        return selection.toString();
    }

    /**
     * 获取系统图片
     *
     * @param activity
     * @param loadMediaCallback
     */
    public static void loadPictures(final Activity activity, final LoadMediaCallback loadMediaCallback) {
        // With a null activity or callback the method returns silently and nothing is ever
        // delivered.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT};
            // Only rows whose MIME type equals one of IMAGE_TYPE are returned. The descending
            // DATE_MODIFIED order puts the most recently modified picture first in the list.
            Cursor cursor = activity.getContentResolver().query(uri, projection, getImageSelection(), IMAGE_TYPE, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(index);
                    File file = new File(path);
                    // MediaStore can still list files that have since been removed, so rows
                    // pointing at a missing file are dropped rather than handed to the UI.
                    if (!file.exists()) {
                        continue;
                    }
                    // Picture entries carry path, name, MIME type, width and height only. Size and
                    // duration are not filled in here.
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    index = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    index = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    mediaModel.setWidth(cursor.getInt(index));
                    index = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    mediaModel.setHeight(cursor.getInt(index));
                    mediaModels.add(mediaModel);
                }
                cursor.close();
                // The list is built off the main thread and handed over with runOnUiThread, so the
                // callback may touch views. The delivery sits inside the null-cursor check, so a
                // failed query produces no callback at all.
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModels));
            }
        }).start();
    }

    /**
     * 获取系统第一张图片
     *
     * @param activity
     * @param loadMediaCallback
     */
    public static void loadFirstPicture(final Activity activity, final LoadFirstMediaCallback loadMediaCallback) {
        // With a null activity or callback the method returns silently.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT};
            Cursor cursor = activity.getContentResolver().query(uri, projection, getImageSelection(), IMAGE_TYPE, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                // A single MediaModel is created before the loop. If no row points at an existing
                // file, the callback still receives this object, with none of its fields set by
                // this method.
                MediaModel mediaModel = new MediaModel();
                // Because rows are sorted newest-modified first, the first row whose file exists
                // is the newest picture. The break below stops after filling it.
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(index);
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    // Unlike loadPictures, this also records the file size, both the
                    // FileUtil.getFileSize value and FileUtil's string form.
                    mediaModel.setSizeV(FileUtil.getFileSize(file));
                    mediaModel.setSize(FileUtil.getFileSizeToS(file));
                    index = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    index = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    mediaModel.setWidth(cursor.getInt(index));
                    index = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    mediaModel.setHeight(cursor.getInt(index));
                    break;
                }
                cursor.close();
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModel));
            }
        }).start();
    }

    /**
     * 获取系统音频
     *
     * @param activity
     */
    public static void loadAudios(final Activity activity, final LoadMediaCallback loadMediaCallback) {
        // With a null activity or callback the method returns silently.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.MIME_TYPE};
            // An empty selection with no arguments applies no MIME-type filter, so every audio row
            // in the external volume is read, newest-modified first.
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    String path = cursor.getString(index);
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtil.getFileSize(file);
                    index = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    long duration = cursor.getLong(index);
                    // Entries are dropped when the file size or the stored duration is below 1.
                    // For example, a zero-byte file or a row whose DURATION is 0 never reaches the
                    // callback.
                    if (size < 1 || duration < 1) {
                        continue;
                    }
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(size);
                    mediaModel.setSize(FileUtil.getFileSizeToS(file));
                    mediaModel.setDuration(duration);
                    index = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    mediaModels.add(mediaModel);
                }
                cursor.close();
                // The list is delivered on the UI thread, and only when the query returned a
                // cursor.
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModels));
            }
        }).start();
    }

    /**
     * 获取系统音频
     *
     * @param activity
     */
    public static void loadAudios(final Activity activity, final String path, final LoadMediaCallback loadMediaCallback) {
        // Like the two-argument loadAudios, except that results are limited to files directly
        // inside the directory path. It also does not apply the size and duration filter.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.MIME_TYPE};
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    String pathStr = cursor.getString(index);
                    File file = new File(pathStr);
                    if (!file.exists()) {
                        continue;
                    }
                    File parent = file.getParentFile();
                    // The parent directory's absolute path must equal path character for
                    // character. For "/sdcard/Music/a.mp3", path "/sdcard/Music" matches, but
                    // "/sdcard/Music/" does not. Files in subdirectories are not included either.
                    if (!parent.getAbsolutePath().equals(path)) {
                        continue;
                    }
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(pathStr);
                    mediaModel.setName(file.getName());
                    // Size and duration are recorded as read, even when they are zero, because
                    // this overload skips the size and duration check.
                    mediaModel.setSizeV(FileUtil.getFileSize(file));
                    mediaModel.setSize(FileUtil.getFileSizeToS(file));
                    index = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    mediaModel.setDuration(cursor.getLong(index));
                    index = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    mediaModels.add(mediaModel);
                }
                cursor.close();
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModels));
            }
        }).start();
    }

    /**
     * 获取系统视频
     *
     * @param activity
     */
    public static void loadVideos(final Activity activity, final LoadMediaCallback loadMediaCallback) {
        // With a null activity or callback the method returns silently.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT};
            // No selection is applied, so every video row is read, newest-modified first.
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    String path = cursor.getString(index);
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtil.getFileSize(file);
                    index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    long duration = cursor.getLong(index);
                    // Videos with a file size or duration below 1 are skipped, the same rule the
                    // audio loader uses.
                    if (size < 1 || duration < 1) {
                        continue;
                    }
                    // Video entries carry every field the other loaders set: path, name, both size
                    // forms, duration, MIME type, width and height.
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(path);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(size);
                    mediaModel.setSize(FileUtil.getFileSizeToS(file));
                    mediaModel.setDuration(duration);
                    index = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                    mediaModel.setWidth(cursor.getInt(index));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                    mediaModel.setHeight(cursor.getInt(index));
                    mediaModels.add(mediaModel);
                }
                cursor.close();
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModels));
            }
        }).start();
    }

    /**
     * 获取系统视频
     *
     * @param activity
     */
    public static void loadVideos(final Activity activity, final String path, final LoadMediaCallback loadMediaCallback) {
        // Same query as the two-argument loadVideos, limited to files whose parent directory's
        // absolute path equals path exactly, and without the size and duration filter.
        if (activity == null || loadMediaCallback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT};
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    String pathStr = cursor.getString(index);
                    File file = new File(pathStr);
                    if (!file.exists()) {
                        continue;
                    }
                    File parent = file.getParentFile();
                    // The comparison is an exact string match against the absolute parent path, so
                    // path must be given in that same form, with no trailing separator.
                    if (!parent.getAbsolutePath().equals(path)) {
                        continue;
                    }
                    MediaModel mediaModel = new MediaModel();
                    mediaModel.setPath(pathStr);
                    mediaModel.setName(file.getName());
                    mediaModel.setSizeV(FileUtil.getFileSize(file));
                    mediaModel.setSize(FileUtil.getFileSizeToS(file));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    mediaModel.setDuration(cursor.getLong(index));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                    mediaModel.setMimeType(cursor.getString(index));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                    mediaModel.setWidth(cursor.getInt(index));
                    index = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                    mediaModel.setHeight(cursor.getInt(index));
                    mediaModels.add(mediaModel);
                }
                cursor.close();
                activity.runOnUiThread(() -> loadMediaCallback.callback(mediaModels));
            }
        }).start();
    }

    /**
     * 删除系统图片
     *
     * @param context
     * @param path
     */
    public static void deletePicture(final Context context, final String path) {
        // Null and empty paths are ignored. Otherwise the call removes every image row whose DATA
        // column equals path exactly, on the caller's thread.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    /**
     * 删除系统视频
     *
     * @param context
     * @param path
     */
    public static void deleteVideo(final Context context, final String path) {
        // Null and empty paths are ignored. Otherwise the call removes every video row whose DATA
        // column equals path exactly.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /**
     * 删除系统音频
     *
     * @param context
     * @param path
     */
    public static void deleteAudio(final Context context, final String path) {
        // Null and empty paths are ignored. Otherwise the call removes every audio row whose DATA
        // column equals path exactly.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[]{path});
    }

    /**
     * 更新系统音频
     *
     * @param context
     * @param oldPath
     * @param newPath
     */
    public static void updateAudioName(final Context context, final String oldPath, final String newPath) {
        // Both paths must be non-empty. The matching audio row, found by DATA equal to oldPath,
        // gets newPath written into its DATA column.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Audio.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, newPath);
            contentResolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新系统视频
     *
     * @param context
     * @param oldPath
     * @param newPath
     */
    public static void updateVideoName(final Context context, final String oldPath, final String newPath) {
        // Both paths must be non-empty. The video row whose DATA equals oldPath has its DATA
        // replaced with newPath.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Video.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, newPath);
            contentResolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新系统媒体库
     *
     * @param context
     * @param path
     */
    public static void refreshSystemMedia(final Context context, final String path) {
        // Null and empty paths are ignored. Passing null MIME types lets the scanner infer the
        // type from the file extension.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The scan runs asynchronously. Only after it completes does the listener broadcast
        // ACTION_MEDIA_SCANNER_SCAN_FILE for the content Uri the scan produced, so listeners of
        // that broadcast learn about the file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, (scannedPath, uri) -> {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
        });
    }

    /**
     * Integer division drops leftover milliseconds, and minutes are not capped at 59. For example,
     * 125000 ms gives 125 s, so "02:05", while 3700000 ms gives 3700 s, so "61:40".
     */
    public static String formatMinSec(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);

    }

    /**
     * Splits whole seconds into hours, minutes within the hour, and seconds. For example, 3725000
     * ms gives 3725 s: minutes 62, hours 1, minute 2, seconds 5, so "01:02:05".
     */
    public static String formatHourMinSec(int millis){
        int totalSeconds = millis / 1000;
        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        int minute = minutes % 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minute, seconds);
    }

    /**
     * Subtracts two "hh:mm:ss" strings field by field, borrowing from the next field up, so
     * "00:01:10" to "00:02:05" gives "00:00:55".
     */
    public static String calcTime(String startTime, String endTime) {
        // Each string must have at least three colon-separated integer fields. A missing field or
        // a non-number throws, and the catch below returns the fixed "00:00:10".
        try {
            String[] startSplit = startTime.split(":");
            String[] endSplit = endTime.split(":");
            int h = Integer.parseInt(endSplit[0]) - Integer.parseInt(startSplit[0]);
            int m = Integer.parseInt(endSplit[1]) - Integer.parseInt(startSplit[1]);
            int s = Integer.parseInt(endSplit[2]) - Integer.parseInt(startSplit[2]);
            if (s < 0) {
                s += 60;
                m--;
            }
            // After borrowing, the hour field can still go negative when endTime is earlier than
            // startTime. For example, "01:00:00" to "00:30:00" gives h -1 and m 30, so
            // "-01:30:00".
            if (m < 0) {
                m += 60;
                h--;
            }
            return String.format(Locale.CHINA, "%02d:%02d:%02d",h,m,s);
        } catch (Exception e) {
            e.printStackTrace();
            return "00:00:10";
        }

    }

    /**
     * 系统媒体回调
     */
    public interface LoadMediaCallback {
        /**
         * Receives the loaded list on the UI thread. The list may be empty when no row survived
         * the filters.
         */
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * 系统媒体回调
     */
    public interface LoadFirstMediaCallback {
        /**
         * Receives the single model on the UI thread. It may have no fields set when no existing
         * picture was found.
         */
        void callback(MediaModel model);
    }
}

/*
 * Converts dp to pixels and makes an audio file the system default ringtone, notification or alarm
 * sound. setRingtone first looks for a media store row already made for the file. If there is none
 * it inserts one, and otherwise it only raises the chosen type flags on that row. From Android 10
 * a newly inserted row gets the file's bytes copied into it. It then points each chosen default at
 * the row and shows a toast with the outcome.
 */
package com.frank.ffmpeg.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 is
     * 27.5, plus 0.5 truncates to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the file to the media store and makes it the default sound of the RingtoneManager type
     * (TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM, or TYPE_ALL for all three). From Android 10
     * the media store takes no file paths: the file is copied into the shared Ringtones folder.
     */
    public static void setRingtone(Context context, int type, File file, String title) {
        ContentResolver resolver = context.getContentResolver();
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String path = file.getAbsolutePath();
        String folder = Environment.DIRECTORY_RINGTONES + File.separator;
        // Before Android 10 the collection follows the path, internal or external storage; from 10
        // rows go in the shared external audio collection.
        Uri contentUri = scoped ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.getContentUriForPath(path);
        // The lookup matches exactly what the insert writes: name plus folder when scoped, the
        // absolute path otherwise. A second call for the same file therefore finds the first
        // call's row.
        String where = scoped ? MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?"
                : MediaStore.MediaColumns.DATA + "=?";
        String[] whereArgs = scoped ? new String[]{file.getName(), folder} : new String[]{path};
        ContentValues values = new ContentValues();
        if (scoped) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // TYPE_ALL is the three type bits together.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, (type & RingtoneManager.TYPE_RINGTONE) != 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, (type & RingtoneManager.TYPE_NOTIFICATION) != 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, (type & RingtoneManager.TYPE_ALARM) != 0);

        // A file set before keeps its entry, so that the defaults already pointing at it stay: the
        // chosen types' flags are written on it and the others are left as they are.
        Uri uri = null;
        // A null cursor is allowed: try-with-resources skips closing it, and uri stays null so a
        // row is inserted.
        try (Cursor old = resolver.query(contentUri, new String[]{MediaStore.MediaColumns._ID}, where, whereArgs, null)) {
            if (old != null && old.moveToFirst()) {
                uri = ContentUris.withAppendedId(contentUri, old.getLong(0));
            }
        }
        boolean inserted = uri == null;
        if (inserted) {
            uri = resolver.insert(contentUri, values);
        } else {
            ContentValues flags = new ContentValues();
            for (String flag : new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}) {
                // Only true flags are written, e.g. TYPE_NOTIFICATION on a row that is already a
                // ringtone sets IS_NOTIFICATION and leaves IS_RINGTONE true.
                if (values.getAsBoolean(flag)) {
                    flags.put(flag, true);
                }
            }
            resolver.update(uri, flags, null, null);
        }
        // Only a new scoped row needs its content written: an existing row already holds it, and
        // before Android 10 the row refers to the file's path.
        if (uri != null && scoped && inserted) {
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A failed copy removes the half-written row, so no empty sound stays in the
                // store, and the null uri leads to the failure toast.
                resolver.delete(uri, null, null);
                uri = null;
            }
        }
        if (uri == null) {
            Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each chosen bit sets its own default, e.g. TYPE_ALL, which is 7, sets all three to the
        // same row.
        for (int t : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            if ((type & t) != 0) {
                RingtoneManager.setActualDefaultRingtoneUri(context, t, uri);
            }
        }
        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
    }
}

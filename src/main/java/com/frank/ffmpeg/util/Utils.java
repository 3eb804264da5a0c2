package com.frank.ffmpeg.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the file to the media store and makes it the default sound of the RingtoneManager type
     * (TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM, or TYPE_ALL for all three).
     */
    public static void setRingtone(Context context, int type, File file, String title) {
        String path = file.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // TYPE_ALL is the three type bits together.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, (type & RingtoneManager.TYPE_RINGTONE) != 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, (type & RingtoneManager.TYPE_NOTIFICATION) != 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, (type & RingtoneManager.TYPE_ALARM) != 0);

        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
        // A file set before has an entry already: it is replaced by the new one.
        context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        Uri uri = context.getContentResolver().insert(contentUri, values);
        if (uri == null) {
            Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int t : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            if ((type & t) != 0) {
                RingtoneManager.setActualDefaultRingtoneUri(context, t, uri);
            }
        }
        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
    }
}

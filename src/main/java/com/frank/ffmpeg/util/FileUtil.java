package com.frank.ffmpeg.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.frank.ffmpeg.BuildConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File helpers: names, sizes, existence, type checks, sharing, and adding images to the media
 * store.
 */
public class FileUtil {

    /**
     * The FileProvider authority declared in the manifest.
     */
    private static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".fileprovider";

    /**
     * Suffix with its dot, e.g. "/a/b/song.mp3" gives ".mp3"; "" when the name has no dot.
     */
    public static String getFileSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, e.g. "/a.b/song" gives "".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * Size in bytes; 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileSize(new File(path));
    }

    public static long getFileSize(File file) {
        // A folder counts as missing and gives 0.
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Size as shown to the user, e.g. "1.50MB".
     */
    public static String getFileSizeToS(File file) {
        return formatFileSize(getFileSize(file));
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Folders are never deleted. The result is false when the file is missing or the delete
        // fails.
        return file.isFile() && file.delete();
    }

    public static boolean checkFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * True when the suffix maps to an audio MIME type, e.g. ".mp3" (audio/mpeg).
     */
    public static boolean isAudio(String path) {
        String suffix = getFileSuffix(path);
        // Skips "" and a lone "". MimeTypeMap wants the extension without its dot, in lower case.
        if (suffix.length() < 2) {
            return false;
        }
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(suffix.substring(1).toLowerCase(Locale.ROOT));
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /**
     * Offers the file to other apps through the system share sheet, as a content uri from the
     * app's FileProvider.
     */
    public static void shareFile(Context context, String path) {
        // Throws IllegalArgumentException when the file lies outside the paths the provider is
        // configured for.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        // The decimal sign follows the default locale, so some locales show "1,50KB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * Copies the saved image into the system media store under the given name, so galleries
     * show it.
     */
    public static void refreshBitmap2System(Context context, File file, String name) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}

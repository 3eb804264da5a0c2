/*
 * Stand-in for the cc.shinichi wallpaper library, which is not served: sets the system wallpaper
 * from an image file with WallpaperManager.
 */
package cc.shinichi.wallpaperlib;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetWallpaper {
    private static final String TAG = "SetWallpaper";

    /**
     * Sets the image at path as the wallpaper. The FileProvider authority is what would hand the
     * file to another app; setting it here directly does not need it.
     */
    public static void setWallpaper(Context context, String path, String authority) {
        try (InputStream in = new FileInputStream(path)) {
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot set wallpaper from " + path, e);
        }
    }
}

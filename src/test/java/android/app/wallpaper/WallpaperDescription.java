package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares methods of SDK 36
 * that take this class, which the SDK 35 android-all jar lacks, so WallpaperManager cannot even
 * load (NoClassDefFoundError). Only its name is needed; nothing on SDK 35 makes one.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}

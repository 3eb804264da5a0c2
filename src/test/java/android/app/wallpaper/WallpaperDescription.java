package android.app.wallpaper;

/**
 * The SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its members; SDK 35
 * lacks it, so WallpaperManager could not load under the shadow without this empty placeholder.
 */
public final class WallpaperDescription {
}

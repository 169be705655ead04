package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures; SDK 35 has no such class, and without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}

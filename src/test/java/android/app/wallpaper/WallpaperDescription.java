package android.app.wallpaper;

/**
 * Test-only stand-in for a class of Android 16 that the SDK 35 host lacks: Robolectric 4.18.1's
 * WallpaperManager shadow names it, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}

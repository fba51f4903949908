// Host fix, test class path only: Robolectric 4.18.1's WallpaperManager shadow names this class,
// which Android first has at API 36, so on SDK 35 WallpaperManager.getInstance() fails without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}

// Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the SDK 35 jar
// lacks, so WallpaperManager.getInstance fails there without it. Test class path only.
package android.app.wallpaper;

public class WallpaperDescription {
}

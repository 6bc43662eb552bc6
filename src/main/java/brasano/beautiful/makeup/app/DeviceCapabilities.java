package brasano.beautiful.makeup.app;

import android.content.res.Resources;

/** What the device's platform supports. */
final class DeviceCapabilities {
    private DeviceCapabilities() {}

    /** True where the platform runs no wallpaper service (config_enableWallpaperService off). */
    static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}

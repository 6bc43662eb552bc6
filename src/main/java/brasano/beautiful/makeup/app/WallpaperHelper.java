package brasano.beautiful.makeup.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.widget.Toast;

/** The wallpaper routes beside setting the wallpaper straight from the asset. */
final class WallpaperHelper {
    private WallpaperHelper() {}

    /**
     * Whether the "set as" chooser route can run: it first copies the photo to the external
     * Pictures folder, so external storage must be mounted.
     */
    static boolean canUseSetAsChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the platform names a wallpaper app of its own (config_wallpaperCropperPackage). */
    static boolean hasFallback() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_wallpaperCropperPackage", "string", "android");
        return id != 0 && !system.getString(id).isEmpty();
    }

    /** Opens the system wallpaper picker, or shows the failure toast where none starts. */
    static void launchWallpaperFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Starts the screen that intent names from the given activity; MainActivity and Up navigation use
 * it.
 */
package brasano.beautiful.makeup.app;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
final class ActivityLauncher {
    private ActivityLauncher() {}

    static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}

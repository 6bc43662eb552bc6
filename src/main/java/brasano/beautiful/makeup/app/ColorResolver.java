package brasano.beautiful.makeup.app;

import android.content.Context;

/** Resolves the theme that the app's screens are drawn with. */
final class ColorResolver {
    private ColorResolver() {}

    /** The resource id of the application's theme, 0 where none is set. */
    static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}

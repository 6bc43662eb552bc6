package brasano.beautiful.makeup.app;

import android.app.Activity;
import android.widget.LinearLayout;

/** Stand-in for the ad service: it loads no ad and leaves the ad layout a plain empty area. */
final class AdLoader {
    private AdLoader() {}

    static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}

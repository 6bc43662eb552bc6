package brasano.beautiful.makeup.app;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric (see README): prints what the launcher screen shows
 * and, given -Dgallery=&lt;title&gt;, opens that gallery from it and prints its title and
 * thumbnails. Not a test: Surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity launcher = Screens.launcher();
        ListView list = launcher.getListView();
        System.out.println("Launcher: " + launcher.getTitle());
        String wanted = System.getProperty("gallery");
        int chosen = -1;
        for (int i = 0; i < list.getCount(); i++) {
            String title = String.valueOf(list.getItemAtPosition(i));
            System.out.println("  " + (i + 1) + ". " + title);
            if (title.equals(wanted)) {
                chosen = i;
            }
        }
        if (wanted == null) {
            return;
        }
        if (chosen < 0) {
            System.out.println("No gallery titled \"" + wanted + "\"");
            return;
        }
        Intent intent = Screens.choose(launcher, chosen);
        AndromoActivity gallery = Screens.open(intent);
        RecyclerView grid = Screens.grid(gallery);
        Screens.awaitImages(grid);
        System.out.println("Gallery: " + gallery.getTitle() + " (" + intent.getComponent().getShortClassName()
                + "), " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = Screens.thumbnail(grid, i);
            System.out.printf("  thumbnail %d: %dx%d px, colour #%06X%n", i + 1,
                    thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height,
                    Screens.colour(thumbnail) & 0xFFFFFF);
        }
    }
}

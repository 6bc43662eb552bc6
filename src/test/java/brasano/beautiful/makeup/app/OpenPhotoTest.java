/*
 * Checks opening a photo and navigating Up. A click on the second thumbnail must start the
 * gallery's own _Content screen with index_position 1, titled like the gallery and showing that
 * asset. Up from the photo screen must start its gallery and finish, and Up from the gallery must
 * start MainActivity.
 */
package brasano.beautiful.makeup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest {

    @Test
    public void tapOnASecondThumbnailOpensThatPhotoInEachGallery() throws Exception {
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            String name = BrowseTest.GALLERIES[g];
            Activity photo = tapSecondThumbnail(Screens.gallery(g));
            assertEquals("brasano.beautiful.makeup.app." + name + "_Content", photo.getClass().getName());
            assertEquals("Makeup Gallery " + (g + 1), photo.getTitle().toString());
            // The photo may still be loading in a ThumbnailLoadTask; waiting on the decor view
            // lets the looper deliver it before the colour check.
            Screens.awaitImages(photo.getWindow().getDecorView());
            BrowseTest.assertSameColour(
                    BrowseTest.assetColour(BrowseTest.photoPath(g, 1)),
                    Screens.colour((ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)));
        }
    }

    @Test
    public void upLeadsFromAPhotoToItsGalleryAndFromTheGalleryToTheLauncher() {
        // Launcher row 4 is Gallery80647, the parent that the photo screen must name.
        AndromoActivity gallery = Screens.gallery(4);
        Activity photo = tapSecondThumbnail(gallery);
        assertUpOpens(photo, Gallery80647.class);
        assertUpOpens(gallery, MainActivity.class);
    }

    private static Activity tapSecondThumbnail(Activity gallery) {
        RecyclerView grid = Screens.grid(gallery);
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("index_position", -1));
        return Screens.open(started);
    }

    private static void assertUpOpens(Activity screen, Class<?> parent) {
        // Up must be shown, which onCreate enables only when the parent class loads; then a home
        // click must start the parent and finish the screen.
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(parent.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

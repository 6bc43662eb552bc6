/*
 * Checks browsing through Robolectric. The launcher must list and open each gallery, and each
 * gallery must fill a grid of fitted thumbnails whose middle pixels match their assets. A rebind
 * must take its drawable from BitmapCache, and a late load must leave alone a view that now waits
 * for another photo. photoPath, assetColour and assertSameColour are shared with the other tests.
 */
package brasano.beautiful.makeup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Gallery class names in launcher order; index g is also the launcher row and the "Makeup
     * Gallery g+1" title.
     */
    static final String[] GALLERIES = {"Gallery80643", "Gallery80644", "Gallery80645",
            "Gallery80646", "Gallery80647", "Gallery80648"};

    @Test
    public void launcherListsEachGalleryByTitleAndOpensIt() {
        MainActivity launcher = Screens.launcher();
        ListView list = launcher.getListView();
        assertEquals(GALLERIES.length, list.getCount());
        for (int i = 0; i < GALLERIES.length; i++) {
            assertEquals("Makeup Gallery " + (i + 1), ((android.widget.TextView) list.getChildAt(i)).getText().toString());
            Intent started = Screens.choose(launcher, i);
            assertEquals("brasano.beautiful.makeup.app." + GALLERIES[i], started.getComponent().getClassName());
        }
    }

    @Test
    public void eachGalleryShowsItsPhotosInFittedColumns() throws IOException {
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity gallery = Screens.gallery(g);
            assertEquals("Makeup Gallery " + (g + 1), gallery.getTitle().toString());
            RecyclerView grid = Screens.grid(gallery);
            // The host's 320x470 screen: a third of the shorter side is 106, which fits 3 columns
            // and a part, so 4 columns of 320 / 4 = 80 px.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // Only three cells are laid out, fewer than the four columns, so all of them sit in
            // the first row.
            assertEquals(3, grid.getChildCount());
            // The gap between cells puts the second cell's left edge past the first cell's right
            // edge.
            assertTrue("space between cells", grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
            for (int p = 0; p < 3; p++) {
                ImageView thumbnail = Screens.thumbnail(grid, p);
                assertEquals(80, thumbnail.getLayoutParams().width);
                assertEquals(80, thumbnail.getLayoutParams().height);
                // The shown bitmap's middle pixel must equal the decoded asset's, which shows that
                // the right photo reached that cell.
                assertSameColour(assetColour(photoPath(g, p)), Screens.colour(thumbnail));
            }
        }
    }

    @Test
    public void secondBindOfAPhotoComesFromTheCache() {
        // Gallery 3 is already loaded, so photo 1 is in BitmapCache; a fresh holder bound to it
        // must get the very same drawable and keep no tag, since nothing is left waiting.
        RecyclerView grid = Screens.grid(Screens.gallery(3));
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, 1);
        ImageView rebound = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        assertSame(Screens.thumbnail(grid, 1).getDrawable(), rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void loadedPhotoSkipsAViewThatNowWaitsForAnother() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(photoPath(2, 1));
        // The view waits for photo 2 while the task loads photo 1; get() blocks until the
        // background decode ends, then idling the main looper runs onPostExecute, which must skip
        // the view because the tags differ.
        new ThumbnailLoadTask(view, photoPath(2, 0)).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        assertEquals(photoPath(2, 1), view.getTag());
    }

    /** The asset path of the photo at position in the gallery at the launcher's position g. */
    static String photoPath(int g, int position) {
        // substring(7) drops "Gallery" to keep the number, so photoPath(0, 1) is
        // Gallery80643/gallery_568629_182190_80643/photo2.jpg.
        return GALLERIES[g] + "/gallery_568629_182190_" + GALLERIES[g].substring(7) + "/photo" + (position + 1) + ".jpg";
    }

    static int assetColour(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    static void assertSameColour(int expected, int actual) {
        // Zero is what Screens.colour returns for a view without a bitmap, so an empty view fails
        // here; the hex strings make a mismatch readable.
        assertNotEquals(0, actual);
        assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
    }
}

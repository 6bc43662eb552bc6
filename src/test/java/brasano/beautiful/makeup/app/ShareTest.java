/*
 * Checks a thumbnail's long-press menu and sharing through FileAssetProvider. In each gallery,
 * long-pressing the third thumbnail must show a "Photo" menu with exactly "Set as wallpaper" and
 * "Share". Share must start a chooser around an image/jpeg SEND whose stream is the provider URI
 * of that asset and reads back byte for byte as the asset. The provider must also give the type
 * and refuse a missing asset.
 */
package brasano.beautiful.makeup.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base of the provider URIs: appending an asset path gives a URI whose path, without its
     * leading slash, is that asset path.
     */
    static final String PROVIDER = "content://brasano.beautiful.makeup.app.provider.FileAssetProvider/";

    /** Long-presses the thumbnail at position and returns the context menu that shows. */
    static AlertDialog longPress(Activity gallery, int position) {
        Screens.grid(gallery).getChildAt(position).performLongClick();
        // The most recently shown AlertDialog is taken as the menu that the long press opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Long-presses the thumbnail at position and chooses the menu entry titled entry. */
    static void choose(Activity gallery, int position, String entry) {
        AlertDialog menu = longPress(gallery, position);
        ListView entries = menu.getListView();
        // Entries are matched by their shown text, so a renamed entry fails with "no entry"
        // instead of clicking the wrong row.
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItemAtPosition(i).toString().equals(entry)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        fail("no entry " + entry);
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareInEachGallery() {
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            // Position 2 is the third and last of the three cells that BrowseTest expects in each
            // grid.
            AlertDialog menu = longPress(Screens.gallery(g), 2);
            assertEquals("Photo", shadowOf(menu).getTitle().toString());
            ListView entries = menu.getListView();
            assertEquals(2, entries.getCount());
            assertEquals("Set as wallpaper", entries.getItemAtPosition(0).toString());
            assertEquals("Share", entries.getItemAtPosition(1).toString());
        }
    }

    @Test
    public void shareSendsThePhotoThroughTheProviderInEachGallery() throws IOException {
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            Activity gallery = Screens.gallery(g);
            choose(gallery, 2, "Share");
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the actual SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream must be PROVIDER followed by the asset path, for example
            // Gallery80643/gallery_568629_182190_80643/photo3.jpg for gallery 0.
            assertEquals(PROVIDER + BrowseTest.photoPath(g, 2), photo.toString());
            // Reading the URI through the resolver goes through the provider's openAssetFile, so
            // equal bytes show that it serves the asset unchanged.
            assertArrayEquals(assetBytes(BrowseTest.photoPath(g, 2)), read(photo));
        }
    }

    @Test
    public void providerGivesTheTypeAndRefusesAMissingAsset() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The type comes from the .jpg extension of the URI.
        assertEquals("image/jpeg", resolver.getType(Uri.parse(PROVIDER + BrowseTest.photoPath(0, 0))));
        try {
            // The provider turns openFd's IOException for the missing asset into
            // FileNotFoundException, which openInputStream must pass on.
            resolver.openInputStream(Uri.parse(PROVIDER + "Gallery80643/missing.jpg"));
            fail("a missing asset opened");
        } catch (FileNotFoundException expected) {
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static byte[] read(Uri uri) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, and closes the stream even when a read
     * fails.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

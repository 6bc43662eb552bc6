/*
 * Robolectric tests for the "Set as wallpaper" menu choice on gallery screens. They check the
 * storage-permission flow, the copy of the photo into the public Pictures folder, its MediaStore
 * insert and the "set as" chooser it is offered in. Screens.gallery opens a gallery screen,
 * ShareTest.choose picks a menu item for a photo position, and ShareTest.assetBytes with
 * BrowseTest.photoPath supplies the bytes the copy must match.
 */
package brasano.beautiful.makeup.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expected destination of a copy: the "Beautiful Makeup" subfolder of the public Pictures
     * directory. assertOffered uses the same path both to read the copied bytes and to match the
     * MediaStore DATA column.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Beautiful Makeup/" + name);
    }

    /** Checks that the photo was copied to name and offered in the "set as" chooser. */
    private static void assertOffered(Activity gallery, int g, int position, String name) throws Exception {
        // The copy must be byte-identical to the asset shown at that gallery and position.
        assertArrayEquals(ShareTest.assetBytes(BrowseTest.photoPath(g, position)), Files.readAllBytes(copy(name).toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attach-data URI must be a row under the external images content URI, so the copy has
        // to be registered in MediaStore.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Only the most recent recorded insert is checked.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(gallery.getContentResolver()).getInsertStatements();
        assertEquals(copy(name).getAbsolutePath(),
                rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void withPermissionEachGalleryCopiesThePhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Earlier copies stay in the folder during this loop, so the expected name grows with g:
        // g=0 expects wallpaper.jpg and g=1 expects wallpaper1.jpg. For g=2, with both of those
        // present, it expects wallpaper2.jpg.
        for (int g = 0; g < BrowseTest.GALLERIES.length; g++) {
            Activity gallery = Screens.gallery(g);
            ShareTest.choose(gallery, 1, "Set as wallpaper");
            assertOffered(gallery, g, 1, g == 0 ? "wallpaper.jpg" : "wallpaper" + g + ".jpg");
        }
    }

    @Test
    public void rationaleDialogAsksOnOkAndDoesNothingOnCancel() {
        // With the rationale flag set, choosing the item must show the explanation dialog instead
        // of requesting the permission directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Cancel is tried first, then OK, each time on a freshly opened gallery.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Activity gallery = Screens.gallery(5);
            ShareTest.choose(gallery, 0, "Set as wallpaper");
            AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
            rationale.getButton(button).performClick();
            // Runs the work queued on the main looper so the click's effect is visible before the
            // request is read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(request);
            } else {
                // Request code 2 is also the code passed back to onRequestPermissionsResult in the
                // next test.
                assertEquals(2, request.requestCode);
                assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            }
            // In both branches nothing is written, since permission is never granted here.
            assertFalse(copy("wallpaper.jpg").exists());
        }
    }

    @Test
    public void withoutRationaleTheRequestGoesOutAndOnlyAGrantAppliesThePhoto() throws Exception {
        Activity gallery = Screens.gallery(2);
        ShareTest.choose(gallery, 2, "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        String[] asked = request.requestedPermissions;
        // Discards any activity already recorded, so the later null check sees only starts caused
        // by the results below.
        shadowOf(gallery).getNextStartedActivity();

        // A denial and an empty result must both leave no copy and start no activity.
        gallery.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The granted result is matched by granting the permission on the shadow application as
        // well.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffered(gallery, 2, 2, "wallpaper.jpg");
    }

    @Test
    public void whenNoAppTakesThePhotoTheSystemWallpaperPickerOpens() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A component with a SET_WALLPAPER filter in the DEFAULT category can be resolved by an
        // implicit intent.
        ComponentName picker = new ComponentName("system.picker", "system.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Activity gallery = Screens.gallery(3);
        // With activity checking on, a start with no matching activity fails instead of being
        // recorded. With only the picker registered, the recorded start must be
        // ACTION_SET_WALLPAPER.
        shadowOf(app).checkActivities(true);
        ShareTest.choose(gallery, 0, "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // The fallback to the picker must show no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}

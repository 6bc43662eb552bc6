package brasano.beautiful.makeup.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import org.robolectric.Robolectric;

/** Drives the app from its launcher screen as a user would, for the tests and AppStart. */
final class Screens {
    private Screens() {}

    static MainActivity launcher() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses the launcher's entry at position and returns the intent that the choice started. */
    static Intent choose(MainActivity launcher, int position) {
        ListView list = launcher.getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the screen that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the gallery at the launcher's position and waits for its thumbnails to load. */
    static AndromoActivity gallery(int position) {
        AndromoActivity gallery = open(choose(launcher(), position));
        awaitImages(grid(gallery));
        return gallery;
    }

    static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Runs the main looper until no image below the view waits for its loader (tag cleared). */
    static void awaitImages(android.view.View root) {
        for (int i = 0; i < 500 && waiting(root); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean waiting(android.view.View view) {
        if (view instanceof ImageView) {
            return view.getTag() != null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (waiting(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The colour at the middle of the image that view shows, or 0 where it shows none. */
    static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}

/*
 * Shows one photo of a gallery as the whole screen. Each gallery's screen passes its gallery
 * class, title, photo list and asset folder to the constructor. onCreate joins the folder with the
 * list entry at the intent's "index_position" and asks the shared BitmapCache for it, which either
 * returns it at once or starts a ThumbnailLoadTask that fills the view later.
 */
package brasano.beautiful.makeup.app;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the full photo of the gallery's photo_files at the position
 * that the gallery hands on in "index_position", under the gallery's title. Up leads back to the
 * gallery. Each GalleryN_Content names only its own gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private static final ActivityHelper parentChecker = new ActivityHelper();
    private final Class<?> gallery;
    private final int titleId;
    private final int photoFilesId;
    private final String folder;
    private ImageView photo;

    protected PhotoContentActivity(Class<?> gallery, int titleId, int photoFilesId, String folder) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.folder = folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentView, which creates photo, so it must run before photo is
        // used below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // A missing extra gives position 0; an index past the end of the array throws.
        String path = folder + getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        // The tag marks the view as waiting for path; the load task fills the view only while the
        // tag still equals path.
        photo.setTag(path);
        BitmapDrawable cached = BitmapCache.getInstance(this).getDrawable(path, new ThumbnailLoadTask(photo, path));
        // On a cache hit the image is set here and the tag cleared; on a miss the task does both
        // later.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up and isParentReachable both resolve this single name, so the gallery class must load
        // for Up to show.
        return new String[] {gallery.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}

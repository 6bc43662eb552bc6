/*
 * Binds the photo screen to Gallery80648: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80648's photo screen. */
public class Gallery80648_Content extends PhotoContentActivity {
    public Gallery80648_Content() {
        super(Gallery80648.class, R.string.Gallery80648_activity_title, R.array.Gallery80648_photo_files,
                "Gallery80648/gallery_568629_182190_80648/");
    }
}

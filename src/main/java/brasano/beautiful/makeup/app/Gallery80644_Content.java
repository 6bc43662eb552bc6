/*
 * Binds the photo screen to Gallery80644: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80644's photo screen. */
public class Gallery80644_Content extends PhotoContentActivity {
    public Gallery80644_Content() {
        super(Gallery80644.class, R.string.Gallery80644_activity_title, R.array.Gallery80644_photo_files,
                "Gallery80644/gallery_568629_182190_80644/");
    }
}

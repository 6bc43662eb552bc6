/*
 * Binds the photo screen to Gallery80647: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80647's photo screen. */
public class Gallery80647_Content extends PhotoContentActivity {
    public Gallery80647_Content() {
        super(Gallery80647.class, R.string.Gallery80647_activity_title, R.array.Gallery80647_photo_files,
                "Gallery80647/gallery_568629_182190_80647/");
    }
}

/*
 * Binds the photo screen to Gallery80646: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80646's photo screen. */
public class Gallery80646_Content extends PhotoContentActivity {
    public Gallery80646_Content() {
        super(Gallery80646.class, R.string.Gallery80646_activity_title, R.array.Gallery80646_photo_files,
                "Gallery80646/gallery_568629_182190_80646/");
    }
}

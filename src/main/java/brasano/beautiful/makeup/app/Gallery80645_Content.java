/*
 * Binds the photo screen to Gallery80645: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80645's photo screen. */
public class Gallery80645_Content extends PhotoContentActivity {
    public Gallery80645_Content() {
        super(Gallery80645.class, R.string.Gallery80645_activity_title, R.array.Gallery80645_photo_files,
                "Gallery80645/gallery_568629_182190_80645/");
    }
}

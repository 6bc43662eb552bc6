/*
 * Binds the photo screen to Gallery80643: its title, photo_files list, asset folder and Up target.
 */
package brasano.beautiful.makeup.app;

/** Gallery80643's photo screen. */
public class Gallery80643_Content extends PhotoContentActivity {
    public Gallery80643_Content() {
        super(Gallery80643.class, R.string.Gallery80643_activity_title, R.array.Gallery80643_photo_files,
                "Gallery80643/gallery_568629_182190_80643/");
    }
}

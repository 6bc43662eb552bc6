/*
 * Serves bundled assets to other apps through a content URI whose path, without its leading slash,
 * is the asset path. openAssetFile opens it through openFd and reports any failure as
 * FileNotFoundException, and getType maps the file extension to a MIME type. Query, insert, delete
 * and update do nothing.
 */
package brasano.beautiful.makeup.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's bundled photos to other apps, read-only: the path of
 * content://brasano.beautiful.makeup.app.provider.FileAssetProvider/&lt;asset path&gt; is the asset path.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // substring(1) drops the leading slash: /Gallery80643/x.jpg becomes Gallery80643/x.jpg.
        String path = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException("No asset " + path);
        }
    }

    @Override
    public String getType(Uri uri) {
        // A .jpg URI gives image/jpeg; an unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

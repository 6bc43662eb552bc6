package brasano.beautiful.makeup.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded photos, keyed by asset path and holding at most an
 * eighth of the memory the app may use.
 */
public final class BitmapCache {
    private static BitmapCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private BitmapCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new BitmapCache(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached photo at path, or null after starting loadTask, which loads it into the cache
     * and its view.
     */
    public BitmapDrawable getDrawable(String path, ThumbnailLoadTask loadTask) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            loadTask.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}

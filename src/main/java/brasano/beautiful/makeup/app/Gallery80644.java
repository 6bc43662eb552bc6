/*
 * Shows the bundled gallery photos as a grid (or list) of square thumbnails: a tap opens a detail
 * screen, and a long press offers a context menu to set a photo as wallpaper or to share it.
 * Setting a wallpaper needs write access to external storage. The chosen position is kept in
 * pendingItemId until the permission result arrives, and then setPhotoAs copies the asset into
 * public Pictures, finds or inserts its MediaStore row and opens an ACTION_ATTACH_DATA chooser,
 * falling back to WallpaperManager.setStream. wallpaperPending links a direct set to the
 * WALLPAPER_CHANGED receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package brasano.beautiful.makeup.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery80644 extends AndromoActivity {
    /**
     * Adapter position picked from the context menu, kept so setPhotoAs can still run after the
     * permission request returns through onRequestPermissionsResult.
     */
    private int pendingItemId;
    /**
     * Request code the rationale dialog passes to requestPermissions; set to 2 beforehand so the
     * answer reaches case 2 of onRequestPermissionsResult.
     */
    int requestCode;
    PhotoIndexAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate then fills it from ColorResolver.
     */
    int themeId;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastSelectedPosition;
    /**
     * Fixed at construction from DeviceCapabilities; gates the wallpaper menu entry, the context
     * menu listener and all of setPhotoAs.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * True only between starting a direct WallpaperManager.setStream and the next
     * WALLPAPER_CHANGED broadcast, so the receiver toasts only for wallpapers set from here.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Side in pixels of each square thumbnail, computed in onCreate before the adapter exists and
     * read by every PhotoViewHolder.
     */
    private int itemSize;
    private int columnCount;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType;
    private static AndromoActivity.ActivityHelper navigationHelper;

    // Copies the asset into the public pictures folder under a free file name and returns its file
    // URI, or null when the copy fails.
    private Uri saveAssetToGallery(final int position, final boolean asWallpaper) {
        File file = null;
        // An empty array entry yields "", and then the method returns null without touching
        // storage.
        final String assetPath = this.getAssetPath(position);
        if (assetPath != "") {
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                // The last path segment supplies name and extension. For ".../a.png" the extension
                // is ".png", and in wallpaper mode the name becomes "wallpaper", so the copy is
                // "wallpaper.png", or "wallpaper1.png" if that already exists.
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Both branches end in the same subfolder of the pictures directory; the older
                // branch builds the path by hand because the public-directory call is used only on
                // FROYO and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Beautiful Makeup");
                }
                else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Beautiful Makeup");
                }
                // If the folder cannot be created, opening the output stream in copyAssetToFile
                // throws an IOException, and the method then returns null.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = buildUniqueFileUri(path, fileName, extension);
                }
                Uri fileUri;
                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // Any IOException from opening the asset descriptor or copying deletes the
                        // partial file and returns null, which setPhotoAs reports as a failure
                        // toast.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file; since this is a broadcast,
                        // setPhotoAs inserts the MediaStore row itself when its query finds none
                        // yet.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        file.delete();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Maps a position to the asset's path under the gallery folder, or "" for an empty entry; a
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery80644_photo_files);
        String assetPath = "";
        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery80644/gallery_568629_182190_80644/" + photoFiles[position];
        }
        return assetPath;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String buildUniqueFileUri(final String folderPath, final String baseName, final String extension) {
        String fileName = baseName + extension;
        int counter = 0;
        // Numbering starts at 1 and the unnumbered name is tried first. With "image.jpg" and
        // "image1.jpg" present, the counter goes to 1 and then 2, giving "image2.jpg".
        for (File file = new File(folderPath, fileName); file.exists(); file = new File(folderPath, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }
        // A URI string, not a plain path; callers must parse it and use getPath to reach the file.
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8192-byte chunks. Errors are printed and rethrown so
     * saveAssetToGallery can delete the partial file and return null.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        final byte[] buffer = new byte[8192];
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                // read returns -1 only at end of stream; each other count is written exactly as
                // read, including a short final chunk.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                // Closing the buffered output stream flushes its last bytes, so an error while
                // closing is rethrown as well.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Without the chooser route, that is before GINGERBREAD and when WallpaperHelper rules it out,
     * the asset stream goes straight to WallpaperManager. With the chooser route, the asset is
     * first saved to public storage so other apps can open it through a MediaStore content URI.
     * Nothing happens when wallpaper is disabled.
     */
    @SuppressWarnings("deprecation")
    private void setPhotoAs(final int position) {
        Uri contentUri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseSetAsChooser()) {
                if (this.wallpaperEnabled) {
                    final String assetPath = this.getAssetPath(position);
                    if (assetPath != "") {
                        // Passing wallpaperEnabled, which is true here, names the saved copy
                        // "wallpaper" plus the asset's extension.
                        final Uri savedUri = this.saveAssetToGallery(position, this.wallpaperEnabled);
                        if (savedUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        final File file = new File(savedUri.getPath());
                        final String absolutePath = file.getAbsolutePath();
                        // Looks up the MediaStore row by absolute file path. When the scan has not
                        // indexed the file yet but it exists on disk, a row holding only its DATA
                        // path is inserted to get a content URI.
                        final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The content URI is the images collection URI with the row id
                            // appended, so id 42 gives ".../images/media/42".
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                        }
                        else if (file.exists()) {
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        // The cursor is closed only after both the lookup and the insert branch,
                        // because the insert branch still runs while it is open.
                        if (cursor != null) {
                            cursor.close();
                        }
                        // If neither the query nor the insert produced a URI, the method ends
                        // silently without a toast.
                        if (contentUri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                this.startActivity(chooser);
                            }
                            catch (ActivityNotFoundException ex) {
                                // When no app handles the chooser, WallpaperHelper's fallback
                                // takes priority; only without one is the wallpaper set directly
                                // from the asset.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchWallpaperFallback(this);
                                    return;
                                }
                                // No "Set as" handler: set the wallpaper directly from the asset.
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast it causes shows the success toast; reset
                                            // on failure so a later change made elsewhere does not
                                            // toast.
                                            this.wallpaperPending = true;
                                            final InputStream assetStream = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            }
                                            finally {
                                                assetStream.close();
                                            }
                                        }
                                        catch (IOException ex2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ex3) {}
                            }
                            return;
                        }
                    }
                }
            }
            else {
                // On this route no copy is saved to storage; the asset stream is handed directly
                // to WallpaperManager.
                final String assetPath = this.getAssetPath(position);
                if (assetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        final InputStream assetStream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }
                        finally {
                            assetStream.close();
                        }
                    }
                    catch (IOException ex4) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery80644.navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Menu groups match those added in onCreateContextMenu (1 wallpaper, 3 share), and the item id
     * carries the adapter position. For wallpaper, a granted permission acts at once, a needed
     * rationale shows a dialog first, and otherwise the permission is requested directly with code
     * 2.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        Intent intent = null;
        boolean handled = true;
        // Item ids are adapter positions; NO_POSITION is passed on to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (this.wallpaperEnabled) {
                        // Both the dialog and the direct request use code 2, so either way the
                        // result resumes through the same case in onRequestPermissionsResult.
                        this.requestCode = 2;
                        this.pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            this.setPhotoAs(this.pendingItemId);
                        }
                        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int which) {
                                    switch (which) {
                                    // Any other button closes the dialog without asking for the
                                    // permission.
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Gallery80644.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery80644.this.requestCode);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                    }
                                }
                            };
                            new android.app.AlertDialog.Builder(this).setMessage(this.getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        }
                        else {
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                        break;
                    }
                    break;
                }
                // Group 2 is reported as handled without doing anything.
                case 2: {
                    break;
                }
                case 3: {
                    if (this.shareEnabled) {
                        Intent shareIntent = null;
                        if (this.shareEnabled) {
                            // Shares as image/jpeg with a content URI whose path is the asset path
                            // under the app's FileAssetProvider authority, so the receiving app
                            // reads the bytes through that provider and no copy is written to
                            // storage.
                            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            final String assetPath = this.getAssetPath(itemId);
                            if (assetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" + assetPath));
                                shareIntent = sendIntent;
                            }
                        }
                        // An empty asset path leaves shareIntent null, so no chooser opens but the
                        // item still counts as handled.
                        if (shareIntent != null) {
                            intent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                        break;
                    }
                    break;
                }
                default: {
                    handled = super.onContextItemSelected(menuItem);
                    break;
                }
            }
        }
        else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy; these two calls must stay paired or the
        // receiver leaks or unregistering fails.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeId == -1) {
            this.themeId = ColorResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Gallery80644_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail side is the smaller of a third of width and height, the column count is
            // width divided by it rounded up, and the side is then reset so the columns fill the
            // width. On 1920x1080: side min(640,360)=360, 1920/360 gives 5, raised to 6 because
            // 5.33 > 5, and the final side is 1920/6=320.
            this.itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.itemSize;
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.itemSize) {
                ++this.columnCount;
            }
            this.itemSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // A layout type of 0 or any unknown value falls back to a linear list; only 1 uses the
            // grid with columnCount columns.
            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoIndexAdapter(this);
            // The spacing decoration is added only in grid mode.
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The ad is requested even when the layout has no recycler view.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 2 is the wallpaper request; it resumes with the position stored in pendingItemId
        // before the request was made.
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            case 2: {
                // A denial, or an empty result when the request is cancelled, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setPhotoAs(this.pendingItemId);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    static {
        Gallery80644.navigationHelper = new AndromoActivity.ActivityHelper();
    }

    /**
     * Sets defaults before onCreate runs: an unresolved theme, grid layout, sharing on, and
     * wallpaper on unless DeviceCapabilities reports it unsupported.
     */
    public Gallery80644() {
        this.themeId = -1;
        this.lastSelectedPosition = -1;
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.itemSize = 0;
        this.columnCount = 0;
        this.layoutType = 1;
    }

    /**
     * Item count is the length of the photo index array, while the menu handlers turn the same
     * positions into paths from the photo files array, so both arrays must list the photos in the
     * same order.
     */
    public final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private final LayoutInflater inflater;
        private BitmapCache bitmapCache;
        int arrayResId;
        Resources resources;
        String[] photoNames;

        public PhotoIndexAdapter(final Context context) {
            this.bitmapCache = null;
            this.arrayResId = R.array.Gallery80644_photo_index_files;
            this.resources = Gallery80644.this.getResources();
            this.photoNames = this.resources.getStringArray(this.arrayResId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.bitmapCache = BitmapCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The view is tagged with the asset path while a load may still be pending; when
                // the cache returns a drawable at once, it is shown directly and the tag cleared.
                final String assetPath = "Gallery80644/gallery_568629_182190_80644/" + this.photoNames[position];
                final ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                final BitmapDrawable drawable = this.bitmapCache.getDrawable(assetPath, thumbnailLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;

            public PhotoViewHolder(final View view) {
                super(view);
                this.thumbnail = null;
                view.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled,
                // so with both off a long press offers no menu.
                if (Gallery80644.this.wallpaperEnabled || Gallery80644.this.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Square thumbnails use the itemSize computed in onCreate; a holder created
                    // before that would get zero-sized images.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery80644.this.itemSize, Gallery80644.this.itemSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                final int adapterPosition = this.getAdapterPosition();
                try {
                    // The detail activity is looked up by name; if that class is absent, the tap
                    // does nothing.
                    final Class<?> contentClass = Class.forName("brasano.beautiful.makeup.app.Gallery80644_Content");
                    final Intent intent = new Intent(Gallery80644.this, contentClass);
                    // An existing detail activity above this one in the task is reused rather
                    // than stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The tapped position goes to the detail screen as "index_position".
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery80644.this, intent);
                }
                catch (ClassNotFoundException ex) {}
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery80644.this.wallpaperEnabled) {
                    // The group id selects the action and the item id carries the position. A
                    // holder no longer bound gives NO_POSITION, which onContextItemSelected passes
                    // to the superclass.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery80644.this.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Toasts only for wallpapers set directly from this activity, then clears the flag so
            // one set gives at most one toast.
            if (Gallery80644.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery80644.this.wallpaperPending = false;
            }
        }
    }
}

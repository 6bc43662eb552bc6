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
import java.io.OutputStream;

/**
 * Grid of photo thumbnails read from the app's assets. A tap opens the photo in the content
 * activity; a long press offers setting it as wallpaper or sharing it.
 */
public class Gallery80645 extends AndromoActivity {

    private int pendingItemId;
    private int selectedIndex = -1;
    // Information about the Theme selected (if any)
    int themeId = -1;

    /**
     * Supplies one thumbnail per entry of the photo index file list; the item count is that list's
     * length.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private BitmapCache imageCache = null;
        private Context context;
        private final LayoutInflater inflater;
        int photoArrayRes = R.array.Gallery80645_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        /**
         * Views are sized to the square thumbnailSize worked out in onCreate.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener{
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is attached only when it would have at least one entry, so a
                // long press never shows an empty menu.
                if(wallpaperEnabled || shareEnabled){
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public final void onClick(View v) {
                int itemId = getAdapterPosition();
                try {
                    // Loaded by name; if the class is absent the tap does nothing.
                    Class<?> c = Class.forName("brasano.beautiful.makeup.app.Gallery80645_Content");
                    Intent contentIntent = new Intent(Gallery80645.this, c);
                    // CLEAR_TOP clears activities above an existing content activity.
                    // index_position tells it which photo to show.
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contentIntent.putExtra("index_position", itemId);
                    ActivityLauncher.launch(Gallery80645.this, contentIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position doubles as the menu item id, which onContextItemSelected
                // uses to pick the photo. The group id tells the two actions apart.
                int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(
                            FILE_COPY_PRIVILEGED_MENU_GROUP_ID,// groupId
                            itemId,                            // itemId
                            0,                                 // order
                            R.string.photo_context_menu_wallpaper   // title
                    );
                }
                if (shareEnabled) {
                    menu.add(
                            SHARE_MENU_GROUP_ID,          // groupId
                            itemId,                       // itemId
                            0,                            // order
                            R.string.photo_context_menu_share   // title
                    );
                }
            }
        }

        public GalleryAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Called at creation of a new grid figure to generate the "holder" for the view
         *
         * @param parent a parent view
         * @param viewType the view type
         * @return The ViewHolder
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Called to bind the view to the holder
         * @param holder the provided {@link android.support.v7.widget.RecyclerView.ViewHolder ViewHolder}
         * @param position the current position of the figure
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if ( thumbnailHolder == null ||  thumbnailHolder.thumbnail == null) return;

            String resFileName = "Gallery80645/gallery_568629_182190_80645/" + photoFiles[position];
            ThumbnailLoadTask imageLoadTask = new ThumbnailLoadTask(thumbnailHolder.thumbnail, resFileName);
            // The tag names the path the view is waiting for and is set before the cache lookup.
            // On a cache hit the drawable is set at once and the tag is cleared.
            thumbnailHolder.thumbnail.setTag(resFileName);
            BitmapDrawable image = imageCache.getDrawable(resFileName, imageLoadTask);
            if (image != null) {
                thumbnailHolder.thumbnail.setImageDrawable(image);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }
    }

    /**
     * Devices where wallpaper changes are restricted start with the wallpaper action off, which
     * also hides its menu entry.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported(); // this is the default value
    private boolean shareEnabled = true; // this is the default value
    int requestCode;

    /**
     * onContextItemSelected switches on these group ids, so each action must keep a distinct
     * group.
     */
    private static final int FILE_COPY_PRIVILEGED_MENU_GROUP_ID = 1;
    private static final int SHARE_MENU_GROUP_ID = 3;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    private boolean wallpaperPending = false;

    /**
     * Shows the success toast only for wallpaper changes this activity started.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        /**
         * You can implement this method to do a quick test of the intent.
         * <p/>
         * <p>Do not attempt any asynchronous operations that could occur after
         * the function
         * returns. If further processing is required, a new execution stage
         * should be scheduled.
         *
         * @param context we are running in.
         * @param intent  being received.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any change, including ones made by other apps.
            // The flag limits the toast to changes this activity started with setStream. The
            // chooser route never sets it, so no toast follows there.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private int thumbnailSize = 0;
    private int spanCount = 0;
    private static ActivityHelper activityHelper = new ActivityHelper();

    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;
    private int layoutType = LAYOUT_TYPE_GRID;

    /**
     * The list of items
     */
    protected RecyclerView recyclerView;
    /**
     * The layout to manage the list of items
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter for the list of items
     */
    GalleryAdapter adapter;

    /**
     * When this activity is created, the Android framework will call this method
     * to load up the content values.
     *
     * @param savedInstanceState a {@link Bundle} object containing the activity's previous state, null if this is a new instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the wallpaper receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity, not only while it is visible. The
        // matching unregister is in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // If the user is not using themes then use this activity's themeId.
        if (themeId == -1) {
            themeId = ColorResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery80645_activity_title);

    recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Figure out how many columns we should have
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Thumbnails start at a third of the shorter screen side, then the column count is rounded
      // up so one row fills the width. On a 1000x2000 display: min(333, 666) = 333, 1000 / 333 =
      // 3, 3 < 3.003 so 4 columns, and the final size is 1000 / 4 = 250. On 1080x1920 the division
      // is exact, giving 3 columns of 360. Each side needs at least 3 pixels, or thumbnailSize is
      // 0 and the division below throws.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;
      // The double cast keeps the remainder, so any leftover width adds one more, narrower column
      // instead of widening the existing ones.
      if (spanCount < (double) display.getWidth() / thumbnailSize) {
          spanCount++;
      }
      // Integer division, so up to spanCount - 1 pixels of width stay unused. Holders read this
      // value when they are created, so it must be set before the adapter is attached below.
      thumbnailSize = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
          case LAYOUT_TYPE_LIST:
              // Use a linear layout manager
              layoutManager = new LinearLayoutManager(this);
              break;
          case LAYOUT_TYPE_GRID:
              layoutManager = new GridLayoutManager(this, spanCount);
              break;
          default:
              layoutManager = new LinearLayoutManager(this);
              break;
      }
      recyclerView.setLayoutManager(layoutManager);

      // Create a new instance of Adapter
      adapter = new GalleryAdapter(this);
      if (layoutType == LAYOUT_TYPE_GRID) {
          recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }

    // Load the ad into the content ad layout
      AdLoader.loadAd(this,
        (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     * This can happen either because the activity is finishing
     * (someone called {@link android.app.Activity#finish} on them)
     * , or because the system is temporarily destroying this
     * instance of the activity to save space.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called as part of the activity lifecycle when an activity is about to go
     * into the background as the result of user choice.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called after {@link #onCreate} — or after {@link #onRestart} when
     * the activity had been stopped,
     * but is now again being displayed to the user. It will be followed by {@link #onResume}
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when you are no longer visible to the user.  You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu     The options menu in which you place your items.
     * @see #onOptionsItemSelected
     */
    @Override
     public boolean onCreateOptionsMenu(Menu menu){
        return super.onCreateOptionsMenu(menu);
     }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item the item that was selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        String themeName = "material";
        return activityHelper.isParentReachable(this, themeName);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

      /**
       * Request code for the wallpaper permission. It must match the case in
       * onRequestPermissionsResult.
       */
      private static final int FILE_COPY_PRIVILEGED_REQUEST_CODE = 2;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean itemIsSelected = false;
        int itemId = item.getItemId();
        // Item ids are adapter positions, so -1 means the holder had no position when the menu was
        // built, and such items go to the superclass. Every other id is reported as consumed
        // unless its group is unknown.
        if (itemId == RecyclerView.NO_POSITION) {
            itemIsSelected = super.onContextItemSelected(item);
        } else {
            itemIsSelected = true; // We'll take over all processing from here. We handle the -1 separately.

            Intent intent;
            switch (item.getGroupId()) {
                case FILE_COPY_PRIVILEGED_MENU_GROUP_ID:
                    if (wallpaperEnabled) {
                        // The permission answer arrives later in onRequestPermissionsResult, so
                        // the photo position and request code are kept in fields. The dialog
                        // listener reads requestCode only when its button is clicked.
                        requestCode = FILE_COPY_PRIVILEGED_REQUEST_CODE;
                        pendingItemId = itemId;

                        // First, check if permission is granted.
                        if (ContextCompat.checkSelfPermission(Gallery80645.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted, now check if we should show the rationale.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery80645.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String file_save_rationale = getString(R.string.file_save_permission_request);
                                // Add a listener so that we can request permission on the positive button click.
                                DialogInterface.OnClickListener onclickListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                switch (i) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery80645.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        };

                                // Show a dialog with the rationale
                                new android.app.AlertDialog.Builder(Gallery80645.this)
                                        .setMessage(file_save_rationale)
                                        .setPositiveButton(android.R.string.ok, onclickListener)
                                        .setNegativeButton(android.R.string.cancel, onclickListener)
                                        .create()
                                        .show();
                            } else {
                                // Otherwise simply request permissions.
                                ActivityCompat.requestPermissions(Gallery80645.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        FILE_COPY_PRIVILEGED_REQUEST_CODE);
                            }
                        } else {
                            // We have the permission. So proceed with the operation we want.
                            applyPhotoAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                // Group 2 is not added by this activity, but it is still reported as consumed.
                case 2:
                    break;
                case SHARE_MENU_GROUP_ID:
                    if (shareEnabled) {
    if (shareEnabled) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/jpeg");

      // Sharing streams the asset through the app's content provider, so nothing is written to
      // storage and no storage permission is asked for. An empty entry leaves intent null and
      // nothing starts.
      String assetPath = getPhotoAssetPath(itemId);
      if (assetPath != ""){
          intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" + assetPath));
          intent = Intent.createChooser(intent, getString(R.string.share_using));
      } else {
          intent = null;
      }
    } else {
        intent = null;
    }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    itemIsSelected = super.onContextItemSelected(item);
                    break;
            }
        }
        return itemIsSelected;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This parameter hides the requestCode field. Only a grant resumes the action. A denial or
        // a cancelled request (empty results) leaves the photo unapplied. pendingItemId holds the
        // last position picked from the menu.
        switch (requestCode) {
                case FILE_COPY_PRIVILEGED_REQUEST_CODE :
        // If request is cancelled, the result arrays are empty...if the first matches, we're good.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // If we get a required permission, just pick back up where we left off.
              applyPhotoAsWallpaper(pendingItemId);
        }
        return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
           }

    /**
     * Copies the asset into Pictures/Beautiful Makeup and returns its file URI, or null when the
     * entry is empty. For a wallpaper, "rose.png" is saved as "wallpaper.png" (then
     * "wallpaper1.png", and so on). Otherwise the asset's own name is kept. A failed copy is
     * logged, its partial file deleted and null returned.
     */
    private Uri exportPhotoToPictures(int itemId, boolean isWallpaper) {

        String photoPath = getPhotoAssetPath(itemId);

        if (photoPath == "") return null;

        Uri sourcePhotoUri = Uri.parse(photoPath);
        if (sourcePhotoUri == null) return null;

        String onlyfilename = sourcePhotoUri.getLastPathSegment();
        String extension = onlyfilename.substring(onlyfilename.lastIndexOf("."));

        if (isWallpaper) {
            if (onlyfilename == null || "".equals(onlyfilename)) {
                onlyfilename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = onlyfilename.substring(onlyfilename.lastIndexOf("."));
                onlyfilename = "wallpaper";
            }
        } else {
            if (onlyfilename == null || "".equals(onlyfilename)) {
                onlyfilename = "image";
                extension = ".jpg";
            }
        }

        // Getting the SD card location
        String storageDirectory = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Beautiful Makeup";
        } else {
            storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Beautiful Makeup";
        }

        // Creating a new directory in SD card if it does not exist already.
        File imageFileFolder = new File(storageDirectory);
        if (!imageFileFolder.exists()) {
            imageFileFolder.mkdirs();
        }

        String pathToDir = imageFileFolder.getAbsolutePath();
        String pathToPicture = null;
        if (pathToDir != null) {
            pathToPicture = buildUniqueFileUri(pathToDir, onlyfilename, extension);  // Return URI as string
        }

        Uri pictureUri = null;
        if (pathToPicture != null) {
            pictureUri = Uri.parse(pathToPicture);
        }

        File imageExportFile = null;
        if (pictureUri != null) {
            imageExportFile = new File(pictureUri.getPath());
        }

        if (imageExportFile != null) {
            AssetFileDescriptor assetFileDescriptor;
            try {
                assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(assetFileDescriptor, imageExportFile);
                // Tells the media scanner about the new file so gallery apps list it.
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", pictureUri));

            } catch (IOException e) {
                e.printStackTrace();
                imageExportFile.delete();
                return null;
            }
        }

        return pictureUri;

    }

    private String getPhotoAssetPath(int itemId) {
        // Positions come from the photo index file list in the adapter but are looked up here in a
        // second array. Both arrays must share order and length, or the wrong photo is used or the
        // index is out of range. An empty entry yields "".
        String[] photo_file_names = getResources().getStringArray(R.array.Gallery80645_photo_files);
        String photoName = photo_file_names[itemId];
        if (!"".equals(photoName)) {
            return "Gallery80645/gallery_568629_182190_80645/" + photoName;
        } else {
            return "";
        }
    }

    /**
     * Given a file directory path, create a file URI which would not
     * overwrite an existing file.  If a filename already exists, then
     * generate a file with name "filename[0-9]+.extension".
     *
     * @param pathToDir
     * @param filename
     * @param extension
     * @return a file URI
     */
    private static String buildUniqueFileUri(String pathToDir, String filename, String extension) {
        String onlyfilename = filename + extension;

        File f = new File(pathToDir, onlyfilename);
        int i = 0;
        while (f.exists()) {
            ++i;
            onlyfilename = filename + i + extension;
            f = new File(pathToDir, onlyfilename);
        }

        return "file://" + pathToDir + File.separator + onlyfilename;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown, and the streams
     * are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File imageExportFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Read data from assets.
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            // Write data to output file.
            out = new BufferedOutputStream(new FileOutputStream(imageExportFile));

            byte[] data = new byte[8192];

            int bytesRead;
            while ((bytesRead = in.read(data)) != -1) {
                out.write(data, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void applyPhotoAsWallpaper(int itemId) {

        if (wallpaperEnabled) {
            // Old platforms without chooser support set the wallpaper straight from the asset
            // stream. Newer ones export the file and offer a "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseSetAsChooser()) {
                // Set the wallpaper directly from the asset
                String photoPath = getPhotoAssetPath(itemId);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the receiver recognises the change. It is
                        // cleared again if opening the asset fails.
                        wallpaperPending = true;
                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoStream);
                        } finally {
                            photoStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String photoPath = getPhotoAssetPath(itemId);
                if (photoPath == "") return;

                // wallpaperEnabled is always true inside this branch, so the export always takes
                // the wallpaper name.
                Uri pictureUri = exportPhotoToPictures(itemId, wallpaperEnabled);
                if (pictureUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File imageInFile = new File(pictureUri.getPath());
                String absolutePath = imageInFile.getAbsolutePath();

                // Storing the image path to next external storage database
                String[] projection = {MediaStore.Images.Media._ID};
                Cursor cursor =
                        getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absolutePath},
                                null
                        );

                // Checking if content provider has image already.
                if (cursor != null && cursor.moveToFirst()) {
                    int media_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(media_id));
                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, the helper fallback is tried first.
                            // Only if there is none is the asset written directly with setStream.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.launchWallpaperFallback(this);
                            } else {
                                // Set the wallpaper directly from the asset
                                try {
                                    if (photoPath == "") return;
                                    InputStream photoStream = null;

                                    try {
                                        wallpaperPending = true;
                                        photoStream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } catch (NullPointerException e2) {

                                }
                            }
                        }
                    }
                } else {
                    // Only a file that was actually written gets a MediaStore row; otherwise
                    // nothing happens.
                    if (imageInFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchWallpaperFallback(this);
                                } else {
                                    // Set the wallpaper directly from the asset
                                    try {
                                        if (photoPath == "") return;
                                        InputStream photoStream = null;

                                        try {
                                            wallpaperPending = true;
                                            photoStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(photoStream);
                                            } finally {
                                                photoStream.close();
                                            }
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (NullPointerException e2) {

                                    }
                                }
                            }
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}

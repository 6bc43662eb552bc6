/*
 * Shows a grid of thumbnail images bundled as app assets and lets the user open, share or set each
 * one as wallpaper. onCreate sizes the thumbnails from the display and builds a RecyclerView with
 * IndexAdapter. Each holder launches the detail activity on tap and builds a context menu whose
 * item id is the adapter position. onContextItemSelected sends menu group 1 through the
 * storage-permission flow into applyWallpaper, and sends group 3 to a share chooser.
 * applyWallpaper copies the asset to public Pictures storage, registers it with MediaStore and
 * offers a system set-as chooser, falling back to WallpaperManager; the wallpaperPending flag lets
 * the registered broadcast receiver toast success after a direct write.
 */
package brasano.beautiful.makeup.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery80643 extends AndromoActivity {
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    IndexAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it from ColorResolver only while it is still -1.
     */
    int layoutStyle = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int hiddenIndex = -1;
    /**
     * Request code for the storage permission, set to 2 before the request flow starts.
     * PermissionRationaleListener reads it when the user accepts the rationale dialog, so it must
     * match the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position whose wallpaper is waiting for a permission answer, stored before asking so
     * onRequestPermissionsResult can apply it later.
     */
    private int pendingItemId;
    /**
     * False on devices DeviceCapabilities reports as unsupported; then the wallpaper menu entry is
     * never added and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on failure,
     * so the receiver toasts success only after a write this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Square edge length in pixels for each thumbnail, computed in onCreate; ThumbnailHolder
     * copies it into its layout params when each holder is built, so it must be final before the
     * adapter is attached.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid with spacing decoration; any other value falls back
     * to a list.
     */
    private int layoutType = 1;
    /**
     * Binds one thumbnail per entry of the photo index array, loading each image from assets
     * through the shared bitmap cache.
     */
    public final class IndexAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private BitmapCache bitmapCache = null;
        /**
         * This array supplies thumbnail file names, while share and wallpaper actions use the same
         * position to index the separate photo files array, so both arrays must list images in the
         * same order.
         */
        int fileArrayId = R.array.Gallery80643_photo_index_files;
        Resources resources = Gallery80643.this.getResources();
        String[] fileNames = resources.getStringArray(fileArrayId);
        private Context context;
        public IndexAdapter(Context context)
        {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapCache = BitmapCache.getInstance(context);
        }
        @Override
        public final int getItemCount()
        {
            return fileNames.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder th = ((ThumbnailHolder)holder);
            if( th != null && th.thumbnail!=null ) {
                // Every image lives under one asset folder; the full path serves as both the cache
                // key and the view's tag.
                String assetPath = "Gallery80643/gallery_568629_182190_80643/" + fileNames[position];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(th.thumbnail, assetPath);
                // When getDrawable returns a drawable, it is shown at once and the tag is cleared.
                // When it returns null, the tag stays set and display is left to the load task
                // handed to the cache.
                th.thumbnail.setTag(assetPath);
                BitmapDrawable t = bitmapCache.getDrawable(assetPath, loadTask);
                if (t != null) {
                    th.thumbnail.setImageDrawable(t);
                    th.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(item);
        }
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            public ThumbnailHolder(View itemView)
            {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two entries
                // would be shown, so an empty menu never appears.
                if( wallpaperEnabled || shareEnabled ) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if( thumbnail != null )
                {
                    // Fixes the image to a thumbnailSize square, so columnCount squares fill the
                    // row width exactly.
                    thumbnail.setLayoutParams( new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize) );
                }
            }
            @Override
            public final void onClick(View view)
            {
                int position = getAdapterPosition();
                Intent intent = null;
                try {
                    // The detail activity is looked up by name at run time; if the class is
                    // absent, the exception is swallowed and the tap does nothing. CLEAR_TOP
                    // removes activities above an existing instance of it, and index_position
                    // tells it which image to open.
                    Class<?> clazz = Class.forName("brasano.beautiful.makeup.app.Gallery80643_Content");
                    intent = new Intent(Gallery80643.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery80643.this, intent);
                } catch( ClassNotFoundException e )
                {}
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The menu item id carries the adapter position and the group id carries the
                // action (1 wallpaper, 3 share); onContextItemSelected recovers both from these.
                int position = getAdapterPosition();
                menu.setHeaderTitle( R.string.photo_context_menu_title );
                if( wallpaperEnabled )
                {
                    menu.add( 1, position, 0, R.string.photo_context_menu_wallpaper );
                }
                if( shareEnabled )
                {
                    menu.add( 3, position, 0, R.string.photo_context_menu_share );
                }
            }
        }
    }
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray( R.array.activity_000_classes );
    }
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isParentReachable( this, "material" );
    }
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean computed = true;
        int index = item.getItemId();
        // Item ids are adapter positions, so NO_POSITION (-1) means no gallery item and the item
        // goes to the superclass.
        if( index == RecyclerView.NO_POSITION ) {
            computed = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1: {
                    if( wallpaperEnabled )
                    {
                        // Both values are stored before any prompt because the answer arrives
                        // later, in onRequestPermissionsResult or through
                        // PermissionRationaleListener, and must know which image to use.
                        permissionRequestCode = 2;
                        pendingItemId = index;
                        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // After an earlier refusal, a dialog explains the need first; its
                                // positive button issues the same request, so the result still
                                // arrives under code 2.
                                String dialog_message = getString(R.string.file_save_permission_request);
                                PermissionRationaleListener dialogListener = new PermissionRationaleListener(this);
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                                android.app.AlertDialog dialog = builder.setMessage(dialog_message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create();
                                dialog.show();
                                break;
                            } else {
                                // This is the first request, or the user chose not to be asked
                                // again; either way the outcome reaches onRequestPermissionsResult
                                // under code 2.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied straight
                            // away.
                            applyWallpaper(pendingItemId);
                        }
                    }
                    break;
                }
                // Group 2 is never added to the menu by this activity and is consumed without
                // action.
                case 2:
                    break;
                case 3: {
                    if( shareEnabled )
                    {
                        Intent intent = null;
                        if( shareEnabled )
                        {
                            // The image is shared as a content URI whose path after the provider
                            // authority is the asset path. The MIME type is always image/jpeg,
                            // whatever the asset's extension.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(index);
                            // getAssetPath yields an empty string for a blank photo entry; in that
                            // case intent becomes null and nothing is started.
                            if( assetPath != "" ) {
                                Uri uri = Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" + assetPath);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if( intent != null )
                        {
                            startActivity( intent );
                        }
                    }
                    break;
                }
                default:
                    // Any other group, including items the superclass adds, is handled there.
                    computed = super.onContextItemSelected(item);
                    break;
            }
        }
        return computed;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver hears every wallpaper change from onCreate until onDestroy, but reacts only
        // while wallpaperPending is set.
        IntentFilter f = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, f );
        if( layoutStyle == -1 ) {
            layoutStyle = ColorResolver.resolve(this);
        }
        setToolbarTitle( R.string.Gallery80643_activity_title );
        this.recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if( recyclerView != null )
        {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starting from a third of the shorter screen side keeps the trial size at most
            // width/3, so the row always gets at least three columns.
            thumbnailSize = Math.min( display.getWidth()/3, display.getHeight()/3 );
            columnCount = display.getWidth()/thumbnailSize;
            // Integer division truncates, so when the width is not a whole multiple of the trial
            // size, one more column is added and thumbnailSize is recomputed to fill the width.
            // For a 1000x1500 display: min(333, 500) = 333, and 1000/333 = 3 columns. Since 3 <
            // 3.003, that becomes 4 columns, and thumbnails become 1000/4 = 250 pixels. For
            // 1080x1920, 360 divides evenly, giving 3 columns of 360.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount += 1;
            }
            thumbnailSize = display.getWidth()/columnCount;
            // Adapter changes never resize the RecyclerView itself, letting it skip a full
            // relayout on updates.
            recyclerView.setHasFixedSize(true);
            switch( layoutType )
            {
                case 0:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            // Created only after thumbnailSize is final, because holders read it when they are
            // constructed.
            this.adapter = new IndexAdapter(this);
            if( this.layoutType == 1 ) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(this.adapter);
        }
        // The ad container is filled whether or not a recycler view was found.
        LinearLayout adLayout = (LinearLayout) findViewById( R.id.contentAdLayout );
        AdLoader.loadAd( this, adLayout );
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver( wallpaperReceiver );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage request from the wallpaper menu or the rationale dialog. The image
        // comes from pendingItemId because the original menu item is no longer available; an empty
        // or denied result does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper( pendingItemId );
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    @Override
    protected void setContentView()
    {
        // Supplies this screen's layout; onCreate looks up the recycler and contentAdLayout views
        // in it, and a missing recycler leaves the grid unbuilt.
        setContentView( R.layout.photo_index_main );
    }

    /**
     * Shows the success toast once per direct wallpaper write and clears the flag, so wallpaper
     * changes made elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}
        @Override
        public final void onReceive(Context context, Intent intent) {
            if( wallpaperPending )
            {
                Toast t = Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG );
                t.show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Maps an adapter position to the full-size image path in assets, or to an empty string when
     * the photo entry is blank. The index must be within the photo files array.
     */
    private String getAssetPath( int index )
    {
        String out = "";
        int wallpaperResId = R.array.Gallery80643_photo_files;
        String[] wallpapers = getResources().getStringArray(wallpaperResId);
        if( !"".equals( wallpapers[index] ) ) {
            out = "Gallery80643/gallery_568629_182190_80643/" + wallpapers[index];
        }
        return out;
    }

    private Uri copyAssetToPictures( int index, boolean applyAsWallpaper )
    {
        Uri destFileUri = null;
        String assetPath = getAssetPath( index );
        if( assetPath != "" ) {
            Uri assetUri = Uri.parse( assetPath );
            if( assetUri != null ) {
                String fileName = assetUri.getLastPathSegment();
                String ext = fileName.substring(fileName.lastIndexOf("."));
                if( applyAsWallpaper )
                {
                    // For a wallpaper copy of photo.png, this gives wallpaper.png, or
                    // wallpaper1.png and so on if that name is taken.
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else {
                    if (fileName != null && !"".equals(fileName)) {

                    } else {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }
                File picturesLoc = null;
                // FROYO added the public Pictures directory call; older releases build the same
                // Pictures path under external storage by hand.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                {
                    picturesLoc = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Beautiful Makeup" );
                }
                else
                {
                    picturesLoc = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Beautiful Makeup" );
                }
                if( !picturesLoc.exists() )
                {
                    // Creates any missing parent folders; if that fails, opening the output file
                    // throws and the catch below returns null.
                    picturesLoc.mkdirs();
                }
                String destFileUriString = picturesLoc.getAbsolutePath();
                if( destFileUriString != null )
                {
                    destFileUriString = makeUniqueFileUri( destFileUriString, fileName, ext );
                }
                if( destFileUriString != null )
                {
                    destFileUri = Uri.parse( destFileUriString );
                }
                File destFileLoc = null;
                if( destFileUri != null )
                {
                    destFileLoc = new File( destFileUri.getPath() );
                }
                if( destFileLoc != null )
                {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, handled like any other
                        // copy failure.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(fd, destFileLoc);
                        // Asks the media scanner to index the new file, so galleries and the
                        // MediaStore lookup in applyWallpaper can find it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
                        sendBroadcast(scanIntent);
                    } catch( IOException e )
                    {
                        // A failed copy may leave a partial file, so it is deleted and null is
                        // returned to signal failure.
                        e.printStackTrace();
                        destFileLoc.delete();
                        destFileUri = null;
                    }
                }
            }
        }
        return destFileUri;
    }

    // Appends a counter to the file name until no file of that name exists in basePath.
    private static String makeUniqueFileUri( String basePath, String fileName, String ext )
    {
        String candidateFileName;
        File candidateFileLoc = null;
        int i=0;
        candidateFileName = fileName + ext;
        candidateFileLoc = new File( basePath, candidateFileName );
        while( candidateFileLoc.exists() )
        {
            i++;
            candidateFileName = fileName + i + ext;
            candidateFileLoc = new File( basePath, candidateFileName );
        }
        return "file://" + basePath + File.separator + candidateFileName;
    }

    /**
     * Streams the asset into the destination file in 8 KB chunks, logging and rethrowing any I/O
     * error so the caller can delete the file. Closing the buffered output in the finally block
     * flushes the last partial chunk, so the file is complete only after it runs.
     */
    private static void copyAssetToFile( AssetFileDescriptor assetFileDescriptor, File destFileLoc ) throws java.io.IOException {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buff = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFileLoc));
            int read = 0;
            while ( (read = is.read(buff) ) != -1 ) {
                os.write(buff, 0, read);
            }
        }
        catch( java.io.IOException e )
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try {
                if( is != null ) {
                    is.close();
                }
                if( os != null ) {
                    os.close();
                }
            }  catch( java.io.IOException e )
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the image at an adapter position as wallpaper. On Gingerbread and later, or when
     * WallpaperHelper allows it, the image is copied to Pictures, given a MediaStore content URI
     * and handed to a system set-as chooser. If no activity handles that, WallpaperHelper's
     * fallback runs or the asset is written directly through WallpaperManager; otherwise the
     * direct write is used from the start.
     */
    private void applyWallpaper( int itemId )
    {
        if( wallpaperEnabled ) {
            // Offer the system "set as" chooser where available, otherwise set the wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseSetAsChooser()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(itemId);
                    if (assetPath != "") {
                        Uri imageUri = copyAssetToPictures(itemId, wallpaperEnabled);
                        if (imageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File newFile = new File(imageUri.getPath());
                        Uri wallpaperUri = null;
                        String filePath = newFile.getAbsolutePath();
                        String[] projections = {MediaStore.Images.Media._ID};
                        // Looks up an existing MediaStore row for the copied file by its absolute
                        // path. If the scanner has not indexed it yet, a row is inserted instead,
                        // so the chooser still gets a content URI.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int idColIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            int id = cursor.getInt(idColIdx);
                            // Builds the per-image URI by appending the row id to the external
                            // images URI.
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (newFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (wallpaperUri != null) {

                            Intent cropIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            cropIntent.setDataAndType(wallpaperUri, "image/*");
                            cropIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(cropIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchWallpaperFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before writing, so the wallpaper-changed
                                                // broadcast that follows a successful setStream
                                                // triggers the toast; reset on failure so no success
                                                // toast appears.
                                                wallpaperPending = true;
                                                InputStream iStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(iStream);
                                                } finally {
                                                    iStream.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String assetPath = getAssetPath( itemId );
                if( assetPath != "" ) {
                    try {
                        // Same direct write as the fallback above, used when the set-as chooser
                        // path is not available.
                        wallpaperPending = true;
                        InputStream iStream = getResources().getAssets().open( assetPath );
                        try {
                            WallpaperManager.getInstance( this ).setStream( iStream );
                        } finally {
                            iStream.close();
                        }
                    } catch( java.io.IOException ioe ) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}

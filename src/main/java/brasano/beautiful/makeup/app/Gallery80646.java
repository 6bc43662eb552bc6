/*
 * Shows a grid of photo thumbnails stored as app assets and lets the user open, share or set one
 * as wallpaper. onCreate sizes square cells from the display and attaches a ThumbnailAdapter,
 * which loads each thumbnail through BitmapCache. Tapping a cell starts the content activity with
 * its position. A long press builds a context menu whose item ids are adapter positions and whose
 * group ids choose the action. Setting a wallpaper needs the write-storage permission: the
 * position waits in pendingItemId until onRequestPermissionsResult can resume it, then the asset
 * is copied to public Pictures, registered with MediaStore and offered through an
 * ACTION_ATTACH_DATA chooser, with WallpaperManager as a fallback.
 */
package brasano.beautiful.makeup.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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

/*=== GALLERY INDEX ACTIVITY ===*/
public class Gallery80646 extends AndromoActivity {

  /**
   * Static, so every instance of this activity shares one helper; isParentReachable asks it using
   * the "material" key.
   */
  private static AndromoActivity.ActivityHelper parentChecker =
      new AndromoActivity.ActivityHelper();

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isParentReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  /**
   * -1 marks the colour as not yet resolved; onCreate asks ColorResolver only while the field
   * still holds -1.
   */
  int windowColor = -1;
  /**
   * Adapter position saved when a wallpaper is requested, so the permission callback can finish
   * the same photo after the user answers the system dialog.
   */
  private int pendingItemId;
  private int pendingIndex = -1;
  /**
   * Request code used by the rationale dialog; it is set to 2 to match the case handled in
   * onRequestPermissionsResult.
   */
  int pendingPermissionRequest;

  /**
   * Evaluated once per instance; when false the wallpaper menu entry is never added and
   * setImageAsWallpaper returns at once.
   */
  private boolean wallpaperAllowed = !(DeviceCapabilities.isWallpaperUnsupported());
  private boolean shareEnabled = true;

  /**
   * True between a direct WallpaperManager.setStream call and the next ACTION_WALLPAPER_CHANGED
   * broadcast, so a wallpaper changed by other means shows no toast.
   */
  private boolean wallpaperSetInProgress = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate; the receiver holds a reference to this
    // activity through the inner class.
    unregisterReceiver(wallpaperReceiver);
  }

  private final class WallpaperResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Clearing the flag here means one set operation yields at most one success toast.
      if (wallpaperSetInProgress) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetInProgress = false;
      }
    }
  }

  /**
   * Filled in onCreate before the adapter is built; each ThumbnailHolder reads thumbnailSize for
   * its cell's layout params.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Positions come from the adapter, which lists photo_index_files, while this reads photo_files,
   * so both arrays must keep the same order and length for a position to name the same photo. An
   * empty entry yields "", which every caller treats as no photo.
   */
  private String getAssetPath(int position) {
    String imageName = "";

    String[] files = getResources().getStringArray(R.array.Gallery80646_photo_files);
    String selectedFile = files[position];

    if (!"".equals(selectedFile)) {
      imageName = "Gallery80646/gallery_568629_182190_80646/" + selectedFile;
    }

    return imageName;
  }

  /**
   * Copies in 8 KB chunks; an IOException is logged and rethrown so the caller can delete the
   * partial file. The finally block closes input before output.
   */
  private static void copyAssetToFile(AssetFileDescriptor input, File targetLocation) throws IOException {
    BufferedInputStream in = null;
    BufferedOutputStream out = null;

    try {
        in = new BufferedInputStream(input.createInputStream());
        out = new BufferedOutputStream(new FileOutputStream(targetLocation));

        byte[] buffer = new byte[8192];
        int read = 0;
        // read returns -1 only at end of stream, and only the first read bytes of the buffer are
        // written, so a short final chunk is copied exactly.
        while((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    } catch (IOException e) {
        e.printStackTrace();
        throw e;
    } finally {

      try {
        if(in != null) {
            in.close();
        }

        if(out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private static String makeUniqueFileUri(String parentFolderName, String fileName,
      String ext) {
    int fileSuffix = 0;

    String selectedFileName = fileName + ext;
    File testFile = new File(parentFolderName, selectedFileName);

    while (testFile.exists()) {
      fileSuffix++;
      selectedFileName = fileName + fileSuffix + ext;
      testFile = new File(parentFolderName, selectedFileName);
    }

    return "file://" + parentFolderName + File.separator + selectedFileName;
  }

  /**
   * Returns the file URI of the copy in Pictures/Beautiful Makeup, or null when the position has
   * no asset or the copy fails.
   */
  private Uri copyImageToGallery(int position, boolean asWallpaper) {
    String assetName = getAssetPath(position);

    if (assetName == "") {
      return null;
    }

    Uri assetUri = Uri.parse(assetName);
    if (assetUri == null)
      return null;

    // The last segment of the asset path is the bare file name, for example "x.jpg" from
    // "Gallery80646/gallery_568629_182190_80646/x.jpg".
    String fileName = assetUri.getLastPathSegment();

    /* Wallpaper copies are saved as "wallpaper", others keep the asset's own name. */
    String ext = fileName.substring(fileName.lastIndexOf("."));
    // Combined with makeUniqueFileUri, repeated wallpaper sets produce wallpaper.jpg,
    // wallpaper1.jpg and so on, keeping the asset's own extension.
    if (asWallpaper) {
      if ((fileName != null) && (!"".equals(fileName))) {
        ext = fileName.substring(fileName.lastIndexOf("."));
        fileName = "wallpaper";
      } else {
        fileName = "wallpaper";
        ext = ".jpg";
      }
    } else if ((fileName == null) || ("".equals(fileName))) {
      fileName = "image";
      ext = ".jpg";
    }

    /* SET UP THE DESTINATION FILE NAME */
    File destFolder;
    // API 8 and later use the public Pictures directory; older versions build the same Pictures
    // path by hand under external storage.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      destFolder =
          new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Beautiful Makeup");
    } else {
      destFolder =
          new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
              + File.separator + "Beautiful Makeup");
    }

    if (!destFolder.exists()) {
      destFolder.mkdirs();
    }

    // From here parentFolderName holds the full unique file URI string rather than the folder
    // path.
    String parentFolderName = destFolder.getAbsolutePath();
    if (parentFolderName != null)
      parentFolderName = makeUniqueFileUri(parentFolderName, fileName, ext);

    Uri destUri = null;
    File destFile = null;
    if (parentFolderName != null)
      destUri = Uri.parse(parentFolderName);

    if (destUri != null) {
      destFile = new File(destUri.getPath());
    }

    /* Now copy the file data */
    if (destFile != null) {
      try {
        AssetFileDescriptor assetFile = getResources().getAssets().openFd(assetName);
        copyAssetToFile(assetFile, destFile);
        // The media scan lets gallery apps and MediaStore pick up the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
      } catch (IOException e) {
        e.printStackTrace();
        // Removes the partial file so it neither appears in galleries nor keeps its name taken for
        // later copies.
        destFile.delete();
        return null;
      }
    }

    return destUri;
  }

  /**
   * On API 9 and later, or when WallpaperHelper allows the chooser, the asset is copied, resolved
   * to a MediaStore content URI and offered in a "set as" chooser; on older versions it is
   * streamed straight into WallpaperManager.
   */
  private void setImageAsWallpaper(int position) {
    Uri imageUri = null;
    if (!wallpaperAllowed)
      return;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseSetAsChooser()) {
      if (wallpaperAllowed) {
        String fileName = getAssetPath(position);

        if (fileName == "") {
          return;
        }

        // wallpaperAllowed is always true at this point, so the copy always uses the "wallpaper"
        // naming.
        Uri destUri = copyImageToGallery(position, wallpaperAllowed);
        if (destUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }

        File destFile = new File(destUri.getPath());

        String path = destFile.getAbsolutePath();
        String[] whereArgs = {path};
        String[] projection = {MediaStore.Images.Media._ID};

        // Looks for the MediaStore row whose _data column equals the copied path; the scan started
        // in copyImageToGallery may not have finished, so the row can be missing.
        Cursor cursor =
            getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                "_data=? ", whereArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
          int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          imageUri =
              Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  String.valueOf(imageId));
        } else if (destFile.exists()) {
          // With no row yet, inserts one holding just the path so a content URI is available
          // immediately.
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, path);
          imageUri =
              getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
          cursor.close();
        }

        if (imageUri != null) {
          // The chooser receives the content URI rather than the file URI, with the MIME type both
          // in the data and under the "mimeType" extra.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(imageUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          Intent chooser =
              Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            startActivity(chooser);
          } catch (android.content.ActivityNotFoundException e) {
            // When no activity handles the chooser, the WallpaperHelper fallback is used if
            // present; otherwise the asset is streamed straight into WallpaperManager.
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.launchWallpaperFallback(this);
            } else {
              try {
                if (fileName != "") {
                  try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it triggers
                    // shows the success toast; cleared on IOException so a later unrelated change
                    // does not.
                    wallpaperSetInProgress = true;
                    InputStream image = getResources().getAssets().open(fileName);
                    try {
                      WallpaperManager.getInstance(this).setStream(image);
                    } finally {
                      image.close();
                    }
                  } catch (IOException e1) {
                    wallpaperSetInProgress = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
                  }
                }
              } catch (NullPointerException e1) {
              }
            }
          }
        }
      }
      return;
    } else {
      // This route needs no copy and no storage access: the asset stream goes straight to
      // WallpaperManager.
      String fileName = getAssetPath(position);
      if (fileName != "") {
        try {
          wallpaperSetInProgress = true;
          InputStream image = getResources().getAssets().open(fileName);
          try {
            WallpaperManager.getInstance(this).setStream(image);
          } finally {
            image.close();
          }
        } catch (IOException e1) {
          wallpaperSetInProgress = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Item ids are the adapter positions given to menu.add in onCreateContextMenu.
    final int itemId = item.getItemId();
    // Item ids are adapter positions, so NO_POSITION items carry no photo.
    if (itemId == RecyclerView.NO_POSITION)
      // Default menu item, perform default actions
      return super.onContextItemSelected(item);

    // Group ids follow onCreateContextMenu: 1 sets the wallpaper and 3 shares; 2 is consumed with
    // no action.
    switch (item.getGroupId()) {
      case 1: {
        if (!wallpaperAllowed)
          return true;
        // Request code for the storage permission needed to save the wallpaper
        pendingPermissionRequest = 2;
        pendingItemId = itemId;
        // If the permission is already granted, the wallpaper is set now; otherwise the request
        // result arrives in onRequestPermissionsResult under code 2, after a rationale dialog when
        // the system asks for one.
        if (ContextCompat.checkSelfPermission(Gallery80646.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          setImageAsWallpaper(itemId);
        } else {
          if (ActivityCompat.shouldShowRequestPermissionRationale(
              this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String prompt =
                getString(R.string.file_save_permission_request);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Only the positive button requests the permission; cancelling leaves the
                // wallpaper unset while pendingItemId keeps the position.
                switch (which) {
                  case Dialog.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(
                        Gallery80646.this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingPermissionRequest);
                    break;
                  default:
                    break;
                }
              }
            };

            new AlertDialog.Builder(this).setMessage(prompt)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
          } else {
            // The literal 2 matches pendingPermissionRequest and the case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 2);
          }
        }
        return true;
      }

      case 2: {
        return true;
      }

      case 3: {
        if (!shareEnabled)
          return true;

        Intent shareIntent = null;

        if (shareEnabled) {
          // Shares a content URI built from the app's FileAssetProvider authority plus the asset
          // path, so nothing is copied to storage; the MIME type is image/jpeg whatever the file's
          // extension.
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("image/jpeg");

          String path = getAssetPath(itemId);
          if (path != "") {
            share.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" + path));
            shareIntent = Intent.createChooser(share, getString(R.string.share_using));
          }
        }

        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        return true;
      }
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty grantResults array means the request was interrupted; then, as on denial,
        // nothing is set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setImageAsWallpaper(pendingItemId);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  private int layoutType = 1;
  ThumbnailAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and unregistered in onDestroy, so the receiver lives as long as the
    // activity.
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperFilter);

    if (windowColor == -1) {
      windowColor = ColorResolver.resolve(this);
    }

    setToolbarTitle(R.string.Gallery80646_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Example for 1000x1600: min(333, 533) = 333; 1000 / 333 = 3, and 3 < 3.003, so 4 columns;
      // size becomes 1000 / 4 = 250. For 1080x1920 it stays at 3 columns of 360.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Rounds the column count up whenever the width is not an exact multiple, then recomputes
      // the size as width / columns so the cells fill the full width.
      if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
        columnCount++;
      }
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      // layoutType is fixed at 1, so a grid of columnCount columns is built; spacing decoration is
      // added only for the grid.
      switch (layoutType) {
        case 0: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
        case 1: {
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        }
        default: {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
      }
      recyclerView.setLayoutManager(layoutManager);

      adapter = new ThumbnailAdapter(this);

      if (layoutType == 1) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }

      recyclerView.setAdapter(adapter);
    }

    LinearLayout adlayout = (LinearLayout)findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adlayout);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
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
    setContentView(R.layout.photo_index_main);
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Adapter for the thumbnail files.
   */
  public final class ThumbnailAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater inflater;
    private BitmapCache imageLoader = null;
    /**
     * getItemCount and the thumbnail paths both come from this array.
     */
    int arrayResId = R.array.Gallery80646_photo_index_files;
    /**
     * These initializers call the enclosing activity's getResources, so the adapter can be created
     * only once the activity has resources, as in onCreate.
     */
    Resources resources = getResources();
    String[] fileNames = resources.getStringArray(arrayResId);

    public ThumbnailAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = BitmapCache.getInstance(context);
    }

    @Override
    public final int getItemCount() {
      return fileNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder h = (ThumbnailHolder) holder;
      if (h != null && h.thumbnail != null) {
        // Same asset folder prefix as getAssetPath uses for the full image.
        String decodePath = "Gallery80646/gallery_568629_182190_80646/" + fileNames[position];
        ThumbnailLoadTask task =
            new ThumbnailLoadTask(h.thumbnail, decodePath);
        // The tag holds the requested path before the cache lookup; when a cached drawable comes
        // back at once it is shown and the tag cleared, otherwise the view is left to the
        // ThumbnailLoadTask given to the cache.
        h.thumbnail.setTag(decodePath);
        BitmapDrawable bitmap = imageLoader.getDrawable(decodePath, task);
        if (bitmap != null) {
          h.thumbnail.setImageDrawable(bitmap);
          h.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(itemView);
    }

    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;

      public ThumbnailHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        // The listener is attached only when at least one action is enabled, so a long press never
        // opens an empty menu.
        if (wallpaperAllowed || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Makes every cell a square of the size computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        int position = getAdapterPosition();

        Class<?> contentClass = null;
        try {
          // Loaded by name; if the class cannot be found, the tap does nothing.
          contentClass = Class.forName("brasano.beautiful.makeup.app" + ".Gallery80646_Content");

          Intent intent = new Intent(Gallery80646.this, contentClass);
          // CLEAR_TOP removes activities above an existing content activity instead of stacking
          // another one, and the photo arrives under the "index_position" extra.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("index_position", position);
          ActivityLauncher.launch(Gallery80646.this, intent);
        } catch (ClassNotFoundException e) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id, letting onContextItemSelected find the photo;
        // NO_POSITION is handed to super there.
        int position = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }
}

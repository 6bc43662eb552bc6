package brasano.beautiful.makeup.app;

import android.app.AlertDialog;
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

public class Gallery80648 extends AndromoActivity {

	private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

	/**
	 * This is resolved once in onCreate().
	 */
	int themeId = -1;

	/**
	 * This is the currently selected photo, when processing context menu
	 * functions.
	 */
	private int selectedItemId;

	/**
	 * This is the request code to use when requesting permissions due to the
	 * application context menu.
	 */
	int permissionRequestCode;

	/**
	 * Currently unused.
	 */
	private int pendingIndex = -1;

	/**
	 * This will be set 'true' if the device supports setting wallpaper.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * This will be set to 'true' if the device supports sharing. Currently, every device can share.
	 */
	private boolean canShare = true;

	
	/**
	 * This is set true when setting wallpaper directly through the WallpaperManager, in order to
	 * notify the user on receipt of the WALLPAPER_CHANGED broadcast.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * This is what receives the Action.WALLPAPER_CHANGED so we can notify the user of a successful change.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
	
	
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// WALLPAPER_CHANGED arrives for any wallpaper change. The flag limits the toast to
			// changes this activity started through WallpaperManager, and it is cleared after one
			// toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
		
	}

	/** The thumbnail size. */
	private int thumbnailSize = 0;

	/** The column count. */
	private int columnCount = 0;

	/** The layout type. 0 is list, 1 is grid. */
	private int layoutType = 1;

	/**
	 * This is the RecyclerView showing the photo thumbnails.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * This is an adapter to provide the photos in the grid view.
	 */
	
	public final class PhotoAdapter extends RecyclerView.Adapter {

		/** The imageLoader, for loading thumbnails. */
		private BitmapCache imageLoader = null;

		private Context context;
		private final LayoutInflater inflater;
		/**
		 * The grid draws names from the photo_index_files array, but the context menu actions look
		 * up photo_files by the same position. Both arrays must list the photos in the same order
		 * and have the same length.
		 */
		int arrayResId = R.array.Gallery80648_photo_index_files;
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(arrayResId);

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = BitmapCache.getInstance(context);
		}


		@Override
		public final int getItemCount() {
			return photoNames.length;
		}


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailHolder photoHolder = (ThumbnailHolder) holder;

			if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
				String assetPath = "Gallery80648" + "/"  + "gallery_568629_182190_80648" + "/"  + photoNames[position];

				ThumbnailLoadTask loader = new ThumbnailLoadTask(photoHolder.thumbnail, assetPath);
				// The tag records which asset path this view is now waiting for. It is cleared
				// below when the cache already holds the bitmap and the image is set at once.
				photoHolder.thumbnail.setTag(assetPath);
				BitmapDrawable bitmap = imageLoader.getDrawable(assetPath, loader);

				if (bitmap != null) {
					photoHolder.thumbnail.setImageDrawable(bitmap);
					photoHolder.thumbnail.setTag(null);
				}

			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView);
		}

		/**
		 * This is a holder object for individual photos in the grid view.
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			/**
			 * This is the view to hold the photo.
			 */
			ImageView thumbnail = null;

			/**
			 * This creates a new ThumbnailHolder, handling onClick() and
			 * onCreateContextMenu().
			 * 
			 * @param itemView the item view
			 */
			public ThumbnailHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				// A context menu is attached only when at least one of its two actions can be
				// offered.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}

			}

			/**
			 * This is called requesting the details view of the photo.
			 */
			@Override
			public final void onClick(View view) {
				int index = getAdapterPosition();
				Class<?> contentClass;

				try {
					// The detail activity is loaded by name. If it cannot be found, the click does
					// nothing.
					contentClass = Class.forName("brasano.beautiful.makeup.app.Gallery80648_Content");
					Intent intent = new Intent(Gallery80648.this, contentClass);
					// CLEAR_TOP brings back an existing detail activity instead of stacking
					// another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", index);
					ActivityLauncher.launch(Gallery80648.this, intent);
				} catch (ClassNotFoundException e) {
				}

			}

			/**
			 * This creates the context menu for the photo in the grid.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// getAdapterPosition() gives NO_POSITION when the holder is not bound. That value
				// becomes the item id, and onContextItemSelected hands it to the superclass.
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					// Group 1 means wallpaper and group 3 means share. The item id carries the
					// photo position. onContextItemSelected switches on these same numbers.
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}

		}

	}

	/**
	 * This saves a photo to the public Pictures directory of the SD card and
	 * returns the Uri of the saved file, or null if there is no photo at the
	 * given position or the copy fails. The Uri can be used for sharing or
	 * setting as wallpaper.
	 * 
	 * @param position the index of the photo to retrieve.
	 * @param forWallpaper if true, provide a file name tailored to the
	 * wallpaper.
	 * @return the uri
	 */
	private Uri saveImageToPictures(int position, boolean forWallpaper) {
		Uri uri = null;
		String uriString;
		boolean saveFile = true;
		File savedFile = null; // This remains null unless saveFile is true.
		String sourceFilePath = getAssetPath(position);

		if (sourceFilePath != "") {
			Uri sourceUri = Uri.parse(sourceFilePath);
			if (sourceUri != null) {

				String fileNameString = sourceUri.getLastPathSegment();
				// The extension keeps its leading dot, for example "a.png" gives ".png".
				String fileExtensionString = fileNameString.substring(fileNameString.lastIndexOf("."));

				if (forWallpaper) {
					if (!(fileNameString == null || "".equals(fileNameString)))
					{
						fileExtensionString = fileNameString.substring(fileNameString.lastIndexOf("."));
						fileNameString = "wallpaper";
					}
					else {
						fileNameString = "wallpaper";
						fileExtensionString = ".jpg";
					}
				} else {

					if (fileNameString == null || "".equals(fileNameString)) {
						fileNameString = "image";
						fileExtensionString = ".jpg";
					}
				}

				File picturesFolder;
				// Before FROYO there is no public-directory call, so the same Pictures subfolder
				// is built from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesFolder = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Beautiful Makeup");
				} else {
					picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Beautiful Makeup");
				}

				if (!picturesFolder.exists()) {
					picturesFolder.mkdirs();
				}

                String folderPath = picturesFolder.getAbsolutePath();

                if (folderPath != null) {
                    uriString = uniqueFileUri(folderPath, fileNameString, fileExtensionString);
                    if (uriString != null) {
                        uri = Uri.parse(uriString);
                        if (uri != null) {
                            savedFile = new File(uri.getPath());
                        }
                    }
                }

				// With no target file the copy is skipped, and whatever uri was built is still
				// returned.
				if (savedFile == null) {
					saveFile = false;
				}

				if (saveFile) {
					try {
						AssetFileDescriptor source = getResources().getAssets().openFd(sourceFilePath);
						copyAsset(source, savedFile);
						// The scan broadcast makes the new file visible to MediaStore, which the
						// wallpaper path later queries by file path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						savedFile.delete();
						return null;
					}
				}
			}
		}
		return uri;
	}

	/**
	 * This is the file path within Assets to the named photo file.
	 * 
	 * @param position the index of the photo in the photo file array.
	 * 
	 * @return the asset path, or an empty string.
	 */
	private String getAssetPath(int position) {
		// The position is an adapter position from the grid, so it indexes this array on the
		// assumption that it matches the index array entry for entry.
		int arrayResId = R.array.Gallery80648_photo_files;
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(arrayResId);
		String result = "";
		if (!"".equals(photoNames[position])) {
			result = "Gallery80648" + "/"  + "gallery_568629_182190_80648" + "/"  +  photoNames[position];
		}
		return result;
	}

	/**
	 * This returns a uniquely named file uri from the given directory, prefix,
	 * and suffix. It will not overwrite any existing files as they are saved in
	 * the uri.
	 * 
	 * @param path the directory's path.
	 * @param prefix the base file name.
	 * @param postFix the file extension.
	 * @return a uri to a file not yet existing.
	 */
	private static String uniqueFileUri(String path, String prefix, String postFix) {
		int index = 0;
		String ext = postFix;
		String base = prefix;
		StringBuilder sb = new StringBuilder();
		File file = null;

		String filename = base + ext;

		file = new File(path, filename);

		// Worked example: with wallpaper.jpg present the result is wallpaper1.jpg, then
		// wallpaper2.jpg, and so on. No file is created here, so the name is only known to be free
		// at the moment of the check.
		while (file.exists()) {
			index++;
			filename = base + index + ext;

			file = new File(path, filename);
		}
		sb.append("file://");
		sb.append(path);
		sb.append(File.separator);
		sb.append(filename);

		String result = sb.toString();
		return result;
	}

	/**
	 * This copies the photo to the destination file.
	 * 
	 * @param asset
	 *            the asset file descriptor for the source file path and name.
	 * @param file
	 *            the file to receive the copied bytes.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			// The copy uses an 8 KiB buffer. The loop ends only when read returns -1, so short
			// reads are handled.
			byte[] buffer = new byte[8 * 1024];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is logged and then rethrown, so saveImageToPictures catches it and
			// skips the scan broadcast.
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

	/**
	 * This sets the photo to wallpaper based on its position in the photo file
	 * names array.
	 * 
	 * @param position the index of the photo.
	 */
	private void applyAsWallpaper(int position) {
		if (canSetWallpaper) {
			// On this path a copy is saved and offered to other apps through an ACTION_ATTACH_DATA
			// chooser. Only when no app can take it are the fallback or WallpaperManager used. The
			// other branch sets the wallpaper directly from the asset stream.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.canUseSetAsChooser())) {
				if (canSetWallpaper) {
					String assetPath = getAssetPath(position);
					if (assetPath != "") {
						Uri uri = null;
						// canSetWallpaper is true inside this branch, so the copy is always named
						// "wallpaper" plus the source extension.
						uri = saveImageToPictures(position, canSetWallpaper);
						if (uri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(uri.getPath());
						String path = file.getAbsolutePath();
						String[] projection = { MediaStore.Images.Media._ID };
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								projection, MediaStore.Images.Media.DATA + "=? ",
								new String[] { path }, null);

						// An existing MediaStore row for the saved path is reused by its _ID.
						// Otherwise a row is inserted only if the file exists. Either way the
						// chooser gets a content URI rather than a file URI.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							String title = getString(R.string.set_as_chooser_title);
							Intent chooser = Intent.createChooser(intent, title);
							// NEW_TASK lets the chosen app start in its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.launchWallpaperFallback(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// The flag is raised before setStream so that the
												// change broadcast finds it set. It is lowered again
												// if the stream cannot be opened or set.
												wallpaperPending = true;
												InputStream is = this.getResources().getAssets().open(assetPath);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(is);
												} finally {
													is.close();
												}
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e1) {
									}
								}
							}
						}
					}
				}
			} else {
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream is = this.getResources().getAssets().open(assetPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * This method is used to report the current activity type for analytics
	 * purposes.
	 * 
	 * @return the type of the class, used for analytics.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Gets the handle custom window color.
	 * 
	 * @return the handle custom window color
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * This returns an array of Strings containing the names of the classes from
	 * which this class derives, read from the string array activity_000_classes.
	 * 
	 * @return an array of canonical class names.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * This returns whether this is a detail activity.
	 * 
	 * @return false, this is an index activity.
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * This indicates if the parent activity exists. If false, the parent menu
	 * item will be disabled.
	 * 
	 * @return true if the parents exist.
	 */
	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	/**
	 * Indicates if the toolbar should be enabled. The toolbar is always enabled.
	 * @return the flag indicating whether the toolbar should be enabled.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * This is called when this photo index activity is backed into.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * This responds to a selected context menu item: setting the photo as
	 * wallpaper or sharing it. Other items are handed to the superclass.
	 * 
	 * @param item
	 *            the menu item that was selected.
	 * @return true if handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int position = item.getItemId();
		boolean result = true;
		String assetPath;

		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			if (canSetWallpaper) {
				// The request code 2 must match the literal passed to requestPermissions below and
				// the case in onRequestPermissionsResult. The position is kept in selectedItemId
				// because the permission answer arrives later in a separate callback.
				permissionRequestCode = 2;
				selectedItemId = position;
				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Explain to the user why we need to save the file
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery80648.this,
											new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
									break;

								default:
									break;
								}

							}

						};
						AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();

						alert.show();
					} else {

						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					}
				} else {
					// The permission is already held, so the wallpaper is applied right away
					// without a prompt.
					applyAsWallpaper(selectedItemId);
				}
			}
			break;

		case 2:
			break;

		case 3:
			Intent intent = null;

			if (canShare) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				assetPath = getAssetPath(position);
				if (assetPath != "") {
					// Sharing passes the asset through the content provider URI, so no copy is
					// written to storage and no storage permission is asked for. The MIME type is
					// always image/jpeg, whatever the file is.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" +
							assetPath));
					String msg = getString(R.string.share_using);
					intent = Intent.createChooser(intent, msg);
				} else {
					intent = null;
				}
			}
			if (intent != null) {
				startActivity(intent);
			}
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register for wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with the unregisterReceiver in onDestroy. The two must stay
		// balanced.
		registerReceiver(wallpaperChangedReceiver, filter);
		
		// The theme is resolved only on the first onCreate for this instance.
		if (themeId == -1) {
			themeId = ColorResolver.resolve(this);
		}

		setToolbarTitle(R.string.Gallery80648_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {

			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// First, let's find out the thumbnail size and column count.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < display.getWidth() / (double) thumbnailSize) {
				columnCount++;
			}
			// now, reset the thumbnail size to match the retrieved dimensions.
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
				
				
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			
			// thumbnailSize and columnCount must be set above before the adapter exists, because
			// every ThumbnailHolder sizes its square image from thumbnailSize when it is created.
			adapter = new PhotoAdapter(this);
			if (this.layoutType == 1) {
				// Spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregister the wallpaper receiver
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * This is used to deal with results from a request to the user to
	 * permissions at run time. Currently, we look for permission to save the
	 * file, requestCode = 2.
	 * 
	 * @param requestCode
	 *            the request code to check against.
	 * @param permissions
	 *            the permissions list from the prompt.
	 * @param grantResults
	 *            the results of the permissions request. If the permission was
	 *            granted, we call the applyAsWallpaper() method.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {

		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyAsWallpaper(selectedItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	/**
	 * This attaches the designated layout to this activity.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

}

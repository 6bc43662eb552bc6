package brasano.beautiful.makeup.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery80647 extends AndromoActivity {
	
	/** activity parent helper instance */
	private static ActivityHelper parentChecker = new ActivityHelper();
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// call parent's version
        super.onCreate(savedInstanceState);
        
        // register to receive wallpaper change events
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. Both calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(wallpaperReceiver, intentFilter);
		
		// check if no theme was selected
		if (styleId == -1) {
			
			// read default theme id
			styleId = ColorResolver.resolve(this);
		}
		
		// set activity title
		setToolbarTitle(R.string.Gallery80647_activity_title);
		
		// The adapter, layout manager and thumbSize are set up only when the layout contains the
		// recycler. Without it the gallery shows no items.
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null){
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Worked example for a 1000x1800 display: min(333, 600) gives 333, 1000 / 333 gives 3
			// columns, and 3 < 3.003 rounds up to 4, so thumbSize becomes 1000 / 4 = 250. For
			// 1080x1920, 1080 / 360 is exactly 3 and nothing is added.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbSize;
			if (columnCount < ((double) display.getWidth() / (double) thumbSize))
				columnCount++;
			// The size is recomputed from the final column count so the square thumbnails fill the
			// full display width.
			thumbSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			// layoutType is always 1, so the grid branch is used. Any unknown value falls back to
			// a linear list.
			switch (layoutType){
			case ACTIVITY_LAYOUT_TYPE_LINEAR:
				layoutManager = new LinearLayoutManager(this);
				break;
			case ACTIVITY_LAYOUT_TYPE_GRID:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(this);
			// Spacing decoration is added only for the grid, where columnCount items share each
			// row.
			if (layoutType == ACTIVITY_LAYOUT_TYPE_GRID)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			recyclerView.setAdapter(adapter);
		}
		
		// load ads
		AdLoader.loadAd(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Called on activity destroy
	 * */
	@Override
	public void onDestroy() {
	
		// properly clean up
		super.onDestroy();
		
		// unregister broadcast receiver
		unregisterReceiver(wallpaperReceiver);
	}
	
	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    int requestCode;
    private int selectedItemId;
    
    /** style ID, resolved on create if still -1 */
    int styleId = -1;
    
	/**
     * Adapter for creating thumbnail views 
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
	
    	/** Bitmap cache used by this adapter */
    	private BitmapCache bitmapCache = null;
    	
    	/** Resources array containing all thumbnail files */
    	int photoFilesArrayId = R.array.Gallery80647_photo_index_files;
    	
    	/** Resources object used to access resources */
    	Resources resources = getResources();
    	
    	/** All image files to be displayed in gallery */
    	String [] photoFiles = resources.getStringArray(photoFilesArrayId);
    	
        /** Context parameter */
        private Context context;
        private final LayoutInflater inflater;

        /**
         * Creates adapter.
         *
         * @param context to be used
         */
        public GalleryAdapter(Context context) {
            this.context = context;
    		inflater = LayoutInflater.from(context);
    		
    		// initialize bitmap cache
    		bitmapCache = BitmapCache.getInstance(context);
        }

        /**
         * Gets number of items displayed
         * @return number of items displayed
         */
        @Override public int getItemCount() {
			// The item count comes from the thumbnail array, not from the full-size array.
			return photoFiles.length;
        }

        /**
         * Occurs when the contents of a ViewHolder changes
         * @param viewHolder contains the components and values of the item
         * @param i the position of the item
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        	ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
			if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null){
				// Thumbnails come from the photo_index_files array, while getAssetPath reads
				// photo_files under the same folder. Position i must name the same image in both
				// arrays, because clicks and menu items pass only the position.
				final String fileName = "Gallery80647/gallery_568629_182190_80647/" + photoFiles[i];
				
				// try to load bitmap from task
				ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailViewHolder.thumbnail, fileName);
				// The tag records which file this view is waiting for. When the cache already
				// holds the bitmap, it is shown at once and the tag is cleared.
				thumbnailViewHolder.thumbnail.setTag(fileName);
				BitmapDrawable bitmap = bitmapCache.getDrawable(fileName, task);
	    		
	    		if (bitmap != null){
		    		thumbnailViewHolder.thumbnail.setImageDrawable(bitmap);
		    		thumbnailViewHolder.thumbnail.setTag(null);
		    	}
			}
       }

        /**
         * Creates the ViewHolder for the item
         * @param parent parent view group
         * @param viewType the type of the view
         * @return created view holder
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view);
        }

        /** View holder for photo index view elements */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {
            
            /** Image belonging to the current view */
        	ImageView thumbnail = null;
        	
            /**
             * Creates view holder for the given view.
             * @param view base view used to fill view holder
             */
            public ThumbnailViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                
                // enable context menu only if wallpaper or share features are enabled
                if (wallpaperEnabled || shareEnabled)
                	view.setOnCreateContextMenuListener(this);
               

                // thumbnail image belonging to the current view
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                	// Every holder gets a square of thumbSize, computed in onCreate before the
                	// adapter exists.
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /**
             * Gets called on item click
             * @param view the clicked item
             */
            @Override public void onClick(View view) {
                
            	// extract index to content position
                int contentIndexPosition = getAdapterPosition();
                
                Intent intent;
                try {
                	
                	// select content activity
                	Class<?> activityClass = Class.forName(
                			"brasano.beautiful.makeup.app.Gallery80647_Content");
                	
                	// call it
					intent = new Intent(Gallery80647.this, activityClass);
					// CLEAR_TOP reuses an existing content activity in the task and drops the
					// activities above it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// put the index position as parameter
					intent.putExtra("index_position", contentIndexPosition);

					// call the activity
					ActivityLauncher.launch(Gallery80647.this, intent);
				}
                catch (ClassNotFoundException e) {}
            }

            /**
             * Gets called when context menu for this item should be created 
             * @param menu related context menu 
             */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				
				// get content index
				int contentIndexPosition = getAdapterPosition();
				
				// set header title
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				// may set the wallpaper (menu group 1)
				if (wallpaperEnabled)
					menu.add(1, contentIndexPosition, 0, R.string.photo_context_menu_wallpaper);
				
				// display share button if share feature is enabled (menu group 3)
				if (shareEnabled)
					menu.add(3, contentIndexPosition, 0, R.string.photo_context_menu_share);
			}
        }
    }
    
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	/* --- Photo index navigation support --- */

	private int lastIndex = -1;

	@Override
	public void onBackPressed() {
		
		// call parent's version
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		
		// parent's onPause() method
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		// parent's version
		super.onResume();

	}
	
	/* --- Wallpaper support --- */
	
	/** true if set wallpaper is enabled */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	
	/** true if share feature is enabled */
	private boolean shareEnabled = true;
	
	/** true if an wallpaper change is awaited */
	private boolean awaitingWallpaperChange = false;
	
	/** wallpaper change receiver */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	/** size of square thumbnail images, will be set automatically */
	private int thumbSize = 0;
	
	/** number of columns, will be set automatically */
	private int columnCount = 0;
	
	/** defines a linear list as the layout type */
	private static final int ACTIVITY_LAYOUT_TYPE_LINEAR = 0;
	
	/** defines grid as the layout type */
	private static final int ACTIVITY_LAYOUT_TYPE_GRID = 1;
	
	/** type of the layout. Default is grid*/
	private int layoutType = 1;

	/**
	 * Event receiver for wallpaper change notifications 
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver{
		
		/**
		 * On wallpaper change this method will be called
		 * 
		 * @param context local context used to execute this broadcasts 
		 * @param intent received broadcast intent
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// show success message
			if (awaitingWallpaperChange)
			{
				// Only the direct setStream paths raise this flag, so a wallpaper chosen through
				// the chooser shows no toast. Clearing it limits the toast to one per request.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperChange = false;
			}
		}
	}
	
	/** indicator that an image rights request permission was triggered */
	private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	
	/**
	 * Called with the result of a permission request
	 * @param requestCode Code that indicates for which request there was a result
	 * @param permissions Permissions that were requested
	 * @param grantResults Code that indicates if permission was granted or not
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array means the request was cancelled. It is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	applyWallpaper(selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
	}

	/**
	 * Exports asset to the public pictures directory
	 * @param index index in resources.getStringArray(R.array.Gallery80647_photo_files)
	 * @return URI of the exported file, or null if the copy failed
	 */
	private Uri exportImageUri(int index, boolean isWallpaper){
		
		File photoDirectory;
		
		// get asset path from resources file
		String assetPath = getAssetPath(index);

		// export image URI if asset exists
		if (assetPath != ""){
			
			Uri sourceUri = Uri.parse(assetPath);
			
			if (sourceUri != null){
				String suggestedFileName;
				String suggestedExtension;
				
				// get last path segment which should now be the filename
				suggestedFileName = sourceUri.getLastPathSegment();
				// The extension keeps its dot. For example, "rose.png" gives ".png".
				suggestedExtension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
				
				if (isWallpaper){
					
					// force wallpaper files to be saved
					String defaultWallpaperFileName = "wallpaper";
					String defaultWallpaperExtension = ".jpg";
					
					// set default values if empty file name only
					if (suggestedFileName != null && !"".equals(suggestedFileName)){
						// A wallpaper export keeps the asset's extension but always uses the base
						// name "wallpaper", giving "wallpaper.png" for the example above.
						suggestedExtension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
						suggestedFileName = defaultWallpaperFileName;
					}
					else{
						suggestedFileName = defaultWallpaperFileName;
						suggestedExtension = defaultWallpaperExtension;
					}
				}
				else{
					
					// set default values if empty file name only
					if (suggestedFileName == null || "".equals(suggestedFileName)){
						suggestedFileName = "image";
						suggestedExtension = ".jpg";
					}
				}
				
				// access photo directory
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					
					// get photo directory using new method
					photoDirectory = new File (Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Beautiful Makeup");
				}
				else
				{
					
					// get photo directory using old method
					photoDirectory = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Beautiful Makeup");
				}
				
				// create directory if it does not already exist
				if (!photoDirectory.exists())
					photoDirectory.mkdirs();
				
				// get absolute file name
				String absoluteFileName = photoDirectory.getAbsolutePath();
				
				// initiate output file URI
				String outputUriString = null;
				
		        // check if filename should be set automatically
	        	if (absoluteFileName != null)
	        		outputUriString = uniqueFileUri(absoluteFileName, suggestedFileName, suggestedExtension);
		        
	        	// initiate output URI
	        	Uri outputUri = null;
	        	File outputFile = null;
	        	
	        	// check if output file could be created
		        if (outputUriString != null){
		        	
		        	// create URI from output file
		        	outputUri = Uri.parse(outputUriString);
		        	
		        	// get pure filename if parsing was successful
		        	if (outputUri != null){
		        		outputFile = new File(outputUri.getPath());
		        	}
		        }
		        
		        // check output file URI one last time
	        	if (outputFile != null){
		        	try {
			        	
			        	// open asset file
			        	AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
			        	
			        	// copy asset to file
						copyAssetToFile(assetFileDescriptor, outputFile);
						
						// scan newly generated file
			            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
			            sendBroadcast(scanFileIntent);
					} catch (IOException e1) {
						e1.printStackTrace();
						outputFile.delete();
						return null;
					}
		        }
		        
				return outputUri;	        	
			}
		}
		
		return null;
	}
	
	/**
	 * Extracts asset path from resources file and given asset index 
	 * @param index index of Gallery80647_photo_files asset
	 * @return asset path or empty string if this file is unavailable
	 */
	private String getAssetPath(int index){
		String[] photoFiles = getResources().getStringArray(R.array.Gallery80647_photo_files);
		// The path is built with the same folder prefix that onBindViewHolder uses for thumbnails.
		return !"".equals(photoFiles[index]) ? "Gallery80647/gallery_568629_182190_80647/" + photoFiles[index] : "";
	}

	/**
	 * Generates uniquely number named file name URI from given folder URI, base filename and file extension
	 * @param folderName absolute folder name
	 * @param baseName base file name of generated file
	 * @param extension file extension of generated file
	 * @return unique file URI
	 */
	private static String uniqueFileUri(String folderName, String baseName, String extension){
		String result = null;
		
		// create file name candidate
		String fileNameCandidate = baseName + extension;

		// get file for given candidate
		File candidateFile = new File(folderName, fileNameCandidate);
		
		// generate unique filename while file exists
		int postfix = 0;
		// Candidates run "wallpaper.jpg", then "wallpaper1.jpg", "wallpaper2.jpg" and so on, until
		// no file of that name exists. An earlier export is never overwritten.
		while (candidateFile.exists()){
			
			postfix++;
			fileNameCandidate = baseName + postfix + extension;
			candidateFile = new File (folderName, fileNameCandidate);
		}
		
		// build file URI from folder and file name
		result = "file://" + folderName + File.separator + fileNameCandidate;
		
		return result;
	}
	
	/**
	 * Copies asset file descriptor to file
	 * @param assetFileDescriptor asset file descriptor of file to be copied
	 * @param outputFile file to be written
	 * @throws IOException if copy operation has failed
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException{
        
        InputStream is = null;
        OutputStream os = null;
        try {
        	
            // Each pass writes exactly the bytes read, so the last partial buffer is copied
            // without padding. read returns -1 only at end of stream.
            final byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }
        catch (IOException e){
        	e.printStackTrace();
        	// The exception is rethrown after logging, so exportImageUri's catch handles it and
        	// skips the scan broadcast.
        	throw e;
        }
        finally {
            // The streams are closed whether or not the copy succeeded. A close failure is printed
            // and rethrown like a copy failure.
            try {
            	if (is != null)
            		is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
	}
	
	/** 
	 * Called when context menu item was selected
	 * @param item item selected by user
	 * @return true if method was successful, false otherwise
	 */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
    	// interprete selected item
        switch(item.getItemId()) {
        
	        // item without an ID
	        case RecyclerView.NO_POSITION:
	        	// getAdapterPosition returns NO_POSITION for a holder that is not bound. Such an
	        	// item carries it as its ID and is passed to the parent handler.
	        	return super.onContextItemSelected(item);
	        	
	        default:
	        	
	        	// the item ID holds the adapter position of the image
	        	int itemId = item.getItemId();
	        	
	        	// interprete group and type of menu item
	        	switch (item.getGroupId()) {
					
					// wallpaper menu item was clicked
					case 1:
						if (wallpaperEnabled){
				            // The request code and chosen position are stored on the activity. The
				            // permission answer arrives later in onRequestPermissionsResult, which
				            // reads selectedItemId.
				            requestCode = PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
						 	selectedItemId = itemId;
	                        // permission has not been granted.
					 		if (ContextCompat.checkSelfPermission(this,
	                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                                != PackageManager.PERMISSION_GRANTED) {
	 
	                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                            	// provide an additional rationale to the user. This would happen if the user denied the 
	                            	// request previously, but didn't check the "Don't ask again" checkbox.
	                            	String question = getString(R.string.file_save_permission_request);
	                            	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	                            	    
	                            	    @Override
	                            	    public final void onClick(DialogInterface dialog, int button) {
	                            	        switch (button) {
	                            	            case DialogInterface.BUTTON_POSITIVE:
	                            	                // Only the positive button requests the permission.
	                            	                // Any other button dismisses the dialog and the
	                            	                // wallpaper is not applied.
	                            	                ActivityCompat.requestPermissions(Gallery80647.this, new String[]{
	                            	                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                            	                        requestCode);
	                            	                break;
	 
	                            	            default:
	                            	                break;
	                            	        }
	                            	    }
	                            	};
	                            	
	                            	// display message and await user feedback
	                            	android.app.AlertDialog.Builder rationaleDialog = new android.app.AlertDialog.Builder(this)
	                            	.setMessage(question)
	                            	.setPositiveButton(android.R.string.ok, listener)
	                            	.setNegativeButton(android.R.string.cancel, listener);
	                            	
	                            	// show rationale dialog
	                            	rationaleDialog.create().show();
	                            } else {
	                            	
	                                // Request permission from the user
	                                ActivityCompat.requestPermissions(this,
	                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                        requestCode);
	                            }
	                        } else {
	                            // If the permission is already granted, the wallpaper is applied
	                            // at once, with no request round trip.
	                            applyWallpaper(selectedItemId);
					    }
					}
					return true;
					
					case 2:
						return true;
					
					// share menu item was clicked
					case 3:
						if (shareEnabled){
							
							// create intent
							Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
							if (shareIntent != null){
								
								// set image type for sharing
								shareIntent.setType("image/jpeg");

								// get asset path
								String assetPath = getAssetPath(itemId);
								
								// add image if asset could be determined
								if (assetPath != ""){
									// The image is shared through the FileAssetProvider content
									// URI with the asset path appended, so no copy is exported for
									// sharing.
									shareIntent.putExtra(
										  Intent.EXTRA_STREAM,
										  Uri.parse("content://brasano.beautiful.makeup.app.provider.FileAssetProvider/" + assetPath));
										Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
										if (chooserIntent != null)
											startActivity(chooserIntent);
								}
							}
						}
						return true;
						
					// menu item could not be recognized
					default:
			        	return super.onContextItemSelected(item);
	        	}
	        	
        }
    }
    
    /**
     * Sets this gallery image as the system wallpaper
     * It asserts that all necessary permissions have already been granted.
     * @param index index of the image in the image array
     */
    private void applyWallpaper(int index){
    	if (wallpaperEnabled){
			// On API 9 and above, or when the helper forces it, the image is exported and offered
			// through an ATTACH_DATA chooser. Older devices set the wallpaper straight from the
			// asset stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseSetAsChooser()) {
				if (wallpaperEnabled){
					String assetPath = getAssetPath(index);
					
					// check asset path
					if (assetPath != ""){
					Uri exportedUri = exportImageUri(index, wallpaperEnabled);
					if (exportedUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					
					// create media scanner file
					File exportedFile = new File(exportedUri.getPath());
					String filePath = exportedFile.getAbsolutePath();
					Uri contentUri = null;
					
					ContentResolver contentResolver = getContentResolver();
					// The exported file is looked up in MediaStore by its absolute path to get a
					// content URI for the chooser.
					Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ",
		                    new String[] {filePath}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						
					} else if (exportedFile.exists()) {
						// The scan broadcast sent during export runs asynchronously and may not
						// have added a row yet. In that case the row is inserted directly, but
						// only if the file exists.
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
					
			        if (contentUri != null) {

			        	// image file could be generated from asset
			            Intent attachedImageIntent = new Intent(Intent.ACTION_ATTACH_DATA);

			            // generate image intent to set wallpaper using given URI
			        	attachedImageIntent.setDataAndType(contentUri, "image/*");
			        	attachedImageIntent.putExtra("mimeType", "image/*");
						Intent chooserIntent = Intent.createChooser(attachedImageIntent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser's target start in its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
			                startActivity(chooserIntent);
			            }
			            catch (ActivityNotFoundException e) {
			            	
			            	// This path runs only when no activity handles ATTACH_DATA. The
			            	// helper's fallback takes precedence over a direct setStream.
			            	if (WallpaperHelper.hasFallback())
			            	{
			                    WallpaperHelper.launchWallpaperFallback(this);
			            	}
			            	else
			            	{
			            		try{
			        				// check asset path
			        				if (assetPath != ""){
			        					try {
				        		        	
				        		        	// set wallpaper
											awaitingWallpaperChange = true;
				        		        	// The flag is raised before setStream, so the
				        		        	// ACTION_WALLPAPER_CHANGED broadcast that follows
				        		        	// shows the success toast.
				        		        	InputStream assetReader = getResources().getAssets().open(assetPath);
				        		        	WallpaperManager wallManager = WallpaperManager.getInstance(this);
				        		        	try {
				        		        		wallManager.setStream(assetReader);
				        		        	} finally {
				        		        		assetReader.close();
				        		        	}
										}
										catch (IOException e1){
											// The flag is reset on failure, so a later wallpaper
											// change made elsewhere shows no success toast.
											awaitingWallpaperChange = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
			        				}
			            		}
			            		catch (NullPointerException npe){
			            			
			            		}
			            	}
			            }			        	
			        }
					}
				}
		    }
			else
			{
				String assetPath = getAssetPath(index);
				
				// check asset path
				if (assetPath != ""){
					try {
		        		        	
		        		        	// set wallpaper
									awaitingWallpaperChange = true;
		        		        	// This mirrors the direct fallback above, for devices below
		        		        	// API 9 where the chooser path is not used.
		        		        	InputStream assetReader = getResources().getAssets().open(assetPath);
		        		        	WallpaperManager wallManager = WallpaperManager.getInstance(this);
		        		        	try {
		        		        		wallManager.setStream(assetReader);
		        		        	} finally {
		        		        		assetReader.close();
		        		        	}
								}
								catch (IOException e1){
									awaitingWallpaperChange = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
				        			}
			}
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// get parent's version 
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}
}

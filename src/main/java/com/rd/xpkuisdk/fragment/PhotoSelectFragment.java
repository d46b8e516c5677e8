/*
 * Shows the device's photos in a grid and lets the user pick some of them, reporting each pick to
 * the hosting activity through SelectionCallback. startLoading queues a background task that
 * queries bucket ids and calls loadBucket for each one. loadBucket appends the valid images to
 * items, sorts them newest first and posts updateGridRunnable to the UI thread. The loading and
 * stopRequested flags, guarded by the fragment's monitor, keep one load at a time and let
 * stopLoading end it early. Picks live in selectedImages by item id, so a reload marks the same
 * images again. A header popup switches the grid between all photos, the album or one bucket, and
 * the handler carries results back to the main thread.
 */
package com.rd.xpkuisdk.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.cache.GalleryImageFetcher;
import com.rd.cache.ImageCache;
import com.rd.gallery.IImage;
import com.rd.gallery.IImageList;
import com.rd.gallery.ImageManager;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.ExtPhotoActivity;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.SelectMediaActivity;
import com.rd.xpkuisdk.adapter.BucketAdapter;
import com.rd.xpkuisdk.adapter.ImageGridAdapter;
import com.rd.xpkuisdk.model.ImageItem;
import com.rd.xpkuisdk.util.BackgroundRunner;
import com.rd.xpkuisdk.util.PhotoQuery;
import com.rd.xpkuisdk.ui.BounceGridView;
import com.rd.xpkuisdk.ui.BucketListView;
import com.rd.xpkuisdk.ui.MediaAccessChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PhotoSelectFragment extends BaseV4Fragment {
	/**
	 * Implemented by the hosting activity, which onAttach casts to this type, so attaching to any
	 * other activity throws ClassCastException.
	 */
	public interface SelectionCallback {
		void onImageSelected(ImageItem image);

		void onImageDeselected(ImageItem image);

		void onSelectionChanged();

		void clearSelection();

		/**
		 * Result read by onItemSelected: 0 keeps the pick, 1 keeps it and then calls
		 * clearSelection, 2 rejects it and unchecks the cell.
		 */
		int checkSelectable(ImageItem image);
		
		void onBucketPanelChanged(boolean b, boolean bOpenPanelInPhotoSelect);

		void getSelectedImages();
	}

	private ImageGridAdapter adapter;

	private BounceGridView gridView;

	private RelativeLayout noVideosLayout;

	private TextView bucketNameText;

	private ImageView arrowIcon;

	private boolean landscape;

	private SelectionCallback selectionCallback;

	/**
	 * Picked images keyed by ImageItem id. It outlives reloads, so loadBucket marks items found
	 * here as selected again; onCreateView empties it.
	 */
	private SparseArray<IImage> selectedImages = new SparseArray<IImage>();

	/**
	 * True while loadPhotos runs; read and written only under the fragment's monitor, and waited
	 * on by stopLoading.
	 */
	private boolean loading;

	// the set last asked for: DCIM buckets only (the album) or all buckets
	private boolean lastDcimOnly = true;
	
	/**
	 * Grid contents, filled by loadBucket while it holds this list's own lock, and handed to the
	 * adapter on the UI thread.
	 */
	private ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	/**
	 * Parallel lists refilled by the popup's query, so bucketNames at i is the name of bucketIds
	 * at i; the popup listener reads entry index-2 for rows from 2 up.
	 */
	private ArrayList<String> bucketNames = new ArrayList<String>();
	private ArrayList<String> bucketIds = new ArrayList<String>();
	
	private BucketAdapter bucketAdapter;
	
    private PopupWindow bucketPopup;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		selectionCallback = (SelectionCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configuration conf = getResources().getConfiguration();
		// Orientation is read once; landscape decides whether the header is wired up and where the
		// bucket popup appears.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE)
		   landscape = true;
        else
            landscape = false;
		title = getString(R.string.select_media_title_photo);
		createImageFetcher();
		adapter = new ImageGridAdapter(getActivity(), imageFetcher);
	}
	
	public void refreshGrid() {
        if (adapter != null)
             adapter.notifyDataSetChanged();
	}

	/**
	 * Create the Image fetcher to asynchronously load thumbnails and handle
	 * memory caching.
	 */
	private GalleryImageFetcher imageFetcher;

	/**
	 * Thumbnails are fetched at the grid cell's width and height dimensions, with the memory cache
	 * share set to 0.05.
	 */
	private void createImageFetcher() {
		ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "video_thumbnails");
		imageCacheParams.setMemCacheSizePercent(0.05f);
		int thumbnailSize = getResources().getDimensionPixelSize(
				R.dimen.video_list_grid_item_width);
		imageFetcher = new GalleryImageFetcher(getActivity(), thumbnailSize, getResources().getDimensionPixelSize(
				R.dimen.video_list_grid_item_height));
		imageFetcher.setLoadingImage(null);
		imageFetcher.addImageCache(getActivity(), imageCacheParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_select_layout, null);
		this.rootView = v;
		// In landscape the header views are not looked up, so bucketNameText and arrowIcon stay
		// null and each later use is guarded by the landscape flag.
		if (!landscape) {
			bucketNameText = (TextView)findViewById(R.id.tvPhotoBuckname);
			bucketNameText.setText(R.string.ablum);
			arrowIcon = (ImageView)rootView.findViewById(R.id.ivSelectBucket);
			LinearLayout llBucket = (LinearLayout)rootView.findViewById(R.id.llPhotoBucket);
			llBucket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBucketPopup(v);
				}
			});
		}

		// gridView
		selectedImages.clear();
		gridView = (BounceGridView)findViewById(R.id.gridVideosSelector);
		gridView.setOnItemClickListener(itemClickListener);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pause fetcher to ensure smoother scrolling while flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					imageFetcher.setPauseWork(true);
				} else {
					imageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		gridView.setAdapter(adapter);
		
		// no Videos prompt layout
		noVideosLayout = (RelativeLayout)findViewById(R.id.rlNoVideos);

		// bucketNames is passed in here, and the popup's query refills that same list before
		// MSG_SHOW_POPUP shows the popup.
		bucketAdapter = new BucketAdapter(getActivity(), bucketNames, false);
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
        // If items are already loaded, they are reused when the fragment restarts, so returning
        // from another screen does not query the media store again (a load that the pause stopped
        // is started again in onResume).
        if (items.size() > 0) {
        	adapter.setItems(items);
        }
        else
	       loadDefault();
	}
	
   private void loadDefault() {
	   startLoading(lastDcimOnly);
   }
   
   /**
    * Example: resetToAlbums calls startLoading(true) while an all-photos load runs; stopLoading
    * sets stopRequested and blocks until that load's loop sees it and clears loading, then the
    * album load is queued.
    */
   protected void startLoading(final boolean dcimOnly) {
       // A load still running is stopped first, so the new set replaces it at once.
       stopLoading();
       // Remembered so loadDefault, used by onStart and onResume, repeats the same set.
       lastDcimOnly = dcimOnly;
       BackgroundRunner.execute(new Runnable() {
           @Override
           public void run() {
               loadPhotos(dcimOnly);
           }
       });
   }
   
   // load the photos of all buckets, or of the DCIM buckets only
   protected void loadPhotos(boolean dcimOnly) {
      // The loading flag allows only one loadPhotos run at a time. startLoading stops a running
      // load and BackgroundRunner runs one task at a time, so a new request starts when the
      // stopped load has ended instead of being dropped here.
      synchronized(this) {
         if (loading)
            return;
         loading = true;
         // Cleared inside the same lock that sets loading, so a stop meant for the previous load
         // does not end this one.
         stopRequested = false;
         items.clear();
      }
      // The fragment may already be detached by the time the background task runs. In that case
      // loading is cleared again, so a later loadPhotos call still loads.
      if (getActivity() == null) {
         synchronized(this) {
            loading = false;
            notifyAll();
         }
         return;
      }
      ContentResolver cr = getActivity().getContentResolver();
      // Bucket ids come from one query whose list is closed at once; each bucket's images are then
      // read by its own query in loadBucket.
      ImageManager.ImageListParam par = ImageManager.allPhotos(PhotoQuery.getLocation(false), true);
      imageList = ImageManager.makeImageList(cr,par);
      HashMap<String, String> bucketIds = dcimOnly? imageList.getDCIMBucketIds() : imageList.getBucketIds();
      imageList.close();
      
      // Buckets load one after another into the same items list. loadBucket sorts the whole list
      // each time, so the grid stays newest first although HashMap order is unspecified; the stop
      // check runs between buckets as well as inside them.
      for (Map.Entry<String, String> entry : bucketIds.entrySet()) {
    	  String id = entry.getKey();
    	  if (id == null)
    		  continue;
    	  loadBucket(id);
    	  synchronized(this) {
    		  if (stopRequested)
    			  break;
    	  }
      }
      
      // Cleared and notified before the layout messages, so a stopLoading waiting in wait() is
      // released as soon as the loop ends.
      synchronized(this) {
         loading = false;
         notifyAll();
      }
      // MSG_SHOW_LAYOUT also posts updateGridRunnable, so an empty result still reaches the
      // adapter.
      if (items == null || items.size() == 0)
  		  handler.sendEmptyMessage(MSG_SHOW_LAYOUT);
  	  else
  		  handler.sendEmptyMessage(MSG_HIDE_LAYOUT);
   }
   
   // load one bucket's content
   protected void loadBucket(String mBucketId) {
       // The whole bucket load holds the items lock. The stop flag is guarded by the fragment's
       // lock, which is held only for a moment, so stopLoading does not wait for the bucket and a
       // stop request takes effect at the next item, at the check inside the loop.
       synchronized(items) {
    	   // A null activity means the fragment has detached, so nothing is loaded.
    	   Activity a = getActivity();
    	   if (a == null)
    		   return;
	       ContentResolver cr = a.getContentResolver();
	       ImageManager.ImageListParam par = ImageManager.allPhotos(PhotoQuery.getLocation(false));
	       par.mBucketId = mBucketId;
	       IImageList list = ImageManager.makeImageList(cr, par);
	       try {
	          for (int n = 0; n < list.getCount(); n++) {
	             IImage img = list.getImageAt(n);
	             ImageItem item = new ImageItem(img);
	             // Invalid images are skipped, but the stop check below still runs for them.
	             if (img.isValid()) {
	            	 items.add(item);
	            	 // An image picked before the reload is marked again and reported to the
	            	 // callback; SparseArray.append with an id already present replaces its value,
	            	 // so the map keeps one entry per id.
	            	 item.selected = (selectedImages.get(item.id) != null) ? true: false;
	            	 if (item.selected) {
	                     selectionCallback.onImageSelected(item);
	                     selectedImages.append(item.id, item.image);
	            	 }
	             }
	             synchronized(this) {
	            	 // stopped: leave without sorting or updating the grid
	            	 if (stopRequested || getActivity() == null)
	            		 return;
	             }
	          }
	          // Sorting the whole list after each bucket keeps it newest first as buckets are
	          // added, and the grid is refreshed once per bucket.
	          Collections.sort(items, dateComparator);
	          if (getActivity() != null)
	             getActivity().runOnUiThread(updateGridRunnable);
	       }
	       finally {
	    	   // Runs on every exit, including the early returns for a stop or a detached
	    	   // fragment.
	    	   list.close();
	       }
      }
   }
   
   private Runnable updateGridRunnable = new Runnable() { 
	   public void run() { 
		   // Runs on the UI thread; posted by loadBucket after each bucket and by the handler for
		   // an empty result.
		   adapter.setItems(items);
	   }
   };
   
   /* Date ordering comparator, newest first */
	private static Comparator<ImageItem> dateComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return compareItems((ImageItem) o1, (ImageItem) o2);
		}

		public int compareItems(ImageItem i1, ImageItem i2) {
			// A larger getDateTaken sorts first: values 200 and 100 give -1, putting the 200 item
			// ahead; equal values give 0.
			return i1.image.getDateTaken() > i2.image.getDateTaken() ? -1
					: i1.image.getDateTaken() < i2.image.getDateTaken() ? 1 : 0;
		}
	};
   
   public void cancelLoading() {
	   stopLoading();
   }
   
   private boolean stopRequested;
   
   // Stops a running load and waits until it has ended, at its next item; stopRequested stays
   // true only when a load was stopped, so onResume loads again what the pause cut short.
   protected void stopLoading() {
      synchronized(this) {
         // Example: with no load running, loading is false, the loop is skipped and the call
         // returns at once. An interrupt ends the wait and returns while the load may still be
         // running.
         stopRequested = loading;
         while (loading)
            try { wait(); } catch (InterruptedException e) { return; }
      }
   }
	   
	@Override
	public void onResume() {
		super.onResume();

		// onPause told thumbnail tasks to exit early; this lets them run again.
		imageFetcher.setExitTasksEarly(false);
		// a load that onPause stopped is started again
		if (stopRequested)
			loadDefault();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A background load is asked to stop so it does not keep running while the fragment is
		// hidden; onResume starts it again.
		stopLoading();
		// The fling pause is lifted before tasks are told to exit early, so paused fetch work is
		// released, then the cache is flushed.
		imageFetcher.setPauseWork(false);
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	/**
	 * Returns the live map, not a copy, so callers see later changes.
	 */
	public SparseArray<IImage> getSelectedImages() {
		return selectedImages;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// imageFetcher is null after this, so the scroll listener and onPause must not use it
		// afterwards.
		gridView.setAdapter(null);
		imageFetcher.closeCache();
		imageFetcher = null;
		super.onDestroy();
	}

	/**
	 * Toggles a cell. Example: tapping an unselected item flips selected to true and
	 * checkSelectable decides; with result 2 the flag flips back and the cell is redrawn
	 * unchecked. An item already in selectedImages that turns selected again triggers no
	 * callbacks.
	 */
	protected void onItemSelected(View view, int position) {
        // the first cell opens ExtPhotoActivity
        if (position == 0 && SelectMediaActivity.enableExtPhoto) {
            boolean b = MediaAccessChecker.hasAccess();
            if (!b) {
            	Intent intent = new Intent(getActivity(), ExtPhotoActivity.class);
                getActivity().startActivityForResult(intent, 105);
                return;
            }
        }
        
        if (adapter.getCount() <= 0)
        	return;
        
		ImageItem item = adapter.getImageItem(position);
        if (item == null)
           return;


		item.selected = !item.selected;
		adapter.updateItemView(view, item);

		if (item.selected) {
			if (selectedImages.get(item.id) == null) {
				int result = selectionCallback.checkSelectable(item);
				// Result 0 records the pick and redraws the grid; result 1 records it, then asks
				// the callback to clear the selection.
				if (result == 0) {
					selectedImages.append(item.id, item.image);
	                adapter.notifyDataSetChanged();
				}
				else if (result == 2) {
					item.selected = !item.selected;
					adapter.updateItemView(view, item);
				}					
				else if (result == 1) {
					selectedImages.append(item.id, item.image);
					selectionCallback.clearSelection();
				}
				selectionCallback.onSelectionChanged();
			}
		} else {
			// The entry is removed first, then the callback is told, asked to read the selection
			// again, and the grid is redrawn.
			if (selectedImages.get(item.id) != null) {
				selectedImages.remove(item.id);
				selectionCallback.onImageDeselected(item);
				selectionCallback.getSelectedImages(); 
                adapter.notifyDataSetChanged();
				selectionCallback.onSelectionChanged();
			}
		}
	}
	
	private long lastPopupTime;
	
	private IImageList imageList;
    
	private void showBucketList(View anchor) {
		long newTime = SystemClock.uptimeMillis();
		if ((newTime - lastPopupTime) < 1000)
			return;
		// pop up list of buckets
		anchorView = anchor;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View content = inflater.inflate(R.layout.popup_window, null);
		// The bucket list is queried on a new thread, which refills bucketIds and bucketNames in
		// the same order and posts MSG_SHOW_POPUP; the handler then shows bucketPopup, which is
		// built below on this thread.
		Runnable runnable = new Runnable() {
		    public void run() {
		        if (getActivity() != null)
		        {
			       ContentResolver cr = getActivity().getContentResolver();
			       ImageManager.ImageListParam par = ImageManager.allPhotos(PhotoQuery.getLocation(false), true);
			       imageList = ImageManager.makeImageList(cr, par);
			       HashMap<String, String> results = imageList.getBucketIds();
			       imageList.close();
			       bucketNames.clear();
			       bucketIds.clear();
			       for (Map.Entry<String, String> entry : results.entrySet()) {
			    	   String id = entry.getKey();
			    	   if (id == null)
			    		   continue;
			    	   bucketIds.add(id);
			    	   bucketNames.add(results.get(id));
			       }
			       handler.sendEmptyMessage(MSG_SHOW_POPUP);
                }
   	        } 
	    };
	    new Thread(runnable).start();

		BucketListView bucketListView = (BucketListView)content.findViewById(R.id.lvBucket);
		bucketListView.setAdapter(bucketAdapter);
		if (landscape) {
			bucketListView.setLimits((int)(anchorView.getWidth()* 2.2f), 0);
		}
		
		// Sized to its content; the last argument makes it focusable, so it takes key and touch
		// input while shown.
		bucketPopup = new PopupWindow(content, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
				   // Row 0 loads all buckets, row 1 only the DCIM buckets; a row from 2 up is
				   // bucket index-2. Example: tapping row 4 shows bucketNames at 2 and loads
				   // bucketIds at 2.
				   if (index == 0) {
					   if (!landscape)
					      bucketNameText.setText(R.string.allphoto);
 				      startLoading(false);
				   }
				   else if (index == 1) {
					   if (!landscape)
					      bucketNameText.setText(R.string.ablum);
	   			      startLoading(true);
				   }
				   else {
					    if (!landscape)
				           bucketNameText.setText(bucketNames.get(index-2));
                        // a load still running is stopped first, so none of its items mix in
                        stopLoading();
                        items.clear();
                        // load bucket data
                        stopRequested = false;
                        // stopRequested is cleared above so loadBucket does not return at its
                        // first item. Here loadBucket runs on the calling thread and finishes
                        // before the lines below.
                        loadBucket(bucketIds.get(index - 2));
				   }			

				   adapter.notifyDataSetChanged();
				   
				   // For rows 0 and 1 the load is still running in the background, so items may be
				   // empty or partial here; loadPhotos sends its own final message when done.
				   if (items == null || items.size() == 0)
					  handler.sendEmptyMessage(MSG_SHOW_LAYOUT);
				   else
					  handler.sendEmptyMessage(MSG_HIDE_LAYOUT);

				   bucketPopup.dismiss();
			   }
		};
		bucketListView.setOnItemClickListener(listener);
	    bucketPopup.setTouchable(true);

		// A fully transparent background is set because PopupWindow on older Android versions
		// dismisses on outside touch only when it has a background.
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.white));
		cd.setAlpha(0);
		bucketPopup.setBackgroundDrawable(cd);

		bucketPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
		        // Undoes what MSG_SHOW_POPUP did: the landscape panel is reported closed, and the
		        // portrait arrow points down again.
		        if (landscape)
				    selectionCallback.onBucketPanelChanged(false, true);
		        else
			        arrowIcon.setImageResource(R.drawable.select_bucket_dropdown);
			}
		});		
	}
	
    public void resetToAlbums() {
		 if (!landscape)
		    bucketNameText.setText(R.string.ablum);
		 startLoading(true);	
    }
	
    private View anchorView;
    
    public void showBucketPopup(View v) {
    	 showBucketList(v);
    }
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
	
	private final int MSG_SHOW_LAYOUT = 5;
	private final int MSG_HIDE_LAYOUT = 6;
	private final int MSG_SHOW_POPUP = 11;
	
	/**
	 * Bound to the main looper, so background threads can send these view changes safely to the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case MSG_SHOW_LAYOUT:
				noVideosLayout.setVisibility(View.VISIBLE);
				if (getActivity() != null)
			       getActivity().runOnUiThread(updateGridRunnable);
		    	break;
        	case MSG_HIDE_LAYOUT:
				noVideosLayout.setVisibility(View.GONE);
		    	break;
        	case MSG_SHOW_POPUP:
        		if (landscape) {
	        		 int[] location = new int[2];
	        		 anchorView.getLocationOnScreen(location);
 			         // In landscape the popup is placed 30 px left of the anchor's screen x and 70
 			         // dp up from the bottom edge.
 			         bucketPopup.showAtLocation(anchorView, Gravity.START|Gravity.BOTTOM, location[0]-30, CoreUtils.dpToPixel(70f));
			         selectionCallback.onBucketPanelChanged(true, true);
        		}
        		else {
	        		 bucketPopup.showAsDropDown(anchorView);
			         arrowIcon.setImageResource(R.drawable.select_bucket_dropup);
        		}
        		break;
		    default:
		    	break;
        	}
        }
	};
	
	private AdapterView.OnItemClickListener itemClickListener =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					onItemSelected(view, position);
				}
			};


}

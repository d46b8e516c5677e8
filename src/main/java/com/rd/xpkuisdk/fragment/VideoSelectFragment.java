/*
 * Lists the device's videos in a grid for selection and lets the user narrow the list to one
 * bucket through a popup. A video is kept only if it has a non-empty path, a positive id, a
 * duration of at least 1500 ms and a file that exists. loadVideos, or a bucket choice, builds an
 * image list from the content resolver. updateList turns that list into ImageItem rows for the
 * grid adapter and posts a message that shows or hides the empty-state layout. Taps toggle rows;
 * selectedImages holds the current picks, and each change is checked with and reported to the host
 * activity's SelectionCallback, which onAttach requires the activity to implement.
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
import android.text.TextUtils;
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
import com.rd.gallery.IVideo;
import com.rd.gallery.ImageManager;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.ExtPhotoActivity;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.SelectMediaActivity;
import com.rd.xpkuisdk.adapter.BucketAdapter;
import com.rd.xpkuisdk.adapter.ImageGridAdapter;
import com.rd.xpkuisdk.model.ImageItem;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.ui.BounceGridView;
import com.rd.xpkuisdk.ui.BucketListView;
import com.rd.xpkuisdk.ui.LoadingDialog;
import com.rd.xpkuisdk.ui.MediaAccessChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 选择视频
 *
 */
public class VideoSelectFragment extends BaseV4Fragment {
    private final String tag = "videoselectFragment";
    @SuppressWarnings("FieldCanBeLocal")
    private LoadingDialog loadingDialog;
    private RelativeLayout noVideosLayout;

    private BounceGridView gridView;
    @SuppressWarnings("unchecked")
    private SparseArray<IImage> selectedImages = new SparseArray();

    private GalleryImageFetcher imageFetcher;

    private TextView bucketNameText;
    private ImageView bucketArrow;
    private BucketAdapter bucketAdapter;
    private PopupWindow bucketPopup;
    private PhotoSelectFragment.SelectionCallback selectCallback;
    private View anchorView;

    private ImageGridAdapter gridAdapter;
    /**
     * Rows last built by updateList; onStart hands them straight to the adapter when non-empty
     * instead of querying again.
     */
    private ArrayList<ImageItem> items = new ArrayList();
    /**
     * Popup bucket names, index-aligned with bucketIds. Popup row 0 is the all-videos entry, so
     * popup position p maps to index p - 1 in both lists.
     */
    private ArrayList<String> bucketNames = new ArrayList();
    private ArrayList<String> bucketIds = new ArrayList();

    /**
     * The currently open query result; each rebuild closes the previous one before replacing it.
     */
    private IImageList imageList;

    private boolean landscape;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            onItemSelected(view, position);
        }
    };


    /**
     * 更新数据
     */
    public void refreshAdapter() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the callback makes this cast throw
        // ClassCastException.
        selectCallback = (PhotoSelectFragment.SelectionCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(R.string.select_media_title_video);
        // Read once per fragment creation; it decides which header views exist and how the bucket
        // popup is placed.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        initImageFetcher();
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.05f);
        // Thumbnails are fetched at the grid item's dimension resources, so cached bitmaps match
        // the cell size.
        imageFetcher = new GalleryImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        imageFetcher.setLoadingImage(null);
        imageFetcher.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_select_layout, null);

        // In landscape the bucket header views are never bound, so every later use of
        // bucketNameText and bucketArrow sits behind a landscape check; onBucketClick is the other
        // way into showBucketPopup.
        if (!landscape) {
            bucketNameText = (TextView) findViewById(R.id.tvVideoBuckname);
            bucketNameText.setText(R.string.all_video);

            bucketArrow = (ImageView) findViewById(R.id.ivVideoBucket);
            LinearLayout bucketLayout = (LinearLayout) findViewById(R.id.llVideoBucket);
            bucketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBucketPopup(v);
                }
            });
        }

        gridAdapter = new ImageGridAdapter(getActivity(), imageFetcher);
        bucketAdapter = new BucketAdapter(getActivity(), bucketNames, true);
        selectedImages.clear();

        gridView = (BounceGridView) findViewById(R.id.gridVideosSelector);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pause fetcher to ensure smoother scrolling when flinging
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    imageFetcher.setPauseWork(true);
                } else {
                    imageFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        gridView.setAdapter(gridAdapter);

        noVideosLayout = (RelativeLayout) findViewById(R.id.rlNoVideos);
        return rootView;
    }

    /**
     * Position 0 opens ExtPhotoActivity with request code 105 when that option is enabled and
     * MediaAccessChecker reports no access. Otherwise the tapped row's selected flag is flipped
     * first, so its view shows the new state at once, and then reconciled with the callback.
     */
    protected void onItemSelected(View view, int position) {
        if (position == 0 && SelectMediaActivity.enableExtPhoto && !MediaAccessChecker.hasAccess()) {
            Intent intent = new Intent(getActivity(), ExtPhotoActivity.class);
            getActivity().startActivityForResult(intent, 105);
        } else {
            if (gridAdapter.getCount() > 0) {
                ImageItem item = gridAdapter.getImageItem(position);
                item.selected = !item.selected;
                gridAdapter.updateItemView(view, item);

                if (item.selected) {
                    // An id already held is not checked again, so selecting an item that is
                    // already in selectedImages changes nothing further.
                    if (selectedImages.get(item.id) == null) {
                        // 0: added, 2: refused, 1: added in place of another item
                        int ret = selectCallback.checkSelectable(item);
                        if (ret == 0) {
                            selectedImages.append(item.id, item.image);
                            gridAdapter.notifyDataSetChanged();
                        } else if (ret == 2) {
                            item.selected = !item.selected;
                            gridAdapter.updateItemView(view, item);
                        } else if (ret == 1) {
                            // The item is kept, and the callback is asked to clear the selection
                            // it is replacing.
                            selectedImages.append(item.id, item.image);
                            selectCallback.clearSelection();
                        }
                        selectCallback.onSelectionChanged();
                    }
                } else {
                    // Removal is only reported when the id was actually held, so deselecting an
                    // unknown id is a no-op.
                    if (selectedImages.get(item.id) != null) {
                        selectedImages.remove(item.id);
                        selectCallback.onImageDeselected(item);
                        selectCallback.getSelectedImages();
                        gridAdapter.notifyDataSetChanged();
                        selectCallback.onSelectionChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cached rows skip the content query; only an empty list, as on the first start, triggers
        // a reload.
        if (items.size() > 0) {
            gridAdapter.setItems(items);
        } else {
            reloadVideos();
        }
    }

    private void reloadVideos() {
        // Loads all buckets without a dialog and with isFirst set, so the bucket lists get filled.
        loadVideos(false, false, true);
    }

    /**
     * Handler message codes: refresh the empty-state layout, and show the bucket popup once the
     * bucket counts are ready.
     */
    static final int msgUpdateEmpty = 0x06;
    static final int msgShowPopup = 0x0b;


    /**
     * Closes any open list and cancels any loading dialog before querying all videos. The first
     * allVideos flag is true only when neither a selected bucket nor a loading dialog is
     * requested. With isFirst, each non-null bucket id and its name is appended to the bucket
     * lists; otherwise the lists are left as they are. The rows are rebuilt with a progress
     * dialog, and the list is closed afterwards.
     */
    private void loadVideos(final boolean useSelectBucket, boolean showLoading, final boolean isFirst) {
        if (this.imageList != null) {
            this.imageList.close();
            this.imageList = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (showLoading) {
            loadingDialog = DialogHelper.showLoadingDialog(getActivity(), getResources().getString(R.string.wait), true, true, null);
        }

        ImageManager.ImageListParam param = ImageManager.allVideos(!useSelectBucket && !showLoading, true);

        this.imageList = ImageManager.makeImageList(getActivity().getContentResolver(), param);

        HashMap<String, String> bucketMap = this.imageList.getBucketIds();
        Set set = bucketMap.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            String id = (String) me.getKey();
            if (id != null && isFirst) {
                this.bucketIds.add(id);
                this.bucketNames.add(bucketMap.get(id));
            }

        }

        updateList(true);
        this.imageList.close();
    }

    /**
     * Rebuilds items from imageList using the usable-video filter; for example, a 1200 ms clip is
     * skipped and a 1500 ms one is kept. Fetcher tasks are told to exit early while the rows
     * change and are allowed again afterwards. With a null list, only items is cleared and the
     * fetcher flag is reset.
     */
    private void updateList(boolean showLoading) {
        if (showLoading) {
            DialogHelper.showProgressDialog(getActivity(), R.string.isloading);
        }
        items.clear();
        imageFetcher.setExitTasksEarly(true);

        if (imageList == null) {
            imageFetcher.setExitTasksEarly(false);
        } else {
            for (int i = 0; i < imageList.getCount(); i++) {
                IVideo video = (IVideo) imageList.getImageAt(i);
                if (video != null && !TextUtils.isEmpty(video.getDataPath()) && video.getId() > 0) {
                    if (video.getDuration() >= 1500) {//最少1.5s
                        File f = new File(video.getDataPath());
                        if (f.exists()) {
                            ImageItem item = new ImageItem(video);
                            items.add(item);

                            // Ids present in selectedImages come back selected and are reported
                            // again through onImageSelected, so a reload keeps earlier picks.
                            item.selected = (selectedImages.get(item.id) != null);
                            if (item.selected) {
                                selectCallback.onImageSelected(item);
                                selectedImages.append(item.id, item.image);
                            }
                        }
                    }
                }
            }
            gridAdapter.setItems(items);
            imageFetcher.setExitTasksEarly(false);
            if (showLoading) {
                DialogHelper.dismissProgressDialog();
            }
            // Goes through the main-looper handler, which shows the no-videos layout when the
            // adapter ends up empty.
            handler.sendEmptyMessage(msgUpdateEmpty);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgUpdateEmpty:
                    noVideosLayout.setVisibility(gridAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    break;

                case msgShowPopup:
                    // In landscape the popup is placed 70 dp from the start and bottom of the
                    // window, and the host is told the bucket panel opened.
                    if (landscape) {
                        int[] vlocation = new int[2];
                        anchorView.getLocationOnScreen(vlocation);
                        bucketPopup.showAtLocation(anchorView, Gravity.START | Gravity.BOTTOM, CoreUtils.dpToPixel(70), CoreUtils.dpToPixel(70));
                        selectCallback.onBucketPanelChanged(true, false);
                    } else {
                        // In portrait it drops below the anchor, and the arrow switches to its up
                        // image until the popup is dismissed.
                        bucketPopup.showAsDropDown(anchorView);
                        bucketArrow.setImageResource(R.drawable.select_bucket_dropup);
                    }
                    break;
            }

        }
    };

    /**
     * Uptime of the last accepted popup request, used to drop repeats within a second.
     */
    private long lastClickTime;

    /**
     * Ignores calls within 1000 ms of the last accepted one; for example, calls at 5000 and 5600
     * ms uptime open the popup once. The method opens a fresh all-videos list and clears both
     * bucket lists. A background thread then refills them with only the buckets that hold at least
     * one usable video, under the same filter as updateList, and posts msgShowPopup. The popup
     * window and its listeners are built synchronously below, before that message arrives.
     */
    private void showBucketPopup(final View anchor) {
        if (SystemClock.uptimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.uptimeMillis();

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);
        anchorView = anchor;

        final ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
        final ContentResolver resolver = getActivity().getContentResolver();
        if (imageList != null) {
            imageList.close();
        }
        imageList = ImageManager.makeImageList(resolver, param);

        HashMap<String, String> bucketMap = imageList.getBucketIds();
        bucketIds.clear();
        bucketNames.clear();
        // Count the usable videos of each bucket off the main thread, then show the popup
        new Thread(new Runnable() {

            @Override
            public void run() {
                Set set = bucketMap.entrySet();
                Iterator i = set.iterator();
                while (i.hasNext()) {
                    Map.Entry me = (Map.Entry) i.next();
                    String id = (String) me.getKey();
                    if (id != null) {
                        int total = 0;
                        // The same param object is reused for each bucket, with its bucket id
                        // overwritten before each query.
                        param.mBucketId = id;

                        IImageList list = ImageManager.makeImageList(resolver, param);
                        for (int i1 = 0; i1 < list.getCount(); i1++) {
                            IVideo video = (IVideo) list.getImageAt(i1);
                            if (video != null && !TextUtils.isEmpty(video.getDataPath()) && video.getId() > 0) {
                                if (video.getDuration() >= 1500) {//最少1.5s
                                    File f = new File(video.getDataPath());
                                    if (f.exists()) {
                                        total++;
                                    }
                                }
                            }
                        }
                        list.close();
                        // Buckets with no usable video are left out, so the popup lists only
                        // buckets that would show rows.
                        if (total >= 1) {
                            bucketIds.add(id);
                            bucketNames.add(bucketMap.get(id));
                        }
                    }
                }
                handler.sendEmptyMessage(msgShowPopup);
            }
        }).start();

        BucketListView bucketList = (BucketListView) popupView.findViewById(R.id.lvBucket);
        bucketList.setAdapter(bucketAdapter);
        if (landscape) {
            // In landscape the list is limited to 2.2 times the anchor width; for example, a 100
            // px anchor gives 220 px.
            bucketList.setLimits((int) (anchorView.getWidth() * 2.2f), 0);
        }
        // Created focusable, and together with the background drawable set below, a touch outside
        // the popup dismisses it.
        bucketPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 reloads every video with isFirst false, so the bucket lists built by the
                // counting thread stay unchanged.
                if (position == 0) {
                    if (!landscape) {
                        bucketNameText.setText(R.string.allvideo);
                    }
                    loadVideos(false, false, false);
                } else {
                    if (!landscape) {
                        bucketNameText.setText(bucketNames.get(position - 1));
                    }
                    // Any other row queries only the chosen bucket, found at index position - 1,
                    // and rebuilds the grid from it.
                    ImageManager.ImageListParam param = ImageManager.allVideos(true, false);
                    param.mBucketId = bucketIds.get(position - 1);
                    if (imageList != null) {
                        imageList.close();
                    }
                    imageList = ImageManager.makeImageList(getActivity().getContentResolver(), param);
                    updateList(true);
                }
                bucketPopup.dismiss();
            }
        });
        bucketPopup.setTouchable(true);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.white));
        bucketPopup.setBackgroundDrawable(drawable);
        // Undoes what msgShowPopup did: in landscape the host is told the panel closed, and in
        // portrait the arrow goes back down.
        bucketPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (landscape) {
                    selectCallback.onBucketPanelChanged(false, false);
                } else {
                    bucketArrow.setImageResource(R.drawable.select_bucket_dropdown);
                }
            }
        });
    }

    public void onBucketClick(View v) {
        showBucketPopup(v);
    }

    /**
     * Returns the live array itself, so callers see later changes and their own edits affect this
     * fragment.
     */
    public SparseArray<IImage> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onDestroyView() {
        selectedImages.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The fetcher cache is closed and the field is nulled, so nothing may use imageFetcher
        // after this point.
        if (imageList != null) {
            imageList.close();
            imageList = null;
        }

        gridView.setAdapter(null);
        imageFetcher.closeCache();
        imageFetcher = null;
        super.onDestroy();
    }

    /**
     * Resets the header text in portrait and reloads all videos without refilling the bucket
     * lists.
     */
    public void resetToAllVideos() {
        if (!landscape) {
            bucketNameText.setText(R.string.all_video);
        }
        loadVideos(false, false, false);
    }
}

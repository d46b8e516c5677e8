/*
 * Lets the user reorder, delete and append media clips in a draggable grid and returns the edited
 * lists to the caller. onCreate loads three parallel lists from the launching intent: the media
 * list, the VideoOb records and the AddItem list. It then builds a MediaListAdapter whose last
 * entry is always a null placeholder that acts as the "add" cell. Item clicks, drag callbacks, the
 * picker result and the custom-album broadcast all edit these lists together, inserting just after
 * selectedIndex. refreshAddItems then renumbers the AddItem levels. Confirming strips the
 * placeholder and puts the lists back under the same extra keys.
 */
package com.rd.xpkuisdk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.adapter.MediaListAdapter;
import com.rd.xpkuisdk.model.ExtPicInfo;
import com.rd.xpkuisdk.model.VideoOb;
import com.rd.xpkuisdk.util.BitmapUtils;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.ui.AddItem;
import com.rd.xpkuisdk.ui.DraggableGridView;
import com.rd.xpkuisdk.ui.DraggedTrashLayout;
import com.rd.xpkuisdk.ui.DraggedView;
import com.rd.xpkuisdk.ui.ExtListItemView;
import com.rd.xpkuisdk.ui.PriviewLayout;
import com.rd.xpkuisdk.ui.PriviewLinearLayout;

import java.util.ArrayList;

public class SortMediaActivity extends BaseActivity {

    /**
     * 拖动的view
     */
    private DraggedView draggedView;

    /**
     * 多选列表容器
     */
    private DraggableGridView gridView;

    /**
     * 拖动时候的根容器
     */
    private PriviewLayout previewLayout;
    private PriviewLinearLayout contentLayout;
    private DraggedTrashLayout trashLayout;

    /**
     * Index of the highlighted real clip. Insertions go right after it, and deletion and the
     * single-clip check act on it.
     */
    private int selectedIndex;

    private MediaListAdapter mediaAdapter;

    private ArrayList<MediaObject> mediaList;

    private boolean isLandscape;
    private ArrayList<VideoOb> videoObjects = null;
    private ArrayList<AddItem> addItems = null;
    /**
     * Request code for the picker launched from the add cell. It has the same value as ITEM_TAG.
     */
    private final int ADD_TAG = 1;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last adapter position is the null placeholder added in onCreate, so clicking it
            // opens a media source instead of selecting.
            if (position == mediaAdapter.getCount() - 1) {
                // With the custom album configured, new media arrives through the broadcast
                // receiver rather than through onActivityResult.
                if (XpkSdk.getXpksdkService().getConfig().useCustomAlbum) {
                    CustomAlbum.getInstance().open(SortMediaActivity.this);
                } else {
                    Intent intent = new Intent(SortMediaActivity.this, SelectMediaActivity.class);
                    intent.putExtra("action_append", true);
                    startActivityForResult(intent, ADD_TAG);
                }
            } else {
                selectedIndex = position;
                mediaAdapter.setSelected(position);
            }
        }
    };

    private MediaListAdapter.MediaListAdapterListener adapterListener = new MediaListAdapter.MediaListAdapterListener() {

        @Override
        public boolean isExtPic(int index) {
            // The adapter item is matched to its VideoOb by media id. Source 1 is the value
            // onActivityResult records when the picker reports ext pictures.
            VideoOb videoOb = findVideoOb(mediaAdapter.getMedia(index));
            return videoOb.source == 1;
        }

        @Override
        public void onDeleteItem(int index) {
            // A count of 2 means one real clip plus the add placeholder, so the last clip cannot
            // be removed. A warning is shown instead, worded for video or image.
            if (mediaAdapter.getCount() == 2) {//仅仅一个
                MediaObject obj = mediaAdapter.getMedia(selectedIndex);
                int messageId = obj instanceof VideoObject ? R.string.just_only_one_video : R.string.just_only_one_image;
                DialogHelper.showMessage(SortMediaActivity.this, null, getString(messageId), 0);
            } else {
                removeCurrentItem();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.preview_sort);
        setContentView(R.layout.activity_sort_media);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;
        // Only the first null element is removed here. The loop below still skips any further
        // nulls before filling the adapter.
        mediaList = getIntent().getParcelableArrayListExtra("sort_media_list");
        mediaList.remove(null);
        videoObjects = getIntent()
                .getParcelableArrayListExtra("sort_meidaob_list");
        addItems = getIntent().getParcelableArrayListExtra(
                "sort_additem_list");
        /***** 构建adapter的源数据 ******/
        mediaAdapter = new MediaListAdapter(this, getLayoutInflater());
        for (int i = 0; i < mediaList.size(); i++) {
            MediaObject item = mediaList.get(i);
            if (item != null) {
                mediaAdapter.addItem(item);
            }
        }
        // The trailing null entry becomes the add cell. Every "count - 1" and "count - 2" check in
        // this class relies on it staying last.
        mediaAdapter.addItem((MediaObject) null);

        mediaAdapter.setListener(adapterListener);
        mediaAdapter.setSelected(0);
        mediaAdapter.setDeleteEnabled(true);

        // The receiver must be registered before the user can open the custom album. It is
        // unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(
                "自定义相册"));
        /***初始化界面 **/
        initViews();
        // Levels are renumbered before the grid receives the AddItem list, so each item's level
        // matches its position.
        refreshAddItems();
        gridView.setAddItems(addItems);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals(action, "自定义相册")) {
                final ArrayList<String> paths = intent
                        .getStringArrayListExtra("媒体地址列表");
                final ArrayList<MediaObject> mediaObjects = new ArrayList<MediaObject>();
                // The work is posted to the grid's queue, so the media objects are created and the
                // lists are edited on the UI thread.
                gridView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Null paths and paths for which createMediaObject returns null are
                        // silently skipped. If nothing remains, the lists stay untouched.
                        for (String path : paths) {
                            if (path != null) {
                                MediaObject obj = EnhanceVideoEditor.createMediaObject(path);
                                if (obj != null) {
                                    mediaObjects.add(obj);
                                }
                            }
                        }

                        if (mediaObjects.size() != 0) {
                            int len = mediaObjects.size();
                            for (int i = 0; i < len; i++) {
                                MediaObject obj = mediaObjects.get(i);
                                // New clips go just after the selection in the same order as
                                // received. For example, with selectedIndex 1 and two clips, the
                                // media go to 2 and 3 and the AddItems to 1 and 2. That keeps each
                                // AddItem one index below its media.
                                mediaList.add(selectedIndex + i + 1, obj);
                                mediaAdapter.insertItem(selectedIndex + i + 1, obj);
                                addItems.add(selectedIndex + i, new AddItem());
                                // Album items are recorded with source 0 and no ExtPicInfo.
                                addVideoObject(selectedIndex + i + 1, obj, 0,
                                        null);
                            }
                            refreshAddItems();
                            // The adapter is reassigned so the grid rebuilds its cells from the
                            // grown list. The selection is then restored.
                            gridView.setMediaAdapter(mediaAdapter);
                            mediaAdapter.setSelected(selectedIndex);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initViews() {
        if (!isLandscape) {
            findViewById(R.id.titlebar_layout).setBackgroundResource(
                    R.color.sort_title_bar_back_color);
            findViewById(R.id.left).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.title)).setText(pageName);
        }
        gridView = (DraggableGridView) findViewById(R.id.gridVideosDstArray);
        gridView.setGridDragListener(gridDragListener);
        gridView.setItemClickListener(itemClickListener);
        gridView.setItemDimensions(R.dimen.priview_item_height_plus, R.dimen.priview_item_height_plus);
        gridView.setMediaAdapter(mediaAdapter);
        gridView.setMode(1);
        gridView.setDragEnabled(true);
        previewLayout = (PriviewLayout) findViewById(R.id.mroot_priview_layout);
        contentLayout = (PriviewLinearLayout) previewLayout.findViewById(R.id.the_priview_layout_content);
        trashLayout = (DraggedTrashLayout) previewLayout.findViewById(R.id.thelinearDraggedLayout);
        draggedView = (DraggedView) previewLayout.findViewById(R.id.draggedView);
    }


    @Override
    public void onBackPressed() {
        // Finishing is posted, so any setResult called just before it takes effect first. The
        // transition is overridden to show no animation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        if (id == R.id.public_menu_cancel) {
            setResult(RESULT_CANCELED);
            onBackPressed();
        } else if (id == R.id.public_menu_sure) {
            Intent intent = new Intent();
            ArrayList<MediaObject> mediaList = mediaAdapter.getMediaList();
            // The trailing add placeholder is dropped before the list is returned, so the caller
            // receives only real media in their dragged order.
            mediaList.remove(mediaList.size() - 1);
            for (MediaObject item : mediaList) {
                item.resetSortWeight();
            }
            refreshAddItems();
            intent.putExtra("sort_media_list", mediaList);
            intent.putExtra("sort_meidaob_list", videoObjects);
            // The result uses the same three extra keys that onCreate reads, so the caller can
            // hand the lists straight back on the next sort.
            intent.putExtra("sort_additem_list", addItems);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;
        switch (id) {

            // The "yes" button deletes whatever clip is selected when it is pressed.
            case ITEM_TAG://删除指定项
                ret = DialogHelper.createAlertDialog(SortMediaActivity.this, "", getString(R.string.isdelete),
                        getString(R.string.no), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeCurrentItem();
                            }
                        });
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_TAG://添加进入

                    ArrayList<MediaObject> newMediaList = data
                            .getParcelableArrayListExtra("extra_media_list");
                    // A value of 1 marks the picked items as ext pictures. Every inserted item
                    // then gets the same ExtPicInfo read from the result.
                    int fromWhere = data.getIntExtra(
                            "extra_media_objects_ext_isextpic", 0);
                    // Insertion follows the same after-selection scheme as the broadcast receiver,
                    // keeping mediaList, the adapter, addItems and videoObjects aligned.
                    int len = newMediaList.size();
                    for (int i = 0; i < len; i++) {
                        MediaObject obj = newMediaList.get(i);
                        mediaList.add(selectedIndex + i + 1, obj);
                        mediaAdapter.insertItem(selectedIndex + i + 1, obj);
                        addItems.add(selectedIndex + i, new AddItem());
                        if (fromWhere == 1) {
                            ExtPicInfo ext = data
                                    .getParcelableExtra("extra_ext_pic_info");
                            addVideoObject(selectedIndex + i + 1, obj,
                                    fromWhere, ext);
                        } else {
                            addVideoObject(selectedIndex + i + 1, obj,
                                    fromWhere, null);
                        }
                    }
                    refreshAddItems();
                    // The adapter is reassigned through a post to the grid's queue, after
                    // onActivityResult returns.
                    gridView.post(new Runnable() {

                        @Override
                        public void run() {
                            gridView.setMediaAdapter(mediaAdapter);
                            mediaAdapter.setSelected(selectedIndex);
                        }
                    });
                    break;
            }
        }
    }

    private void addVideoObject(int index, MediaObject object, int fromWhere, ExtPicInfo extPicInfo) {
        // Non-video media keep speed 1.0. The three start/end pairs of the new VideoOb all begin
        // as the media's own time range.
        float speed = 1.0F;
        if (object instanceof VideoObject) {
            VideoObject tmp = (VideoObject) object;
            speed = tmp.getSpeed();
        }
        videoObjects.add(index, new VideoOb(object.getTimeStart(), object.getTimeEnd(),
                object.getTimeStart(), object.getTimeEnd(), object.getTimeStart(), object.getTimeEnd(), object,
                Float.valueOf(speed), fromWhere, extPicInfo, 0));
    }

    private VideoOb findVideoOb(MediaObject object) {
        int len = videoObjects.size();
        for (int i = 0; i < len; i++) {
            VideoOb item = videoObjects.get(i);
            // Records are matched on media id, and the first match wins. If no record matches, the
            // method returns null.
            if (item.media.getId() == object.getId()) {
                return item;
            }
        }
        return null;
    }

    private void removeCurrentItem() {
        MediaObject object = mediaAdapter.getMedia(selectedIndex);
        VideoOb videoObject = findVideoOb(object);
        // The VideoOb record, the adapter entry, the mediaList entry and the AddItem at the same
        // index are removed together so the lists stay parallel.
        videoObjects.remove(videoObject);
        mediaAdapter.removeItem(object);
        mediaList.remove(selectedIndex);
        gridView.setMediaAdapter(mediaAdapter);
        addItems.remove(selectedIndex);
        int count = mediaAdapter.getCount();
        // The selection is clamped to the last real clip, which sits at count - 2 because of the
        // placeholder. For example, with 3 clips (count 4) and clip 2 deleted, count becomes 3 and
        // selectedIndex becomes 1.
        selectedIndex = selectedIndex >= count - 1 ? count - 2
                : selectedIndex;

        refreshAddItems();
        mediaAdapter.setSelected(selectedIndex);
    }

    private void refreshAddItems() {
        // Each AddItem's level is set to its current list index. This must run after every insert
        // or removal so the levels stay contiguous from 0.
        for (int i = 0; i < addItems.size(); i++) {
            AddItem item = addItems.get(i);
            item.setLevel(i);
        }
    }

    private DraggedView.DragListener draggedListener = new DraggedView.DragListener() {

        @Override
        public void onDragBegin() {

        }

        @Override
        public void onDragEnd() {
            // Ending a drag hides the trash area and restores normal scrolling and touch dispatch.
            // The grid's own drag-end is posted to run afterwards.
            if (trashLayout.getVisibility() == View.VISIBLE) {
                trashLayout.setVisibility(View.GONE);
            }
            previewLayout.setDispatchToTrash(false);
            contentLayout.setScrollEnabled(true);
            previewLayout.post(new Runnable() {

                @Override
                public void run() {
                    gridView.onDragEnd();
                }
            });
        }
    };

    private final int ITEM_TAG = 1;
    private DraggableGridView.GridDragListener gridDragListener = new DraggableGridView.GridDragListener() {

        @Override
        public void onDragStart(int downIndex, View view) {
            // The add placeholder at the last position cannot be dragged.
            if (downIndex == mediaAdapter.getCount() - 1) {
                return;
            }

            // Listeners left from a previous drag are cleared first. They are re-attached only if
            // a drag image can be built.
            draggedView.setDragListener((DraggedView.DragListener) null);
            draggedView.setDragPositionListener((DraggedView.DragPositionListener) null);

            final ExtListItemView imageView = (ExtListItemView) view.findViewById(R.id.ivItemExt);
            if (imageView == null) {
                return;
            }
            // The drag image is the item's thumbnail scaled to 16 px wider and 9 px taller than
            // the view.
            final Bitmap drawBitmap = BitmapUtils.scaleBitmap(
                    imageView.getBitmap(), imageView.getWidth() + 16,
                    imageView.getHeight() + 9);

            contentLayout.setScrollEnabled(false);
            previewLayout.setDispatchToTrash(true);
            if (drawBitmap != null) {
                draggedView.setDragListener(draggedListener);
                trashLayout.setVisibility(View.VISIBLE);
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                int[] trasoLocation = new int[2];
                previewLayout.getLocationOnScreen(trasoLocation);
                // The x coordinate stays the screen x, but y is made relative to previewLayout,
                // where the dragged view draws.
                final int drawY = location[1] - trasoLocation[1];
                // The drag starts after a 50 ms delay, using the item's bounds and the scaled
                // bitmap's size.
                draggedView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        draggedView.setState(0);
                        draggedView.startDrag(drawBitmap, location[0], drawY, location[0] + drawBitmap.getWidth(), drawY + drawBitmap.getHeight());
                    }
                }, 50);
                draggedView.setDragPositionListener(new DraggedView.DragPositionListener() {

                    @Override
                    public void onPositionChanged(int x, int y) {
                        // Pointer positions are fed to the grid so it can move items under the
                        // dragged image.
                        gridView.onDragPosition(x, y);
                    }
                });
            }

            mediaAdapter.setSelected(downIndex);
        }

        @Override
        public void onDragStop() {
            draggedView.stopDrag();
        }
    };

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The current lists, minus the placeholder, are written back into this activity's intent.
        // When the activity is recreated, onCreate, which reads these keys, then rebuilds the
        // current order.
        ArrayList<MediaObject> mediaList = mediaAdapter.getMediaList();
        mediaList.remove(mediaList.size() - 1);
        for (MediaObject item : mediaList) {
            item.resetSortWeight();
        }
        refreshAddItems();
        this.getIntent().putExtra("sort_media_list", mediaList);
        this.getIntent()
                .putExtra("sort_meidaob_list", videoObjects);
        this.getIntent().putExtra("sort_additem_list", addItems);
        return super.onRetainCustomNonConfigurationInstance();
    }
}

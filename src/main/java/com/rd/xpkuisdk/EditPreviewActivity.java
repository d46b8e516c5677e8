/*
 * Receives three parallel lists (media, media objects and add items) and a proportion through
 * intent extras, lists each clip by file name, and lets the user re-sort the clips in
 * SortMediaActivity. The sort screen's result replaces all three lists at once. Confirm returns
 * the current lists with the incoming proportion settings, and cancel returns nothing.
 */
package com.rd.xpkuisdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.model.VideoOb;
import com.rd.xpkuisdk.ui.AddItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Part editing: the clips of the edit in order; they can be re-sorted, and the lists go back to the
 * editor on confirm.
 */
public class EditPreviewActivity extends BaseActivity {
    /** Output shape (width / height) of the edit, read by the clip screens it opens. */
    public static float aspectRatio = 1f;
    private static final int REQUEST_SORT = 1;
    private ArrayList<MediaObject> mediaList;
    private ArrayList<VideoOb> mediaObList;
    private ArrayList<AddItem> addItems;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_rd_edit_preview);
        pageName = getString(R.string.x_rd_part_edit);
        // Expects extra_media_list to be present, because showClips iterates mediaList without a
        // null check.
        mediaList = getIntent().getParcelableArrayListExtra("extra_media_list");
        mediaObList = getIntent().getParcelableArrayListExtra("extra_mediaob_list");
        addItems = getIntent().getParcelableArrayListExtra("extra_additem_list");
        // The field is static, so the value outlives this screen; a missing extra keeps whatever
        // value it already had.
        aspectRatio = getIntent().getFloatExtra("extra_media_proportion", aspectRatio);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.x_rd_lv_clips)).setAdapter(adapter);
        showClips();
    }

    /**
     * Rebuilds the whole list from mediaList each time, one row per clip showing the file name and
     * getDuration() divided by 1000 with an s suffix.
     */
    private void showClips() {
        adapter.clear();
        for (MediaObject mo : mediaList) {
            adapter.add(new File(mo.getMediaFilePath()).getName() + "  " + mo.getDuration() / 1000 + "s");
        }
    }

    @Override
    public void clickView(View v) {
        int id = v.getId();
        if (id == R.id.x_rd_sort) {
            Intent intent = new Intent(this, SortMediaActivity.class);
            // The sort screen's reply is read back under these same keys in onActivityResult.
            intent.putExtra("sort_media_list", mediaList);
            intent.putExtra("sort_meidaob_list", mediaObList);
            intent.putExtra("sort_additem_list", addItems);
            startActivityForResult(intent, REQUEST_SORT);
        } else if (id == R.id.public_menu_sure) {
            Intent data = new Intent();
            data.putExtra("extra_media_list", mediaList);
            data.putExtra("extra_mediaob_list", mediaObList);
            data.putExtra("extra_additem_list", addItems);
            // Both values are echoed from the incoming intent rather than taken from aspectRatio,
            // with 0 when absent.
            data.putExtra("extra_media_proportion", getIntent().getFloatExtra("extra_media_proportion", 0f));
            data.putExtra("edit_proportion_status", getIntent().getIntExtra("edit_proportion_status", 0));
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.public_menu_cancel) {
            // No data is sent, so the caller keeps its own lists.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sort leaves the current lists unchanged.
        if (requestCode == REQUEST_SORT && resultCode == RESULT_OK) {
            mediaList = data.getParcelableArrayListExtra("sort_media_list");
            mediaObList = data.getParcelableArrayListExtra("sort_meidaob_list");
            addItems = data.getParcelableArrayListExtra("sort_additem_list");
            showClips();
        }
    }
}

/*
 * Builds its tab bar and fragment container in code, shows the video fragment first, and keeps the
 * chosen file paths in one list that both fragments share through the SelectionCallback methods.
 * The done button's label and enabled state follow that list. The photo tab and fragment exist
 * only when pictures are allowed.
 */
package com.rd.xpkuisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rd.gallery.IImage;
import com.rd.xpkuisdk.fragment.PhotoSelectFragment;
import com.rd.xpkuisdk.fragment.VideoSelectFragment;
import com.rd.xpkuisdk.model.ImageItem;

import java.util.ArrayList;

/**
 * The SDK's album. Extra "album_format": 1 videos only, 2 videos and pictures. "Done" returns the
 * chosen paths as "album_result" in selection order; "camera" answers result code 11 (switch to the camera).
 */
public class SelectMediaActivity extends FragmentActivity implements PhotoSelectFragment.SelectionCallback {
    public static final int RESULT_SWITCH_CAMERA = 11;
    /** Whether the album's first cell opens the text-picture maker. */
    public static boolean enableExtPhoto = false;

    private final ArrayList<String> selected = new ArrayList<>();
    private VideoSelectFragment videoFragment;
    private PhotoSelectFragment photoFragment;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value but 1, including a missing extra (default 2), allows pictures.
        boolean withPictures = getIntent().getIntExtra("album_format", 2) != 1;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button(getString(R.string.select_media_title_video), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(videoFragment);
            }
        }));
        if (withPictures) {
            bar.addView(button(getString(R.string.select_media_title_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(photoFragment);
                }
            }));
        }
        bar.addView(button("camera", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_SWITCH_CAMERA);
                finish();
            }
        }));
        // Its text is set by onSelectionChanged at the end of onCreate, which must therefore run
        // after this button exists.
        doneButton = button("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the list is empty, so this never returns an empty
                // result.
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", selected));
                finish();
            }
        });
        bar.addView(doneButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        // The id lets show() find this container when replacing fragments.
        container.setId(R.id.flTopLevelContainer);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        videoFragment = new VideoSelectFragment();
        // Null in video-only mode; show and getSelectedImages both skip a null photo fragment.
        photoFragment = withPictures ? new PhotoSelectFragment() : null;
        show(videoFragment);
        onSelectionChanged();
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void show(Fragment fragment) {
        if (fragment != null) {
            // Replaces whatever fragment was shown; switching tabs reuses the two instances made
            // in onCreate.
            getSupportFragmentManager().beginTransaction().replace(R.id.flTopLevelContainer, fragment).commit();
        }
    }

    @Override
    public void onImageSelected(ImageItem image) {
        // Duplicate paths are ignored, so a file selected twice appears once, at its first
        // position.
        if (!selected.contains(image.image.getDataPath())) {
            selected.add(image.image.getDataPath());
        }
    }

    @Override
    public void onImageDeselected(ImageItem image) {
        // Neither selection method refreshes the button; its label changes only when
        // onSelectionChanged runs.
        selected.remove(image.image.getDataPath());
    }

    @Override
    public void onSelectionChanged() {
        // Shows the count, such as the platform's OK text followed by (3), and disables the button
        // at 0.
        doneButton.setText(getString(android.R.string.ok) + " (" + selected.size() + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public void clearSelection() {
    }

    /** @return 0 when the item is added */
    @Override
    public int checkSelectable(ImageItem image) {
        // Every item is accepted and added, so this album sets no selection limit.
        onImageSelected(image);
        return 0;
    }

    @Override
    public void onBucketPanelChanged(boolean open, boolean fromPhotos) {
    }

    /** Drops paths the fragments no longer hold as selected. */
    @Override
    public void getSelectedImages() {
        ArrayList<String> kept = new ArrayList<>();
        collect(videoFragment.getSelectedImages(), kept);
        if (photoFragment != null) {
            collect(photoFragment.getSelectedImages(), kept);
        }
        // retainAll keeps the selection order: with a, b, c selected and the fragments holding c
        // and a, the list becomes a, c.
        selected.retainAll(kept);
    }

    private static void collect(SparseArray<IImage> images, ArrayList<String> paths) {
        // A null SparseArray adds nothing.
        for (int i = 0; images != null && i < images.size(); i++) {
            paths.add(images.valueAt(i).getDataPath());
        }
    }
}

/*
 * Lets the user type up to six lines of text onto a colored board, choose the font, text color,
 * background color and alignment, and returns the rendered board as a PNG image. onCreate binds
 * the views, sizes the preview frames, restores any ExtPicInfo passed in the intent after a delay,
 * and listens for "action_ttf" font broadcasts. Picker, font-grid and alignment callbacks push
 * each choice into the ExtEditPic and record the chosen list positions in fields. On confirm,
 * finishWithResult snapshots the edit view to a temp file and returns it with an ExtPicInfo
 * holding every choice, the same extra onCreate reads back.
 */
package com.rd.xpkuisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rd.lib.ui.ExtButton;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpkuisdk.manager.ContextHolder;
import com.rd.xpkuisdk.model.ExtPicInfo;
import com.rd.xpkuisdk.utils.PathUtils;
import com.rd.xpkuisdk.util.FeatureSwitch;
import com.rd.xpkuisdk.ui.ColorPicker;
import com.rd.xpkuisdk.ui.ExtColorPicker;
import com.rd.xpkuisdk.ui.ExtEditPic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 贴图页面
 *
 */
public class ExtPhotoActivity extends BaseActivity {
    private ExtEditPic editPic;// 可编辑贴图
    private RadioGroup txColorGroup, sideGroup;
    private DisplayMetrics metrics;
    /**
     * 字体列表
     */
    private GridView fontGrid;
    private ExtColorPicker txColorPicker;
    private ExtColorPicker bgColorPicker;
    /**
     * List position checked in the background picker at bind time, before any saved position is
     * restored.
     */
    private int defaultBgColor = 23;
    private boolean landscape;
    /**
     * Alignment codes stored in ExtEditPic and ExtPicInfo; checkSide and sideListener translate
     * between them and the radio buttons, so the values must stay in step with both.
     */
    private final int centerAlign, leftAlign, rightAlign;
    private FontGridHelper fontHelper;
    private Rect frameRect = null;
    private ExtPicInfo extPicInfo;
    /**
     * Positions last picked in the font grid and the two color pickers; they are saved into
     * ExtPicInfo so the same entries can be checked again when the info is restored.
     */
    private int fontPosition, txColorPosition, bgColorPosition;

    public ExtPhotoActivity() {
        centerAlign = 0;
        leftAlign = 1;
        rightAlign = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.blackboard_text);
        frameRect = new Rect();
        setContentView(R.layout.activity_edit_pic);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        ContextHolder.getInstance().init(this);
        // May be null when starting a new board; every later use of extPicInfo checks for null
        // first.
        extPicInfo = getIntent().getParcelableExtra("extra_ext_pic_info");
        bindViews();
        // 预览区域宽高比
        WindowManager windowMgr = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
        int width = windowMgr.getDefaultDisplay().getWidth();
        // Preview height is 6/11 of the screen height with integer division, e.g. a 1920 px tall
        // screen gives 11520 / 11 = 1047 px; the ratio is then the width, less 130 dp, over that
        // height.
        int previewHeight = windowMgr.getDefaultDisplay().getHeight() * 6 / 11;
        float scale = (float) (width - CoreUtils.dpToPixel(130)) / previewHeight;
        PreviewFrameLayout levelLayout = (PreviewFrameLayout) findViewById(R.id.rlPreviewLevel1);
        PreviewFrameLayout frameLayout = (PreviewFrameLayout) findViewById(R.id.rlPreview);
        // In landscape the outer layout uses the computed screen-based ratio; in portrait it
        // follows the editor's ratio when that is wider than tall (above 1) and otherwise falls
        // back to FeatureSwitch.defaultAspectRatio.
        if (landscape) {
            levelLayout.setAspectRatio(scale);
            frameLayout.setAspectRatio(EditPreviewActivity.aspectRatio);
        } else {
            frameLayout.setAspectRatio(EditPreviewActivity.aspectRatio);
            if (EditPreviewActivity.aspectRatio > 1) {
                levelLayout.setAspectRatio(EditPreviewActivity.aspectRatio);
            } else {
                levelLayout.setAspectRatio(FeatureSwitch.defaultAspectRatio);
            }
        }
        // Restoration is posted 100 ms later rather than done inline, so it runs after the views
        // are attached; text, colors, font and alignment are applied, then the grid and pickers
        // are re-checked from the saved indexes.
        editPic.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (extPicInfo != null) {
                    editPic.setText(extPicInfo.getText());
                    editPic.setBgColor(extPicInfo.getBgColor());
                    setFontFromPath(extPicInfo.getTtf());
                    editPic.setTextColor(extPicInfo.getTextColor());
                    editPic.setAlign(extPicInfo.getAlign());
                    checkSide(extPicInfo.getAlign());
                    fontPosition = extPicInfo.getTtfPosition();
                    bgColorPosition = extPicInfo.getBgColorPosition();
                    txColorPosition = extPicInfo.getTextColorPosition();
                    fontHelper.setCheckedPosition(fontPosition);
                    txColorPicker.setCheckedPosition(txColorPosition);
                    bgColorPicker.setCheckedPosition(bgColorPosition);
                    // The cursor is moved to the text end in a second 100 ms post, after setText
                    // has taken effect; empty text is skipped as there is nothing to move past.
                    editPic.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(extPicInfo.getText())) {

                                editPic.setSelection(extPicInfo.getText().length());
                            }
                        }
                    }, 100L);
                }
            }
        }, 100L);
        metrics = CoreUtils.getMetrics();
        // fontReceiver updates the font when an "action_ttf" broadcast arrives; it is unregistered
        // in onDestroy, so registration here must stay paired with that call.
        fontFilter = new IntentFilter("action_ttf");
        registerReceiver(fontReceiver, fontFilter);
        showKeyboardDelayed();
    }

    /**
     * Maps an alignment code to its radio button; checking a different button also fires
     * sideListener, which reapplies gravity and align on editPic. Unknown codes leave the group
     * unchanged.
     */
    private void checkSide(int gravity) {
        if (gravity == leftAlign) {
            sideGroup.check(R.id.leftside);
        } else if (gravity == rightAlign) {
            sideGroup.check(R.id.rightside);
        } else if (gravity == centerAlign) {
            sideGroup.check(R.id.midside);
        }
    }

    /**
     * Takes the font path from "ttf_item" and its grid position from "ttf_item_position",
     * defaulting the position to 0 when absent.
     */
    private BroadcastReceiver fontReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("ttf_item");
            fontPosition = intent.getIntExtra("ttf_item_position", 0);
            setFontFromPath(path);
        }
    };

    /**
     * Records the path on editPic first, then loads the typeface from that file; an empty or null
     * path records the path but keeps the current typeface. If loading throws, for instance on a
     * missing or unreadable file, both the typeface and the stored path are cleared so the saved
     * info does not point at a font that failed to load.
     */
    private void setFontFromPath(String path) {
        try {
            editPic.setTtf(path);
            if (!TextUtils.isEmpty(path)) {
                editPic.setTypeface(Typeface.createFromFile(path));
            }
        } catch (Exception e) {
            editPic.setTypeface(null);
            editPic.setTtf("");
        }
    }

    /**
     * Two chained 200 ms posts: the first measures theFrame once it is laid out and sizes both
     * color pickers to the full display width (heightPixels in landscape) by the frame's visible
     * height; the second then raises the soft keyboard and focuses the text field.
     */
    private void showKeyboardDelayed() {
        editPic.postDelayed(new Runnable() {

            @Override
            public void run() {
                WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
                int width = windowManager.getDefaultDisplay().getWidth();
                View theFrame = findViewById(R.id.theFrame);
                theFrame.getLocalVisibleRect(frameRect);
                FrameLayout.LayoutParams layoutParams;
                int[] location = new int[2];
                theFrame.getLocationInWindow(location);
                if (landscape) {

                    layoutParams = new FrameLayout.LayoutParams(metrics.heightPixels, frameRect.height());
                } else {
                    layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels, frameRect.height());
                }
                txColorPicker.setLayoutParams(layoutParams);
                bgColorPicker.setLayoutParams(layoutParams);
                editPic.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's state, so it opens only if it is
                        // hidden at this moment.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        editPic.requestFocus();
                        editPic.setFocusable(true); // 获取焦点
                        editPic.setFocusableInTouchMode(true);
                    }
                }, 200L);
            }
        }, 200L);
    }

    /**
     * Handles the shared menu buttons: confirm saves and returns the board, cancel behaves like
     * Back.
     */
    @Override
    public void clickView(View v) {
        int id = v.getId();
        if (id == R.id.public_menu_sure) {
            finishWithResult();
        } else if (id == R.id.public_menu_cancel) {
            onBackPressed();
        }
    }

    private IntentFilter fontFilter;

    /**
     * Switches the bottom panel between the font grid and the two color pickers so that exactly
     * one of the three is visible; the keyboard is hidden first on each switch.
     */
    private RadioGroup.OnCheckedChangeListener txColorListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            hideKeyboard();
            if (checkedId == R.id.ttf) {
                fontGrid.setVisibility(View.VISIBLE);
                txColorPicker.setVisibility(View.GONE);
                bgColorPicker.setVisibility(View.GONE);
            } else if (checkedId == R.id.txcolor) {
                txColorPicker.setVisibility(View.VISIBLE);
                bgColorPicker.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
            } else if (checkedId == R.id.bgcolor) {
                bgColorPicker.setVisibility(View.VISIBLE);
                txColorPicker.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Sets both the view gravity, which positions the text on screen, and the align code, which is
     * what finishWithResult saves into ExtPicInfo; the left and right sides keep vertical
     * centering.
     */
    private RadioGroup.OnCheckedChangeListener sideListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            hideKeyboard();
            if (checkedId == R.id.leftside) {
                editPic.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                editPic.setAlign(leftAlign);
            } else if (checkedId == R.id.midside) {
                editPic.setGravity(Gravity.CENTER);
                editPic.setAlign(centerAlign);
            } else if (checkedId == R.id.rightside) {
                editPic.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                editPic.setAlign(rightAlign);
            }
        }
    };

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editPic.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * In portrait the title bar is built here with cancel and confirm buttons and the page name;
     * in landscape the two color pickers are only switched into landscape mode.
     */
    private void bindViews() {
        bgColorPicker = (ExtColorPicker) findViewById(R.id.bgColorPicker);
        bgColorPicker.setOnColorChangedListener(bgColorCallback);
        bgColorPicker.setCheckedPosition(defaultBgColor);
        txColorPicker = (ExtColorPicker) findViewById(R.id.txColorPicker);
        txColorPicker.setOnColorChangedListener(txColorCallback);
        if (landscape) {
            bgColorPicker.setLandscape(landscape);
            txColorPicker.setLandscape(landscape);
        } else {
            ExtButton left = (ExtButton) findViewById(R.id.left);
            left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_menu_cancel, 0, 0, 0);
            left.setOnClickListener(backClickListener);
            ExtButton pic_right = (ExtButton) findViewById(R.id.right);
            pic_right.setText("");
            pic_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_menu_sure, 0);
            pic_right.setVisibility(View.VISIBLE);
            pic_right.setOnClickListener(confirmListener);
            ((TextView) findViewById(R.id.title)).setText(pageName);
        }
        fontGrid = (GridView) findViewById(R.id.gridview_ttf);
        txColorGroup = (RadioGroup) findViewById(R.id.rgtxColor);
        txColorGroup.setOnCheckedChangeListener(txColorListener);
        sideGroup = (RadioGroup) findViewById(R.id.rgtxSide);
        sideGroup.setOnCheckedChangeListener(sideListener);
        editPic = (ExtEditPic) findViewById(R.id.exteditpic);
        editPic.addTextChangedListener(textWatcher);
        // Returning true consumes the key so no seventh line starts; the six-line cap matches the
        // text watcher, which sizes text to one sixth of the view height. Other keys pass through.
        editPic.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (editPic.getLineCount() >= 6) {// 行数达到6，拦截回车
                        return true;
                    }
                }
                return false;
            }
        });
        fontHelper = new FontGridHelper(fontGrid, fontCallback);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * Each color callback applies the color to editPic and keeps the list position for saving.
     */
    private ColorPicker.OnColorChangedListener txColorCallback = new ColorPicker.OnColorChangedListener() {

        @Override
        public void onColorChanged(int color, int position) {
            editPic.setTextColor(color);
            txColorPosition = position;
        }
    };
    private ColorPicker.OnColorChangedListener bgColorCallback = new ColorPicker.OnColorChangedListener() {

        @Override
        public void onColorChanged(int color, int position) {
            editPic.setBgColor(color);
            bgColorPosition = position;
        }
    };


    /**
     * Picking the entry whose path equals the default_ttf string clears the stored path and uses
     * the system default typeface instead of loading a file.
     */
    private FontGridHelper.OnFontSelectedListener fontCallback = new FontGridHelper.OnFontSelectedListener() {

        @Override
        public void onFontSelected(String path, int position) {
            fontPosition = position;
            if (path.equals(getString(R.string.default_ttf))) {
                editPic.setTtf("");
                editPic.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            } else {
                setFontFromPath(path);
            }
        }
    };

    /**
     * The receiver is unregistered and the font grid helper recycled before super.onDestroy;
     * ContextHolder, initialised in onCreate, is released last.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(fontReceiver);
        fontHelper.recycle();
        super.onDestroy();
        ContextHolder.getInstance().release();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Splits the trimmed text on newlines; every segment except the last is handed to
        // setLines, and the longest segment (the first one on ties) drives the font size. For
        // "ab\ncde\nf", lines is [ab, cde] and sizing uses "cde". Trimming means trailing blank
        // lines are ignored.
        @Override
        public void afterTextChanged(Editable s) {
            String str = editPic.getText().toString().trim();
            String[] strs = str.split("\n");
            String tmp = "";
            ArrayList<String> lines = new ArrayList<>();
            int i = 0;
            for (String tmps : strs) {
                if (i < strs.length - 1) {
                    lines.add(tmps);
                }
                tmp = (tmp.length() >= tmps.length()) ? tmp : tmps;
                i++;
            }
            editPic.setLines(lines);


            // The size is chosen so the longest line fits the view width and one line fits a sixth
            // of the view height, in pixels.
            Paint paint = new Paint();
            int newSize = measureTextSize(tmp, paint, editPic.getWidth(), editPic.getHeight() / 6);
            editPic.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        }
    };
    private android.view.View.OnClickListener confirmListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishWithResult();
        }
    };

    /**
     * Starts at 100 px and steps down by 2 until the text is no wider than width and leading plus
     * ascent plus descent is no taller than hight; e.g. text too wide at 100 and 98 but fitting at
     * 96 yields 96. The result is always even.
     */
    private int measureTextSize(String text, Paint paint, int width, int hight) {
        int newSize = 100;
        paint.setAntiAlias(true);
        paint.setTextSize(newSize);
        while (true) {
            paint.setTextSize(newSize);
            float textWidth = paint.measureText(text);
            if (textWidth > width) {
                newSize = newSize - 2;
                continue;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textheight = Math.abs(fm.leading) + Math.abs(fm.ascent);
            float textdesc = Math.abs(fm.descent);
            if (textheight + textdesc > hight) {
                newSize = newSize - 2;
                continue;
            } else {
                break;
            }
        }
        return newSize;
    }

    /**
     * Hides the cursor before the snapshot so it is not drawn into the image; the current state is
     * then written into the existing ExtPicInfo or a new one.
     */
    private void finishWithResult() {
        editPic.setCursorVisible(false);
        String path = PathUtils.getTempPath("Temp_bmp_", "png");
        int[] resolution = saveBitmap(path);
        // The ImageObject carries the saved PNG path and the bitmap's pixel width and height
        // returned by saveBitmap.
        ImageObject gimage = new ImageObject(path, 3000, resolution[0], resolution[1]);
        Intent data = new Intent();
        if (extPicInfo != null) {
            extPicInfo.setText(editPic.getText().toString());
            extPicInfo.setBgColor(editPic.getBgColor());
            extPicInfo.setTextColor(editPic.getTextColor());
            extPicInfo.setTtf(editPic.getTtf());
            extPicInfo.setAlign(editPic.getAlign());
            extPicInfo.setTtfPosition(fontPosition);

            extPicInfo.setBgColorPosition(bgColorPosition);
            extPicInfo.setTextColorPosition(txColorPosition);
        } else {

            extPicInfo = new ExtPicInfo(editPic.getBgColor(), editPic.getTextColor(), editPic.getText().toString(),
                    editPic.getTtf(), editPic.getAlign(), fontPosition, bgColorPosition, txColorPosition);
        }

        // The same image goes out both as a one-item list and as a single object, together with a
        // flag of 1 under extra_media_objects_ext_isextpic and the ExtPicInfo for re-editing.
        ArrayList<ImageObject> mediaObjects = new ArrayList<ImageObject>();
        mediaObjects.add(gimage);
        data.putParcelableArrayListExtra("extra_media_list", mediaObjects);
        data.putExtra("extra_media_objects", gimage);
        trackEvent("onEditPic", R.string.edit_photo);
        data.putExtra("extra_media_objects_ext_isextpic", 1);
        data.putExtra("extra_ext_pic_info", extPicInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Renders editPic through its drawing cache and writes it as PNG at quality 100 to path,
     * returning the bitmap's {width, height}. The dimensions are read before writing, so they are
     * returned even when writing fails, because exceptions there are only logged. The cache is
     * disabled before the bitmap is recycled.
     */
    private int[] saveBitmap(String path) {
        int[] result = new int[2];
        editPic.setDrawingCacheEnabled(true);
        Bitmap bitmap = editPic.getDrawingCache();
        File file = new File(path);
        if (file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result[0] = bitmap.getWidth();

        result[1] = bitmap.getHeight();

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        editPic.setDrawingCacheEnabled(false);
        bitmap.recycle();
        return result;
    }

    /**
     * When the activity is torn down for a configuration change, the current edits are copied into
     * extPicInfo and put back into the launch intent under extra_ext_pic_info, the key onCreate
     * reads, so the recreated page restores them.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (extPicInfo != null) {
            extPicInfo.setText(editPic.getText().toString());
            extPicInfo.setBgColor(editPic.getBgColor());
            extPicInfo.setTextColor(editPic.getTextColor());
            extPicInfo.setTtf(editPic.getTtf());
            extPicInfo.setAlign(editPic.getAlign());
            extPicInfo.setTtfPosition(fontPosition);
            extPicInfo.setBgColorPosition(bgColorPosition);
            extPicInfo.setTextColorPosition(txColorPosition);
        } else {
            extPicInfo = new ExtPicInfo(editPic.getBgColor(), editPic.getTextColor(), editPic.getText().toString(),
                    editPic.getTtf(), editPic.getAlign(), fontPosition, bgColorPosition, txColorPosition);
        }
        getIntent().putExtra("extra_ext_pic_info", extPicInfo);
        return super.onRetainCustomNonConfigurationInstance();
    }
}

/*
 * Loads a sticker animation from a folder on the file system and draws its current frame. load
 * turns a folder path into dir and fileName, and setup reads dir/fileName/params.json. buildFrames
 * then decodes one PNG per item for every frame index into ElementConfig lists keyed by frame.
 * Callers add time through advance, and draw picks the frame from elapsed and duration. It lays
 * that frame's elements out around a face rectangle and point arrays, composes them offscreen and
 * copies the result onto the canvas. loaded reports that load ran past the path check, while
 * ready, set only when setup succeeds, gates drawing.
 */
package com.rd.recorder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * ClassName: FrameAnimation<br>
 * Function: 重新组装后Image类里面的Bitmap绘制成帧
 */
class FrameAnimation {

    /**
     * Carries readFile's outcome: only the field matching the requested ReadMode is filled, and
     * both stay null when the file is absent or reading fails.
     */
    private class LoadResult {
        byte[] bytes;
        String text;
    }

    /**
     * Chooses whether readFile turns the stream into text (params.json) or raw bytes (PNG images).
     */
    private static enum ReadMode {
        STRING, BYTES
    }

    /**
     * Decides where readFile looks; with NONE both results stay null, so setup cannot succeed
     * until load has switched the source to SDCARD.
     */
    private static enum SourceType {
        ASSETS, SDCARD, NONE
    }

    private boolean loaded = false;

    boolean isLoaded() {
        return loaded;
    }

    /**
     * TAG
     */
    private final String label = this.toString();

    /**
     * Asset
     */
    private Context    context;
    private AssetManager assets;
    private Paint paint;
    private JSONObject   params = null;
    /**
     * Frame index to the elements drawn in that frame; after buildFrames the keys run from 0 to
     * the largest item frame count minus one.
     */
    private HashMap<Integer, ArrayList<ElementConfig>> frames;
    /**
     * Number of frame keys, used as the modulus when draw picks a frame; -1 before the first build
     * and 0 after a JSON error.
     */
    private int                                        frameCount = -1;
    /**
     * Length of one frame, read from frameDuration and in the same units the caller passes to
     * advance.
     */
    private double                                     duration   = -1;
    private int                                        counter    = 0;
    private double                                     elapsed    = 0;
    private String                                     fileName   = null;
    public final String name       = "frame_shot";
    /**
     * Holds "frame_shot" until load replaces it with the parent folder of the given path.
     */
    private String                                     dir        = name;
    private SourceType                                 source     = SourceType.NONE;
    private boolean ready                                         = false;

    public FrameAnimation(Context context) {
        init(context);
    }

    /**
     * Example: the path /sdcard/stickers/cat gives dir /sdcard/stickers and fileName cat, so the
     * config is read from /sdcard/stickers/cat/params.json.
     */
    void load(String path) {
        loaded = false;
        // Bitmaps of the previous animation are recycled and every list is emptied before anything
        // new is read; the loop's local frames shadows the field.
        if (frames != null && (frames.size() > 0)) {
            Iterator<Map.Entry<Integer, ArrayList<ElementConfig>>> iter = frames.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, ArrayList<ElementConfig>> entry  = iter.next();
                ArrayList<ElementConfig>                     frames = entry.getValue();
                for (int i = 0; i < frames.size(); i++) {
                    ElementConfig frame = frames.get(i);
                    if (frame != null) {
                        frame.recycleBitmap();
                    }
                }
                frames.clear();
            }
            frames.clear();
        }
        // 传递的路径为空
        if (TextUtils.isEmpty(path)) {
            loaded = false;  //路径为空，则加载失败，直接返回！否则crash了！
            return;

        }
        File file = new File(path);
        if (file != null && file.exists()) {
            // An existing path switches readFile to FileInputStream reads from the file system.
            this.source = SourceType.SDCARD;
            this.fileName = file.getName();
            this.dir = file.getParent();
        } else {
            loaded = false;
            return;
        }
        // setup's result is not checked here, so loaded becomes true even when setup fails; only
        // ready reflects success.
        this.setup();
        loaded = true;
    }

    void init(Context context) {
        this.context = context;
        // This paint is shared by every drawBitmap call in drawFrame and draw.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    /***
     * 初始化动画，读取所有配置，组装所有位图
     */
    private boolean setup() {
        this.ready = false;
        if (this.fileName == null || this.dir == null) {
            Log.e("init", "[ERROR] mFlashName/mFlashDir is null");
            return false;
        }
        // Fetched lazily; only readFile's ASSETS branch reads from it.
        if (assets == null) {
            assets = context.getAssets();
        }
        params = this.readParams();
        if (params == null) {
            Log.e("mjson", "[ERROR] flajson file read error");
            return false;
        }
        // buildFrames sets frameCount, and a count of zero or less leaves ready false so draw does
        // nothing.
        this.buildFrames();
        if (this.frameCount <= 0) {
            return false;
        }
        this.ready = true;
        return true;
    }

    /**
     * 累加已播放时间
     */
    void advance(double elapsed) {
        // Time only accumulates here; draw divides it by duration to choose the frame.
        this.elapsed += elapsed;
    }

    /**
     * 向某一帧添加元素
     */
    private void addFrame(int index, ElementConfig sp) {
        // Elements are appended in call order, so each frame's list follows itemList order, and
        // drawFrame walks it backwards.
        if (this.frames == null) {
            this.frames = new HashMap<Integer, ArrayList<ElementConfig>>();
        }
        if (this.frames.containsKey(index)) {
            ArrayList<ElementConfig> array = this.frames.get(index);
            array.add(sp);
        } else {
            ArrayList<ElementConfig> array = new ArrayList<ElementConfig>();
            array.add(sp);
            this.frames.put(index, array);
        }
    }

    /**
     * rebuild frames
     */
    private void buildFrames() {
        if (this.frames != null) {
            for (int i = 0; i < this.frames.size(); i++) {
                ArrayList<ElementConfig> mframes = this.frames.remove(0);
                if (mframes != null && mframes.size() > 0) {
                    for (int k = 0; k < mframes.size(); k++) {
                        ElementConfig sp = mframes.get(0);
                        sp.recycleBitmap();
                    }
                }
            }
            this.frames.clear();
        }
        // Every item gets one element for each index below maxIFrames. Example: items with 4 and 2
        // frames give maxIFrames 4, and the second item loads images 0,1,0,1 for frames 0 to 3.
        try {
            // getInt truncates a fractional frameDuration to an int before it is stored in the
            // double field.
            this.duration = this.params.getInt("frameDuration");
            JSONArray  itemList    = this.params.getJSONArray("itemList");
            JSONObject item        = null;
            int        itemLength  = itemList.length();
            int        maxIFrames  = 0;
            int        currentIres = 0;
            for (int i = 0; i < itemLength; i++) {
                item = itemList.getJSONObject(i);
                maxIFrames = Math.max(maxIFrames, item.getInt("frames"));
            }
            for (int i = 0; i < itemLength; i++) {
                item = itemList.getJSONObject(i);
                currentIres = item.getInt("frames");
                for (int j = 0; j < maxIFrames; j++) {
                    ElementConfig elementConfig = new ElementConfig(item);
                    // Shorter items cycle their images with j % currentIres, while their path
                    // field always names image 0; only items with the full count have path and
                    // image index matching j.
                    if (currentIres != maxIFrames) {
                        String path = String.format("%s/%s/%s/%s_%s.png", this.dir, this.fileName, elementConfig.id, elementConfig.id, 0);
                        elementConfig.path = path;
                        // The name is relative, such as id/id_3.png, and loadBitmap prefixes
                        // dir/fileName.
                        Bitmap bmp = this.loadBitmap(String.format("%s/%s_%s.png", elementConfig.id, elementConfig.id, j % currentIres));
                        elementConfig.bitmap = bmp;
                        elementConfig.index = j;
                    } else {
                        String path = String.format("%s/%s/%s/%s_%s.png", this.dir, this.fileName, elementConfig.id, elementConfig.id, j);
                        elementConfig.path = path;
                        Bitmap bmp = this.loadBitmap(String.format("%s/%s_%s.png", elementConfig.id, elementConfig.id, j));
                        elementConfig.bitmap = bmp;
                        elementConfig.index = j;
                    }
                    this.addFrame(j, elementConfig);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed or missing key leaves frameCount 0, which makes setup return false.
            this.frameCount = 0;
            return;
        }
        // Equals maxIFrames when at least one item exists, since indices 0 to maxIFrames-1 each
        // get a key.
        this.frameCount = this.frames.size();
    }

    double getDuration() {
        // Returns the length of a single frame, not of the whole animation, and 0 while no
        // animation is ready.
        return this.ready ? this.duration : 0;
    }

    /**
     * 读取动画配置表
     */
    private JSONObject readParams() {
        // Example: dir /sdcard/stickers and fileName cat give /sdcard/stickers/cat/params.json.
        String     filePath = String.format("%s/%s/params.json", this.dir, this.fileName);
        LoadResult result   = readFile(filePath, ReadMode.STRING);
        if (result.text == null) {
            return null;
        }
        try {
            // A failed read leaves text null, so a missing params.json returns null above.
            JSONObject object = new JSONObject(result.text);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取并加载png
     */
    private Bitmap loadBitmap(String path) {
        // Paths resolve as dir/fileName/<relative>; a missing file gives null bytes and a null
        // bitmap.
        byte[] bytes = readFile(String.format("%s/%s/%s", this.dir, this.fileName, path), ReadMode.BYTES).bytes;
        if (bytes == null) {
            return null;
        }
        // BitmapFactory returns null when the bytes are not a decodable image, and drawFrame skips
        // elements with a null bitmap.
        Bitmap bmp   = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bmp;
    }

    /**
     * 按数据源读取文件内容
     */
    private LoadResult readFile(String path, ReadMode mode) {
        String   text   = null;
        byte[]   bytes  = null;
        // Only the branch matching the current source reads anything; the other cases leave both
        // results null.
        switch (source) {
            case ASSETS:
                InputStream is = null;
                {
                    try {
                        is = assets.open(path);
                        switch (mode) {
                            case STRING:
                                text = readString(is);
                                break;
                            case BYTES:
                                bytes = readBytes(is);
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed in finally so it is released whether reading
                        // succeeded or threw.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case SDCARD:
                File file1 = new File(path);
                // isFile rejects directories and missing paths, leaving both results null.
                if (file1 != null && file1.isFile()) {
                    InputStream is1 = null;
                    try {
                        is1 = new FileInputStream(file1);
                        switch (mode) {
                            case STRING:
                                text = readString(is1);
                                break;
                            case BYTES:
                                bytes = readBytes(is1);
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (is1 != null) {
                            try {
                                is1.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        LoadResult loadResult = new LoadResult();
        loadResult.bytes = bytes;
        loadResult.text = text;
        return loadResult;
    }

    /**
     * 将读取到字符串塞入
     */
    private String readString(InputStream is) {
        int           size  = 0;
        StringBuilder sb    = null;
        byte[]        bytes = new byte[8096];
        try {
            sb = new StringBuilder();
            // Reads in 8096-byte chunks until read returns -1 or 0, converting each chunk on its
            // own with the platform default charset.
            while ((size = is.read(bytes)) > 0) {
                String line = new String(bytes, 0, size);
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns null rather than the partial text, so readParams treats it as
            // a missing file.
            sb = null;
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * 读取字节流
     */
    private byte[] readBytes(InputStream is) {
        byte[] bytes = null;
        try {
            // The array is sized from available() and filled with one read call, and the count
            // read is not checked.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (IOException e) {
            bytes = null;
            e.printStackTrace();
        }
        return bytes;
    }

    boolean draw(Canvas context, int degress, int width, int height, int ax, int ay, int[] a, int[] b, int[] faceCenter, RectF rect) {
        if (!this.ready) {
            return false;
        }
        // The cast applies before the modulus. Example: elapsed 250, duration 40 and 4 frames give
        // 6 % 4 = frame 2.
        int frameIndex = (int) (this.elapsed / this.duration) % this.frameCount;
        // Rotation is always requested here, though drawFrame never reads isRotate.
        drawFrame(context, frameIndex, true, degress, width, height, ax, ay, a, b, faceCenter, rect);
        return true;
    }

    /**
     * 绘制当前帧
     */
    void drawFrame(Canvas context, int index, boolean isRotate, int degress, int width, int height, int ax, int ay, int[] a, int[] b, int[] c, RectF rect) {
        if (!this.ready) {
            return;
        }
        ArrayList<ElementConfig> frames = this.frames.get(index);
        // A fresh width by height ARGB bitmap is created on every call and all elements are
        // composed into it first.
        Bitmap                   bmp    = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas                   f      = new Canvas(bmp);
        Rect                     r      = null;
        // Element sizes scale with the rectangle's width against 390. Example: a 195-wide rect
        // gives 0.5, so a 200x100 element becomes 100x50.
        double ratio  = rect.width() / 390.0;
        // Pivots 3 and 4 and the type 2 rotation depend on the points, so they are used only when
        // a is present.
        boolean  status = a != null ? true : false;
        // Walking backwards draws the last added element first, leaving earlier items in itemList
        // on top.
        for (int i = frames.size() - 1; i >= 0; i--) {
            r = null;
            ElementConfig m = frames.get(i);
            if (status) {
                // Centred on c. Example: c = (300,400) and a scaled 100x50 element give
                // Rect(250,375,350,425).
                if (m.pivotPoint == 3) {
                    int   h        = (int) (m.height * ratio);
                    int   w        = (int) (m.width * ratio);
                    int   centerY  = c[1];
                    int centerX  = c[0];
                    int   currentY = centerY - h / 2;
                    int currentX = centerX - w / 2;
                    r = new Rect(currentX, currentY, currentX + w, currentY + h);
                }
                else if (m.pivotPoint == 4) {
                    int h  = (int) (m.height * ratio);
                    int w  = (int) (m.width * ratio);
                    // Horizontally centred between a and b; vertically centred halfway between c's
                    // y and the smaller y of a and b. Example: a = (200,300), b = (400,320) and
                    // c's y of 400 give a centre y of 350.
                    int ax1 = (a[0] + b[0]) / 2;
                    int cx  = ax1 - w / 2;
                    int cy  = c[1] - (c[1] - Math.min(a[1], b[1])) / 2 - h / 2;
                    r = new Rect(cx, cy, cx + w, cy + h);
                }
            }
            // This chain runs after the point-based branch, so for pivots 3 and 4 only the type 1
            // case below can still replace r.
            if (m.pivotPoint == 5) {
                int h  = (int) (m.height * ratio);
                int w  = (int) (m.width * ratio);
                int cx = (int) (rect.left + rect.width() / 2) - w / 2;
                // Pivot 5 sits centred directly above the rectangle, pivot 6 directly below it,
                // and pivot 0 at its centre.
                int cy = (int) (rect.top - h);
                r = new Rect(cx, cy, cx + w, cy + h);

            } else if (m.pivotPoint == 6) {
                int h  = (int) (m.height * ratio);
                int w  = (int) (m.width * ratio);
                int cx = (int) (rect.left + rect.width() / 2 - w / 2);
                int cy = (int) (rect.bottom);
                r = new Rect(cx, cy, cx + w, cy + h);
            } else if (m.pivotPoint == 0) {
                int h  = (int) (m.height * ratio);
                int w  = (int) (m.width * ratio);
                int cx = (int) (rect.left + rect.width() / 2 - w / 2);
                int cy = (int) (rect.top + rect.height() / 2 - h / 2);
                r = new Rect(cx, cy, cx + w, cy + h);
            } else if (m.type == 1) {
                // Type 1 elements use position as fractions of the output size and keep their
                // unscaled width and height. Example: width 720 and position[0] 0.5 give left 360.
                int left   = (int) (width * m.position[0]);
                int top    = (int) (height * m.position[1]);
                int right  = left + m.width;
                int bottom = top + m.height;
                r = new Rect(left, top, right, bottom);
            }
            // Elements with no placement or with a missing or recycled bitmap are skipped without
            // drawing.
            if (r == null || m.bitmap == null || m.bitmap.isRecycled()) {
                continue;
            }
            Matrix matrix = new Matrix();
            // END keeps the bitmap's aspect ratio and aligns it to the right and bottom edges of
            // r.
            matrix.setRectToRect(new RectF(0, 0, m.bitmap.getWidth(), m.bitmap.getHeight()), new RectF(r), Matrix.ScaleToFit.END);
            if (m.type == 2 && status) {
                //旋转
                float center_x = (a[0] + a[0] + b[0]) / 3;
                float center_y = (a[1] + a[1] + b[1]) / 3;
                matrix.postRotate(degress, center_x, center_y);
            }
            paint.setTextSize(40);
            paint.setStyle(Paint.Style.STROKE);
            f.drawBitmap(m.bitmap, matrix, paint);
        }
        f.save();
        Matrix matrix = new Matrix();
        // Source and destination rectangles are identical, so the composed bitmap is copied to the
        // canvas at the origin without scaling.
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        Bitmap bitmap = bmp;
        context.drawBitmap(bitmap, matrix, paint);
    }

}
